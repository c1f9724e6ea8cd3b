/*
 * Exercises reservations of carers for an order's coming days, held as preDispatchRecords apart
 * from the orderServices periods that record actual service. Arranging a carer from a future day
 * stores only a reservation. A reservation due today is turned into a service period from the
 * reservation list or from the service records' popup, and a reservation can also be cancelled.
 * Each check reads both record lists to see which kind was written and which was removed.
 */
package com.tormedex.manager.ordermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.ProtocolManagement.AttendancePreAllocationActivity;
import com.tormedex.manager.activitys.order.AddNurAttendanceActivity;
import com.tormedex.manager.activitys.order.AttendanceRecordsActivity;

import org.junit.Test;

import java.util.List;

/** Pre-dispatch: carers reserved for an order's coming days, then arranged on the day or cancelled. */
public class PreDispatchTest extends OrderMoneyTest {

    /**
     * Signs in, opens the order's service records and goes on to its reservation list; every later
     * tap assumes that list is showing.
     */
    private void openReservations(JsonObject order) {
        signInAsManager();
        openDetail(order);
        app.tap("服务记录");
        app.tap("ivYuPai");
        assertShown(AttendancePreAllocationActivity.class, app.current());
    }

    /**
     * Stores a reservation for the carer at 180 a day, dated now so it is due today.
     */
    private void addReservationToday(JsonObject order, String carerId, String name) {
        JsonObject reservation = new JsonObject();
        reservation.addProperty("companyId", "company-1");
        reservation.addProperty("orderId", order.get("id").getAsString());
        reservation.addProperty("patientName", "张三");
        reservation.addProperty("escorterId", carerId);
        reservation.addProperty("name", name);
        reservation.addProperty("amount", 180);
        reservation.addProperty("preTime", System.currentTimeMillis());
        backend.records().add("preDispatchRecords", reservation);
    }

    @Test
    public void aCarerArrangedFromAComingDayIsReservedUntilCancelled() {
        JsonObject order = addOrder(1, 3, 600);
        JsonObject carer = addCarer("王护工");
        signInAsManager();
        openDetail(order);
        app.tap("服务记录");
        app.tap("安排护工");
        app.tap("王护工");
        app.tap("确定");
        AddNurAttendanceActivity form = (AddNurAttendanceActivity) assertShown(AddNurAttendanceActivity.class, app.current());
        app.tap("mChoseStart");
        // the calendar's answer, the day after tomorrow, as its day tap hands it on (then it closes)
        form.onDateSelected(System.currentTimeMillis() + 2 * DAY);
        app.back();
        app.type("mInputPrice", "180");
        app.tap("保存");
        app.tap("关闭");

        // A start two days ahead stores one reservation for the chosen carer and no service
        // period.
        List<JsonObject> reservations = backend.records().all("preDispatchRecords");
        assertEquals(1, reservations.size());
        assertEquals(carer.get("id").getAsString(), reservations.get(0).get("escorterId").getAsString());
        assertTrue(backend.records().all("orderServices").isEmpty());
        app.tap("ivYuPai");
        assertShown(AttendancePreAllocationActivity.class, app.current());
        assertTrue(app.describe(), app.shows("王护工") && app.shows("180"));

        app.tap("取消预约");
        app.tap("确定");
        assertFalse(app.describe(), app.shows("王护工"));
        // Cancelling and confirming removes the stored reservation as well as its row.
        assertTrue(backend.records().all("preDispatchRecords").isEmpty());
    }

    @Test
    public void aReservationDueTodayIsArrangedAsService() {
        JsonObject order = addOrder(1, 3, 600);
        addReservationToday(order, "carer-1", "李护工");
        openReservations(order);

        app.tap("新增排班");
        // The form is prefilled with the reservation's 180.
        assertEquals("180", app.text("mInputPrice"));
        app.tap("保存");
        app.tap("关闭");

        assertShown(AttendanceRecordsActivity.class, app.current());
        // Arranging removes the reservation and writes one service period for its carer at the
        // reserved 180 a day.
        assertTrue(backend.records().all("preDispatchRecords").isEmpty());
        List<JsonObject> periods = backend.records().all("orderServices");
        assertEquals(1, periods.size());
        assertEquals("carer-1", periods.get(0).get("nurId").getAsString());
        assertEquals(180, periods.get(0).get("dayPrice").getAsDouble(), 0.001);
    }

    @Test
    public void todaysReservationsPopUpOnTheServiceRecordsToBeDispatchedOrCancelled() {
        JsonObject order = addOrder(1, 3, 600);
        addReservationToday(order, "carer-1", "李护工");
        addReservationToday(order, addCarer("王护工").get("id").getAsString(), "王护工");
        signInAsManager();
        openDetail(order);
        app.tap("服务记录");
        // Both reservations are due today, so the service records show a popup row for each.
        assertTrue(app.describe(), app.shows("安排护工：李护工") && app.shows("安排护工：王护工"));

        app.tap("确认派单");
        assertShown(AddNurAttendanceActivity.class, app.current());
        app.tap("保存");
        app.tap("关闭");
        // One dispatch turns one reservation into a period; the reservation left must belong to
        // the other carer.
        List<JsonObject> left = backend.records().all("preDispatchRecords");
        assertEquals(1, left.size());
        List<JsonObject> periods = backend.records().all("orderServices");
        assertEquals(1, periods.size());
        assertNotEquals(left.get(0).get("escorterId").getAsString(), periods.get(0).get("nurId").getAsString());

        // 取消预约 on the row of the reservation left (the screen's two reloads may leave the dispatched row shown)
        View row = app.find("安排护工：" + left.get(0).get("name").getAsString());
        // Walks up from the label to the first ancestor that holds a cancel button, which is the
        // row of the reservation left.
        while (row.findViewById(R.id.tvCancelBtn) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tvCancelBtn).performClick();
        // Lets the cancel confirmation appear before it is tapped.
        app.settle();
        app.tap("确定");
        assertTrue(backend.records().all("preDispatchRecords").isEmpty());
    }
}
