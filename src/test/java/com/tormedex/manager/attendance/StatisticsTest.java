/*
 * Checks the carer's attendance statistics reached from the clock screen: today's punch, then the
 * month's counts and the detail behind the attendance-days figure. A single going-to-work punch
 * for today is seeded before sign-in, so the month holds one attendance day.
 */
package com.tormedex.manager.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.Attendance.ClockStatisticDetailActivity;
import com.tormedex.manager.activitys.Attendance.StatisticsActivity;

import org.junit.Test;

/** Monthly attendance statistics from the clock screen's 统计. */
public class StatisticsTest extends AppTest {

    @Test
    public void carerSeesTodaysPunchesAndTheMonthsCounts() {
        JsonObject group = AttendanceData.group(backend.records(), "护工组");
        AttendanceData.place(backend.records(), group, "中山第一医院", 23.1291, 113.2871, 200);
        AttendanceData.member(backend.records(), group, "carer-1", "ESCORTER");
        AttendanceData.punch(backend.records(), group, "carer-1", "ESCORTER", System.currentTimeMillis(), 1, "中山第一医院");
        AttendanceData.beAt(app, 23.1292, 113.2872, "中山第一医院");
        signInAsCarer();
        app.tap("rlClockCard");
        app.tap("tvStatistics");
        assertShown(StatisticsActivity.class, app.current());

        // Today's view shows the seeded punch's start time and address.
        assertTrue(app.describe(), app.text("tv_clock_in_time").startsWith("上班 "));
        assertEquals("中山第一医院", app.text("tv_clock_address"));

        app.tap("rbMonth");
        // One punched day gives one attendance day and no rest days.
        assertEquals(app.describe(), "1", app.text("realAttendanceDays"));
        assertEquals("0", app.text("restDays"));
        app.tap("llActualAttendanceDay");
        assertShown(ClockStatisticDetailActivity.class, app.current());
        // Tapping the attendance-days figure opens its detail, whose label repeats the count of 1.
        assertEquals(app.describe(), "出勤天数：1天", app.text("tvLabel"));
    }
}
