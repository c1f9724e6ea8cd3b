/*
 * Walks the carer's settings screen, which openSettings reaches from the avatar menu. One test
 * sends feedback and checks that it is refused when empty and saved with the carer's id when
 * filled. The other checks the version dialog, then signs out and finds the guest token restored.
 */
package com.tormedex.manager.carerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.accounts.LoginActivity;
import com.tormedex.manager.activitys.nurs.FeedbackActivity;
import com.tormedex.manager.activitys.nurs.SettingActivity;
import com.tormedex.manager.utils.UserPrefs;

import org.junit.Test;

import backend.Records;

/** The carer's settings: the version, feedback, signing out (password, WeChat and deleting the account: accounts/SettingsTest). */
public class CarerSettingsTest extends AppTest {

    private void openSettings() {
        signInAsCarer();
        app.tap("iv_avatar");
        app.tap("tv_setting");
        assertShown(SettingActivity.class, app.current());
    }

    @Test
    public void carerSendsFeedback() {
        openSettings();
        app.tap("tv_feedback");
        assertShown(FeedbackActivity.class, app.current());
        app.tap("btnSubmitFeedback");
        // An empty submission is refused with a toast, and no feedback record is written.
        assertTrue(app.describe(), app.toasts().contains("请输入反馈内容！"));
        app.type("etFeedback", "希望增加夜班提醒");
        app.tap("btnSubmitFeedback");
        assertShown(SettingActivity.class, app.current());
        // The saved feedback keeps the typed text and the signed-in carer's id as accountId.
        JsonObject feedback = backend.records().all("feedbacks").get(0);
        assertEquals("希望增加夜班提醒", Records.text(feedback, "content"));
        assertEquals("carer-1", Records.text(feedback, "accountId"));
    }

    @Test
    public void carerChecksTheVersionThenSignsOut() {
        openSettings();
        app.tap("versionMsg");
        // The version check reports the app as up to date. 取消 then closes that dialog.
        assertTrue(app.describe(), app.shows("已是最新版本，无需更新！"));
        app.tap("取消");
        app.tap("tv_sign_out");
        assertTrue(app.describe(), app.shows("您确定退出当前账号？"));
        app.tap("确定");
        assertShown(LoginActivity.class, app.current());
        // Signing out returns to the login screen and resets the stored token to
        // UserPrefs.GUEST_TOKEN.
        assertEquals(UserPrefs.GUEST_TOKEN, UserPrefs.getDesToken());
    }
}
