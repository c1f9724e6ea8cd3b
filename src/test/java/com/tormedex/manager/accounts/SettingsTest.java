/*
 * Covers the settings and account pages of the manager and carer homes: changing passwords,
 * binding and unbinding WeChat, the binding QR code, update checks and download, logging out,
 * deleting the account, an expired session, the about page and the online payment switch. The
 * helpers sign in and open the right settings page, and manager() and carer() look their records
 * up again each time, so an assertion reads the backend's state after the flow has run. Most tests
 * check both the screen and the stored record.
 */
package com.tormedex.manager.accounts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.AboutYhbActivity;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.BindWeChatActivity;
import com.tormedex.manager.activitys.accounts.ChangePwdActivity;
import com.tormedex.manager.activitys.accounts.LoginActivity;
import com.tormedex.manager.activitys.accounts.SetsActivity;
import com.tormedex.manager.activitys.nurs.SettingActivity;
import com.tormedex.manager.activitys.nurs.WebViewActivity;
import com.tormedex.manager.utils.UserPrefs;

import backend.Records;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** The settings of both homes: passwords, WeChat binding, updates, leaving, about, online payment. */
public class SettingsTest extends AppTest {

    /**
     * Looked up again on every call, so each assertion reads the record as the backend now holds
     * it.
     */
    private JsonObject manager() {
        return backend.records().find("managers", "id", "manager-1");
    }

    private JsonObject carer() {
        return backend.records().find("carers", "id", "carer-1");
    }

    private void openManagerSettings() {
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("setting");
        assertShown(SetsActivity.class, app.current());
    }

    private void openCarerSettings() {
        signInAsCarer();
        app.tap("iv_avatar");
        app.tap("tv_setting");
        assertShown(SettingActivity.class, app.current());
    }

    @Test
    public void managerChangesPasswordAndSignsInAgain() {
        openManagerSettings();
        app.tap("clChangePassword");
        assertShown(ChangePwdActivity.class, app.current());
        app.type("mChangePwd_et_old", PASSWORD);
        app.type("mChangePwd_et_new", "abc123");
        app.type("mChangePwd_et_sure", "abc123");
        app.tap("mChangePwd_tv_commit");
        // A successful change ends the session, so the app returns to the login page.
        assertShown(LoginActivity.class, app.current());
        assertEquals("abc123", Records.text(manager(), "password"));
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        openManagerSettings();
        app.tap("clChangePassword");
        // The old password typed here is expected to be rejected, leaving the page, a toast and
        // the stored password untouched.
        app.type("mChangePwd_et_old", "111111");
        app.type("mChangePwd_et_new", "abc123");
        app.type("mChangePwd_et_sure", "abc123");
        app.tap("mChangePwd_tv_commit");
        assertShown(ChangePwdActivity.class, app.current());
        assertTrue(app.describe(), app.toasts().contains("旧密码错误"));
        assertEquals(PASSWORD, Records.text(manager(), "password"));
    }

    @Test
    public void carerChangesPasswordAndSignsInAgain() {
        openCarerSettings();
        app.tap("rl_change_password");
        // The carer's change takes only the new password, in this one field, before confirming.
        app.type("v_edit_codeNum", "654321");
        app.tap("tv_confirm_modify");
        assertTrue(app.describe(), app.shows("密码修改成功"));
        app.tap("重新登录");
        assertShown(LoginActivity.class, app.current());
        assertEquals("654321", Records.text(carer(), "password"));
    }

    @Test
    public void managerBindsWeChatFromTheHomePrompt() {
        openLogin();
        // The manager logs in through the form here, and the home's WeChat prompt supplies the
        // btn_wechat_login tap.
        logIn("rb_company", MANAGER_ACCOUNT, PASSWORD);
        assertShown(AdminMainActivity.class, app.current());
        app.tap("btn_wechat_login");
        new WeChat(backend, app).authorize("openid-wang");
        assertTrue(app.describe(), app.toasts().contains("微信绑定成功！"));
        assertEquals("openid-wang", Records.text(manager(), "weixinOpenId"));
    }

    @Test
    public void carerBindsWeChatThenUnbindsIt() {
        openCarerSettings();
        assertEquals("未绑定", app.text("tvWcStatus"));
        app.tap("clWeChatLogin");
        new WeChat(backend, app).authorize("openid-li");
        // After authorization the status label changes from 未绑定 to 已设置 and the openid is stored on
        // the carer.
        assertEquals(app.describe(), "已设置", app.text("tvWcStatus"));
        assertEquals("openid-li", Records.text(carer(), "weixinOpenId"));

        // Tapping the bound row again offers unbinding, which then asks for confirmation.
        app.tap("clWeChatLogin");
        app.tap("解除绑定");
        assertTrue(app.describe(), app.shows("是否解除当前微信绑定？"));
        app.tap("确定");
        assertEquals(app.describe(), "未绑定", app.text("tvWcStatus"));
        assertFalse(carer().has("weixinOpenId"));
    }

    @Test
    public void weChatSignInCancelledLeavesTheBindingAsItWas() {
        openManagerSettings();
        app.tap("clWeChatLogin");
        // A cancelled authorization keeps the settings page and stores no openid.
        new WeChat(backend, app).cancelAuthorization();
        assertShown(SetsActivity.class, app.current());
        assertEquals("未绑定", app.text("tvWcStatus"));
        assertFalse(manager().has("weixinOpenId"));
    }

    @Test
    public void managerShowsAndSavesTheBindingQrCode() {
        // Storage permissions are granted first, so saving the QR image can succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("绑定微信");
        assertShown(BindWeChatActivity.class, app.current());
        assertNotNull(((ImageView) app.find("mZxingImage")).getDrawable());
        // Opening the page is expected to create a binding ticket for manager-1, the only one in
        // the list.
        assertEquals("manager-1", Records.text(backend.records().all("weixinBindTickets").get(0), "accountId"));
        app.tap("tvSave");
        assertTrue(app.describe(), app.toasts().contains("保存成功！"));
    }

    @Test
    public void newVersionAfterLoginIsDownloadedFromTheStandInAndInstalled() throws Exception {
        // The bytes are arbitrary; the file that is downloaded must match them byte for byte.
        byte[] apk = "a newer build of the app".getBytes("UTF-8");
        JsonObject version = new JsonObject();
        version.addProperty("type", "manager");
        version.addProperty("os", "0");
        version.addProperty("name", "Tormedex Manager");
        version.addProperty("version", "2.0");
        // innerversion 2 is the number the update check compares, and the installed build reports
        // V1.0 on the about page.
        version.addProperty("innerversion", 2);
        version.addProperty("state", 0);
        version.addProperty("version_info", "新增功能");
        version.addProperty("url", "http://files.example/apk/manager-2.0.apk");
        backend.records().add("versions", version);
        // The file is uploaded to the backend under the same /apk path the version record's url
        // ends with, and the PUT must return 200.
        HttpURLConnection upload = (HttpURLConnection) new URL(backend.url() + "/apk/manager-2.0.apk").openConnection();
        upload.setRequestMethod("PUT");
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(apk);
        }
        assertEquals(200, upload.getResponseCode());
        // the device: storage granted, and the downloaded file reads as a build signed like this one
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // This is where the download is expected to be saved, under the public Downloads folder.
        File download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "tormedex/apk/manager-2.0.apk");
        // The same signature is set on the installed package and on the archive info for the
        // download path, so the two match when the app checks the file before installing.
        Signature signature = new Signature("30820122");
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(packageName)
                .signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = packageName;
        archive.signatures = new Signature[]{signature};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(download.getPath(), archive);

        manager().addProperty("bindWeixinEscortApp", true);   // no WeChat prompt over the update dialog
        openLogin();
        logIn("rb_company", MANAGER_ACCOUNT, PASSWORD);
        assertTrue(app.describe(), app.shows("当前最新版本：V2.0"));
        // Confirming starts the download; the assertion that follows expects the whole file to be
        // written by then.
        app.tap("立即升级");
        assertArrayEquals(apk, Files.readAllBytes(download.toPath()));
        assertNull("the home closes for the installer", app.current());
    }

    @Test
    public void versionCheckInSettingsSaysTheAppIsCurrent() {
        openManagerSettings();
        // No newer version is seeded here, so the check reports the app as current.
        app.tap("versionMsg");
        assertTrue(app.describe(), app.shows("已是最新版本，无需更新！"));
    }

    @Test
    public void managerLogsOut() {
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("cancel_account");
        app.tap("确定");
        assertShown(LoginActivity.class, app.current());
        // Logging out puts the guest token back in place of the session token.
        assertEquals(UserPrefs.GUEST_TOKEN, UserPrefs.getDesToken());
    }

    @Test
    public void carerDeletesAccountAndLandsOnLogin() {
        openCarerSettings();
        app.tap("clDestroyAccount");
        assertTrue(app.describe(), app.shows("注销后账号内所有数据都会被清空"));
        app.tap("确定");
        assertShown(LoginActivity.class, app.current());
    }

    @Test
    public void anExpiredSessionLeadsToLoginWithTheMessage() {
        openManagerSettings();
        // Clearing every session makes the backend reject the next request, which the switch and
        // its confirmation send.
        backend.records().all("sessions").clear();
        app.tap("mOnlinePaymentSetting");
        app.tap("确定");
        assertShown(LoginActivity.class, app.current());
        assertTrue(app.describe(), app.toasts().contains("登录过期，请重新登录！"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreement() {
        openManagerSettings();
        app.tap("aboutUs");
        assertShown(AboutYhbActivity.class, app.current());
        // The label shows the installed version, V1.0.
        assertEquals("版本号： V1.0", app.text("tvVersion"));
        app.tap("用户协议");
        assertShown(WebViewActivity.class, app.current());
        assertEquals("用户协议", app.text("title_top"));
        // The agreement page loads a URL ending in the agreement path.
        assertTrue(shadowOf((WebView) app.find("webView_html")).getLastLoadedUrl().endsWith("/public/page/escorter/agreement"));
    }

    @Test
    public void managerTurnsOnlinePaymentOff() {
        openManagerSettings();
        CheckBox box = (CheckBox) app.find("mOnlinePaymentSetting");
        // Company-1 starts with online payment on, so the switch starts checked.
        assertTrue(box.isChecked());
        app.tap("mOnlinePaymentSetting");
        assertTrue(app.describe(), app.shows("是否关闭线上收款？"));
        app.tap("确定");
        assertFalse(box.isChecked());
        // Records.flag reads the company's onlinePay field, which must now be false.
        assertFalse(Records.flag(backend.records().find("companies", "id", "company-1"), "onlinePay"));
    }

    @Test
    public void onlinePaymentNeedsItsPermission() {
        // Removing "023" from the manager's permission codes before signing in is what makes the
        // switch refuse.
        JsonArray codes = manager().getAsJsonArray("permissionCodes");
        codes.remove(new com.google.gson.JsonPrimitive("023"));
        openManagerSettings();
        app.tap("mOnlinePaymentSetting");
        assertTrue(app.describe(), app.shows("暂无权限，请联系本公司管理员授权"));
        assertTrue(((CheckBox) app.find("mOnlinePaymentSetting")).isChecked());
        // After the refusal both the switch and the company's onlinePay flag stay on.
        assertTrue(Records.flag(backend.records().find("companies", "id", "company-1"), "onlinePay"));
    }
}
