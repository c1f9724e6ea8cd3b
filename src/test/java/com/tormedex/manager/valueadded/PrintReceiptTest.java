package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.Print.NotePreviewActivity;
import com.tormedex.manager.activitys.Print.SelectPrintingDeviceActivity;
import com.tormedex.manager.ordermoney.OrderMoneyTest;
import com.tormedex.manager.view.PrinterManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** An ended order's payment receipt: previewed and sent to a paired Bluetooth ticket printer. */
public class PrintReceiptTest extends OrderMoneyTest {

    static final String PRINTER = "DC:0D:30:00:00:01";

    /** A GP-M ticket printer paired with the phone, Bluetooth and location on. */
    static BluetoothDevice pairedPrinter() {
        PrinterManager.disconnect();          // a fresh process: no printer connected by an earlier test
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName("GP-M322");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return printer;
    }

    /** The phone's Bluetooth search finds the printer. */
    static void found(BluetoothDevice printer, com.tormedex.manager.AppDriver app) {
        Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
        found.putExtra(BluetoothDevice.EXTRA_DEVICE, printer);
        found.putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50);
        RuntimeEnvironment.getApplication().sendBroadcast(found);
        app.settle();
    }
    @Test
    public void theReceiptIsPreviewedAndPrinted() {
        BluetoothDevice printer = pairedPrinter();
        app.allow(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        JsonObject order = addOrder(2, 3, 600);
        signInAsManager();
        openDetail(order);
        app.tap("rlTicketPrinting");
        app.tap("服务票据");
        assertShown(NotePreviewActivity.class, app.current());
        assertEquals("张三", app.text("tvServiceUser"));
        assertEquals("应付金额：600", app.text("tvAmountPayable"));

        app.tap("btnModify");
        assertShown(SelectPrintingDeviceActivity.class, app.current());
        found(printer, app);
        app.tap("GP-M322");
        assertTrue(app.describe(), app.toasts().contains("发送成功！"));
        assertTrue(app.describe(), app.shows("等待打印机开始出票或者打印完毕再返回当前页面！"));
    }
}
