/*
 * Tests buying the yearly carer accident insurance from its product detail. The first walks the
 * whole purchase and checks the unpaid order written to the records. The second checks the
 * agreement prompt and the company registration form that come before any order is made.
 */
package com.tormedex.manager.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.insuranceServices.MyPolicyDetailsActivity;
import com.tormedex.manager.activitys.insuranceServices.ProductDetailActivity;

import backend.Records;

import org.junit.Test;

import java.util.List;

/** The manager buys accident insurance for the company's carers: product, carers, price, order. */
public class InsurancePurchaseTest extends AppTest {

    /**
     * Both tests start from this product's detail screen after signing in as manager.
     */
    private void openYearlyProduct() {
        signInAsManager();
        app.tap("rlInsuranceServices");
        app.tap("护工意外险（年度）");
        assertShown(ProductDetailActivity.class, app.current());
    }

    @Test
    public void managerInsuresACarerAndGetsTheUnpaidPolicy() {
        // Giving the seeded company an insureTel is what separates this test from the second one.
        // The second leaves it unset and is stopped at the registration form.
        backend.records().find("companies", "id", "company-1").addProperty("insureTel", "13900000009");
        openYearlyProduct();
        app.tap("btn_confirm");
        // 李护工 is the seeded carer-1, the id checked on the stored order below.
        app.tap("李护工");
        app.tap("btnSave");
        // One carer is chosen, so the expected total is 120.
        assertEquals(app.describe(), "120", app.text("tvTotalPrice"));
        // The agreement box must be ticked before payment; the second test shows the message that
        // appears without it.
        app.tap("mIv_bottom_icon");
        app.tap("btnConfirmPayment");

        assertShown(MyPolicyDetailsActivity.class, app.current());
        assertTrue(app.describe(), app.shows("待支付...") && app.shows("姓名：李护工") && app.shows("立即支付"));
        List<JsonObject> orders = backend.records().all("insuranceOrders");
        assertEquals(1, orders.size());
        assertEquals("company-1", Records.text(orders.get(0), "companyId"));
        // The amount is a JSON number, compared as a double within 0.001.
        assertEquals(120.0, orders.get(0).get("amount").getAsDouble(), 0.001);
        assertEquals("carer-1", Records.text(orders.get(0).getAsJsonArray("escorterList").get(0).getAsJsonObject(), "escorterId"));
        // The order is created unpaid; paying is a separate step.
        assertFalse(Records.flag(orders.get(0), "payed"));
    }

    @Test
    public void purchaseAsksForTheAgreementThenForTheCompanyRegistration() {
        openYearlyProduct();
        app.tap("btnConfirmPayment");
        assertTrue(app.describe(), app.shows("请阅读并同意协议！"));
        app.tap("mIv_bottom_icon");
        app.tap("btnConfirmPayment");
        assertTrue(app.describe(), app.shows("完善公司投保信息") && app.shows("获取验证码"));
        // Neither refusal may leave an order behind.
        assertTrue(backend.records().all("insuranceOrders").isEmpty());
    }
}
