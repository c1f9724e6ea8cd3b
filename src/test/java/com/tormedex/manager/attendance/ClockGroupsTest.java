/*
 * Covers managing clock groups from the clock screen's menu: creating, renaming and deleting a
 * group, editing its work times, adding and removing a place, and adding and removing members.
 * Most tests seed a group in the backend and then enter through openGroups, which grants location,
 * signs in as the manager and reaches the group list. Each step is checked twice: on screen
 * through the app driver, and in the backend's clockGroups, clockPlaces or clockMembers records
 * that the screens write.
 */
package com.tormedex.manager.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.Attendance.ClockGroupMActivity;
import com.tormedex.manager.activitys.Attendance.ClockLocationManagementActivity;
import com.tormedex.manager.activitys.Attendance.ClockOfficerActivity;
import com.tormedex.manager.activitys.Attendance.ClockSettingActivity;

import org.junit.Test;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

/** Clock groups from the clock card's 打卡管理 [035]: the rule, its places and its people. */
public class ClockGroupsTest extends AppTest {

    /** Signs in as the manager at the hospital and opens the group list from the clock screen's menu. */
    private void openGroups() {
        // Location is granted and the device is set just off the hospital coordinates the places
        // use (23.1291, 113.2871) before sign-in, so the clock screen has a position to read.
        AttendanceData.beAt(app, 23.1292, 113.2872, "中山第一医院");
        signInAsManager();
        app.tap("rlClockCard");
        // Dialogs the clock screen opens on entry are dismissed first, or the menu item underneath
        // could not be tapped.
        app.closeDialogs();
        app.tap("打卡管理");
        assertShown(ClockGroupMActivity.class, app.current());
    }

    @Test
    public void managerCreatesAFixedTimeGroupRenamesAndDeletesIt() {
        openGroups();
        app.tap("新建打卡组");
        assertShown(ClockSettingActivity.class, app.current());
        // Saving with no name must stop at validation and show a toast, before the name is typed.
        app.tap("btnSave");
        assertTrue(app.describe(), app.toasts().contains("请输入组名称！"));
        app.type("etName", "白班");
        app.tap("clType");
        app.tap("固定上下班打卡");
        app.tap("clock_type_confirm");
        // The work-time picker is opened and cancelled, which leaves the default 09:00 ~ 17:00 in
        // place.
        app.tap("clWorkTime");
        app.tap("cancel_btn");
        assertEquals("09:00 ~ 17:00", app.text("tvWorkTime"));
        app.tap("btnSave");

        assertShown(ClockGroupMActivity.class, app.current());
        assertEquals(app.describe(), "白班", app.text("tv_content"));
        assertEquals("固定上下班打卡", app.text("tv_group_mem_time"));
        JsonObject group = backend.records().all("clockGroups").get(0);
        // gotoWorkTime is stored as epoch milliseconds; it is converted in the system zone and its
        // seconds are dropped, so only the 9:00 time of day is compared, not the date.
        assertEquals(LocalTime.of(9, 0), Instant.ofEpochMilli(group.get("gotoWorkTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalTime().withSecond(0));
        // The saved group carries 180 for canGotoWorkStartMinute, although the test never sets it.
        assertEquals(180, Records.number(group, "canGotoWorkStartMinute"));

        // The rename is checked both on screen and in the stored record's name.
        app.tap("edit_group_name");
        app.type("edt_group_name", "夜班");
        app.tap("btn_modify_next");
        assertEquals(app.describe(), "夜班", app.text("tv_content"));
        assertEquals("夜班", Records.text(backend.records().all("clockGroups").get(0), "name"));

        // Deleting asks for confirmation; after 确定 the row and the backend record are both gone.
        app.tap("delete_group");
        app.tap("确定");
        assertTrue(app.describe(), !app.shows("夜班"));
        assertEquals(0, backend.records().all("clockGroups").size());
    }

    @Test
    public void managerKeepsTheWorkTimesOfAGroupSavedOnAnEarlierDay() {
        // A fixed-hours group (type 2) whose 9:00 and 17:00 times are stamped three days ago
        // rather than today.
        JsonObject group = AttendanceData.group(backend.records(), "白班");
        LocalDate saved = LocalDate.now().minusDays(3);
        group.addProperty("type", 2);
        group.addProperty("gotoWorkTime", saved.atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        group.addProperty("afterWorkTime", saved.atTime(17, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        openGroups();
        app.tap("punche_type");
        app.tap("clWorkTime");
        // Confirming the picker unchanged must not raise the 12-hour warning for times that lie on
        // an earlier date.
        app.tap("确定");
        assertTrue(app.describe(), !app.toasts().contains("上班时间和下班时间之间不能超过12小时"));
        assertEquals("09:00 ~ 17:00", app.text("tvWorkTime"));
        app.tap("btnSave");
        assertShown(ClockGroupMActivity.class, app.current());
        JsonObject stored = backend.records().all("clockGroups").get(0);
        // 17:00 minus 9:00 on the same date is 8 × 3,600,000 = 28,800,000 ms, so the two saved
        // times must fall on the same day.
        assertEquals(8 * 3600_000L, stored.get("afterWorkTime").getAsLong() - stored.get("gotoWorkTime").getAsLong());
    }

    @Test
    public void managerAddsAPlaceFoundBySearchAndRemovesIt() {
        JsonObject group = AttendanceData.group(backend.records(), "白班");
        openGroups();
        // The group has no place yet, so this tap leads straight to the place picker.
        app.tap("punche_address");
        // no place yet: the place picker opens at once
        app.tap("searchButton");
        // Searching with an empty input is refused with a toast.
        assertTrue(app.describe(), app.toasts().contains("请输入检索地址！"));
        app.type("searchInput", "中山");
        app.tap("searchButton");
        app.tap("中山第一医院");
        app.tap("保存");
        assertShown(ClockLocationManagementActivity.class, app.current());
        // The place row shows its name followed by the 200-metre range.
        assertEquals(app.describe(), "中山第一医院（200米）", app.text("tv_location_name"));
        JsonObject place = backend.records().find("clockPlaces", "groupId", Records.text(group, "id"));
        // The stored latitude is compared within 1e-4 degrees of the search result's 23.1291.
        assertEquals(23.1291, place.get("latitude").getAsDouble(), 1e-4);

        app.tap("iv_delete");
        app.tap("确定");
        assertTrue(app.describe(), !app.shows("中山第一医院（200米）"));
        assertEquals(0, backend.records().all("clockPlaces").size());
    }

    @Test
    public void managerWhoRefusedLocationPicksAPlaceFoundBySearch() {
        // beAt is not called here, so location permission is never granted.
        AttendanceData.group(backend.records(), "白班");
        signInAsManager();
        app.tap("rlClockCard");
        app.closeDialogs();
        app.tap("打卡管理");
        app.tap("punche_address");
        // The permission prompt is dismissed without granting, leaving search as the only way to
        // find a place.
        app.closeDialogs();  // the permission prompt: no map
        app.type("searchInput", "中山");
        app.tap("searchButton");
        app.tap("中山第一医院");
        app.tap("保存");
        assertShown(ClockLocationManagementActivity.class, app.current());
        assertEquals(app.describe(), "中山第一医院（200米）", app.text("tv_location_name"));
    }

    @Test
    public void managerAddsHimselfAndTheCarerToAGroupAndRemovesTheCarer() {
        AttendanceData.group(backend.records(), "白班");
        openGroups();
        app.tap("punche_officer");
        // no one yet: the people picker opens on the managers
        app.tap("13800000001");
        app.tap("clLeftCl");
        app.tap("李护工");
        app.tap("确定");
        assertTrue(app.describe(), app.shows("李护工") && app.shows("13800000001"));
        // Both choices are stored as separate clockMembers records.
        assertEquals(2, backend.records().all("clockMembers").size());

        app.tap("btnItemDel");  // the first row: the carer
        assertTrue(app.describe(), app.shows("是否确认移除该护工！"));
        app.tap("确定");
        assertTrue(app.describe(), !app.shows("李护工"));
        assertEquals(1, backend.records().all("clockMembers").size());
        app.back();
        // After leaving the member screen, the group row's count shows the one member left.
        assertEquals(app.describe(), "(1人)", app.text("tv_group_member_num"));
    }

    @Test
    public void managerSavesPeopleChosenForANewGroup() {
        AttendanceData.group(backend.records(), "白班");
        openGroups();
        app.tap("punche_officer");  // 白班 has no one: the people picker opens at once
        // Back returns to the group list so that a new group can be started.
        app.back();
        app.tap("新建打卡组");
        // The people picker opened from a new group's clNum row must return to
        // ClockOfficerActivity after 确定.
        app.tap("clNum");
        app.tap("13800000001");
        app.tap("确定");
        assertShown(ClockOfficerActivity.class, app.current());
    }
}
