/*
 * Seeds three payment records for one ended order and checks how the transaction details screen
 * lists, filters and exports them. The records are a 300 online payment and a 100 offline record,
 * both dated now, plus a 77 record dated forty days back. The default list shows the 300 record
 * with its WeChat label and leaves out the old 77 one. The refund filter keeps only the type-0
 * record, and the export writes a sheet with a header and that one row, labelled 线下退款. As in the
 * settlement test, AppConstants.empty is pointed at a temporary folder and restored in finally.
 */
package com.tormedex.manager.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.TransactionDetailActivity;
import com.tormedex.manager.api.AppConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/** Transaction details (drawer > 交易明细 [032001]): the day's payments and refunds, by type, exported. */
public class TransactionDetailTest extends AppTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * Adds a payments record linked to the order and company-1. type, mode and isLine decide how
     * the screen labels and filters it, and createTime decides which day it falls on.
     */
    private static void payment(Records records, JsonObject order, int type, int mode, double amount, boolean online, long time) {
        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", Records.text(order, "id"));
        payment.addProperty("companyId", "company-1");
        payment.addProperty("type", type);
        payment.addProperty("mode", mode);
        payment.addProperty("amount", amount);
        payment.addProperty("isLine", online);
        payment.addProperty("createTime", time);
        records.add("payments", payment);
    }

    @Test
    public void managerListsTheDaysRefundsAndExportsThem() throws Exception {
        JsonObject order = FinanceData.endedOrder(backend.records(), "张三", 2, 200, 150);
        long now = System.currentTimeMillis();
        payment(backend.records(), order, 1, 1, 300, true, now);
        payment(backend.records(), order, 0, 3, 100, false, now);
        // Forty days in milliseconds is 40×24×60×60×1000 = 3,456,000,000. The 40L keeps the
        // product a long; as an int it would pass 2,147,483,647 and overflow.
        payment(backend.records(), order, 1, 3, 77, false, now - 40L * 24 * 60 * 60 * 1000);
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("rlTransactionDetail");
        assertShown(TransactionDetailActivity.class, app.current());
        // The type 1, mode 1 online record is listed by default, with its amount and 微信 as its
        // payment method.
        assertTrue(app.describe(), app.shows("金额：300元"));
        assertTrue(app.shows("支付方式：微信"));
        assertFalse(app.shows("金额：77元"));

        app.tap("tvStatus");
        app.tap("退款");
        assertEquals(app.describe(), "支付类型：线下退款", app.text("tv_transaction_type"));
        // Under the refund filter the type-1 payment of 300 is hidden, so the type-0 record is the
        // one kept.
        assertFalse(app.shows("金额：300元"));

        String storageRoot = AppConstants.empty;
        AppConstants.empty = storage.getRoot().getPath(); // the device's storage the exports go to
        try {
            app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");
            app.tap("导出");
            app.tap("tv_export_save");
            // The success toast is checked before the file, so a failed export is reported by its
            // message.
            assertTrue(app.describe(), app.toasts().contains("导出成功！"));
            File[] exported = new File(storage.getRoot(), "交易明细").listFiles();
            assertEquals(1, exported.length);
            jxl.Sheet sheet = jxl.Workbook.getWorkbook(exported[0]).getSheet(0);
            assertEquals(2, sheet.getRows()); // the header and the refund shown
            // Column 6 of the data row holds the same type label the list shows.
            assertEquals("线下退款", sheet.getCell(6, 1).getContents());
        } finally {
            AppConstants.empty = storageRoot;
        }
    }
}
