/*
 * Tests the hospital statement. hospital-1's figures are shown first, and picking another hospital
 * from tvHospital reloads them. The second test reaches the same screen from the company
 * statement, for a hospital whose deadline passed a day ago.
 */
package com.tormedex.manager.report;

import static org.junit.Assert.assertEquals;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.report.HospitalReportActivity;

import org.junit.Test;

/** The reports tab's hospital statement: one hospital's figures at a time, another picked from the list. */
public class HospitalReportTest extends AppTest {

    @Test
    public void figuresFollowThePickedHospital() {
        // hospital-2 must exist before orders are made for it and before the picker can list it.
        ReportData.secondHospital(backend.records());
        ReportData.attendanceDay(backend.records(), ReportData.order(backend.records(), "hospital-1", 1), 200);
        ReportData.order(backend.records(), "hospital-2", 1);
        ReportData.order(backend.records(), "hospital-2", 3);

        signInAsManager();
        app.tap("报表");
        app.tap("医院报表");
        assertShown(HospitalReportActivity.class, app.current());
        assertEquals("中山第一医院", app.text("tvHospital"));
        // hospital-1 has one order with a 200 day, giving 1 and 200.
        assertEquals(app.describe(), "1", app.text("tvAddOrderCount"));
        assertEquals("200", app.text("tvTurnover"));

        app.tap("tvHospital");
        app.tap("中山第二医院");
        assertEquals("中山第二医院", app.text("tvHospital"));
        // hospital-2 has two orders but no attendance, so both count as added while turnover is 0.
        assertEquals(app.describe(), "2", app.text("tvAddOrderCount"));
        assertEquals("0", app.text("tvTurnover"));
    }

    @Test
    public void theCompanyStatementOpensAnOverdueHospitalsFigures() {
        // 86,400,000 ms is one day, so the deadline was yesterday.
        backend.records().find("hospitals", "id", "hospital-1").addProperty("deadline", System.currentTimeMillis() - 86400000L);
        ReportData.attendanceDay(backend.records(), ReportData.order(backend.records(), "hospital-1", 1), 200);

        signInAsManager();
        app.tap("报表");
        app.tap("公司报表");
        app.tap("中山第一医院");
        assertShown(HospitalReportActivity.class, app.current());
        assertEquals(app.describe(), "中山第一医院", app.text("tvHospital"));
        assertEquals("1", app.text("tvAddOrderCount"));
        assertEquals("200", app.text("tvTurnover"));
    }
}
