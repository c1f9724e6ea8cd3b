/*
 * Covers creating accounts from the login screen: a carer by phone and SMS code, and a company
 * together with its first manager. Each successful registration returns to the login page and is
 * checked by logging in with the new details and by reading the records the backend now holds. The
 * refusal tests check that nothing is stored and that the form reacts: a missing agreement, and a
 * company name that is already taken.
 */
package com.tormedex.manager.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.NurseMainActivity;
import com.tormedex.manager.activitys.accounts.LoginActivity;
import com.tormedex.manager.activitys.nurs.RegisterAccountActivity;
import com.tormedex.manager.activitys.permission.RegisterAdminAccountActivity;

import backend.Records;

import org.junit.Test;

/** New accounts: a carer's, and a company's with its first manager. */
public class RegisterTest extends AppTest {

    @Test
    public void carerRegistersAndLogsIn() {
        openLogin();
        app.tap("tv_registered");
        assertShown(RegisterAccountActivity.class, app.current());
        app.type("ed_tel", "13900000002");
        // The code is requested before app.sms fills it, since no code exists until then.
        app.tap("mGetCode");
        app.sms("ed_ver_code");
        app.type("ed_password", "654321");
        app.type("ed_confirm_password", "654321");
        // Agreeing is the last step before confirming; the next test leaves it out to get the
        // refusal.
        app.tap("mIv_bottom_icon");
        app.tap("tv_confirm_register");
        assertTrue(app.describe(), app.shows("注册成功"));
        app.tap("前往登录");
        assertShown(LoginActivity.class, app.current());
        // The backend is expected to keep the carer's password exactly as it was typed.
        assertEquals("654321", Records.text(backend.records().find("carers", "phone", "13900000002"), "password"));

        // rb_nurse picks the carer login, matching the account type just registered.
        logIn("rb_nurse", "13900000002", "654321");
        assertShown(NurseMainActivity.class, app.current());
    }

    @Test
    public void carerRegistrationWithoutTheAgreementShowsTheMessage() {
        openLogin();
        app.tap("tv_registered");
        app.type("ed_tel", "13900000002");
        // A code is typed without being requested; the missing agreement must stop registration
        // before any carer is stored.
        app.type("ed_ver_code", "123456");
        app.type("ed_password", "654321");
        app.type("ed_confirm_password", "654321");
        app.tap("tv_confirm_register");
        assertTrue(app.describe(), app.toasts().contains("请同意用户协议和隐私政策！"));
        assertNull(backend.records().find("carers", "phone", "13900000002"));
    }

    @Test
    public void companyRegistersItsFirstManager() {
        openLogin();
        app.tap("tvRegisterCompanyAccount");
        assertShown(RegisterAdminAccountActivity.class, app.current());
        app.type("etCompanyName", "康宁护理服务公司");
        app.type("etLoginAccount", "kangning");
        app.type("etLoginPassword", "kn2024");
        app.type("etYourName", "陈经理");
        app.type("etCellphoneNumber", "13900000003");
        app.tap("tv_verification_code");
        app.sms("etVerification");
        app.tap("mIv_bottom_icon");
        app.tap("btnLogin");
        assertTrue(app.describe(), app.shows("注册成功！"));
        app.tap("前往登录");
        assertShown(LoginActivity.class, app.current());

        // The company login uses the account and password chosen in the form, not a phone number.
        logIn("rb_company", "kangning", "kn2024");
        assertShown(AdminMainActivity.class, app.current());
        JsonObject company = backend.records().find("companies", "name", "康宁护理服务公司");
        // The new manager must be linked to the new company through companyId.
        assertEquals(Records.text(company, "id"), Records.text(backend.records().find("managers", "account", "kangning"), "companyId"));
    }

    @Test
    public void aRegisteredCompanyNameLocksTheForm() {
        openLogin();
        app.tap("tvRegisterCompanyAccount");
        // This is the name of the company already in the backend records.
        app.type("etCompanyName", "安康陪护服务有限公司");
        app.type("etLoginAccount", "");              // the name field loses focus: its check runs
        assertTrue(app.describe(), app.shows("该公司已注册"));
        // Once the name is found taken, the rest of the form is disabled.
        assertFalse(app.find("etLoginAccount").isEnabled());
    }
}
