/*
 * Checks the carer's learning classroom using a seeded study plan with one course. One test
 * uploads a practice video copied into the device's Movies folder, then checks for a stored study
 * record in state 0 and the 待审核 label. Another seeds a colleague's record and opens it in
 * NursingVideoActivity. The third starts a course and drives the Jzvd player to completion on a
 * simulated main looper, then checks that the study record the app holds for the course is now
 * marked watched.
 */
package com.tormedex.manager.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.studyPlan.LearningClassroomActivity;
import com.tormedex.manager.activitys.studyPlan.NurseLearningDetailActivity;
import com.tormedex.manager.activitys.studyPlan.NursingVideoActivity;

import backend.Records;

import cn.jzvd.Jzvd;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

/** The carer studies a plan in the learning classroom and uploads their practice video for review. */
public class LearningClassroomTest extends AppTest {

    /** A plan of the seeded company with one course, 翻身示范 (95 seconds). */
    private JsonObject addPlan() {
        // The course goes into the plan's "list" array; its duration is 95 seconds, which differs
        // from the one-second clip that actually plays.
        JsonObject course = new JsonObject();
        course.addProperty("courseId", "course-1");
        course.addProperty("courseName", "翻身示范");
        course.addProperty("videoUrl", "http://files.example/study/turning.mp4");
        course.addProperty("duration", 95);
        JsonArray courses = new JsonArray();
        courses.add(course);
        JsonObject plan = new JsonObject();
        plan.addProperty("companyId", "company-1");
        plan.addProperty("planName", "翻身拍背培训");
        plan.addProperty("planDes", "学习为卧床病患翻身拍背");
        plan.addProperty("createTime", System.currentTimeMillis());
        plan.add("list", courses);
        // The plan is returned after add so that callers can read the id the backend assigned to
        // it.
        backend.records().add("studyPlans", plan);
        return plan;
    }

    @Test
    public void carerUploadsAPracticeVideoForReview() throws Exception {
        addPlan();
        // The practice clip is copied from the stub backend's files into the public Movies folder,
        // because the upload expects a file that exists on the device.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        File video = new File(dir, "practice.mp4");
        Files.copy(Paths.get("stubs/backend/files/tutorials/order-entry.mp4"), video.toPath());
        // Storage permissions are granted and the file is set up with app.pick before the upload
        // tap that uses it.
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");
        app.pick(video);

        signInAsCarer();
        app.tap("tvLearningClassroom");
        assertShown(LearningClassroomActivity.class, app.current());
        assertTrue(app.describe(), app.shows("翻身拍背培训"));
        app.tap("查看");
        assertShown(NurseLearningDetailActivity.class, app.current());
        // Before the upload, the course shows 未上传 (not uploaded).
        assertTrue(app.describe(), app.shows("未上传"));
        app.tap("上传视频");

        List<JsonObject> records = backend.records().all("studyRecords");
        // Exactly one study record exists after the upload; its videoUrl ends in .mp4 and its
        // state is 0, which the screen shows as 待审核 (pending review).
        assertEquals(1, records.size());
        assertTrue(Records.text(records.get(0), "videoUrl").endsWith(".mp4"));
        assertEquals(0, Records.number(records.get(0), "state"));
        assertTrue(app.describe(), app.shows("待审核"));
    }

    @Test
    public void carerSeesColleaguesPracticeVideos() {
        JsonObject plan = addPlan();
        // The colleague belongs to company-1 through escortCompanyId, and their record is in state
        // 1 for the plan's course-1.
        JsonObject colleague = new JsonObject();
        colleague.addProperty("name", "王护工");
        colleague.addProperty("escortCompanyId", "company-1");
        backend.records().add("carers", colleague);
        JsonObject record = new JsonObject();
        record.addProperty("planId", plan.get("id").getAsString());
        record.addProperty("courseId", "course-1");
        record.addProperty("escorterId", colleague.get("id").getAsString());
        record.addProperty("videoUrl", "http://files.example/study/wang.mp4");
        record.addProperty("uploadTime", System.currentTimeMillis());
        record.addProperty("state", 1);
        backend.records().add("studyRecords", record);

        signInAsCarer();
        app.tap("tvLearningClassroom");
        app.tap("查看");
        app.tap("查看同事的视频");
        assertShown(NursingVideoActivity.class, app.current());
        assertTrue(app.describe(), app.shows("王护工") && app.shows("翻身示范"));
        app.tap("iv_nursing_cover");
        assertTrue(app.describe(), app.find("loading").isShown());     // the player is set up: it loads the video
    }

    @Test
    public void studyingACourseCountsItAsWatched() {
        addPlan();
        signInAsCarer();
        app.tap("tvLearningClassroom");
        app.tap("查看");
        // The record is found after the plan is opened without the test adding it, and starts with
        // watched false; the final check reads this same object.
        JsonObject record = backend.records().find("studyRecords", "courseId", "course-1");
        assertFalse(Records.flag(record, "watched"));
        app.tap("学习");
        assertTrue(app.describe(), app.find("loading").isShown());     // the player is set up: it loads the course
        // the phone's renderer hands the player its surface (Robolectric renders none); the one-second video plays
        Jzvd player = Jzvd.CURRENT_JZVD;
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        // The looper advances 100 ms per pass for at most 100 passes, about 10 simulated seconds,
        // and stops early once the player reaches STATE_AUTO_COMPLETE.
        for (int i = 0; i < 100 && player.state != Jzvd.STATE_AUTO_COMPLETE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            app.settle();
        }
        // The record's JSON is the failure message, so a failing run shows the fields it holds.
        assertTrue(record.toString(), Records.flag(record, "watched"));
    }
}
