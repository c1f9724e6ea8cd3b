/*
 * Covers the login routes other than the plain password form: an SMS code, WeChat authorization,
 * demo accounts, and two ways to recover a manager's password. WeChat is driven by a WeChat helper
 * built from the backend and the app, whose authorize call delivers a given openid as if WeChat
 * had answered. Each test prepares records in the backend before opening the login screen, then
 * checks both the screen and the backend records, sessions and stored preferences that the flow
 * leaves behind.
 */
package com.tormedex.manager.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.NurseMainActivity;
import com.tormedex.manager.activitys.accounts.ChooseExperienceAccountActivity;
import com.tormedex.manager.activitys.accounts.ForgetPwdActivity;
import com.tormedex.manager.activitys.accounts.ForgotPasswordActivity;
import com.tormedex.manager.activitys.accounts.LoginActivity;
import com.tormedex.manager.activitys.accounts.WeChatLoginActivity;
import com.tormedex.manager.utils.UserPrefs;

import backend.Records;

import org.junit.Test;

/** The other ways in: SMS code, WeChat, a demo account, and the forgotten password. */
public class LoginTest extends AppTest {

    @Test
    public void carerLogsInWithSmsCode() {
        openLogin();
        app.tap("mGetCode");                       // 忘记密码？ switches to the code login
        assertTrue(app.describe(), app.shows("获取验证码"));
        app.type("mLogin_et_phone", CARER_PHONE);
        app.tap("mGetCode");
        // Once a code has been requested, the button's label turns into a countdown that ends in
        // "s".
        assertTrue(app.describe(), app.text("mGetCode").endsWith("s"));
        // This comes after the code request because no code exists until mGetCode has asked the
        // backend for one.
        app.sms("mLogin_Vercode");
        // mIv_bottom_icon is the agreement box: RegisterTest shows that skipping it stops an
        // action with the agreement message.
        app.tap("mIv_bottom_icon");
        app.tap("mLogin_btn_login");
        assertShown(NurseMainActivity.class, app.current());
    }

    @Test
    public void smsCodeForAnUnknownPhoneIsRefused() {
        openLogin();
        app.tap("mGetCode");
        app.type("mLogin_et_phone", "13900000009");
        app.tap("mGetCode");
        assertTrue(app.describe(), app.toasts().contains("该手机号未注册"));
        // A refused request must not start the countdown, so the button keeps its original label.
        assertEquals("获取验证码", app.text("mGetCode"));
    }

    @Test
    public void managerLogsInWithWeChat() {
        // Binding the openid to manager-1 first is what lets authorize("openid-wang") resolve to
        // that manager.
        JsonObject manager = backend.records().find("managers", "id", "manager-1");
        manager.addProperty("weixinOpenId", "openid-wang");
        openLogin();
        app.tap("rb_company");
        app.tap("mIv_bottom_icon");
        app.tap("weChatLogin");                    // WeChat is not installed: the SDK sends nothing
        assertShown(LoginActivity.class, app.current());
        // The app has to be waiting on the login screen when the answer arrives, which is why the
        // page was checked just before.
        new WeChat(backend, app).authorize("openid-wang");
        assertShown(AdminMainActivity.class, app.current());
    }

    @Test
    public void weChatBoundToSeveralCarersOffersThemToPickOrUnbind() {
        // deepCopy keeps the second carer's JSON separate from the first; the id, name and phone
        // are then replaced so that the two carers differ in everything but the openid.
        JsonObject second = backend.records().find("carers", "id", "carer-1").deepCopy();
        second.addProperty("id", "carer-2");
        second.addProperty("name", "张护工");
        second.addProperty("phone", "13800000003");
        backend.records().add("carers", second);
        // Every carer gets the same openid, so the WeChat login matches more than one account and
        // has to offer a choice instead of signing straight in.
        for (JsonObject carer : backend.records().all("carers")) {
            carer.addProperty("weixinOpenId", "openid-li");
        }
        openLogin();
        app.tap("mIv_bottom_icon");
        app.tap("weChatLogin");
        new WeChat(backend, app).authorize("openid-li");
        assertShown(WeChatLoginActivity.class, app.current());
        assertTrue(app.describe(), app.shows("李护工") && app.shows("张护工"));

        app.find("un_bind");                       // the first row: 李护工
        app.tap("un_bind");
        app.tap("确定");
        assertFalse(app.describe(), app.shows("李护工"));
        // Unbinding is expected to remove the openid field from the record entirely, not leave an
        // empty value.
        assertFalse(backend.records().find("carers", "id", "carer-1").has("weixinOpenId"));

        app.tap("login");                          // 张护工
        assertShown(NurseMainActivity.class, app.current());
        // The always-true filter simply takes the first session record, which must belong to the
        // carer picked in the list.
        assertEquals("carer-2", Records.text(backend.records().where("sessions", s -> true).get(0), "accountId"));
    }

    @Test
    public void weChatNotBoundShowsTheMessage() {
        openLogin();
        app.tap("mIv_bottom_icon");
        // No record carries this openid, so the login page stays and shows the unbound message.
        new WeChat(backend, app).authorize("openid-nobody");
        assertShown(LoginActivity.class, app.current());
        assertTrue(app.describe(), app.shows("该微信未绑定账号"));
    }

    @Test
    public void visitorTriesADemoCompany() {
        // The copy has its own id, account and password and is marked experience, which is what
        // puts it in the demo account list.
        JsonObject demo = backend.records().find("managers", "id", "manager-1").deepCopy();
        demo.addProperty("id", "manager-demo");
        demo.addProperty("account", "demo0001");
        demo.addProperty("password", "demo123");
        demo.addProperty("experience", true);
        backend.records().add("managers", demo);
        openLogin();
        app.tap("rb_company");
        app.tap("快速体验");
        assertShown(ChooseExperienceAccountActivity.class, app.current());
        app.tap("账户号：demo0001");
        // The first logon press, without a name, must be refused before any SMS step, so the field
        // checks run first.
        app.tap("logon");
        assertTrue(app.describe(), app.toasts().contains("请输入您的称呼！"));
        app.type("etName", "赵先生");
        app.type("etTel", "13900000001");
        app.tap("tv_verification_code");
        app.sms("etVerifyCode");
        app.tap("logon");
        assertShown(AdminMainActivity.class, app.current());
        assertEquals("赵先生", Records.text(backend.records().find("experienceVisitors", "tel", "13900000001"), "name"));
        assertEquals("manager-demo", Records.text(backend.records().find("sessions", "role", "manager"), "accountId"));
        // A demo login, like an ordinary manager login, leaves an empty password in the
        // preferences.
        assertEquals("", UserPrefs.getString("password"));
    }

    @Test
    public void managerResetsForgottenPasswordBySms() {
        openLogin();
        // The account is typed on the login page only; the reset page then requests a code without
        // any typing, so the number is expected to carry over.
        app.type("mLogin_et_phone", MANAGER_ACCOUNT);
        app.tap("mLogin_btn_forgetpwd");
        assertShown(ForgetPwdActivity.class, app.current());
        app.tap("mForget_tv_getCode");
        app.sms("mForget_et_code");
        app.type("mForget_et_pwd", "abc123");
        app.tap("mForget_tv_reset");
        assertShown(AdminMainActivity.class, app.current());
        assertEquals("abc123", Records.text(backend.records().find("managers", "id", "manager-1"), "password"));
        assertEquals("", UserPrefs.getString("password"));
    }

    @Test
    public void resetWithWrongCodeShowsTheMessage() {
        openLogin();
        app.tap("mLogin_btn_forgetpwd");
        app.type("mForget_et_phone", MANAGER_ACCOUNT);
        app.tap("mForget_tv_getCode");
        // Chooses a code that cannot match the one sent: if the last SMS was 000000 it types
        // 111111, otherwise 000000.
        app.type("mForget_et_code", "000000".equals(app.lastSms()) ? "111111" : "000000");
        app.type("mForget_et_pwd", "abc123");
        app.tap("mForget_tv_reset");
        assertTrue(app.describe(), app.toasts().contains("验证码错误"));
        // The refused reset must leave the stored password as it was.
        assertEquals(PASSWORD, Records.text(backend.records().find("managers", "id", "manager-1"), "password"));
    }

    @Test
    public void codeCanBeAskedForAgainAfterARefusalOrAWrongCode() {
        openLogin();
        app.tap("mLogin_btn_forgetpwd");
        app.type("mForget_et_phone", "13900000009");
        app.tap("mForget_tv_getCode");
        assertTrue(app.describe(), app.toasts().contains("该手机号未注册"));
        // A refused code request keeps the button enabled, so the user can ask again at once.
        assertTrue(app.find("mForget_tv_getCode").isEnabled());
        app.type("mForget_et_code", "12");
        app.type("mForget_et_pwd", "abc123");
        app.tap("mForget_tv_reset");                // 请输入正确验证码！ (a second toast within 2 s is not shown)
        // A two-digit code is turned down, and the button stays usable afterwards.
        assertTrue(app.find("mForget_tv_getCode").isEnabled());
    }

    @Test
    public void managerForgotPasswordGetsItBySms() {
        openLogin();
        app.tap("rb_company");
        app.type("mLogin_et_phone", MANAGER_ACCOUNT);
        app.tap("mGetCode");                       // 忘记密码？ of the company login
        assertShown(ForgotPasswordActivity.class, app.current());
        // The message names only the last four digits, 0001, of the number the password went to.
        assertTrue(app.describe(), app.shows("密码已发送到您的尾号为0001的手机"));
        // This route sends the stored password itself by SMS, not a code.
        assertEquals(PASSWORD, app.lastSms());
        app.tap("btnLogin");
        app.tap("mGetCode");                       // the same day: already sent
        assertTrue(app.describe(), app.shows("你已提交过，请注意短信查收！"));
    }

    @Test
    public void managerPasswordIsNotKeptOnThePhone() {
        signInAsManager();
        assertEquals("", UserPrefs.getString("password"));
    }
}
