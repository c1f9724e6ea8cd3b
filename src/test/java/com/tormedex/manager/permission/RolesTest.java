/*
 * Checks the company's roles from the role list: renaming a role, granting a function, deleting
 * it, refusing a blank name, and what a role's member may open. The static role helper builds an
 * empty role record that the other permission tests also seed. The last test logs in as a company
 * member whose only grant comes from a role, and checks that they reach data authorization but are
 * turned away from role grouping.
 */
package com.tormedex.manager.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.DataAuthorization.DataAuthorizationActivity;
import com.tormedex.manager.activitys.permission.RoleGroupingActivity;

import org.junit.Test;

/** The company's roles: renamed, their app functions granted, deleted. */
public class RolesTest extends AppTest {

    @Test
    public void managerRenamesAndAuthorizesARole() {
        JsonObject role = backend.records().add("roles", role("护士长"));
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("clAddAdministrator");
        assertShown(RoleGroupingActivity.class, app.current());
        // btnEdit opens a name dialog; the text typed into name_input is saved when 确定 is tapped.
        app.tap("btnEdit");
        app.type("name_input", "护理主管");
        app.tap("确定");
        assertEquals("护理主管", role.get("name").getAsString());
        assertTrue(app.describe(), app.shows("护理主管"));

        app.tap("btnPermission");
        // Granting 开票 stores permission-007 as the role's only function id, and the row then shows
        // a count of 1.
        app.tap("开票");
        app.tap("确定");
        assertEquals("[\"permission-007\"]", role.get("functionIds").toString());
        assertTrue(app.describe(), app.shows("(1项)"));

        app.tap("btnDelete");
        app.tap("确定");
        assertEquals(0, backend.records().all("roles").size());
        // Once the only role is deleted, the list shows the 添加角色分组 entry for making a new group.
        assertTrue(app.describe(), app.shows("添加角色分组"));
    }

    @Test
    public void aRoleNeedsAName() {
        backend.records().add("roles", role("护士长"));
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("clAddAdministrator");
        app.tap("btnEdit");
        // A single space counts as no name, so the save is refused with a toast and the stored
        // name stays 护士长.
        app.type("name_input", " ");
        app.tap("确定");
        assertTrue(app.describe(), app.toasts().contains("请输入角色名称！"));
        assertEquals("护士长", backend.records().all("roles").get(0).get("name").getAsString());
    }

    @Test
    public void aRoleMemberHoldsTheRolesFunctionsOnly() {
        JsonObject member = new JsonObject();
        member.addProperty("companyId", "company-1");
        member.addProperty("name", "王主管");
        member.addProperty("account", "wangzhuguan");
        member.addProperty("password", "654321");
        member.add("permissionCodes", new JsonArray());
        // The member has an empty permissionCodes array, so any access it gets comes from the role
        // below.
        backend.records().add("managers", member);
        JsonObject role = backend.records().add("roles", role("数据管理"));
        // The role is filled after add through the stored object; permission-038 is the only
        // function granted, and the member's assigned id is put into adminIds.
        role.getAsJsonArray("functionIds").add("permission-038");
        role.getAsJsonArray("adminIds").add(member.get("id").getAsString());
        openLogin();
        logIn("rb_company", "wangzhuguan", "654321");
        // Dialogs shown after login are dismissed so that the later taps reach the main screen.
        app.closeDialogs();
        app.tap("管理");
        app.tap("数据授权");
        assertShown(DataAuthorizationActivity.class, app.current());
        // Going back from DataAuthorizationActivity returns to the main screen, where iv_avatar is
        // tapped next.
        app.back();
        app.tap("iv_avatar");
        app.tap("clAddAdministrator");
        app.tap("添加分组");
        // Without a grant for this screen, the member sees the no-permission notice and stays on
        // RoleGroupingActivity.
        assertTrue(app.describe(), app.shows("暂无权限，请联系本公司管理员授权"));
        assertShown(RoleGroupingActivity.class, app.current());
    }

    /** A role of the seeded company with no member, hospital or function yet. */
    static JsonObject role(String name) {
        // Each of the three arrays starts empty so that a test can append ids to it after seeding.
        JsonObject role = new JsonObject();
        role.addProperty("companyId", "company-1");
        role.addProperty("name", name);
        role.add("functionIds", new JsonArray());
        role.add("adminIds", new JsonArray());
        role.add("hospitalIds", new JsonArray());
        return role;
    }
}
