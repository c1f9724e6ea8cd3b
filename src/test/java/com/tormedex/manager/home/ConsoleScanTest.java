/*
 * Opens a console scene in the backend's records, grants the camera, and opens the scanner from
 * the orders tab's scan icon. Scan results are fed straight into the scanner's private
 * scanCallback through reflection. A text that is not a console code gives an error toast and
 * leaves the scanner open. The scene's own code closes it back to the main screen and records
 * manager-1 as the confirmer.
 */
package com.tormedex.manager.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import backend.ManagerEndpoints;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.ScanActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The orders tab's scan icon: a console QR code scanned confirms the console's scene for the manager. */
public class ConsoleScanTest extends AppTest {

    @Test
    public void scannedConsoleCodeConfirmsTheSceneAndClosesTheScanner() throws Exception {
        // Returns the QR text for the newly opened scene; only this text is accepted later.
        String qrCode = ManagerEndpoints.openConsoleScene(backend.records(), 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signInAsManager();
        app.tap("ivPunch");
        ScanActivity scanner = (ScanActivity) assertShown(ScanActivity.class, app.current());

        scan(scanner, "not a console code");
        // The error toast ends with the scanned text, placed after a newline.
        assertTrue(app.describe(), app.toasts().contains("错误的扫码\nnot a console code"));
        assertShown(ScanActivity.class, app.current());

        scan(scanner, qrCode);
        assertShown(AdminMainActivity.class, app.current());
        JsonObject scene = backend.records().all("consoleScenes").get(0);
        assertEquals("manager-1", scene.get("confirmedBy").getAsString());
    }

    /** A code the camera read, handed to the scan screen's result path. */
    private void scan(ScanActivity scanner, String text) throws Exception {
        // scanCallback is private, so reflection reads it; renaming the field in ScanActivity
        // breaks this helper.
        Field callback = ScanActivity.class.getDeclaredField("scanCallback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(scanner)).barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        // Lets the work the callback posted run before the caller checks toasts or the activity in
        // front.
        app.settle();
    }
}
