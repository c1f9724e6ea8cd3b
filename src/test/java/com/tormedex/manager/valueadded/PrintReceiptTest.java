/*
 * Seeds an order, a matching payment of 600 and a ticket-screen tutorial record, then drives the
 * order detail's ticket menu. It first opens the tutorial as a PDF preview and comes back, then
 * previews the service receipt, checking its fields and QR size. Finally it sends the receipt to
 * the paired printer. The printer pairing and the location and Bluetooth grants are set before any
 * screen opens, because the device list and sending need them.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.Print.NotePreviewActivity;
import com.tormedex.manager.activitys.Print.SelectPrintingDeviceActivity;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;
import com.tormedex.manager.ordermoney.OrderMoneyTest;

import org.junit.Test;

/** An ended order's payment receipt (its days served and money paid): previewed and sent to a paired Bluetooth ticket printer. */
public class PrintReceiptTest extends OrderMoneyTest {

    @Test
    public void theReceiptIsPreviewedAndPrinted() {
        app.pair("GP-M322");
        // On top of location, Bluetooth scan and connect are granted so the paired printer can be
        // found and reached.
        app.allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        JsonObject order = addOrder(2, 3, 600);
        // The payment's amount equals the order's 600, so the receipt's payable and paid lines
        // both read 600.
        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", order.get("id").getAsString());
        payment.addProperty("companyId", "company-1");
        payment.addProperty("type", 1);
        payment.addProperty("mode", 3);
        payment.addProperty("amount", "600");
        payment.addProperty("createTime", System.currentTimeMillis());
        backend.records().add("payments", payment);
        JsonObject tutorial = new JsonObject();         // the ticket screen's tutorial (code 018)
        tutorial.addProperty("code", "018");
        tutorial.addProperty("name", "票据打印教程");
        tutorial.addProperty("fileUrl", "http://files.example/tutorials/attendance.pdf");
        backend.records().add("tutorials", tutorial);
        signInAsManager();
        openDetail(order);
        app.tap("rlTicketPrinting");
        // The tutorial matched by code 018 opens in the PDF preview, titled with its name.
        app.tap("使用教程");
        assertShown(PreviewPDFActivity.class, app.current());
        assertTrue(app.describe(), app.shows("票据打印教程"));
        // Back returns to the ticket menu so that 服务票据 can be tapped.
        app.back();
        app.tap("服务票据");
        assertShown(NotePreviewActivity.class, app.current());
        assertEquals("张三", app.text("tvServiceUser"));
        assertEquals("应付金额：600", app.text("tvAmountPayable"));
        assertEquals("已付金额：600", app.text("tvAmountPaid"));
        assertEquals("已服务3天", app.text("tvDaysServed"));
        // 218 dp is turned into pixels with the screen density and rounded; at a density of 1.5
        // that gives 327 px.
        assertEquals(Math.round(218 * app.current().getResources().getDisplayMetrics().density), app.find("ivQrCode").getWidth());

        // On the receipt preview, btnModify is what leads to device selection.
        app.tap("btnModify");
        assertShown(SelectPrintingDeviceActivity.class, app.current());
        app.tap("GP-M322");
        assertTrue(app.describe(), app.toasts().contains("发送成功！"));
        // After sending, the screen keeps the wait notice up until the printer has finished.
        assertTrue(app.describe(), app.shows("等待打印机开始出票或者打印完毕再返回当前页面！"));
    }
}
