/*
 * Tests the month-on-month comparison screen. Orders and attendance days are added through
 * ReportData, and some are moved to the tenth of last month by overwriting createTime or day. The
 * manager opens the comparison, scrolls to the current month's row and reads its percentages. The
 * second test narrows the figures to one hospital and checks that a fall is coloured red_text.
 */
package com.tormedex.manager.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.surcharge.ChainReactionRateActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

/** The reports tab's period comparison: this month's orders and turnover against the month before and a year before. */
public class ChainRatioTest extends AppTest {

    @Test
    public void thisMonthAgainstTheMonthBefore() {
        // last month: one order, a day of 200; this month: two orders, a day of 300
        long lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(10).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // This order is made in state 2 and then dated last month, so it and its 200 day make up
        // the previous month's figures.
        JsonObject earlier = backend.records().find("orders", "id", ReportData.order(backend.records(), "hospital-1", 2));
        earlier.addProperty("createTime", lastMonth);
        ReportData.attendanceDay(backend.records(), earlier.get("id").getAsString(), 200);
        // get(0) is taken as the day just added for the earlier order, and its day is moved to
        // last month as well.
        backend.records().all("checkworkRecords").get(0).addProperty("day", lastMonth);
        // This month gets an order with a 300 day, and the next line adds a second order with no
        // day, making two orders.
        ReportData.attendanceDay(backend.records(), ReportData.order(backend.records(), "hospital-1", 1), 300);
        ReportData.order(backend.records(), "hospital-1", 1);

        signInAsManager();
        app.tap("报表");
        app.tap("rlChainReactionRate");
        assertShown(ChainReactionRateActivity.class, app.current());
        // the current month's row, the last, opens with its figures: the user scrolls down to it
        RecyclerView months = app.current().findViewById(R.id.mRecyclerView);
        months.scrollToPosition(months.getAdapter().getItemCount() - 1);
        app.settle();
        assertTrue(app.describe(), app.shows("收回"));
        // Orders went from 1 to 2: (2 − 1) / 1 = 100%.
        assertEquals(app.describe(), "100%", app.text("month_order_num_tv"));
        // Turnover went from 200 to 300: (300 − 200) / 200 = 50%.
        assertEquals("50%", app.text("month_amount_tv"));
    }

    @Test
    public void aHospitalIsPickedAndItsDropShowsRed() {
        // last month: two orders; this month: one
        long lastMonth = LocalDate.now().minusMonths(1).withDayOfMonth(10).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (int i = 0; i < 2; i++) {
            // Each pass makes an order and dates it last month, so last month has two orders.
            backend.records().find("orders", "id", ReportData.order(backend.records(), "hospital-1", 2)).addProperty("createTime", lastMonth);
        }
        ReportData.order(backend.records(), "hospital-1", 1);

        signInAsManager();
        app.tap("报表");
        app.tap("rlChainReactionRate");
        app.tap("按公司统计");
        app.tap("中山第一医院");
        RecyclerView months = app.current().findViewById(R.id.mRecyclerView);
        months.scrollToPosition(months.getAdapter().getItemCount() - 1);
        app.settle();
        // Orders fell from 2 to 1: (1 − 2) / 2 = −50%. It is expected as 50%, with the fall shown
        // by the red colour checked next.
        assertEquals(app.describe(), "50%", app.text("month_order_num_tv"));
        assertEquals(ContextCompat.getColor(app.current(), R.color.red_text),
                ((TextView) app.find("month_order_num_tv")).getCurrentTextColor());
    }
}
