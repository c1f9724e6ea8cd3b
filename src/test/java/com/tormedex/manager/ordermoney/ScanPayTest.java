/*
 * Tests collecting an order's money by scanning the customer's WeChat pay code. openScanner grants
 * the camera permission, signs in, picks a 5-day amount on the collection screen and opens the
 * scanner. scan then feeds a decoded result straight to the scan screen in place of the camera. A
 * pay code that is accepted is stored as a pending payment under that code, and once the backend
 * marks it paid, the result and record screens and the order's paid total show it. A code that is
 * not a pay code is refused with a message, the scanner stays open and nothing is stored.
 */
package com.tormedex.manager.ordermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import backend.OrderMoneyEndpoints;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.tormedex.manager.activitys.collectionManagement.ChoosePaymentMethodActivity;
import com.tormedex.manager.activitys.common.ScanCodeActivity;
import com.tormedex.manager.activitys.common.ScanPayResultActivity;
import com.tormedex.manager.activitys.order.PaymentRecordActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Collecting a payment by scanning the customer's WeChat pay code. */
public class ScanPayTest extends OrderMoneyTest {

    /**
     * All digits, unlike the URL used in the refusal test. The scanner accepts it and stores the
     * payment under this exact string.
     */
    static final String WECHAT_PAY_CODE = "134567890123456789";

    /** What the camera read, handed to the scan screen's decode result as its decoder does. */
    private void scan(String text) {
        ((ScanCodeActivity) app.current()).onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        // Settles so that whatever onDecoded starts has run before the caller checks the screen or
        // the store.
        app.settle();
    }

    private void openScanner(JsonObject order) {
        // Granted through Robolectric's shadow application before the scanner opens, so the scan
        // screen has the camera permission when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signInAsManager();
        openDetail(order);
        app.tap("mRefundLay");
        app.tap("扫码收款");
        assertShown(ChoosePaymentMethodActivity.class, app.current());
        // Picking 5天 must fill the amount field with 1000. The payment and the result screen are
        // later checked for that amount.
        app.tap("5天");
        assertEquals("1000", app.text("etInputQ"));
        app.tap("立即扫码");
        assertShown(ScanCodeActivity.class, app.current());
    }

    @Test
    public void paidPayCodeIsBookedAndShownAsCollected() {
        JsonObject order = addOrder(1, 3, 0);
        openScanner(order);
        scan(WECHAT_PAY_CODE);
        // The payment is looked up by the scanned code, which is how the backend ties it to the
        // scan.
        JsonObject payment = backend.records().find("payments", "code", WECHAT_PAY_CODE);
        assertTrue(payment.get("pending").getAsBoolean());

        assertTrue(OrderMoneyEndpoints.customerPays(backend.records(), WECHAT_PAY_CODE));
        // The success screen only appears after the backend reports the pay, so the test waits for
        // its text instead of checking at once.
        waitFor("收款成功");
        assertShown(ScanPayResultActivity.class, app.current());
        assertEquals("¥1000", app.text("mPrice"));
        // Checked against the order object addOrder returned: 0 paid plus 1000 collected.
        assertEquals(1000, order.get("paid").getAsDouble(), 0.001);

        app.tap("查看收款");
        assertShown(PaymentRecordActivity.class, app.current());
        assertTrue(app.describe(), app.shows("1000元") && app.shows("微信"));
    }

    @Test
    public void codeThatIsNoPayCodeIsRefusedAndTheScannerStays() {
        openScanner(addOrder(1, 3, 0));
        scan("https://example.test/not-a-pay-code");
        assertTrue(app.describe(), app.shows("无效的微信付款码，请扫描客户的付款码"));
        assertShown(ScanCodeActivity.class, app.current());
        // The refused code must leave no payment at all, not even a pending one.
        assertTrue(backend.records().all("payments").isEmpty());
    }
}
