/*
 * Tests the surcharge statement. surcharge makes an order and a paid surcharge record for it in
 * one call. The first test checks the month's totals by payment way and the item drill-down. The
 * second test exports the month to an .xls file and reads it back with jxl.
 */
package com.tormedex.manager.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.surcharge.ProjectStatisticsDetailActivity;
import com.tormedex.manager.activitys.surcharge.SurchargeReportActivity;

import com.tormedex.manager.utils.StorageUtils;

import org.junit.Test;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

/** The reports tab's surcharge statement: the month's surcharges paid online and in cash, refunds, the items and their orders. */
public class SurchargeReportTest extends AppTest {

    /** A paid surcharge, as the order's surcharge screen leaves it (payWay 3 cash, 1 online). */
    private JsonObject surcharge(String patientName, String itemName, double amount, int payWay) {
        JsonObject surcharge = new JsonObject();
        // Each surcharge gets an order of its own, made in state 1 at hospital-1.
        surcharge.addProperty("orderId", ReportData.order(backend.records(), "hospital-1", 1));
        surcharge.addProperty("companyId", "company-1");
        // The order number ends in the name's length; every name used here has two characters, so
        // all the order numbers are the same.
        surcharge.addProperty("orderNo", "20261201" + patientName.length());
        surcharge.addProperty("patientName", patientName);
        surcharge.addProperty("itemName", itemName);
        surcharge.addProperty("amount", amount);
        // Status 1 marks the surcharge paid; the export test sets 0 on one surcharge to leave it
        // out.
        surcharge.addProperty("status", 1);
        surcharge.addProperty("payWay", payWay);
        surcharge.addProperty("payTime", System.currentTimeMillis());
        surcharge.addProperty("createTime", System.currentTimeMillis());
        // The stored object is returned so callers can add refund fields or change status on it
        // afterwards.
        return backend.records().add("surcharges", surcharge);
    }

    @Test
    public void theMonthsSurchargesByWayAndItem() {
        surcharge("张三", "护理垫", 50, 1);
        surcharge("李四", "护理垫", 30, 3);
        JsonObject refunded = surcharge("王五", "陪诊", 20, 1);
        refunded.addProperty("refundAmount", 10);
        refunded.addProperty("refundState", 2);
        refunded.addProperty("refundCreateTime", System.currentTimeMillis());

        signInAsManager();
        app.tap("报表");
        app.tap("附加费用报表");
        assertShown(SurchargeReportActivity.class, app.current());
        // The total is 50 + 30 + 20 = 100; online (payWay 1) is 50 + 20 = 70, and cash (payWay 3)
        // is 30.
        assertEquals(app.describe(), "100", app.text("price"));
        assertEquals("70", app.text("tvOnLinePrice"));
        assertEquals("30", app.text("tvOfflinePrice"));
        // The refund shown is the refundAmount of 10, not the surcharge's full 20.
        assertEquals("10", app.text("tvRefundAmount"));

        app.tap("项目：护理垫");
        assertShown(ProjectStatisticsDetailActivity.class, app.current());
        // Only the two 护理垫 surcharges are listed under that item; 王五's 陪诊 is not.
        assertTrue(app.describe(), app.shows("客户：张三") && app.shows("客户：李四") && !app.shows("客户：王五"));
    }

    @Test
    public void theMonthsPaidSurchargesAreSavedAsASheet() throws Exception {
        surcharge("张三", "护理垫", 50, 1);
        surcharge("李四", "陪诊", 30, 3);
        surcharge("王五", "陪诊", 20, 1).addProperty("status", 0);

        signInAsManager();
        app.tap("报表");
        app.tap("附加费用报表");
        app.tap("导出");
        app.tap("range_radio1");
        app.tap("保存到手机");
        assertTrue(app.describe(), app.toasts().contains("保存成功！"));
        // Only .xls files in the export directory are taken, and exactly one is expected, so any
        // sheet left in that directory would break the count.
        File[] sheets = new File(StorageUtils.PathHelper.getDirPath("附加费明细表")).listFiles((dir, name) -> name.endsWith(".xls"));
        assertEquals(1, sheets.length);
        Sheet sheet = Workbook.getWorkbook(sheets[0]).getSheet(0);
        // 王五's surcharge, set to status 0, is not exported, leaving one header row and two data
        // rows.
        assertEquals("header and the two paid surcharges", 3, sheet.getRows());
        // Column 0 of rows 1 and 2 holds the patient names; they are joined so the check does not
        // depend on row order.
        String patients = sheet.getCell(0, 1).getContents() + sheet.getCell(0, 2).getContents();
        assertTrue(patients, patients.contains("张三") && patients.contains("李四"));
    }
}
