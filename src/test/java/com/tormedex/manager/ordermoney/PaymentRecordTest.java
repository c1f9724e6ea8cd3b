/*
 * Books payments by hand from an order's detail through the payment record list and the add form.
 * It checks that the month's row lists each payment and that the detail's received amount grows by
 * them. It also checks that an amount of 0 is refused and that deleting a seeded payment takes it
 * back out of the received and arrears figures.
 */
package com.tormedex.manager.ordermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.order.AddEidtPaymentActivity;
import com.tormedex.manager.activitys.order.PaymentRecordActivity;

import org.junit.Test;

/** Customer payments booked by hand on an order: adding two in a month, the amount rule, deleting one. */
public class PaymentRecordTest extends OrderMoneyTest {

    @Test
    public void addedPaymentsAreListedAndCountAsReceived() {
        // Three days at 200 cost 600; 1000 is already paid.
        JsonObject order = addOrder(1, 3, 1000);
        signInAsManager();
        openDetail(order);
        app.tap("mRefundLay");
        assertShown(PaymentRecordActivity.class, app.current());

        app.tap("新增");
        assertShown(AddEidtPaymentActivity.class, app.current());
        app.type("mInputPrice", "300");
        app.tap("mPayType");
        app.tap("转账");
        app.type("mInputNotice", "家属转账");
        app.tap("保存");
        assertShown(PaymentRecordActivity.class, app.current());
        assertTrue(app.describe(), app.shows("300元") && app.shows("转账") && app.shows("家属转账"));

        // a second payment the same month: the month's row lists both
        app.tap("新增");
        app.type("mInputPrice", "200");
        app.tap("mPayType");
        app.tap("现金");
        app.tap("保存");
        assertTrue(app.describe(), app.shows("300元") && app.shows("200元") && app.shows("现金"));

        app.back();
        // The 1000 already paid plus the 300 and 200 booked here gives 1500.
        assertEquals("1500", app.text("mReal"));
        // The first stored payment is the 300 transfer, expected to be saved with mode 7.
        assertEquals(7, backend.records().all("payments").get(0).get("mode").getAsInt());
    }

    @Test
    public void amountOutsideTheRangeIsRefused() {
        JsonObject order = addOrder(1, 3, 1000);
        signInAsManager();
        openDetail(order);
        app.tap("mRefundLay");
        app.tap("新增");
        // The expected refusal shows that 0 itself lies outside what the form accepts.
        app.type("mInputPrice", "0");
        app.tap("保存");
        assertTrue(app.describe(), app.shows("只能输入0-100000的金额！"));
        assertShown(AddEidtPaymentActivity.class, app.current());
        assertTrue(backend.records().all("payments").isEmpty());
    }

    @Test
    public void deletedPaymentNoLongerCounts() {
        JsonObject order = addOrder(1, 3, 0);
        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", order.get("id").getAsString());
        payment.addProperty("companyId", "company-1");
        payment.addProperty("type", 1);
        payment.addProperty("mode", 3);
        payment.addProperty("amount", "500");
        payment.addProperty("createTime", System.currentTimeMillis());
        // Stored directly as an existing booked payment, with the order's paid set to the same 500
        // so the two agree.
        backend.records().add("payments", payment);
        order.addProperty("paid", 500);
        signInAsManager();
        openDetail(order);
        app.tap("mRefundLay");
        assertTrue(app.describe(), app.shows("500元"));

        app.tap("ivEdit");
        app.tap("删除");
        app.tap("mSure");
        assertTrue(app.describe(), app.shows("删除成功"));
        assertFalse(app.describe(), app.shows("500元"));
        app.back();
        assertEquals("0", app.text("mReal"));
        // With nothing paid, the three days at 200 leave 600 owing.
        assertEquals("600", app.text("mArrears"));
    }
}
