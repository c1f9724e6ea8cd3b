/*
 * Checks the service evaluations screens using two seeded evaluations from different hospitals.
 * EvaluatesActivity first lists all of them, and choosing a hospital from the 全部医院 filter narrows
 * the list to that hospital. Opening an entry shows EvaluateDetailActivity with the content, the
 * carer's rating and a header as wide as the list. A second test opens an evaluation whose overall
 * starLevel is 0.
 */
package com.tormedex.manager.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.quality.EvaluateDetailActivity;
import com.tormedex.manager.activitys.quality.EvaluatesActivity;

import org.junit.Test;

/** The manager reviews service evaluations: those of the chosen hospital listed, one's carer ratings shown. */
public class EvaluationsTest extends AppTest {

    @Test
    public void evaluationsOfTheHospitalAreListedWithTheirCarerRatings() {
        // Seeds one evaluation at hospital-1 and one at hospital-9, so the hospital filter has
        // something to hide.
        addEvaluation("hospital-1", "中山第一医院", "王大爷", "照顾得很细心");
        addEvaluation("hospital-9", "别家医院", "钱奶奶", "别家的评价");

        signInAsManager();
        app.tap("管理");
        app.tap("mEvaluateBt");
        assertShown(EvaluatesActivity.class, app.current());
        // Before any filter is chosen, the other hospital's evaluation is listed too.
        assertTrue(app.describe(), app.shows("钱奶奶"));
        app.tap("全部医院");
        app.tap("中山第一医院");
        assertTrue(app.describe(), app.shows("王大爷"));
        assertFalse(app.describe(), app.shows("钱奶奶"));

        app.tap("王大爷");
        assertShown(EvaluateDetailActivity.class, app.current());
        assertTrue(app.describe(), app.shows("照顾得很细心"));
        // The seeded carer rating and the evaluation both have starLevel 3, and the detail screen
        // shows 很满意 for it.
        assertTrue(app.describe(), app.shows("很满意"));
        // the header spans the screen, not squeezed to the avatar's width
        assertEquals(app.describe(), app.find("mNurList").getWidth(), app.find("mHospitalName").getWidth());
    }

    @Test
    public void anUnratedEvaluationIsListedAndOpened() {
        // The overall starLevel is overwritten to 0 after seeding; the carer rating inside keeps
        // 3, and the detail still has to open and show the content.
        addEvaluation("hospital-1", "中山第一医院", "王大爷", "还没打分").addProperty("starLevel", 0);
        signInAsManager();
        app.tap("管理");
        app.tap("mEvaluateBt");
        app.tap("王大爷");
        assertShown(EvaluateDetailActivity.class, app.current());
        assertTrue(app.describe(), app.shows("还没打分"));
    }

    private JsonObject addEvaluation(String hospitalId, String hospitalName, String patientName, String content) {
        // Every seeded evaluation carries one carer rating of 3 stars and points at order-1 /
        // DD0001; only the hospital, patient and content change between calls.
        JsonObject rating = new JsonObject();
        rating.addProperty("nurName", "张阿姨");
        rating.addProperty("content", content);
        rating.addProperty("starLevel", 3);
        JsonArray ratings = new JsonArray();
        ratings.add(rating);
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("companyId", "company-1");
        evaluation.addProperty("orderId", "order-1");
        evaluation.addProperty("orderNum", "DD0001");
        evaluation.addProperty("hospitalId", hospitalId);
        evaluation.addProperty("hospitalName", hospitalName);
        evaluation.addProperty("patientName", patientName);
        evaluation.addProperty("contactPhone", "13900000021");
        evaluation.addProperty("starLevel", 3);
        evaluation.addProperty("createTime", System.currentTimeMillis());
        evaluation.add("evaluateNurs", ratings);
        return backend.records().add("evaluations", evaluation);
    }
}
