/*
 * Tests the income and expense statement, first across all hospitals and then for hospital-2
 * picked from tvHospital.
 */
package com.tormedex.manager.report;

import static org.junit.Assert.assertEquals;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.ProfitStatementActivity;

import org.junit.Test;

/** The reports tab's income and expense statement: income less refunds and the carers' labour, of all hospitals or one. */
public class ProfitStatementTest extends AppTest {

    @Test
    public void profitOfAllHospitalsThenOfOne() {
        ReportData.secondHospital(backend.records());
        String first = ReportData.order(backend.records(), "hospital-1", 1);
        String second = ReportData.order(backend.records(), "hospital-2", 1);
        ReportData.payment(backend.records(), first, 1, true, 500);
        ReportData.payment(backend.records(), second, 1, false, 100);
        ReportData.payment(backend.records(), first, 0, false, 50);
        // Only hospital-1's order has a day of service, which pays the carer 120.
        ReportData.attendanceDay(backend.records(), first, 200, 120);

        signInAsManager();
        app.tap("报表");
        app.tap("收支报表");
        assertShown(ProfitStatementActivity.class, app.current());
        // 600 income − 50 refund − 120 carer labour = +430.
        assertEquals(app.describe(), "+430", app.text("tvProfit"));
        // Income is both type-1 payments, 500 + 100, with the refund not deducted.
        assertEquals("600元", app.text("tvIncomePrice"));
        assertEquals("护工劳务费：120元", app.text("tvCarerSalary"));

        app.tap("tvHospital");
        app.tap("中山第二医院");
        // hospital-2 has only its 100 payment, with no refund and no labour, so the profit is +100
        // and the spending 0元.
        assertEquals(app.describe(), "+100", app.text("tvProfit"));
        assertEquals("0元", app.text("tvExpenditurePrice"));
    }
}
