/*
 * Drives the ad settings screen and checks the backend's advertisements records. The first test
 * writes a JPEG to the public DCIM folder, queues it with app.pick, adds it as an ad and deletes
 * it. The second seeds two ads and drags the first down by its handle with raw touch events. Both
 * tests check the records and the list adapter's item count, so a change that updates only one of
 * the two fails.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.AdSettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The management tab's ad settings: the company's advertisement pictures added, deleted and reordered. */
public class AdSettingsTest extends AppTest {

    @Test
    public void anAdPictureIsAddedAndDeleted() throws IOException {
        // A real 120×60 JPEG is written so the picked file is a decodable image. mkdirs makes sure
        // the folder exists before the file is opened for writing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "ad.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picture is queued before the screen opens, so tapping tvAddImage later adds this
        // file as the cover, which ends in .jpg.
        app.pick(photo);

        signInAsManager();
        app.tap("管理");
        app.tap("rlAdSettings");
        assertShown(AdSettingActivity.class, app.current());
        app.tap("tvAddImage");
        assertEquals(1, backend.records().all("advertisements").size());
        assertTrue(Records.text(backend.records().all("advertisements").get(0), "cover").endsWith(".jpg"));
        assertEquals(1, ((RecyclerView) app.find("mRecyclerView")).getAdapter().getItemCount());

        // The first delete is cancelled and must leave the record in place. Only the confirmed
        // second delete removes it from both the backend and the list.
        app.tap("delete_button");
        app.tap("取消");
        assertEquals(1, backend.records().all("advertisements").size());
        app.tap("delete_button");
        app.tap("确定");
        assertTrue(backend.records().all("advertisements").isEmpty());
        assertEquals(0, ((RecyclerView) app.find("mRecyclerView")).getAdapter().getItemCount());
    }

    @Test
    public void anAdDraggedByItsHandleMovesDownInTheCompanysOrder() {
        JsonObject first = advertisement("https://oss.example/ad/first.jpg", 1);
        JsonObject second = advertisement("https://oss.example/ad/second.jpg", 2);
        signInAsManager();
        app.tap("管理");
        app.tap("rlAdSettings");
        RecyclerView list = (RecyclerView) app.find("mRecyclerView");
        assertEquals(2, list.getAdapter().getItemCount());

        View row = list.getChildAt(0);
        View handle = row.findViewById(R.id.handle);
        // The touch point is the horizontal centre of the handle and the vertical centre of the
        // first row. The coordinates are in the list's space, since the events are dispatched to
        // the list.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);                 // the handle held down: a long press starts the drag
        // Two moves, to 0.6 and then 1.3 row heights below the start, leave the held row past the
        // second row's middle, so the two rows swap.
        touch(list, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 0.6f);
        touch(list, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 1.3f);
        touch(list, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.3f);

        // The swap is read straight from the records returned by advertisement: orderIndex values
        // 1 and 2 are exchanged.
        assertEquals(2, Records.number(first, "orderIndex"));
        assertEquals(1, Records.number(second, "orderIndex"));
        app.tap("delete_button");                                   // the top row, as the stand-in now lists them
        app.tap("确定");
        // Only the first ad is left, so after the swap the top row that was deleted was the second
        // ad.
        assertEquals(java.util.Collections.singletonList(first), backend.records().all("advertisements"));
    }

    /**
     * Builds an ad record for company-1 at position 1 and returns the object that the backend's
     * add gives back. The drag test later reads orderIndex from these returned objects to see the
     * reorder.
     */
    private JsonObject advertisement(String cover, int orderIndex) {
        JsonObject ad = new JsonObject();
        ad.addProperty("companyId", "company-1");
        ad.addProperty("adPosition", 1);
        ad.addProperty("cover", cover);
        ad.addProperty("orderIndex", orderIndex);
        return backend.records().add("advertisements", ad);
    }

    /**
     * Sends one MotionEvent with its down time and event time both set to now and no meta state.
     * It then calls app.settle so the list has handled the event before the next one is sent.
     */
    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        app.settle();
    }
}
