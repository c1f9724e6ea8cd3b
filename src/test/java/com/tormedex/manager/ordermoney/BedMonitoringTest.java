/*
 * Opens bed monitoring from an order's detail, goes to the scan screen, and feeds decode results
 * straight into it. Text that is not a mattress number is refused and binds nothing. A mattress
 * number is stored on the order as deviceNos, and the monitoring screen then shows the mattress as
 * bound.
 */
package com.tormedex.manager.ordermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.tormedex.manager.activitys.order.BedMonitoringActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.activitys.order.ScanQrCodeActivity;

import org.junit.Test;

/** Bed monitoring: a smart mattress bound to an order by scanning its code. */
public class BedMonitoringTest extends OrderMoneyTest {

    /** What the camera read, handed to the scan screen's decode result as its decoder does. */
    private void scan(String text) {
        ((ScanQrCodeActivity) app.current()).handleDecodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        // Runs pending work so the decode's dialog or screen change is visible to the next
        // assertion.
        app.settle();
    }

    @Test
    public void aScannedMattressIsBoundToTheOrder() {
        JsonObject order = addOrder(1, 3, 600);
        signInAsManager();
        openDetail(order);
        app.tap("mBedMonitoring");
        assertShown(BedMonitoringActivity.class, app.current());
        assertEquals("暂未绑定床垫", app.text("tv_label"));

        // Granted before tapping so the scan screen can open.
        app.allow(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tap("扫码绑定");
        assertShown(ScanQrCodeActivity.class, app.current());
        scan("https://example.test/not-a-mattress");
        assertTrue(app.describe(), app.shows("请扫描床垫！"));
        assertShown(ScanQrCodeActivity.class, app.current());
        // deviceNos appears on the order only after a successful bind.
        assertFalse(order.has("deviceNos"));

        scan("202612150001");
        assertTrue(app.describe(), app.shows("绑定成功"));
        app.tap("我已知晓");
        // Dismissing the success dialog returns to the order detail.
        assertShown(OrderDetailActivity.class, app.current());
        assertEquals("202612150001", order.get("deviceNos").getAsString());

        app.tap("mBedMonitoring");
        assertEquals("已绑定床垫", app.text("tv_label"));
        assertEquals("更换绑定", app.text("btn_bind"));
    }
}
