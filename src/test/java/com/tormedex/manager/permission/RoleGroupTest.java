/*
 * Walks the three screens that create a role group and then checks the stored role. First the name
 * is typed and a manager chosen, then a hospital is bound in BoundHospitalActivity, then a
 * function is granted in AddRoleActivity. Saving returns the app to RoleGroupingActivity.
 */
package com.tormedex.manager.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.permission.AddRoleActivity;
import com.tormedex.manager.activitys.permission.AddRoleGroupActivity;
import com.tormedex.manager.activitys.permission.BoundHospitalActivity;
import com.tormedex.manager.activitys.permission.RoleGroupingActivity;

import org.junit.Test;

/** A role group made in three steps: its name and managers, its hospitals, its functions. */
public class RoleGroupTest extends AppTest {

    @Test
    public void managerCreatesARoleGroup() {
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("clAddAdministrator");
        assertShown(RoleGroupingActivity.class, app.current());
        app.tap("添加角色分组");
        assertShown(AddRoleGroupActivity.class, app.current());
        app.type("etRoleName", "护士长");
        // The first img_select picks the signed-in manager, whose stored id is manager-1, as the
        // assertion on adminIds shows.
        app.tap("img_select");
        app.tap("下一步");
        assertShown(BoundHospitalActivity.class, app.current());
        app.tap("img_select");
        app.tap("下一步");
        assertShown(AddRoleActivity.class, app.current());
        // The 订单录入 entry maps to permission-016, the only function id stored for the new role.
        app.tap("订单录入");
        app.tap("保存");
        assertShown(RoleGroupingActivity.class, app.current());
        JsonObject role = backend.records().all("roles").get(0);
        assertEquals("护士长", role.get("name").getAsString());
        assertEquals("[\"manager-1\"]", role.get("adminIds").toString());
        assertEquals("[\"hospital-1\"]", role.get("hospitalIds").toString());
        assertEquals("[\"permission-016\"]", role.get("functionIds").toString());
        // Each of the three counters on the new row shows 1: one function (项), one hospital (家)
        // and one member (个).
        assertTrue(app.describe(), app.shows("护士长") && app.shows("(1项)") && app.shows("(1家)") && app.shows("(1个)"));
    }
}
