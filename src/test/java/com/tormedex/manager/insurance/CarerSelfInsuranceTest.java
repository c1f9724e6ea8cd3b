/*
 * Walks a carer through buying the monthly accident package for themselves, and checks that the
 * purchase needs the agreement box ticked. openMonthlyPackage brings each test to the package
 * page. The box state is read from the colour of its drawn bitmap, and the order the app creates
 * is read back from the backend's insuranceOrders.
 */
package com.tormedex.manager.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.insuranceServices.InsurancePackageDetailActivity;
import com.tormedex.manager.activitys.insuranceServices.NurseInsuranceServiceActivity;

import backend.Records;

import org.junit.Test;

import java.util.List;

/** A carer buys accident insurance for self: package, months and price, the order, its payment state. */
public class CarerSelfInsuranceTest extends AppTest {

    /**
     * Shared start: the carer signs in and opens the monthly package page.
     */
    private void openMonthlyPackage() {
        signInAsCarer();
        app.tap("rlInsurance");
        assertShown(NurseInsuranceServiceActivity.class, app.current());
        app.tap("护工意外险（月度）");
        assertShown(InsurancePackageDetailActivity.class, app.current());
    }

    @Test
    public void carerBuysTwoMonthsAndSeesTheOrderWaitingForPayment() {
        openMonthlyPackage();
        // The agreement must be ticked before btnConfirmPayment opens the month choice.
        app.tap("mIv_bottom_icon");
        app.tap("btnConfirmPayment");
        app.tap("2个月");
        // Two months cost 30, the amount the stored order must also carry.
        assertEquals(app.describe(), "30", app.text("price_text"));
        app.tap("button_submit");

        assertShown(NurseInsuranceServiceActivity.class, app.current());
        assertTrue(app.describe(), app.shows("我的保单") && app.shows("等待付款") && app.shows("2个月"));
        List<JsonObject> orders = backend.records().all("insuranceOrders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0);
        assertTrue(Records.flag(order, "self"));
        assertEquals("carer-1", Records.text(order, "buyerId"));
        assertEquals(30.0, order.get("amount").getAsDouble(), 0.001);
        // Tapping 支付 does not mark the order paid. The test sets payed itself, and after 刷新 the
        // list no longer shows the order waiting for payment.
        app.tap("支付");
        assertFalse(Records.flag(order, "payed"));
        order.addProperty("payed", true);
        app.tap("刷新");
        assertFalse(app.describe(), app.shows("等待付款"));
    }

    @Test
    public void agreementBoxShowsTickedOnceTheCarerAgrees() {
        openMonthlyPackage();
        assertEquals(app.describe(), Color.rgb(176, 176, 176), boxColour());   // the grey box: not agreed yet
        app.tap("mIv_bottom_icon");
        assertEquals(app.describe(), Color.rgb(30, 136, 229), boxColour());    // the blue box: agreed
        // With the box ticked the month choice opens and no agreement warning appears.
        app.tap("btnConfirmPayment");
        assertTrue(app.describe(), app.shows("2个月") && !app.shows("请阅读并同意协议！"));
        // Back from the month choice, a second tap on the box unticks it, so the box toggles and
        // turns grey again.
        app.back();
        app.tap("mIv_bottom_icon");
        assertEquals(app.describe(), Color.rgb(176, 176, 176), boxColour());
        app.tap("btnConfirmPayment");
        assertTrue(app.describe(), app.shows("请阅读并同意协议！"));
    }

    /** The colour at the middle of the agreement box as drawn. */
    private int boxColour() {
        // The cast expects the box's drawable to be a BitmapDrawable, and fails for any other
        // drawable type.
        BitmapDrawable box = (BitmapDrawable) ((ImageView) app.find("mIv_bottom_icon")).getDrawable();
        // Samples the centre pixel; for a 48 by 48 bitmap that is getPixel(24, 24).
        return box.getBitmap().getPixel(box.getBitmap().getWidth() / 2, box.getBitmap().getHeight() / 2);
    }

    @Test
    public void purchaseNeedsTheAgreement() {
        openMonthlyPackage();
        app.tap("btnConfirmPayment");
        // Without the tick only the warning appears, and the 确认投保 step is never reached.
        assertTrue(app.describe(), app.shows("请阅读并同意协议！"));
        assertFalse(app.describe(), app.shows("确认投保"));
    }
}
