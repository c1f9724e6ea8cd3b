/*
 * Checks the carer home after sign-in. The first test seeds one record for each indicator and
 * reads the counters, the dot views and the message icon. The second test refuses the
 * overlay-permission dialog and checks the stored preference. The third gives the seeded carer no
 * hospital, then walks the intention-hospital picker and checks that the choice lands on the carer
 * record.
 */
package com.tormedex.manager.carerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.nurs.IntentionHospitalListActivity;
import com.tormedex.manager.utils.DataCenter;

import org.junit.Test;

import backend.Records;

/** The carer home: its counters, and choosing intention hospitals when none is chosen yet. */
public class CarerHomeTest extends AppTest {

    @Test
    public void carerHomeShowsCountsOfTheRecords() {
        // This single instant order of the carer's company is what the 待接1 counter below counts.
        JsonObject instant = new JsonObject();
        instant.addProperty("companyId", "company-1");
        instant.addProperty("state", 1);
        backend.records().add("instantOrders", instant);
        JsonObject message = new JsonObject();
        // The message only needs a receiver, carer-1, to count as the carer's.
        message.addProperty("receiverId", "carer-1");
        backend.records().add("messages", message);
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("takerId", "carer-1");
        // An in-service order taken by carer-1 goes with the careTaskDian dot checked below.
        order.addProperty("state", 1);
        backend.records().add("orders", order);
        JsonObject doc = new JsonObject();
        doc.addProperty("companyId", "company-1");
        // A publishDocs record with docType 2 goes with the notice label shown below.
        doc.addProperty("docType", 2);
        backend.records().add("publishDocs", doc);

        signInAsCarer();
        assertEquals(app.describe(), "待接1", app.text("tvNum"));
        assertTrue(app.find("careTaskDian").isShown());
        assertTrue(app.find("tvNoticeLabel").isShown());
        ImageView messageIcon = (ImageView) app.find("iv_message");
        // The icon is identified by the resource it was created from, red_point_message.
        assertEquals(R.mipmap.red_point_message, shadowOf(messageIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void overlayPermissionIsRefusedOnItsRefuseButton() {
        signInAsCarer();
        assertTrue(app.describe(), app.shows("悬浮窗权限申请"));
        app.tap("拒绝");
        // Refusing shows no toast and stores cancelSuspendedWindowInfo as true in DataCenter.
        assertFalse(app.describe(), app.toasts().contains("悬浮窗权限未授予，部分功能可能受限！"));
        assertTrue(DataCenter.getBoolean("cancelSuspendedWindowInfo", false));
    }

    @Test
    public void carerWithoutHospitalChoosesIntentionHospitals() {
        JsonObject carer = backend.records().find("carers", "id", "carer-1");
        // canEdit set to true on the seeded carer leads the home to ask for intention hospitals.
        carer.addProperty("canEdit", true);

        signInAsCarer();
        assertTrue(app.describe(), app.shows("意向接单医院"));
        app.tap("toSettings");
        app.tap("btn_confirm");
        // Confirming with no hospital chosen is refused with a prompt.
        assertTrue(app.describe(), app.shows("请选择一个医院！"));
        app.tap("btn_add_hospital");
        assertShown(IntentionHospitalListActivity.class, app.current());
        assertOnScreen("搜索");
        app.tap("中山第一医院");
        // The title counts the choices against a limit, here 1 of 3.
        assertEquals(app.describe(), "意向接单医院(1/3）", app.text("title"));
        app.tap("btn_confirm");

        // Confirming writes intentionHospital as an array of objects, each holding a hospitalId.
        JsonArray chosen = carer.getAsJsonArray("intentionHospital");
        assertEquals(1, chosen.size());
        assertEquals("hospital-1", Records.text(chosen.get(0).getAsJsonObject(), "hospitalId"));
        assertEquals(View.VISIBLE, app.find("tvCareTasks").getVisibility());
    }
}
