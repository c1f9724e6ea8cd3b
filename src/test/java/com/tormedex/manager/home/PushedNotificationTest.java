/*
 * Stands in for a tapped notification by starting AdminMainActivity from the system, with a "data"
 * Bundle holding a type and an id. Type 4 with a complaint id must put ComplaintDetailActivity on
 * top, with the id passed as cId, and going back must land on the home. Type 6 must leave the home
 * in front. Because checkActivities is on, an intent that no activity resolves would throw.
 */
package com.tormedex.manager.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.quality.ComplaintDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A tapped notification starts the manager home with its "data": the home opens what it tells of, once. */
public class PushedNotificationTest extends AppTest {

    @Test
    public void complaintNotificationOpensTheComplaintOverTheHome() {
        JsonObject complaint = new JsonObject();
        complaint.addProperty("companyId", "company-1");
        complaint.addProperty("state", 0);
        // add returns the stored record with its assigned id, which the notification then carries.
        String complaintId = backend.records().add("complaints", complaint).get("id").getAsString();
        signInAsManager();

        Bundle data = new Bundle();
        data.putInt("type", 4);
        data.putString("id", complaintId);
        Activity shown = app.startFromSystem(AdminMainActivity.class, new Intent().putExtra("data", data));
        assertShown(ComplaintDetailActivity.class, shown);
        // The notification's id reaches the detail screen as the cId extra.
        assertEquals(complaintId, shown.getIntent().getStringExtra("cId"));

        // Going back lands on the home, so the detail was opened over it rather than in its place.
        app.back();
        assertShown(AdminMainActivity.class, app.current());
    }

    @Test
    public void cancelledBookingNotificationOpensTheHome() {
        signInAsManager();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // as a device: an intent no activity takes throws

        Bundle data = new Bundle();
        data.putInt("type", 6);                     // 客户取消了1笔预约单
        // An id is supplied so the test does not depend on it being missing.
        data.putString("id", "order-1");
        Activity shown = app.startFromSystem(AdminMainActivity.class, new Intent().putExtra("data", data));
        // Only the home should be in front; checkActivities would already have failed the test if
        // the app had fired an unresolvable intent.
        assertShown(AdminMainActivity.class, shown);
    }
}
