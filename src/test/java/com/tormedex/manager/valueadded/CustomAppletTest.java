/*
 * Opens the custom mini program screen and checks that submitting without a name shows a toast and
 * stores nothing. It then submits a name and checks that the name is stored in company-1's
 * miniPrograms record and shown on the information view.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.SmallProgram.CustomAppletActivity;

import org.junit.Test;

/** The management tab's custom (own-brand) mini program: applying with a name, then seeing it. */
public class CustomAppletTest extends AppTest {

    @Test
    public void anApplicationIsKeptAndShown() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlCustomApplet");
        assertShown(CustomAppletActivity.class, app.current());
        assertOnScreen("提交信息");
        app.tap("提交信息");
        app.tap("submit_view");
        assertTrue(app.describe(), app.toasts().contains("请输入小程序名称！"));
        assertTrue(backend.records().all("miniPrograms").isEmpty());

        app.type("mInputCardNum", "安心陪护");
        app.tap("submit_view");
        // The record is looked up by companyId, so the submission must be tied to the signed-in
        // manager's company-1.
        assertEquals("安心陪护", Records.text(backend.records().find("miniPrograms", "companyId", "company-1"), "name"));
        app.tap("查看小程序信息");
        assertTrue(app.describe(), app.shows("安心陪护"));
    }
}
