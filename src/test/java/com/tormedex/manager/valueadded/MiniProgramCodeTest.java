/*
 * Walks the manager app through the management tab's mini-program section: the ordering code
 * screen with its refresh and setup guide, the independent mini-program entry, and the
 * official-account menu links. Each test signs in and follows the same first taps, then asserts on
 * views and on the backend's miniProgramCodes records. The expected links are built from the
 * company id company-1. assertGuideShown is shared by the code guide and the menu screen.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.MiniProgramCodeActivity;
import com.tormedex.manager.activitys.PublicMenuActivity;
import com.tormedex.manager.activitys.SmallProgramDispositionActivity;

import org.junit.Test;

/** The management tab's company mini-program code: the ordering code and the official-account menu links. */
public class MiniProgramCodeTest extends AppTest {

    @Test
    public void showsTheOrderingCodeAndItsSetupGuide() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlMiniProgramCode");
        app.tap("小程序码");
        assertShown(MiniProgramCodeActivity.class, app.current());
        ImageView shown = (ImageView) app.find("ivCode");
        // The code must be a decoded bitmap, and at least part of it must be within the visible
        // window.
        assertTrue(app.describe(), shown.getDrawable() instanceof BitmapDrawable && shown.getGlobalVisibleRect(new Rect()));
        JsonObject code = backend.records().find("miniProgramCodes", "companyId", "company-1");
        // The stored record points at a PNG file.
        assertTrue(Records.text(code, "path").endsWith(".png"));
        String link = app.text("tvLink");
        assertTrue(link, link.startsWith("pages/company/hospital/hospital?id=company-1"));

        app.tap("ivRefresh");                                          // a new code replaces the old one
        // Refreshing leaves exactly one record, and its id differs from the one held in code, so
        // the old record is replaced rather than kept alongside.
        assertEquals(1, backend.records().all("miniProgramCodes").size());
        assertTrue(!Records.text(code, "id").equals(Records.text(backend.records().all("miniProgramCodes").get(0), "id")));

        assertOnScreen("保存到相册");
        app.tap("tvTutorial");
        assertShown(SmallProgramDispositionActivity.class, app.current());
        // The guide screen repeats the exact link that the code screen showed.
        assertEquals(link, app.text("tvLink"));
        assertGuideShown();
    }

    @Test
    public void theIndependentMiniProgramEntryTellsItIsNotAppliedFor() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlMiniProgramCode");
        app.tap("独立小程序");
        // Tapping this entry only shows the toast.
        assertTrue(app.describe(), app.toasts().contains("尚未申请独立小程序！"));
    }

    @Test
    public void theOfficialAccountMenuGivesTheOrderLinks() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlMiniProgramCode");
        app.tap("公众号菜单");
        assertShown(PublicMenuActivity.class, app.current());
        // Both menu links carry the company id as a query parameter.
        assertEquals("https://oss.example/h5/order?companyId=company-1", app.text("tvLink"));
        assertEquals("https://oss.example/h5/order/list?companyId=company-1", app.text("tvOrderListLink"));
        assertGuideShown();
    }

    /** The screen's guide picture (the one a tap opens large) shows at the screen's width. */
    private void assertGuideShown() {
        ImageView guide = (ImageView) app.find("ivImage");
        // The guide picture must be loaded and must be as wide as its parent view.
        assertTrue(app.describe(), guide.getDrawable() != null && guide.getWidth() == ((View) guide.getParent()).getWidth());
    }
}
