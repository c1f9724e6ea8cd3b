/*
 * Tests giving a hospital nurse a department account from department management. The account is
 * refused until a start date is chosen. Once added, it is stored as one binding to department-1
 * with the nurse's phone number and listed on the nurse management screen. Deleting it from that
 * list removes the stored binding.
 */
package com.tormedex.manager.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.nurse.AddNurseActivity;
import com.tormedex.manager.activitys.nurse.NurseManagementActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.List;

/** Hospital nurses given an account of a department, with the day their data starts. */
public class DepartmentNursesTest extends AppTest {

    @Test
    public void managerGivesANurseADepartmentAccount() {
        signInAsManager();
        app.tap("管理");
        app.tap("部门管理");
        app.tap("护士授权");
        assertShown(AddNurseActivity.class, app.current());
        app.type("etRemark", "张护士长");
        app.type("etTel", "13911112222");
        app.tap("确认添加");
        // The name and phone alone are not enough, and adding is refused until a start date is
        // chosen.
        assertTrue(app.describe(), app.toasts().contains("请选择授权日期！"));
        app.tap("clStartDate");
        // Picks today's day number in the date picker.
        app.tap(String.valueOf(LocalDate.now().getDayOfMonth()));
        app.tap("确认添加");
        assertShown(NurseManagementActivity.class, app.current());
        List<JsonObject> bound = backend.records().all("departmentNurses");
        assertEquals(1, bound.size());
        // The account is bound to department-1 even though the test never picks a department.
        assertEquals("department-1", bound.get(0).get("departmentId").getAsString());
        assertEquals("13911112222", bound.get(0).get("tel").getAsString());
        assertTrue(app.describe(), app.shows("13911112222") && app.shows("张护士长"));

        // Deleting from the list, once confirmed, removes the stored binding.
        app.tap("ivDelete");
        app.tap("确定");
        assertEquals(0, backend.records().all("departmentNurses").size());
    }
}
