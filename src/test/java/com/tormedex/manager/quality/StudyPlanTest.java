/*
 * Tests publishing and deleting a study plan end to end. A video file is copied into the public
 * Movies directory and passed to app.pick before sign-in. The manager then fills in the plan form,
 * adds the video as a reference, publishes, and deletes the plan. The backend records are checked
 * after publishing and after each delete choice, so the test confirms both the screens and what
 * was stored.
 */
package com.tormedex.manager.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.studyPlan.ReleasePlanActivity;
import com.tormedex.manager.activitys.studyPlan.StudyPlanActivity;

import backend.Records;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The manager publishes a study plan with a reference video, then deletes it. */
public class StudyPlanTest extends AppTest {

    @Test
    public void planIsPublishedWithAVideoThenDeleted() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        // Files.copy fails if the target directory is missing, and without copy options it also
        // fails if turning.mp4 already exists.
        dir.mkdirs();
        File video = new File(dir, "turning.mp4");                // a one-second video
        Files.copy(Paths.get("stubs/backend/files/tutorials/order-entry.mp4"), video.toPath());
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");
        app.pick(video);

        signInAsManager();
        app.tap("管理");
        app.tap("rlStudyPlan");
        assertShown(StudyPlanActivity.class, app.current());
        app.tap("发布计划");
        assertShown(ReleasePlanActivity.class, app.current());
        app.type("etPlanName", "翻身拍背培训");
        app.type("etIllustrate", "学习为卧床病患翻身拍背");
        app.tap("发布");
        // A name and description without any reference video are refused with this toast, so the
        // first 发布 leaves the form open.
        assertTrue(app.describe(), app.toasts().contains("请添加参考视频！"));
        app.tap("添加参考视频");
        app.type("nameInput", "翻身示范");
        app.tap("确定");
        assertTrue(app.describe(), app.shows("翻身示范"));
        // The one-second video's length is shown as minutes and seconds, 0分1秒.
        assertTrue(app.describe(), app.shows("0分1秒"));
        app.tap("iv_reference_cover");
        assertTrue(app.describe(), app.find("loading").isShown());     // the player is set up: it loads the video
        app.back();
        app.tap("发布");

        assertShown(StudyPlanActivity.class, app.current());
        JsonObject plan = backend.records().all("studyPlans").get(0);
        assertEquals("翻身拍背培训", Records.text(plan, "planName"));
        // Only the stored videoUrl's file ending is checked, since the stored name is not known in
        // advance.
        assertTrue(Records.text(plan.getAsJsonArray("list").get(0).getAsJsonObject(), "videoUrl").endsWith(".mp4"));
        assertTrue(app.describe(), app.shows("翻身拍背培训"));

        app.tap("修改");
        app.tap("删除");
        // Cancelling the delete confirmation must leave the one stored plan in place.
        app.tap("取消");
        assertEquals(1, backend.records().all("studyPlans").size());
        app.tap("删除");
        app.tap("确定");
        assertShown(StudyPlanActivity.class, app.current());
        // Only after 确定 is the plan gone from both the records and the list.
        assertTrue(backend.records().all("studyPlans").isEmpty());
        assertFalse(app.describe(), app.shows("翻身拍背培训"));
    }
}
