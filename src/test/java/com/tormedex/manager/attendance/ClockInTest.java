/*
 * Exercises clocking in and out on the manager's and the carer's clock screens against a group
 * seeded with a place 200 m wide and the person as a member. The device is placed with
 * AttendanceData.beAt before sign-in, so the first screen load already sees the position. Punches
 * go through confirm and success dialogs and are checked both on screen and in the backend punches
 * records. fixedGroupStartingSoon builds the fixed-hours case that two of the tests share.
 */
package com.tormedex.manager.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.Attendance.ClockAndOutActivity;
import com.tormedex.manager.activitys.nurs.NurseClockActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

/** Clock in / out: the manager's clock card (AdminMainFragment) and the carer's (NurseMainActivity). */
public class ClockInTest extends AppTest {

    @Test
    public void managerClocksInThenOutInsideTheGroupsPlace() {
        JsonObject group = AttendanceData.group(backend.records(), "白班");
        AttendanceData.place(backend.records(), group, "中山第一医院", 23.1291, 113.2871, 200);
        AttendanceData.member(backend.records(), group, "manager-1", "ESCORT_COMPANY_MANAGER");
        AttendanceData.beAt(app, 23.1292, 113.2872, "中山第一医院");
        signInAsManager();

        // The device sits about 0.0001 degrees from the place, well inside its 200 m range, so the
        // status reports being inside.
        app.tap("rlClockCard");
        assertShown(ClockAndOutActivity.class, app.current());
        assertTrue(app.describe(), app.text("tvLocationStatus").startsWith("已进入考勤范围"));
        // The first punch of the day asks to confirm a going-to-work punch.
        app.tap("punchButton");
        assertTrue(app.describe(), app.shows("是否确认上班打卡？"));
        app.tap("确定");
        assertTrue(app.describe(), app.shows("打卡成功"));
        app.tap("我知道了");
        assertTrue(app.describe(), app.text("tvDayTitle").startsWith("上班 "));
        assertEquals("中山第一医院", app.text("tvDayTitle2"));

        // A second punch on the same screen is recorded as leaving, which makes two punches for
        // manager-1.
        app.tap("punchButton");
        app.tap("确定");
        app.tap("我知道了");
        assertTrue(app.describe(), app.text("tvLastPunchTime").startsWith("下班 "));
        assertEquals(2, backend.records().count("punches", punch -> Records.text(punch, "personId").equals("manager-1")));
    }

    @Test
    public void managerOpeningTheClockBeforeAFixedStartTimeIsNotLate() {
        fixedGroupStartingSoon("manager-1", "ESCORT_COMPANY_MANAGER");
        signInAsManager();

        app.tap("rlClockCard");
        // Opened before the fixed start time, the status reads as a plain going-to-work punch.
        assertEquals(app.describe(), "上班打卡", app.text("tvPunchStatus"));
    }

    @Test
    public void carerBeforeTheFixedStartTimeClocksInOnTime() {
        fixedGroupStartingSoon("carer-1", "ESCORTER");
        signInAsCarer();

        app.tap("rlClockCard");
        assertShown(NurseClockActivity.class, app.current());
        // The carer's clock screen shows the same going-to-work label before the start time.
        assertEquals(app.describe(), "上班打卡", app.text("tvClock"));
    }

    @Test
    public void carerClocksInAndAPunchOutsideThePlaceIsRefused() {
        JsonObject group = AttendanceData.group(backend.records(), "护工组");
        AttendanceData.place(backend.records(), group, "中山第一医院", 23.1291, 113.2871, 200);
        AttendanceData.member(backend.records(), group, "carer-1", "ESCORTER");
        AttendanceData.beAt(app, 23.1292, 113.2872, "中山第一医院");
        signInAsCarer();

        // The carer's clock card opens NurseClockActivity rather than the manager's screen.
        app.tap("rlClockCard");
        assertShown(NurseClockActivity.class, app.current());
        assertEquals(app.describe(), "上班打卡", app.text("tvClock"));
        app.tap("clPunch");
        app.tap("确定");
        assertTrue(app.describe(), app.shows("打卡成功"));
        app.tap("我知道了");
        assertTrue(app.describe(), app.text("tvStartTime").startsWith("上班 "));

        // moved 2 km away: the screen says so and the punch button asks nothing
        AttendanceData.beAt(app, 23.1471, 113.2871, "别处");
        // Refreshing reads the new position: 0.018 degrees of latitude is about 2 km, far beyond
        // the 200 m range.
        app.tap("btnRetryRefresh");
        assertEquals(app.describe(), "超出管理员指定打卡范围", app.text("tvClockLabel"));
        app.tap("clPunch");
        assertTrue("no confirmation outside the place", !app.shows("是否确认"));
        // Only the first punch is stored; the refused tap writes nothing.
        assertEquals(1, backend.records().all("punches").size());
    }

    /**
     * A fixed-hours group of the person, starting in 5 minutes (before midnight at the latest, as
     * the stand-in reads the time of day), with the person at its place.
     */
    private void fixedGroupStartingSoon(String personId, String role) {
        JsonObject group = AttendanceData.group(backend.records(), "白班");
        long now = System.currentTimeMillis();
        group.addProperty("type", 2);
        // The last millisecond of today, in the system zone.
        long beforeMidnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli() - 1;
        // The start is clamped to today: at 23:58, for example, now plus 5 minutes would fall
        // after midnight, so 23:59:59.999 is used instead.
        group.addProperty("gotoWorkTime", Math.min(now + 5 * 60_000L, beforeMidnight));
        // The end is six hours after now and is not clamped, so it may fall on the next day.
        group.addProperty("afterWorkTime", now + 6 * 3600_000L);
        // Windows of 60 minutes on each side of the start time.
        group.addProperty("canGotoWorkStartMinute", 60);
        group.addProperty("canGotoWorkEndMinute", 60);
        AttendanceData.place(backend.records(), group, "中山第一医院", 23.1291, 113.2871, 200);
        AttendanceData.member(backend.records(), group, personId, role);
        AttendanceData.beAt(app, 23.1292, 113.2872, "中山第一医院");
    }
}
