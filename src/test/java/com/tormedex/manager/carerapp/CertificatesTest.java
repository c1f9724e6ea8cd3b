/*
 * Writes one blank JPEG to the public DCIM directory, grants the storage permissions and hands the
 * photo to the picker twice. It then uploads a certificate on the first tab and another on the
 * 健康证明 tab. The test checks two certificates records with types 1 and 3, the count stored on the
 * carer, and the 2项 label on the profile.
 */
package com.tormedex.manager.carerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.nurs.ProfessionalCertActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import backend.Records;

/** The carer uploads pictures of their certificates, one tab a kind, from the drawer profile. */
public class CertificatesTest extends AppTest {

    @Test
    public void carerUploadsNursingLicenceAndHealthCertificate() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "licence.jpg");
        // The photo is an 80 by 50 bitmap saved as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.pick(photo);                                 // the nursing licence, then the health certificate
        app.pick(photo);
        // The seeded carer record is fetched before the uploads so its certificate count can be
        // read afterwards.
        JsonObject carer = backend.records().find("carers", "id", "carer-1");

        signInAsCarer();
        app.tap("iv_avatar");
        app.tap("rl_cover_name");
        app.tap("cl_certificate");
        assertShown(ProfessionalCertActivity.class, app.current());
        app.tap("header_add");
        assertTrue(app.describe(), app.shows("上传证书"));
        app.tap("从相册选择");
        // After the first upload the screen shows health_care_icon.
        assertTrue(app.describe(), app.find("health_care_icon").isShown());
        app.tap("健康证明");
        app.tap("header_add");
        app.tap("从相册选择");

        List<JsonObject> certificates = backend.records().all("certificates");
        assertEquals(2, certificates.size());
        // Records are checked in upload order: type 1 from the first tab and type 3 from 健康证明.
        assertEquals(1, Records.number(certificates.get(0), "type"));
        assertEquals(3, Records.number(certificates.get(1), "type"));
        // The carer record keeps a count of certificates, here 2.
        assertEquals(2, Records.number(carer, "certificate"));
        app.back();
        // Going back, the profile shows the count as 2项.
        assertEquals(app.describe(), "2项", app.text("tv_certificate"));
    }
}
