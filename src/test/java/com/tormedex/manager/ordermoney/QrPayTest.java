/*
 * Tests collecting an order's money through a WeChat collection code shown to the customer, driven
 * through the manager's screens and checked against the backend's stored records. The first test
 * types an amount, checks the code screen and the pending payment it stores, then has the backend
 * mark that code as paid. It then checks that the payment record list and the order's paid total
 * both show the payment. The second test checks that the remote-payment path takes its price from
 * the number of days picked.
 */
package com.tormedex.manager.ordermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import backend.OrderMoneyEndpoints;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.QRCodeCollectionActivity;
import com.tormedex.manager.activitys.order.PaymentRecordActivity;

import org.junit.Test;

/** Collecting a payment by showing the customer a WeChat pay QR code. */
public class QrPayTest extends OrderMoneyTest {

    @Test
    public void shownPayCodeIsBookedOnceTheCustomerPays() {
        JsonObject order = addOrder(1, 3, 0);
        signInAsManager();
        openDetail(order);
        app.tap("mRefundLay");
        app.tap("扫码收款");
        app.tap("二维码收款");
        app.type("etInputQ", "450");
        app.tap("生成微信收款码");
        assertShown(QRCodeCollectionActivity.class, app.current());
        assertEquals("客户：张三", app.text("tvClient"));
        assertEquals("￥450元", app.text("tvPrice"));
        assertNotNull(((ImageView) app.find("ivCode")).getDrawable());

        // get(0) relies on the code screen's payment being the first record in the store.
        JsonObject payment = backend.records().all("payments").get(0);
        assertTrue(payment.get("pending").getAsBoolean());
        assertEquals("450", payment.get("amount").getAsString());
        // The stored code has to start with the WeChat pay URL scheme. The same string is handed
        // to customerPays below, so it must match what the screen generated.
        assertTrue(payment.get("code").getAsString().startsWith("weixin://wxpay/bizpayurl"));

        // customerPays must return true for this code. The record list and the paid total are only
        // checked after it does.
        assertTrue(OrderMoneyEndpoints.customerPays(backend.records(), payment.get("code").getAsString()));
        // ivBack leaves the code screen, and one more back is expected to land on the payment
        // record list.
        app.tap("ivBack");
        app.back();
        assertShown(PaymentRecordActivity.class, app.current());
        assertTrue(app.describe(), app.shows("450元") && app.shows("微信"));
        // This reads the order object that addOrder returned, so it passes only if the booking
        // changes that same object: 0 paid plus 450 gives 450.
        assertEquals(450, order.get("paid").getAsDouble(), 0.001);
    }

    @Test
    public void remotePaymentDialogShowsThePayCodeForTheDaysChosen() {
        JsonObject order = addOrder(1, 3, 0);
        signInAsManager();
        openDetail(order);
        app.tap("mRefundLay");
        app.tap("客户远程付款");
        app.tap("5天");
        app.tap("二维码收款");
        assertShown(QRCodeCollectionActivity.class, app.current());
        // No amount is typed on this path, so the ￥1000 comes from choosing 5天 alone.
        assertEquals("￥1000元", app.text("tvPrice"));
    }
}
