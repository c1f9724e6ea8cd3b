/*
 * Writes a square JPEG to the public DCIM folder and queues it for the picker. It then creates an
 * enterprise WeChat group through the upload screen. The first save, made without a QR code, is
 * refused; the group is saved once a picture, name, deadline and hospital are set. The test checks
 * the enterpriseGroups record and the list row. It also checks that editing shows the cover and a
 * visible hospital label, and that a confirmed delete empties the records.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.EnterpriseWeChat.EnterpriseGroupQRCodeActivity;
import com.tormedex.manager.activitys.EnterpriseWeChat.EnterpriseWeChatActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The management tab's enterprise WeChat: carer group QR codes with their deadline and hospitals. */
public class EnterpriseWeChatTest extends AppTest {

    @Test
    public void aGroupIsUploadedListedAndDeleted() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "group.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.pick(photo);

        signInAsManager();
        app.tap("管理");
        app.tap("企业微信");
        assertShown(EnterpriseWeChatActivity.class, app.current());
        app.tap("上传");
        assertShown(EnterpriseGroupQRCodeActivity.class, app.current());
        app.tap("btnSave");
        // This save, with no QR code uploaded, must only raise the toast.
        assertTrue(app.describe(), app.toasts().contains("请上传企业二维码！"));
        app.tap("tvUploadImg");
        app.type("etGroupName", "一病区护工群");
        app.tap("btnSave");
        // The deadline picker is opened and confirmed without changing its value.
        app.tap("clDeadline");
        app.tap("确认");
        app.tap("clProject");
        app.tap("中山第一医院");
        app.tap("btnSave");
        app.tap("btnSave");

        // Hospitals are kept in the record's list array as objects, each carrying a hospitalName.
        JsonObject group = backend.records().all("enterpriseGroups").get(0);
        assertEquals("一病区护工群", Records.text(group, "groupName"));
        assertTrue(Records.text(group, "groupQRCode").endsWith(".jpg"));
        assertEquals("中山第一医院", Records.text(group.getAsJsonArray("list").get(0).getAsJsonObject(), "hospitalName"));
        assertShown(EnterpriseWeChatActivity.class, app.current());
        assertEquals("一病区护工群", app.text("tv_enterprise_name"));
        assertEquals("中山第一医院", app.text("tv_hospital_num"));
        app.tap("tv_upload");                           // editing it shows its QR code
        assertShown(EnterpriseGroupQRCodeActivity.class, app.current());
        assertEquals(View.VISIBLE, app.find("ivCover").getVisibility());
        assertEquals("中山第一医院", app.text("tvProject"));   // its hospital, in a colour one sees
        // A non-zero alpha shows that the hospital label is drawn in a visible colour, not merely
        // holding the text.
        assertTrue(Color.alpha(((TextView) app.find("tvProject")).getCurrentTextColor()) > 0);
        app.back();

        app.tap("tv_delete");
        app.tap("确定");
        assertTrue(backend.records().all("enterpriseGroups").isEmpty());
    }
}
