/*
 * Tests reviewing a carer's practice video. A study plan with one course, and a study record of
 * carer-1 in state 0, are added to the backend records. The manager opens the review list from the
 * study plan screen and passes the video. The test then checks that the same record moved to state
 * 1 and that the carer is listed under 已学完. The carer's name is read from the seeded carers
 * records rather than written out.
 */
package com.tormedex.manager.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.studyPlan.AuditActivity;
import com.tormedex.manager.activitys.studyPlan.ReviewListActivity;

import backend.Records;

import org.junit.Test;

/** The manager reviews a carer's practice video of a study plan: passed, the carer has finished the plan. */
public class StudyReviewTest extends AppTest {

    @Test
    public void practiceVideoIsPassedAndTheCarerHasFinished() {
        JsonObject course = new JsonObject();
        course.addProperty("courseId", "course-1");
        course.addProperty("courseName", "翻身示范");
        course.addProperty("videoUrl", "http://files.example/study/turning.mp4");
        JsonArray courses = new JsonArray();
        courses.add(course);
        JsonObject plan = new JsonObject();
        plan.addProperty("companyId", "company-1");
        plan.addProperty("planName", "翻身拍背培训");
        plan.addProperty("planDes", "学习为卧床病患翻身拍背");
        plan.addProperty("createTime", System.currentTimeMillis());
        plan.add("list", courses);
        // The plan is added before the record is built because the record's planId is read from
        // the id the plan object holds after adding.
        backend.records().add("studyPlans", plan);
        JsonObject record = new JsonObject();
        record.addProperty("planId", plan.get("id").getAsString());
        record.addProperty("courseId", "course-1");
        record.addProperty("escorterId", "carer-1");
        record.addProperty("watched", true);
        record.addProperty("videoUrl", "http://files.example/study/practice.mp4");
        record.addProperty("uploadTime", System.currentTimeMillis());
        // State 0 is expected to count as awaiting review, which shows as 1人 on the study plan
        // screen.
        record.addProperty("state", 0);
        backend.records().add("studyRecords", record);
        String carerName = Records.text(backend.records().find("carers", "id", "carer-1"), "name");

        signInAsManager();
        app.tap("管理");
        app.tap("rlStudyPlan");
        assertTrue(app.describe(), app.shows("1人"));
        app.tap("审核");
        assertShown(ReviewListActivity.class, app.current());
        assertTrue(app.describe(), app.shows("翻身示范"));
        app.tap("tv_pending_review");
        assertShown(AuditActivity.class, app.current());
        assertTrue(app.describe(), app.shows(carerName));
        app.tap("合格");

        // The local record object is read after the tap, so this holds only because the backend
        // changes the stored object itself.
        assertEquals(1, Records.number(record, "state"));
        assertShown(ReviewListActivity.class, app.current());
        app.tap("已学完");
        // After passing, the same carer is expected in the finished list.
        assertTrue(app.describe(), app.shows(carerName));
    }
}
