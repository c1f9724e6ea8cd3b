/*
 * Tests an order's attendance record screen: how a service period is split into day rows,
 * repricing and deleting a day, clearing all days, and stopping and restarting billing. Most tests
 * set up through openRecordsOfAServedOrder, which fills order and period and opens the screen.
 * They then act through the app and read the period record back to check the backend.
 */
package com.tormedex.manager.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.order.AttendanceRecordsActivity;
import com.tormedex.manager.activitys.order.EditAttendanceActivity;

import backend.Records;

import org.junit.Test;

/** An order's service record (attendance days): repricing and deleting a day, the income summary, pausing and restarting the billing. */
public class AttendanceRecordsTest extends OrderTest {

    /**
     * Filled per test; JUnit builds a new instance for each test, so nothing carries over.
     */
    private JsonObject order;
    private JsonObject period;

    /**
     * Creates one order with one running period at 150 a day and opens its service record. It
     * checks that the carer is shown and that billing is running.
     */
    private void openRecordsOfAServedOrder() {
        order = addOrder(1, "赵六");
        period = addService(order, addCarer("王护工"), 150);
        signInAsManager();
        openDetail(order);
        app.tap("服务记录");
        assertShown(AttendanceRecordsActivity.class, app.current());
        assertTrue(app.describe(), app.shows("王护工") && app.shows("计费中"));
    }

    @Test
    public void aServiceEndedOffTheMinuteShowsEachOfItsDays() {
        order = addOrder(1, "赵六");
        period = addService(order, addCarer("王护工"), 150);
        // served from 00:10:10 yesterday to 12:40:30 today: two days, one in this month on its first
        long start = period.get("startTime").getAsLong() - 24L * 60 * 60 * 1000;
        period.addProperty("startTime", start);
        period.addProperty("endTime", start + (36 * 60 + 30) * 60_000L + 20_000);
        signInAsManager();
        openDetail(order);
        app.tap("服务记录");
        // On the first of the month, yesterday's row belongs to the previous month, so only
        // today's row is counted.
        long days = java.time.LocalDate.now().getDayOfMonth() == 1 ? 1 : 2;
        // Counts the rows naming the carer; there must be one per served day.
        assertEquals(app.describe(), days, app.texts().stream().filter(text -> text.endsWith("#mName: 王护工")).count());
    }

    @Test
    public void managerRepricesADayAndSeesTheIncomeSummary() {
        openRecordsOfAServedOrder();
        app.tap("mEdit");
        app.tap("修改收入");
        assertShown(EditAttendanceActivity.class, app.current());
        // 180 replaces the 150 set by openRecordsOfAServedOrder, both on screen and in the record.
        app.type("mInput", "180");
        app.tap("保存");
        assertShown(AttendanceRecordsActivity.class, app.current());
        assertEquals(app.describe(), "180", app.text("mDayPraice"));
        assertEquals(180, Records.number(period, "dayPrice"));
        app.tap("收入汇总");
        assertTrue(app.describe(), app.shows("王护工") && app.shows("180"));
    }

    @Test
    public void managerDeletesADay() {
        openRecordsOfAServedOrder();
        app.tap("mEdit");
        app.tap("删除");
        assertTrue(app.describe(), app.shows("您确定要删除该条考勤记录？"));
        app.tap("mSure");
        assertFalse(app.describe(), app.shows("王护工"));
        // After the delete is confirmed, the record can no longer be found.
        assertTrue(backend.records().find("orderServices", "id", period.get("id").getAsString()) == null);
    }

    @Test
    public void managerClearsTheOrdersRecordsOnlyOnConfirm() {
        openRecordsOfAServedOrder();
        app.tap("批量操作");
        app.tap("全部删除");
        // Cancelling the bulk delete must leave the record in place.
        app.tap("取消");
        assertTrue(backend.records().find("orderServices", "id", period.get("id").getAsString()) != null);
        app.tap("批量操作");
        app.tap("全部删除");
        app.tap("确定");
        assertTrue(backend.records().find("orderServices", "id", period.get("id").getAsString()) == null);
    }

    @Test
    public void managerStopsTheBillingOfTheDayRunningAndRestartsIt() {
        openRecordsOfAServedOrder();
        app.tap("mEdit");
        app.tap("停止计费");
        assertTrue(app.describe(), app.shows("确认停止当前计费？"));
        app.tap("mSure");
        assertFalse(app.describe(), app.shows("计费中"));
        // billed to the end of today's item, which the app starts at the period's start minute
        long dayStart = period.get("startTime").getAsLong() / 60000 * 60000;
        assertEquals(dayStart + 24L * 60 * 60 * 1000, period.get("endTime").getAsLong());

        // the stopped day's row restarts it
        app.tap("mEdit");
        // The same row's edit menu offers automatic billing again once billing is stopped.
        app.tap("自动计费");
        app.tap("mSure");
        assertTrue(app.describe(), app.shows("计费中"));
        // A running period is stored with endTime 0.
        assertEquals(0, period.get("endTime").getAsLong());
    }
}
