/*
 * Seeds an instant-service order for 张先生 through InstantOrders, puts it in service, and reaches
 * its detail from the instant entry's in-progress tab. The first test checks served count, carer
 * and the first service record. It then cancels the order (state 4), finds it under cancelled, and
 * confirms the hand refund: a note is required, after which needHandRefund clears, refundRemark is
 * stored and the refund button goes away. The second test checks that tapping the start time opens
 * a number picker and that confirming stores a start time. The third adds a second carer and
 * replaces the running service's carer with them.
 */
package com.tormedex.manager.instant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.instantService.ArrangeCaregiverActivity;
import com.tormedex.manager.activitys.instantService.RealTimeOrderActivity;
import com.tormedex.manager.activitys.instantService.RealTimeOrderDetailActivity;
import com.tormedex.manager.activitys.instantService.ServiceRecordActivity;

import backend.Records;

import org.junit.Test;

/** Instant-service order detail: its service records, cancelling it and confirming the refund given by hand. */
public class InstantOrderDetailTest extends AppTest {

    @Test
    public void managerCancelsAnOrderInServiceAndConfirmsTheRefund() {
        // The 2 and 200 give an order with two services, shown as 已服务：0/2.
        JsonObject order = InstantOrders.inService(InstantOrders.order(backend.records(), "instant-1", "张先生", 2, 200));
        signInAsManager();
        app.tap("rlInstantOrder");
        app.tap("进行中");
        app.tap("张先生");
        assertShown(RealTimeOrderDetailActivity.class, app.current());
        assertTrue(app.describe(), app.shows("已服务：0/2") && app.shows("服务护工：李护工"));
        app.tap("第1次服务");
        assertShown(ServiceRecordActivity.class, app.current());
        assertTrue(app.describe(), app.shows("进行中") && app.shows("李护工"));
        app.back();

        app.tap("取消订单");
        app.tap("确定");
        // Cancelling sets the order's state to 4 and returns to the order list.
        assertEquals(4, Records.number(order, "state"));
        assertShown(RealTimeOrderActivity.class, app.current());
        app.tap("已取消");
        app.tap("张先生");
        assertTrue(app.describe(), app.shows("已取消") && app.shows("确认退款"));
        app.tap("确认退款");
        app.tap("确认已退款");
        assertTrue(app.describe(), app.toasts().contains("请输入备注！"));
        // The refused confirm leaves the hand-refund flag set; only a confirm with a note clears
        // it.
        assertTrue(Records.flag(order, "needHandRefund"));
        app.type("et_refund_note", "已线下退还200元");
        app.tap("确认已退款");
        assertFalse(Records.flag(order, "needHandRefund"));
        assertEquals("已线下退还200元", Records.text(order, "refundRemark"));
        assertFalse(app.describe(), app.shows("确认退款"));
    }

    @Test
    public void managerPicksTheStartTimeByTappingIt() {
        JsonObject order = InstantOrders.inService(InstantOrders.order(backend.records(), "instant-1", "张先生", 1, 100));
        // Zeroing the first record's start time means a positive value afterwards proves the
        // dialog stored one.
        InstantOrders.record(order, 0).addProperty("startTime", 0);
        signInAsManager();
        app.tap("rlInstantOrder");
        app.tap("进行中");
        app.tap("张先生");
        app.tap("开始服务");
        // The start-time field is tapped by the text it currently shows, which opens the number
        // picker.
        app.tap(app.text("tv_start_time"));
        assertTrue(app.describe(), app.shows("numberpicker_input"));
        app.tap("确定");
        // Two confirmations are needed before the start time is stored on the record.
        app.tap("确定");
        assertTrue(InstantOrders.record(order, 0).get("startTime").getAsLong() > 0);
    }

    @Test
    public void managerReplacesTheCarerOfTheRunningService() {
        JsonObject order = InstantOrders.inService(InstantOrders.order(backend.records(), "instant-1", "张先生", 1, 100));
        // deepCopy keeps carer-1 intact while the copy gets its own id, name and phone.
        JsonObject second = backend.records().find("carers", "id", "carer-1").deepCopy();
        second.addProperty("id", "carer-2");
        second.addProperty("name", "王护工");
        second.addProperty("phone", "13800000003");
        backend.records().add("carers", second);
        signInAsManager();
        app.tap("rlInstantOrder");
        app.tap("进行中");
        app.tap("张先生");
        app.tap("img_fire");
        assertShown(ArrangeCaregiverActivity.class, app.current());
        app.tap("王护工");
        app.tap("确认");
        assertShown(RealTimeOrderDetailActivity.class, app.current());
        // Both the service record's escortName and the order's takerId change to the new carer.
        assertEquals("王护工", Records.text(InstantOrders.record(order, 0), "escortName"));
        assertEquals("carer-2", Records.text(order, "takerId"));
        assertTrue(app.describe(), app.shows("服务护工：王护工"));
    }
}
