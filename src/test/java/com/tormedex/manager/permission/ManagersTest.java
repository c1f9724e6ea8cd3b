/*
 * Checks in the running app how the company's manager accounts are handled, using a role seeded
 * before sign-in and the iv_avatar, clAddAdministrator and ivAddPackage taps to reach
 * AddAdministratorActivity. One test adds a manager through the form, then locks, limits and
 * deletes him. Another has the form refuse a short login name. A third edits the name of a seeded
 * manager who is already locked and limited. Each assertion reads the backend's stored manager
 * records directly, so a change made in the app counts only once the backend store holds it.
 */
package com.tormedex.manager.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.permission.AddAdministratorActivity;

import org.junit.Test;

/** The company's manager accounts: added, locked, limited to their own orders, deleted. */
public class ManagersTest extends AppTest {

    @Test
    public void managerAddsLocksAndDeletesAManager() {
        // A role is seeded first so the role list has a row; its ivAddPackage control is the way
        // into AddAdministratorActivity, as the assertion below confirms.
        backend.records().add("roles", RolesTest.role("护士长"));
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("clAddAdministrator");
        app.tap("ivAddPackage");
        assertShown(AddAdministratorActivity.class, app.current());
        app.tap("添加");
        app.type("name_edit", "王主管");
        app.type("phone_edit", "13900000009");
        app.type("account_edit", "wangzhuguan");
        app.type("password_edit", "654321");
        app.tap("保存");
        // The account typed in the form is the key used to find the stored record; the checks
        // below expect the name and password to be kept exactly as typed.
        JsonObject added = backend.records().find("managers", "account", "wangzhuguan");
        assertEquals("王主管", added.get("name").getAsString());
        assertEquals("654321", added.get("password").getAsString());
        assertTrue(app.describe(), app.shows("王主管"));

        // These taps are checked against the record object found above, so they pass only if the
        // backend changes that stored object in place rather than storing a new one.
        app.tap("btn_lock");
        assertTrue(added.get("isLock").getAsBoolean());
        app.tap("only_self");
        assertTrue(added.get("isOnlySelf").getAsBoolean());
        app.tap("btn_delete");
        app.tap("确定");
        // After the 确定 confirmation, find returns null for the account, so the record is gone from
        // the store and not merely flagged.
        assertEquals(null, backend.records().find("managers", "account", "wangzhuguan"));
        assertFalse(app.describe(), app.shows("王主管"));
    }

    @Test
    public void shortLoginNameIsRefused() {
        backend.records().add("roles", RolesTest.role("护士长"));
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("clAddAdministrator");
        app.tap("ivAddPackage");
        app.tap("添加");
        app.type("name_edit", "王主管");
        app.type("phone_edit", "13900000009");
        // "wang" is 4 characters, under the minimum of 6 letters or digits that the refusal toast
        // names.
        app.type("account_edit", "wang");
        app.type("password_edit", "654321");
        app.tap("保存");
        assertTrue(app.describe(), app.toasts().contains("登录名最低6位数字母或者数字！"));
        // The store still holds a single manager record, so the refused form added nothing.
        assertEquals(1, backend.records().all("managers").size());
    }

    @Test
    public void editingALockedManagersNameKeepsHimLockedAndOnlySelf() {
        // The seeded manager starts with both isLock and isOnlySelf set to true, so the test can
        // show that saving a changed name keeps them.
        JsonObject manager = new JsonObject();
        manager.addProperty("companyId", "company-1");
        manager.addProperty("name", "王主管");
        manager.addProperty("account", "wangzhuguan");
        manager.addProperty("password", "654321");
        manager.addProperty("tel", "13900000009");
        manager.addProperty("isLock", true);
        manager.addProperty("isOnlySelf", true);
        backend.records().add("managers", manager);
        backend.records().add("roles", RolesTest.role("护士长"));
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("clAddAdministrator");
        app.tap("ivAddPackage");
        assertShown(AddAdministratorActivity.class, app.current());
        app.tap("btn_edit");
        app.type("name_edit", "王经理");
        app.tap("保存");
        // The edit writes to the seeded object itself; the two flags must still be true
        // afterwards, so saving may change the name but must not reset the flags.
        assertEquals("王经理", manager.get("name").getAsString());
        assertTrue(manager.get("isLock").getAsBoolean());
        assertTrue(manager.get("isOnlySelf").getAsBoolean());
    }
}
