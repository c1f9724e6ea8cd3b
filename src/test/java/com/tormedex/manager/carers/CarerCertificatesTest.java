/*
 * Checks a carer's certificates as the manager handles them. A picture is written to shared
 * storage and registered to be picked, permissions are granted, and the certificate screens are
 * reached from the carer's profile. The first test uploads the picture and deletes an older
 * certificate, then checks the records. The second checks that an uploaded picture is displayed
 * exactly on reopening. The third checks that the album path works with only the storage
 * permissions and shows the picked picture after compression.
 */
package com.tormedex.manager.carers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.nurs.CertificateActivity;
import com.tormedex.manager.activitys.nurs.NurInformationActivity;
import com.tormedex.manager.activitys.nurs.ProfessionalCertActivity;

import backend.Records;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** A carer's certificates: a picture from the album uploaded to OSS and kept, another one deleted. */
public class CarerCertificatesTest extends CarerTest {

    @Test
    public void managerUploadsOneCertificateAndDeletesAnother() throws IOException {
        JsonObject old = new JsonObject();
        old.addProperty("escorterId", "carer-1");
        old.addProperty("type", 1);
        // The old certificate points at an image under the test backend's own address.
        old.addProperty("picture", backend.url() + "/example-image/old.png");
        backend.records().add("certificates", old);
        File photo = picture();
        // The picked file is registered before the screen asks for it, so choosing from the album
        // returns it.
        app.pick(photo);
        app.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        openRoster();
        app.tap("李护工");
        assertShown(NurInformationActivity.class, app.current());
        app.tap("tvViewAction");
        assertShown(ProfessionalCertActivity.class, app.current());

        app.tap("header_add");
        app.tap("从相册选择");

        // Both the old and the new certificate belong to carer-1; the new one comes second and has
        // the same type 1.
        List<JsonObject> kept = backend.records().where("certificates", c -> Records.text(c, "escorterId").equals("carer-1"));
        assertEquals(2, kept.size());
        assertEquals(1, Records.number(kept.get(1), "type"));

        // The first delete button belongs to the old certificate, which is listed first.
        app.tap("is_delete");
        app.tap("确定");
        // One delete button is left on screen, one record is left in the backend, and the old id
        // is gone.
        assertEquals(app.describe(), 1, app.texts().stream().filter(text -> text.endsWith("#is_delete: 删除")).count());
        assertEquals(null, backend.records().find("certificates", "id", Records.text(old, "id")));
        assertEquals(1, backend.records().count("certificates", c -> Records.text(c, "escorterId").equals("carer-1")));
    }

    @Test
    public void uploadedCertificateShowsOnReopening() throws IOException {
        app.pick(picture());
        // Only storage is granted here, not the camera, unlike the first test.
        app.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openRoster();
        app.tap("李护工");
        app.tap("编辑");
        app.tap("mCertificate");
        app.tap("header_add");
        app.tap("从相册选择");
        // Leaving and coming back makes the screen load the certificate again from what was
        // stored.
        app.back();
        app.tap("mCertificate");

        ImageView certificate = (ImageView) app.find("health_care_icon");
        assertTrue(app.describe(), certificate.getDrawable() instanceof BitmapDrawable);
        // Pixel (20, 15) lies inside the 40 by 30 picture, which is filled with this one blue, so
        // an uncompressed copy must match it exactly.
        assertEquals(Color.rgb(30, 136, 229), ((BitmapDrawable) certificate.getDrawable()).getBitmap().getPixel(20, 15));
    }

    @Test
    public void albumPictureNeedsOnlyTheStoragePermission() throws IOException {
        app.pick(picture());
        app.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openRoster();
        // the certificate screen in its edit mode (its upload buttons shown)
        app.launch(CertificateActivity.class, new Intent(RuntimeEnvironment.getApplication(), CertificateActivity.class)
                .putExtra("isEdit", true).putExtra("nurId", "carer-1"));
        app.tap("mEmploy_tv_commit");
        app.tap("相册");

        // Storage alone must be enough: the album refusal toast must not appear.
        assertTrue(app.describe(), !app.toasts().contains("相册权限被拒绝，前往开启拍照和录像权限"));
        ImageView certificate = (ImageView) app.find("mEmploy_iv_img");
        assertTrue(app.describe(), certificate.getDrawable() instanceof BitmapDrawable);
        int shown = ((BitmapDrawable) certificate.getDrawable()).getBitmap().getPixel(20, 15); // the picked blue, as compressed
        // This path compresses the picture, so each channel may differ from the blue by up to 7.
        assertTrue(Integer.toHexString(shown), Math.abs(Color.red(shown) - 30) < 8 && Math.abs(Color.green(shown) - 136) < 8
                && Math.abs(Color.blue(shown) - 229) < 8);
    }

    /** A photo in the album: a small PNG in shared storage. */
    private static File picture() throws IOException {
        // The picture sits in the public Pictures directory, which is created if missing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "certificate.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // One colour fills the whole bitmap, so the pixel checks do not depend on which pixel is
        // read.
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the file holds the blue exactly as set.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
