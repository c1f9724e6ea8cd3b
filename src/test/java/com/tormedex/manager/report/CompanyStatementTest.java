/*
 * Tests the company statement against figures set up with ReportData: three orders, two of them
 * with a day of attendance, and three payments. The second test removes the seeded company record,
 * so the screen offers its purchase picture, whose 确定 leads to ProjectServerActivity.
 */
package com.tormedex.manager.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.activitys.report.CompanyStatementActivity;

import org.junit.Test;

/** The reports tab's company statement: this month's orders, money and service days as the stand-in counts them; without the flagship, its purchase offered. */
public class CompanyStatementTest extends AppTest {

    @Test
    public void monthFiguresComeFromOrdersPaymentsAndAttendance() {
        String first = ReportData.order(backend.records(), "hospital-1", 1);
        String second = ReportData.order(backend.records(), "hospital-1", 1);
        ReportData.order(backend.records(), "hospital-1", 3);
        ReportData.attendanceDay(backend.records(), first, 200);
        ReportData.attendanceDay(backend.records(), second, 150);
        ReportData.payment(backend.records(), first, 1, true, 500);
        ReportData.payment(backend.records(), second, 1, false, 100);
        ReportData.payment(backend.records(), second, 0, false, 50);

        signInAsManager();
        app.tap("报表");
        app.tap("公司报表");
        assertShown(CompanyStatementActivity.class, app.current());
        // All three orders were made now, so all three count as added this month; the two in state
        // 1 give the service count of 2.
        assertEquals(app.describe(), "3", app.text("tvAddOrderCount"));
        assertEquals("2", app.text("tvServiceOrderCount"));
        // Turnover is the sum of the attendance prices: 200 + 150 = 350.
        assertEquals("350", app.text("tvTurnover"));
        // Income is the two type-1 payments, 500 online and 100 offline, 600 in all; the type-0
        // payment of 50 is the refund.
        assertEquals("600", app.text("price"));
        assertEquals("500", app.text("tvOnLinePrice"));
        assertEquals("100", app.text("tvOfflinePrice"));
        assertEquals("50", app.text("tvRefundPrice"));
        // This matches the two attendance days seeded above.
        assertEquals("2", app.text("tvService"));
        assertEquals("200元", app.text("tvNextMonth"));
        assertTrue(app.describe(), app.shows("350元") && app.shows("100%"));
    }

    @Test
    public void withoutTheFlagshipTheStatementOffersItsPurchase() {
        backend.records().remove("companies", "company-1"); // no company info: the app never marks the flagship
        signInAsManager();
        app.tap("报表");
        app.tap("公司报表");
        // A height over 300 px means the picture was laid out at full size rather than left
        // collapsed.
        assertTrue(app.describe(), app.find("img_view").getHeight() > 300); // the picture, at a size one sees
        app.tap("确定");
        assertShown(ProjectServerActivity.class, app.current());
    }
}
