/*
 * Seeds three orders with one patient each, then signs in as a manager and opens the company view
 * of the reports tab's user analysis. It checks the figures that screen derives from those
 * patients: the patient count, men and women, mean age, and the split by ordering channel.
 */
package com.tormedex.manager.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.report.UserAnalysisReportActivity;

import org.junit.Test;

/** The reports tab's customer analysis of the company: the month's patients by sex, age and ordering channel. */
public class UserAnalysisTest extends AppTest {

    @Test
    public void patientsOfTheMonthBySexAgeAndChannel() {
        // Sex flags 1, 0, 1 give the two men and one woman asserted below. Channels MANAGER_APP
        // twice and USER_XCX once give the 2 and 1 that tvRecordingPr and tvPrNum start with.
        ReportData.patient(backend.records(), ReportData.order(backend.records(), "hospital-1", 1), 1, 40, "MANAGER_APP");
        ReportData.patient(backend.records(), ReportData.order(backend.records(), "hospital-1", 1), 0, 80, "USER_XCX");
        ReportData.patient(backend.records(), ReportData.order(backend.records(), "hospital-1", 2), 1, 27, "MANAGER_APP");

        signInAsManager();
        app.tap("报表");
        app.tap("用户分析");
        app.tap("公司统计");
        assertShown(UserAnalysisReportActivity.class, app.current());
        assertEquals(app.describe(), "3", app.text("tvServicePatientNum"));
        assertEquals("2", app.text("tvPeopleMan"));
        assertEquals("1", app.text("tvPeopleWoman"));
        // Mean age: (40 + 80 + 27) / 3 = 147 / 3 = 49.
        assertEquals("49", app.text("tvAge"));
        assertTrue(app.text("tvRecordingPr"), app.text("tvRecordingPr").startsWith("2人"));
        assertTrue(app.text("tvPrNum"), app.text("tvPrNum").startsWith("1人"));
    }
}
