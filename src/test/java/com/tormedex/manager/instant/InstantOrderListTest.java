/*
 * Drives the instant-service order screens end to end through the AppTest harness. Each test seeds
 * an order with InstantOrders, signs in as a manager or a carer, taps by label or view id, and
 * then checks both the screen and the order object that InstantOrders returned. The tests expect
 * that object to reflect the app's writes after each tap, so no reload happens between steps. The
 * order states follow the flow checked here: 1 waiting, 2 taken, 3 all paid services given, 4
 * cancelled.
 */
package com.tormedex.manager.instant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.instantService.ArrangeCaregiverActivity;
import com.tormedex.manager.activitys.instantService.RealTimeOrderActivity;
import com.tormedex.manager.activitys.instantService.RealTimeOrderDetailActivity;

import backend.Records;

import org.junit.Test;

/** Instant-service orders: taken by a carer or given to one by a manager, the service timed and finished. */
public class InstantOrderListTest extends AppTest {

    @Test
    public void managerAssignsAWaitingOrderToACarerWhoIsTimedAndFinishes() {
        // Two paid services for 200, so finishing one service is not enough to close the order, as
        // the last assertions check.
        JsonObject order = InstantOrders.order(backend.records(), "instant-1", "张先生", 2, 200);
        signInAsManager();
        app.tap("rlInstantOrder");
        assertShown(RealTimeOrderActivity.class, app.current());
        assertTrue(app.describe(), app.shows("陪诊服务（2小时）") && app.shows("张先生"));
        // A manager's 接单 on a waiting row leads to choosing a carer rather than taking the order
        // directly.
        app.tap("接单");
        assertShown(ArrangeCaregiverActivity.class, app.current());
        app.tap("李护工");
        app.tap("确认");
        // Assigning moves the order from 1 (waiting) to 2 and records the chosen seeded carer as
        // taker.
        assertEquals(2, Records.number(order, "state"));
        assertEquals("carer-1", Records.text(order, "takerId"));

        app.tap("查看详情");
        assertShown(RealTimeOrderDetailActivity.class, app.current());
        assertTrue(app.describe(), app.shows("未开始") && app.shows("服务护工：李护工"));
        app.tap("开始服务");
        // Confirming the start-time dialog writes startTime into the first service record.
        // InstantOrders.record reads records[0], so the order must have gained a records array by
        // this point.
        app.tap("btn_confirm");
        JsonObject record = InstantOrders.record(order, 0);
        assertTrue(record.toString(), record.get("startTime").getAsLong() > 0);
        assertTrue(app.describe(), app.shows("进行中"));
        app.tap("完成服务");
        app.tap("确定");
        assertEquals(1, Records.number(order, "serviceCount"));
        assertEquals("one of two paid services given: the order waits again", 1, Records.number(order, "state"));
        assertTrue(app.describe(), app.shows("待接单"));
    }

    @Test
    public void carerTakesAnOrderOnlyWhenAllowed() {
        // A single paid service, so the order is waiting in state 1 with no taker.
        JsonObject order = InstantOrders.order(backend.records(), "instant-1", "张先生", 1, 100);
        signInAsCarer();
        app.tap("tvInstantOrder");
        assertShown(RealTimeOrderActivity.class, app.current());
        app.tap("接单");
        // The seeded carer lacks instantCanAccept, so taking the order is refused with a prompt
        // and the order stays in state 1.
        assertTrue(app.describe(), app.shows("暂无接单权限，请联系管理员开通"));
        assertEquals(1, Records.number(order, "state"));
        // The refusal dialog is closed so the next 接单 tap reaches the list again.
        app.closeDialogs();

        // The permission is granted on the backend's carer record while the carer stays signed in.
        // The test expects the next tap to succeed without a new sign-in.
        backend.records().find("carers", "id", "carer-1").addProperty("instantCanAccept", true);
        app.tap("接单");
        assertTrue(app.describe(), app.shows("接单成功"));
        assertEquals("carer-1", Records.text(order, "takerId"));
        app.tap("查看详情");
        assertShown(RealTimeOrderDetailActivity.class, app.current());
        assertTrue(app.describe(), app.shows("第1次服务") && app.shows("完成服务"));
    }

    @Test
    public void carerBackFromTheAcceptedOrderSeesItNoLongerWaiting() {
        InstantOrders.order(backend.records(), "instant-1", "张先生", 1, 100);
        backend.records().find("carers", "id", "carer-1").addProperty("instantCanAccept", true);
        signInAsCarer();
        app.tap("tvInstantOrder");
        app.tap("接单");
        app.tap("查看详情");
        app.back();
        assertShown(RealTimeOrderActivity.class, app.current());
        // Each texts() entry is matched as ending in '#', a view id, a colon and the text, so this
        // checks that no rl_hint view still offers 接单 after coming back from the detail page.
        assertTrue(app.describe(), app.texts().stream().noneMatch(text -> text.endsWith("#rl_hint: 接单")));
    }

    @Test
    public void carerStartsAndFinishesTheServiceFromTheList() {
        JsonObject order = InstantOrders.inService(InstantOrders.order(backend.records(), "instant-1", "张先生", 1, 100));
        JsonObject record = InstantOrders.record(order, 0);
        // startTime is reset to 0 so the order is in service without a start time, which makes the
        // first finish attempt fail.
        record.addProperty("startTime", 0);
        signInAsCarer();
        app.tap("tvInstantOrder");
        app.tap("进行中");
        app.tap("完成本次服务");
        app.tap("确定");
        // With no start time the finish is refused by a toast, and the record stays in state 1
        // (taken, not finished).
        assertTrue(app.describe(), app.toasts().contains("请先设置服务开始时间"));
        assertEquals(1, Records.number(record, "state"));

        // Tapping the service info opens the start-time dialog, and confirming it sets startTime.
        app.tap("txt_service_info");
        app.tap("btn_confirm");
        assertTrue(record.toString(), record.get("startTime").getAsLong() > 0);
        app.tap("完成本次服务");
        app.tap("确定");
        // The record moves to 2, and because payCount is 1 that single service brings the order to
        // 3.
        assertEquals(2, Records.number(record, "state"));
        assertEquals("the one paid service given", 3, Records.number(order, "state"));
    }

    @Test
    public void managerCancelsAWaitingOrderFromTheList() {
        JsonObject order = InstantOrders.order(backend.records(), "instant-1", "张先生", 2, 200);
        signInAsManager();
        app.tap("rlInstantOrder");
        app.tap("取消");
        app.tap("确定");
        // After the confirmation the order is in state 4.
        assertEquals(4, Records.number(order, "state"));
        assertTrue("nothing given: all paid is refunded by hand", Records.flag(order, "needHandRefund"));
        // The cancelled order leaves the default list and appears only under the 已取消 filter.
        assertTrue(app.describe(), !app.shows("张先生"));
        app.tap("已取消");
        assertTrue(app.describe(), app.shows("张先生"));
    }
}
