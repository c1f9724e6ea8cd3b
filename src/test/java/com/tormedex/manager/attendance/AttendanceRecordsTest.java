/*
 * Drives the attendance-management screen as a signed-in manager and checks its punched and
 * not-punched counters, the per-person punch detail and the tab filters. Each test seeds the
 * backend records first, through AttendanceData or the carers collection, and only then calls
 * signInAsManager, so the screens find the data when they first load. Assertions read view text by
 * id through the app driver and pass app.describe() as the failure message.
 */
package com.tormedex.manager.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.Attendance.AttendanceManagementActivity;
import com.tormedex.manager.activitys.Attendance.CheckDetailsActivity;

import org.junit.Test;

/** The staff's attendance: Quality/Management tab > 考勤管理, by group, by hospital (carers) and managers. */
public class AttendanceRecordsTest extends AppTest {

    @Test
    public void managerReviewsTodaysPunchesOfTheGroupAndOpensOne() {
        // One group holding a carer and a manager, plus one going-to-work punch (type 1) by the
        // carer at the current time, so today's counts split one punched and one not.
        JsonObject group = AttendanceData.group(backend.records(), "白班");
        AttendanceData.member(backend.records(), group, "carer-1", "ESCORTER");
        AttendanceData.member(backend.records(), group, "manager-1", "ESCORT_COMPANY_MANAGER");
        AttendanceData.punch(backend.records(), group, "carer-1", "ESCORTER", System.currentTimeMillis(), 1, "中山第一医院");
        signInAsManager();
        app.tap("管理");
        app.tap("rlAttendanceManagement");
        assertShown(AttendanceManagementActivity.class, app.current());

        // With the all-groups filter, both members are counted: the carer as checked in (1) and
        // the manager as not punched (1).
        assertEquals(app.describe(), "全部分组", app.text("tvHospital"));
        assertEquals("1", app.text("CheckedInNum"));
        assertEquals("1", app.text("NotPunchedNum"));
        // The carer's row is tapped by name; the only punch is type 1, so the detail shows the
        // start time and the leaving side reads 下班未打卡.
        app.tap("李护工");
        assertShown(CheckDetailsActivity.class, app.current());
        assertTrue(app.describe(), app.text("start_time_text").startsWith("上班打卡时间 "));
        assertEquals("中山第一医院", app.text("start_point_text"));
        assertTrue(app.describe(), app.shows("下班未打卡"));
        // Back returns to the management screen so that the managers tab can be chosen next.
        app.back();

        app.tap("clRight");  // managers: only the manager, not punched today
        assertEquals(app.describe(), "0", app.text("CheckedInNum"));
        assertEquals("1", app.text("NotPunchedNum"));
    }

    @Test
    public void theHospitalsCarersLeaveOutOneWhoLeftTheCompany() {
        // The departed flag is the only thing separating this carer from the seeded 李护工 of the
        // same company and hospital, so the hospital list must filter on it.
        JsonObject departed = new JsonObject();
        departed.addProperty("name", "赵阿姨");
        departed.addProperty("escortCompanyId", "company-1");
        departed.addProperty("hospitalId", "hospital-1");
        departed.addProperty("hospital", "中山第一医院");
        departed.addProperty("departed", true);
        backend.records().add("carers", departed);
        signInAsManager();
        app.tap("管理");
        app.tap("rlAttendanceManagement");
        app.tap("clCenter");  // carers of the hospital: only the seeded one, not punched today
        assertTrue(app.describe(), app.shows("李护工") && !app.shows("赵阿姨"));
        // Only the seeded carer is left, and they have no punch, so the not-punched counter is 1.
        assertEquals("1", app.text("NotPunchedNum"));
    }
}
