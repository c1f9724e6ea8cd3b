/*
 * Tests the refund list opened from the Orders tab's refund button, checking the screen and the
 * backend's stored records together. A private helper stores a pending refund for an order.
 * Confirming that refund with a remark marks the record as refunded and lowers the order's paid
 * total. It also moves the refund to the completed tab, where the manager account is shown as the
 * operator. Searching by part of the patient's name narrows the list, and when two queries are
 * typed one after the other, the later query's results are the ones shown.
 */
package com.tormedex.manager.ordermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.order.refundNote.RefundNoteActivity;
import com.tormedex.manager.activitys.order.refundNote.SearchRefundActivity;

import org.junit.Test;

/** Refunds: the Orders tab's refund list, refunding one, finding one by the patient's name. */
public class RefundTest extends OrderMoneyTest {

    /** A refund due on an ended order, as ending an overpaid order leaves it. */
    private JsonObject addRefund(JsonObject order, double amount) {
        JsonObject refund = new JsonObject();
        refund.addProperty("companyId", "company-1");
        // Ties the refund to the given order, so booking it changes that order's paid total.
        refund.addProperty("orderId", order.get("id").getAsString());
        refund.addProperty("hospitalId", "hospital-1");
        // The refund carries the order's patient name, which is what the list shows and what the
        // search matches on.
        refund.addProperty("name", order.get("patientName").getAsString());
        refund.addProperty("address", "中山第一医院心内科");
        refund.addProperty("payWay", 3);
        refund.addProperty("isOnline", false);
        refund.addProperty("amount", amount);
        // REFUND_ING is the pending state. After the refund is confirmed, the test expects
        // SUCCESS_REFUND.
        refund.addProperty("state", "REFUND_ING");
        // Created an hour before now, with a finishTime of 0 because it has not been refunded yet.
        refund.addProperty("createTime", System.currentTimeMillis() - 3600 * 1000);
        refund.addProperty("finishTime", 0);
        // Returns the stored object, so the test can read the state and remark written onto it
        // after confirming.
        return backend.records().add("refunds", refund);
    }

    @Test
    public void refundingFromTheListBooksTheRefundOnTheOrder() {
        JsonObject order = addOrder(2, 3, 1000);
        JsonObject refund = addRefund(order, 400);
        signInAsManager();
        app.tap("mOrder_btn_refund");
        assertShown(RefundNoteActivity.class, app.current());
        assertTrue(app.describe(), app.shows("张三") && app.shows("现金退款："));

        // Opens the refund form for the single pending refund. The form must show that refund's
        // 400.
        app.tap("去退款");
        assertEquals("400元", app.text("text_amount"));
        app.type("input_remark", "现金退还家属");
        app.tap("btn_confirm_refund");
        // Once confirmed, the refund leaves the pending list, so the patient's name is no longer
        // shown there.
        assertFalse(app.describe(), app.shows("张三"));
        assertEquals("SUCCESS_REFUND", refund.get("state").getAsString());
        assertEquals("现金退还家属", refund.get("remark").getAsString());
        // 1000 paid minus the 400 refunded leaves 600.
        assertEquals(600, order.get("paid").getAsDouble(), 0.001);

        // The completed tab must list the refund and name MANAGER_ACCOUNT as the one who made it.
        app.tap("已完成");
        assertTrue(app.describe(), app.shows("张三") && app.shows("操作人：" + MANAGER_ACCOUNT));
    }

    @Test
    public void searchFindsRefundsByPatientName() {
        addRefund(addOrder(2, 3, 1000), 400);
        // The five-argument addOrder sets a different patient name, so the two refunds can be told
        // apart by search.
        addRefund(addOrder(2, 1, 500, "李四"), 300);
        signInAsManager();
        app.tap("mOrder_btn_refund");
        app.tap("搜索");
        assertShown(SearchRefundActivity.class, app.current());
        app.type("mSearch_tv_search", "李");
        // "李" matches 李四 only. 李四's 300 must show, and 张三's refund must not.
        assertTrue(app.describe(), app.shows("李四") && app.shows("300"));
        assertFalse(app.describe(), app.shows("张三"));
    }

    @Test
    public void aSecondCharacterTypedQuicklyIsSearchedToo() {
        addRefund(addOrder(2, 3, 1000, "李四"), 400);
        addRefund(addOrder(2, 1, 500, "李五"), 300);
        signInAsManager();
        app.tap("mOrder_btn_refund");
        app.tap("搜索");
        // Both names contain "李", so this first query alone would show both refunds.
        app.type("mSearch_tv_search", "李");
        app.type("mSearch_tv_search", "李五");
        assertTrue(app.describe(), app.shows("李五"));
        // 李四 matches "李" but not "李五". Its absence proves the list shows the second query's
        // results and not the first's.
        assertFalse(app.describe(), app.shows("李四"));
    }
}
