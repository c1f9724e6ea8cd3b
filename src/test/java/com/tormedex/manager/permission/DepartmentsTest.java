/*
 * Tests department management for the seeded hospital. One test covers switching a department's
 * care types, where both may not be off at once. It also covers changing the hospital's hotline
 * and opening the receiving code screen. Another counts this month's finished orders and
 * attendance days for the department, from a seeded ended order with two attendance records. The
 * last works through the hospital chooser: changing the hotline there and toggling whether the
 * hospital's carers are shown to users. Each change is checked in the backend's records as well as
 * on screen.
 */
package com.tormedex.manager.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.ChooseHospital_2Activity;
import com.tormedex.manager.activitys.form.DepartmentManageActivity;
import com.tormedex.manager.activitys.nurse.DepartmentStatisticsActivity;
import com.tormedex.manager.activitys.nurse.ReceivingCodeActivity;

import backend.Records;

import org.junit.Test;

/** The departments of the company's hospitals: their care types, the hospital's hotline, the receiving code; the hospital chooser's hotline and carers shown. */
public class DepartmentsTest extends AppTest {

    @Test
    public void managerSwitchesACareTypeAndSetsTheHotline() {
        signInAsManager();
        app.tap("管理");
        app.tap("部门管理");
        assertShown(DepartmentManageActivity.class, app.current());
        assertEquals("中山第一医院", app.text("mHospitalName"));
        assertEquals("热线电话：02000000001", app.text("tvPhoneN"));
        assertTrue(app.describe(), app.shows("心内科"));
        // Switching mSpell off stores oneToMore as false on department-1.
        app.tap("mSpell");
        JsonObject cardiology = backend.records().find("departments", "id", "department-1");
        assertFalse(cardiology.get("oneToMore").getAsBoolean());
        // With one care type already off, switching mCaptive off as well would close both, so it
        // is refused with a toast.
        app.tap("mCaptive");
        assertTrue(app.describe(), app.toasts().contains("照护类型不能同时关闭"));
        // The refused switch writes nothing, so the department still has no specially field.
        assertFalse(cardiology.has("specially"));

        app.tap("tvPhoneN");
        app.type("et_phone", "13912345678");
        app.tap("ll_confirm");
        // The new hotline is stored on hospital-1 as phoneNo and shown in place of the old one.
        assertEquals("13912345678", backend.records().find("hospitals", "id", "hospital-1").get("phoneNo").getAsString());
        assertEquals("热线电话：13912345678", app.text("tvPhoneN"));

        app.tap("收款码");
        assertShown(ReceivingCodeActivity.class, app.current());
        assertEquals("中山第一医院 - 心内科", app.text("tvHospitalDepartments"));
        // The code image must be 230dp wide, converted to pixels with the display density and
        // rounded.
        assertEquals(Math.round(230 * app.current().getResources().getDisplayMetrics().density), app.find("ivCode").getWidth());
        assertOnScreen("分享到微信");
    }

    @Test
    public void departmentStatisticsCountTheMonthsFinishedOrders() {
        // Seeds an order of company-1 for department-1 at hospital-1 that is ended (state 2) and
        // ended now.
        long now = System.currentTimeMillis();
        JsonObject address = new JsonObject();
        address.addProperty("hospitalId", "hospital-1");
        address.addProperty("departId", "department-1");
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("state", 2);
        order.add("address", address);
        order.addProperty("endTime", now);
        backend.records().add("orders", order);
        // Two attendance records, one and two days before now, at a price of 200 each.
        for (int day = 1; day <= 2; day++) {
            JsonObject attendance = new JsonObject();
            attendance.addProperty("orderId", order.get("id").getAsString());
            attendance.addProperty("day", now - day * 86_400_000L);
            attendance.addProperty("price", 200);
            backend.records().add("checkworkRecords", attendance);
        }
        signInAsManager();
        app.tap("管理");
        app.tap("部门管理");
        app.tap("科室统计");
        assertShown(DepartmentStatisticsActivity.class, app.current());
        // The two attendance records count as 2 days.
        assertEquals(app.describe(), "2", app.text("tvDay"));
        assertEquals("总订单：1单", app.text("tvTotalOrder"));
        // The statistics are shown up to today's day of the month.
        assertEquals(java.time.LocalDate.now().getDayOfMonth() + "号", app.text("tvStatisDay"));
    }

    @Test
    public void hospitalChooserSetsTheHotlineAndWhetherCarersShow() {
        signInAsManager();
        app.tap("管理");
        app.tap("部门管理");
        app.tap("mHospitalName");
        assertShown(ChooseHospital_2Activity.class, app.current());
        app.tap("联系电话：02000000001");
        app.type("et_phone", "13912345678");
        app.tap("确定");
        JsonObject hospital = backend.records().find("hospitals", "id", "hospital-1");
        assertEquals("13912345678", hospital.get("phoneNo").getAsString());
        // Records the flag before tapping, so the check holds whichever way the hospital was
        // seeded.
        boolean shown = Records.flag(hospital, "showHospitalNurToUser");
        app.tap("item_hospital_show_iv");
        // One tap must flip the stored flag.
        assertEquals(!shown, Records.flag(hospital, "showHospitalNurToUser"));
    }
}
