/*
 * Tests ending an order from its detail screen. Both tests run the settlement preview (start,
 * confirm, wait for the result buttons) and then read its money fields. In the first, the order is
 * overpaid: ending it sets the order's state to 2 and stores one pending refund for the
 * overpayment. In the second, the order has an amount outstanding: settling only the carers'
 * labour fees stores one settlement for the carer, and the order stays in state 1.
 */
package com.tormedex.manager.ordermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.order.OrderCheckActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;

import org.junit.Test;

import java.util.List;

/**
 * Ending (settling) an order: the settlement preview, then the order ended and its overpayment due
 * back, or only the carers' labour fees settled with the order going on.
 */
public class SettlementTest extends OrderMoneyTest {

    @Test
    public void endingAnOverpaidOrderLeavesARefundDue() {
        JsonObject order = addOrder(1, 3, 1000);
        signInAsManager();
        openDetail(order);

        app.tap("mEndOrder");
        assertShown(OrderCheckActivity.class, app.current());
        app.tap("开始核算");
        app.tap("确定");
        // The preview is computed after confirming, so the test waits for the 结束订单 button before
        // reading its fields.
        waitFor("结束订单");
        assertEquals("¥1000", app.text("mReCharged"));
        assertEquals("¥600", app.text("mConsumed"));
        // Refund due = recharged minus consumed: 1000 − 600 = 400.
        assertEquals("¥400", app.text("mRefund"));

        app.tap("结束订单");
        app.tap("确定");
        assertTrue(app.describe(), app.shows("订单已结束"));
        app.tap("查看订单详情");
        assertShown(OrderDetailActivity.class, app.current());
        // The order object that addOrder returned must now hold state 2, the ended state.
        assertEquals(2, order.get("state").getAsInt());
        List<JsonObject> refunds = backend.records().all("refunds");
        assertEquals(1, refunds.size());
        assertEquals(400, refunds.get(0).get("amount").getAsDouble(), 0.001);
        // The stored refund is left pending (REFUND_ING) for the amount shown in the preview, so
        // it still has to be paid out from the refund list.
        assertEquals("REFUND_ING", refunds.get(0).get("state").getAsString());
    }

    @Test
    public void settlingTheLabourFeesKeepsTheOrderInService() {
        JsonObject order = addOrder(1, 3, 100);
        signInAsManager();
        openDetail(order);

        app.tap("mEndOrder");
        app.tap("开始核算");
        app.tap("确定");
        waitFor("结算劳务费");
        // With ¥600 consumed and ¥100 paid, ¥500 is outstanding (600 − 100).
        assertEquals("¥500", app.text("mArrears"));

        app.tap("结算劳务费");
        app.tap("确定");
        assertShown(OrderDetailActivity.class, app.current());
        // Settling the labour fees leaves the order in state 1, so it stays in service.
        assertEquals(1, order.get("state").getAsInt());
        List<JsonObject> settlements = backend.records().all("settlements");
        assertEquals(1, settlements.size());
        assertEquals("carer-1", settlements.get(0).get("escorterId").getAsString());
        // The settlement is for the full 600 consumed, not for the 500 outstanding, and it names
        // carer-1.
        assertEquals(600, settlements.get(0).get("amount").getAsDouble(), 0.001);
    }
}
