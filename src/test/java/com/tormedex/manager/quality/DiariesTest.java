/*
 * Checks the escort diaries screens. One test seeds an order with a patient and state 1, writes a
 * diary for that patient in AddEidtDiaryActivity, and checks that it is stored against the order
 * and listed in DailyRecordsActivity. The other seeds a diary with three pictures, checks how the
 * picture grid is laid out, and uses the diary's menu to open related records and then to delete
 * it. Both tests also check view sizes in the photo and picture grids.
 */
package com.tormedex.manager.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.quality.AboutRecordsActivity;
import com.tormedex.manager.activitys.quality.AddEidtDiaryActivity;
import com.tormedex.manager.activitys.quality.DailyRecordsActivity;

import backend.Records;

import org.junit.Test;

import java.util.List;

/** The manager keeps escort diaries: a diary written for a patient in service, then listed; a diary's menu. */
public class DiariesTest extends AppTest {

    @Test
    public void diaryIsWrittenForAPatientInServiceAndListed() {
        // The order supplies the patient the diary picker offers; state 1 is the value seeded for
        // the "in service" case this test covers.
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("channelId", "hospital-1");
        order.addProperty("hospital", "中山第一医院");
        order.addProperty("orderNumber", "DD0001");
        order.addProperty("patientName", "王大爷");
        order.addProperty("patientAge", 80);
        order.addProperty("patientGender", 1);
        order.addProperty("serviceAddress", "中山第一医院 内科 12床");
        order.addProperty("state", 1);
        backend.records().add("orders", order);

        signInAsManager();
        app.tap("管理");
        app.tap("mDairyBt");
        assertShown(DailyRecordsActivity.class, app.current());
        app.tap("新增");
        assertShown(AddEidtDiaryActivity.class, app.current());
        View tile = app.find("mPicture");                // the photo grid's tile across its cell
        assertEquals(((View) tile.getParent()).getWidth(), tile.getWidth());
        assertEquals(app.find("mPictureGrid").getWidth() / 4, tile.getWidth()); // a cell of the grid's 4 columns
        // Submitting before a patient is chosen is refused with the 请选择病患 toast.
        app.tap("提交");
        assertTrue(app.describe(), app.toasts().contains("请选择病患"));
        // mChosePatient opens a picker that lists the seeded order's patient name.
        app.tap("mChosePatient");
        app.tap("王大爷");
        app.type("mContent", "今日精神好，进食正常");
        app.tap("提交");

        assertShown(DailyRecordsActivity.class, app.current());
        List<JsonObject> diaries = backend.records().all("diaries");
        assertEquals(1, diaries.size());
        // The stored diary's orderId matches the id the backend gave the seeded order.
        assertEquals(Records.text(order, "id"), Records.text(diaries.get(0), "orderId"));
        assertTrue(app.describe(), app.shows("今日精神好，进食正常"));
    }

    @Test
    public void aDiarysMenuOpensItsOrdersDiariesAndDeletesIt() {
        // This order holds only its company and hospital; it exists only so the diary has an order
        // id to point to.
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("channelId", "hospital-1");
        backend.records().add("orders", order);
        JsonObject diary = new JsonObject();
        diary.addProperty("companyId", "company-1");
        diary.addProperty("orderId", Records.text(order, "id"));
        diary.addProperty("patientName", "王大爷");
        diary.addProperty("content", "今日精神好");
        diary.addProperty("createTime", System.currentTimeMillis());
        JsonArray pictures = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            // The three picture URLs point at backend.url(), giving paths /diary/1.png to
            // /diary/3.png.
            pictures.add(backend.url() + "/diary/" + i + ".png");
        }
        diary.add("pictures", pictures);
        backend.records().add("diaries", diary);

        signInAsManager();
        app.tap("管理");
        app.tap("mDairyBt");
        ViewGroup grid = (ViewGroup) app.find("diary_picture_grid");  // its three pictures side by side, as sized
        assertEquals(3, grid.getChildCount());
        // The first and third pictures share the same top, so all three sit in a single row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(2).getTop());
        // diary_delete_icon opens the diary's menu, which offers 相关记录 (related records) and 删除
        // (delete).
        app.tap("diary_delete_icon");
        app.tap("相关记录");
        assertShown(AboutRecordsActivity.class, app.current());
        assertTrue(app.describe(), app.shows("今日精神好"));
        app.back();
        // Going back closes the related-records screen, so the menu must be opened again before
        // deleting.
        app.tap("diary_delete_icon");
        app.tap("删除");
        app.tap("确定");

        // After the delete is confirmed, the backend holds no diaries and the list no longer shows
        // the content.
        assertTrue(backend.records().all("diaries").isEmpty());
        assertFalse(app.describe(), app.shows("今日精神好"));
    }
}
