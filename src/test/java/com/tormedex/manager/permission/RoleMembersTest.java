/*
 * Edits a seeded role's members and its bound hospitals from the role list. The openRoles helper
 * signs in and lands on that list, where the row controls rlCarControl and rlBound lead to
 * ManagerActivity and CharacterBoundHospitalActivity. Each test adds an entry through a picker
 * screen, checks that the id reached the role's array, then removes it and checks that the array
 * is empty and the row is gone from the screen.
 */
package com.tormedex.manager.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.permission.AssignAdministratorActivity;
import com.tormedex.manager.activitys.permission.BoundHospitalActivity;
import com.tormedex.manager.activitys.permission.CharacterBoundHospitalActivity;
import com.tormedex.manager.activitys.permission.ManagerActivity;

import org.junit.Test;

/** A role's members and hospitals: added from the company's managers and hospitals, removed again. */
public class RoleMembersTest extends AppTest {

    @Test
    public void managerAssignsAndRemovesARoleMember() {
        // add returns the stored role object; the later asserts read its arrays, which the backend
        // edits in place.
        JsonObject role = backend.records().add("roles", RolesTest.role("护士长"));
        JsonObject other = new JsonObject();
        other.addProperty("companyId", "company-1");
        other.addProperty("name", "王主管");
        other.addProperty("account", "wangzhuguan");
        other.addProperty("password", "654321");
        // The other manager starts with an empty permissionCodes array, so all it gains in this
        // test comes from joining the role.
        other.add("permissionCodes", new JsonArray());
        backend.records().add("managers", other);
        openRoles();
        app.tap("rlCarControl");
        assertShown(ManagerActivity.class, app.current());
        app.tap("添加成员");
        assertShown(AssignAdministratorActivity.class, app.current());
        // The picker's row text is the name, two spaces, then the account; tap matches that exact
        // text.
        app.tap("王主管  wangzhuguan");
        app.tap("保存");
        assertShown(ManagerActivity.class, app.current());
        // adminIds holds the id that the backend gave this manager when it was added, read back
        // from the same object.
        assertEquals("[\"" + other.get("id").getAsString() + "\"]", role.get("adminIds").toString());
        assertTrue(app.describe(), app.shows("王主管"));

        app.tap("移出");
        app.tap("确定");
        // Removal leaves adminIds as an empty array rather than dropping the field, so
        // getAsJsonArray still works.
        assertEquals(0, role.getAsJsonArray("adminIds").size());
        assertFalse(app.describe(), app.shows("王主管"));
    }

    @Test
    public void managerBindsAndUnbindsARoleHospital() {
        JsonObject role = backend.records().add("roles", RolesTest.role("护士长"));
        openRoles();
        app.tap("rlBound");
        assertShown(CharacterBoundHospitalActivity.class, app.current());
        app.tap("添加医院");
        assertShown(BoundHospitalActivity.class, app.current());
        // Finishing with no hospital picked is refused with a toast, and the app stays on the
        // picker.
        app.tap("完成");
        assertTrue(app.describe(), app.toasts().contains("请选择绑定医院！"));
        app.tap("中山第一医院");
        app.tap("完成");
        assertShown(CharacterBoundHospitalActivity.class, app.current());
        // Only the tapped hospital's id, hospital-1, is bound.
        assertEquals("[\"hospital-1\"]", role.get("hospitalIds").toString());
        assertTrue(app.describe(), app.shows("中山第一医院"));

        app.tap("删除");
        app.tap("确定");
        // As with members, the emptied hospitalIds array stays in place with size 0.
        assertEquals(0, role.getAsJsonArray("hospitalIds").size());
        assertFalse(app.describe(), app.shows("中山第一医院"));
    }

    /**
     * Signs in and opens the role list, the screen that every test here starts from.
     */
    private void openRoles() {
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("clAddAdministrator");
    }
}
