package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import backend.Records;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.AdSettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The management tab's ad settings: the company's advertisement pictures added and deleted. */
public class AdSettingsTest extends AppTest {

    @Test
    public void anAdPictureIsAddedAndDeleted() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "ad.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.whenOutside(Intent.ACTION_PICK, intent -> new Intent().setData(Uri.fromFile(photo)));
        app.whenOutside("com.android.camera.action.CROP", intent -> new Intent());

        signInAsManager();
        app.tap("管理");
        app.tap("rlAdSettings");
        assertShown(AdSettingActivity.class, app.current());
        app.tap("tvAddImage");
        assertEquals(1, backend.records().all("advertisements").size());
        assertTrue(Records.text(backend.records().all("advertisements").get(0), "cover").endsWith(".jpg"));
        assertEquals(1, ((RecyclerView) app.find("mRecyclerView")).getAdapter().getItemCount());

        app.tap("delete_button");
        app.tap("取消");
        assertEquals(1, backend.records().all("advertisements").size());
        app.tap("delete_button");
        app.tap("确定");
        assertTrue(backend.records().all("advertisements").isEmpty());
        assertEquals(0, ((RecyclerView) app.find("mRecyclerView")).getAdapter().getItemCount());
    }
}
