/*
 * Seeds one order in state 3 (waiting) and takes or cancels it, either from the waiting list
 * opened by the home's mWaitLay counter or from the order's detail. Each path checks the state the
 * order record ends in and the buttons offered afterwards.
 */
package com.tormedex.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.order.WaitOrdersActivity;

import backend.Records;

import org.junit.Test;

/** Orders waiting to be taken: the list behind the home's counter, taking one, cancelling one. */
public class WaitingOrdersTest extends OrderTest {

    @Test
    public void managerTakesAWaitingOrderFromTheList() {
        JsonObject order = addOrder(3, "王五");
        signInAsManager();
        app.tap("mWaitLay");
        assertShown(WaitOrdersActivity.class, app.current());
        assertEquals(app.describe(), "王五", app.text("tv_item_order_patient_name"));
        app.tap("btn_take_order");
        assertTrue(app.describe(), app.shows("接单成功"));
        // Taking moves the order from state 3 to 1, in service.
        assertEquals(1, Records.number(order, "state"));
        app.tap("查看订单详情");
        assertEquals(app.describe(), "修改订单", app.text("mEditOrder"));
    }

    @Test
    public void managerCancelsAReservationAndFindsItAmongTheCancelled() {
        JsonObject order = addOrder(3, "王五");
        signInAsManager();
        app.tap("mWaitLay");
        app.tap("btn_cancel_order");
        assertTrue(app.describe(), app.shows("您确定要取消该预约单？"));
        app.tap("mSure");
        // Cancelling leaves state 0, and the 已取消 tab then lists the order with the handling
        // manager shown as 管理员-13800000001.
        assertEquals(0, Records.number(order, "state"));
        app.tap("已取消");
        assertEquals(app.describe(), "管理员-13800000001", app.text("mDealName"));
    }

    @Test
    public void waitingOrderDetailOffersTakeAndCancel() {
        JsonObject order = addOrder(3, "王五");
        signInAsManager();
        openDetail(order);
        // While the order waits, the edit button slot reads 取消; once the order is taken, that slot
        // holds 修改订单, as the first test shows.
        assertEquals(app.describe(), "取消", app.text("mEditOrder"));
        app.tap("接单");
        assertTrue(app.describe(), app.toasts().contains("您已成功接单！"));
        assertEquals(1, Records.number(order, "state"));
        assertEquals(app.describe(), "核算订单", app.text("mEndOrder"));
    }
}
