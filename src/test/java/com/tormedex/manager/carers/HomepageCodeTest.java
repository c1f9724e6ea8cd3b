/*
 * Checks a carer's homepage code, reached both from the manager's carer profile and from the
 * carer's own home. decode reads the picture the app stored, resolving it by the URL's path in the
 * backend file store, and scans it with ZXing. Each test compares the scanned text with the detail
 * page for carer-1. The path is read from the carer record's hgdpXcxQrcodePath field, so the
 * assertions see what the app wrote there.
 */
package com.tormedex.manager.carers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tormedex.manager.activitys.accounts.HomepageCodeActivity;

import backend.Records;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.net.URI;

import javax.imageio.ImageIO;

/** A carer's homepage mini-program code: shown from the manager's carer profile and from the carer's own home. */
public class HomepageCodeTest extends CarerTest {

    /** The text of the QR code the picture at the address (kept by the stand-in) shows. */
    private String decode(String url) throws Exception {
        // The leading slash is dropped so the path resolves inside the file store; for example
        // "/codes/a.png" becomes "codes/a.png".
        BufferedImage image = ImageIO.read(backend.records().fileStore().resolve(URI.create(url).getPath().substring(1)).toFile());
        // A scansize equal to the width packs the rows back to back, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
        // HybridBinarizer reduces the luminance to black and white. decode throws when no QR code
        // is found, and that fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void managerShowsACarersCodeAndRenewsIt() throws Exception {
        JsonObject carer = backend.records().find("carers", "id", "carer-1");
        openRoster();
        app.tap("李护工");
        app.tap("llViewHomepage");
        assertShown(HomepageCodeActivity.class, app.current());
        assertTrue(app.describe(), app.shows("识别二维码进入 李护工 主页"));
        String first = Records.text(carer, "hgdpXcxQrcodePath");
        assertEquals("/pages/nurse/detail/detail?id=carer-1", decode(first));

        app.tap("llCode");
        // Tapping llCode must store a different path, so the code is generated again rather than
        // reused.
        assertNotEquals(first, Records.text(carer, "hgdpXcxQrcodePath"));
    }

    @Test
    public void carerShowsTheirOwnCode() throws Exception {
        signInAsCarer();
        app.tap("我的主页码");
        assertShown(HomepageCodeActivity.class, app.current());
        assertTrue(app.describe(), app.shows("识别二维码进入 李护工 主页"));
        assertEquals("/pages/nurse/detail/detail?id=carer-1",
                decode(Records.text(backend.records().find("carers", "id", "carer-1"), "hgdpXcxQrcodePath")));
    }
}
