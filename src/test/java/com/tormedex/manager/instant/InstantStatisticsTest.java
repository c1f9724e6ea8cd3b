/*
 * Checks the instant-service statistics screen against services seeded with
 * InstantOrders.finished. A manager sees the month's total and counts by carer and can switch to
 * last month, while a carer sees the orders served and opens one. In the first test the expected
 * total of 200 against a payment of 300 shows that the figure is summed from finished services.
 */
package com.tormedex.manager.instant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.instantService.RealTimeOrderDetailActivity;
import com.tormedex.manager.activitys.instantService.StatisticalReportActivity;

import org.junit.Test;

import java.util.Calendar;

/** Instant-service statistics: the services finished in the range, by carer for a manager, by order for a carer. */
public class InstantStatisticsTest extends AppTest {

    @Test
    public void managerSeesThisMonthsServicesByCarerAndLastMonths() {
        long now = System.currentTimeMillis();
        JsonObject order = InstantOrders.order(backend.records(), "instant-1", "张先生", 3, 300);
        // Two of three paid services are finished now: 200 earned this month, and the order is
        // still open in state 1.
        InstantOrders.finished(order, now, 100);
        InstantOrders.finished(order, now, 100);
        // Moving a Calendar back one month puts the third service in last month, so it counts only
        // after 上月 is tapped.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        InstantOrders.finished(InstantOrders.order(backend.records(), "instant-2", "王女士", 1, 80), lastMonth.getTimeInMillis(), 80);
        signInAsManager();
        app.tap("报表");
        app.tap("即时服务报表");
        assertShown(StatisticalReportActivity.class, app.current());
        assertEquals("200", app.text("price"));
        // The expected 1 and 2 are the month's order count and service count, the same figures the
        // carer row shows as '1单   2次'.
        assertEquals("1", app.text("tvOnLinePrice"));
        assertEquals("2", app.text("tvOfflinePrice"));
        assertTrue(app.describe(), app.shows("李护工") && app.shows("1单   2次"));
        app.tap("上月");
        // Last month holds only the one service of 80.
        assertEquals("80", app.text("price"));
        assertEquals("1", app.text("tvOfflinePrice"));
    }

    @Test
    public void carerSeesTheOrdersServedAndOpensOne() {
        // One paid service finished now, so the order is complete (state 3) and is listed with 1
        // service and 100.
        InstantOrders.finished(InstantOrders.order(backend.records(), "instant-1", "张先生", 1, 100), System.currentTimeMillis(), 100);
        signInAsCarer();
        app.tap("tvInstantOrder");
        app.tap("统计");
        assertShown(StatisticalReportActivity.class, app.current());
        assertTrue(app.describe(), app.shows("服务明细") && app.shows("张先生") && app.shows("1次") && app.shows("100元"));
        app.tap("张先生");
        assertShown(RealTimeOrderDetailActivity.class, app.current());
        assertTrue(app.describe(), app.shows("已完成") && app.shows("第1次服务"));
    }
}
