/*
 * Checks the carers' monthly performance screens. servedOrder stores one order served by the
 * seeded carer, with four attendance days at 200: three in this month and one on the last day of
 * the previous month. The manager's hospital view must sum this month to three days and 600,
 * export it to a file and open the carer's detail, where switching to the previous month shows
 * 200. The carer reaches the same detail from the drawer and can open the order from it.
 */
package com.tormedex.manager.carers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.form.MInvestmentDetailsActivity;
import com.tormedex.manager.activitys.form.MInvestmentsActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;

import org.junit.Test;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;

/** The carers' monthly performance (attendance days and their prices): per hospital, per carer, exported. */
public class CarerPerformanceTest extends CarerTest {

    /** An order of 张大爷 served by the seeded carer: three days this month at 200, one last month. */
    private void servedOrder() {
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("hospitalId", "hospital-1");
        order.addProperty("patientName", "张大爷");
        order.addProperty("patientPhone", "13911112222");
        order.addProperty("takerId", "carer-1");
        order.addProperty("state", 1);
        backend.records().add("orders", order);
        // first is day one of this month. It and the next two days are always in this month, and
        // minusDays(1) is always last month's last day.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        for (LocalDate day : new LocalDate[] {first, first.plusDays(1), first.plusDays(2), first.minusDays(1)}) {
            JsonObject record = new JsonObject();
            record.addProperty("orderId", order.get("id").getAsString());
            record.addProperty("escorterId", "carer-1");
            // Each day is stored as the epoch milliseconds of its local midnight.
            record.addProperty("day", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            record.addProperty("price", 200);
            backend.records().add("checkworkRecords", record);
        }
    }

    @Test
    public void managerSeesTheHospitalsMonthExportsItAndOpensACarersDetail() {
        servedOrder();
        signInAsManager();
        app.tap("护工");
        app.tap("rlNurseReconciliation");
        app.tap("中山第一医院");
        assertShown(MInvestmentsActivity.class, app.current());
        // 3 days at 200 make 600; the carer is shown with the last four digits of her phone,
        // 13800000002.
        assertTrue(app.describe(), app.shows("李护工\n(0002)") && app.shows("总工时：3天") && app.shows("总业绩：600.0元") && app.shows("600"));

        app.tap("导出");
        // The export goes to a 护工对账 folder in external storage: one export, one file, named after
        // the hospital.
        File[] files = new File(Environment.getExternalStorageDirectory(), "护工对账").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().startsWith("中山第一医院-") && files[0].length() > 0);

        app.tap("详情");
        assertShown(MInvestmentDetailsActivity.class, app.current());
        // The patient is shown with the last four digits of 13911112222.
        assertTrue(app.describe(), app.shows("张大爷(2222)") && app.shows("月总业绩：600元") && app.shows("总订单数：1单"));
        app.tap("上个月");
        // The previous month holds only the one day, so it totals 200.
        assertTrue(app.describe(), app.shows("月总业绩：200元") && app.shows("张大爷(2222)"));
    }

    @Test
    public void carerSeesTheirOwnMonth() {
        servedOrder();
        signInAsCarer();
        app.tap("iv_avatar");
        app.tap("对账明细");
        assertShown(MInvestmentDetailsActivity.class, app.current());
        assertTrue(app.describe(), app.shows("张大爷(2222)") && app.shows("月总业绩：600元") && app.shows("总订单数：1单"));
    }

    @Test
    public void carerOpensAnOrderOfTheirMonth() {
        servedOrder();
        signInAsCarer();
        app.tap("iv_avatar");
        app.tap("对账明细");
        app.tap("详情");
        assertShown(OrderDetailActivity.class, app.current());
        assertTrue(app.describe(), app.shows("张大爷"));
    }
}
