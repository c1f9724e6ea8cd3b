/*
 * Covers the manager's insurance home: the product list, the 我的 tab with its unpaid order count
 * and its warning that the company's insurance information is incomplete, and filling in that
 * information with a phone number, an SMS code and an email. The registration tests check both the
 * company record in the backend and whether the warning stays.
 */
package com.tormedex.manager.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.insuranceServices.InsuranceServiceActivity;

import backend.Records;

import org.junit.Test;

/** The manager's insurance service home: products, the "mine" tab with its counts, the company's registration. */
public class InsuranceHomeTest extends AppTest {

    @Test
    public void homeListsProductsAndCountsOrdersByState() {
        // A minimal unpaid order of the seeded company with its deadline an hour ahead, expected
        // to count as awaiting payment.
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("orderNo", "TB000001");
        order.addProperty("payed", false);
        order.addProperty("deadline", System.currentTimeMillis() + 3_600_000L);
        order.add("escorterList", new com.google.gson.JsonArray());
        backend.records().add("insuranceOrders", order);

        signInAsManager();
        app.tap("rlInsuranceServices");
        assertShown(InsuranceServiceActivity.class, app.current());
        assertTrue(app.describe(), app.shows("护工意外险（年度）") && app.shows("/年") && app.shows("护工意外险（月度）"));
        app.tap("我的");
        assertEquals(app.describe(), "1", app.text("waitPayOrderNum"));
        // The seeded company has no insurance contact yet, so the incomplete-information warning
        // shows.
        assertTrue(app.describe(), app.shows("公司投保信息未完善"));
    }

    @Test
    public void companyRegistersWithSmsCodeAndEmail() {
        signInAsManager();
        app.tap("rlInsuranceServices");
        app.tap("我的");
        app.tap("rlInsuranceInfo");
        app.type("telEdit", "13900000009");
        // The code is requested before app.sms is used on the code field. The refusal test below
        // skips that request.
        app.tap("getCodeButton");
        assertTrue(app.describe(), app.shows("验证码获取成功"));
        app.sms("verifyCodeEdit");
        app.type("emailEdit", "insure@company.test");
        app.tap("confirmButton");

        JsonObject company = backend.records().find("companies", "id", "company-1");
        assertEquals("13900000009", Records.text(company, "insureTel"));
        assertEquals("insure@company.test", Records.text(company, "insureEmail"));
        // Once the phone and email are saved, the warning disappears.
        assertFalse(app.describe(), app.shows("公司投保信息未完善"));
    }

    @Test
    public void registrationRefusesABadEmailAndAnUnsentCode() {
        signInAsManager();
        app.tap("rlInsuranceServices");
        app.tap("我的");
        app.tap("rlInsuranceInfo");
        app.type("telEdit", "13900000009");
        // A code is typed that was never requested.
        app.type("verifyCodeEdit", "123456");
        app.type("emailEdit", "not-an-email");
        app.tap("confirmButton");
        // The malformed email is refused by its format check.
        assertTrue(app.describe(), app.shows("邮箱格式错误！"));
        app.type("emailEdit", "insure@company.test");
        app.tap("confirmButton");
        // With a valid email but no requested code, the dialog stays open and the company's
        // insureTel stays empty.
        assertTrue("the dialog stays open: " + app.describe(), app.shows("完善公司投保信息"));
        assertEquals("", Records.text(backend.records().find("companies", "id", "company-1"), "insureTel"));
    }
}
