/*
 * The first test removes code 013001 from manager-1's permission codes and adds one open complaint
 * for company-1. After sign-in, the complaint badge must be visible, and the company report must
 * show the no-permission message while the main activity stays in front. The second test checks
 * that the AI icon opens the chat consultation screen.
 */
package com.tormedex.manager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.ai.ChatConsultationActivity;

import org.junit.Test;

/** The manager home's load: the permission codes it keeps gate the screens, the complaint badge counts open complaints; its AI icon. */
public class ManagerHomeTest extends AppTest {

    @Test
    public void permissionCodesGateReportsAndOpenComplaintsShowTheBadge() {
        JsonObject manager = backend.records().find("managers", "id", "manager-1");
        JsonArray codes = new JsonArray();
        // Rebuilds the array with every code except 013001, then puts it back on the manager
        // record.
        for (JsonElement code : manager.getAsJsonArray("permissionCodes")) {
            if (!code.getAsString().equals("013001")) {
                codes.add(code);
            }
        }
        manager.add("permissionCodes", codes);
        JsonObject complaint = new JsonObject();
        complaint.addProperty("companyId", "company-1");
        // A complaint in state 0 counts as open, which is what the badge counts.
        complaint.addProperty("state", 0);
        backend.records().add("complaints", complaint);

        signInAsManager();
        app.tap("管理");
        assertEquals(app.describe(), View.VISIBLE, app.find("mUnDealNum").getVisibility());

        app.tap("报表");
        app.tap("公司报表");
        // Without the code, the report is not opened as a new screen; the message is shown inside
        // the main activity.
        assertShown(AdminMainActivity.class, app.current());
        assertTrue(app.describe(), app.shows("暂无权限，请联系本公司管理员授权"));
    }

    @Test
    public void aiIconOpensTheAssistant() {
        signInAsManager();
        app.tap("ivAiCenter");
        assertShown(ChatConsultationActivity.class, app.current());
    }
}
