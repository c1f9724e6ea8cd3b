/*
 * Tests the hospital praise-rate screen. evaluate adds an evaluation with a star level for an
 * order; three orders of hospital-1 are rated, and hospital-2 is added with none. Tapping a
 * hospital row must open its carers' screen.
 */
package com.tormedex.manager.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;
import com.tormedex.manager.activitys.report.HospitalNursingRateActivity;

import org.junit.Test;

/** The reports tab's hospital praise rate: each hospital's evaluations and the share of good ones; a row opens its carers. */
public class PraiseRateTest extends AppTest {

    private void evaluate(String orderId, int stars) {
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("orderId", orderId);
        evaluation.addProperty("starLevel", stars);
        evaluation.addProperty("createTime", System.currentTimeMillis());
        backend.records().add("evaluations", evaluation);
    }

    @Test
    public void goodEvaluationsOfEachHospital() {
        ReportData.secondHospital(backend.records());
        evaluate(ReportData.order(backend.records(), "hospital-1", 2), 3);
        evaluate(ReportData.order(backend.records(), "hospital-1", 2), 3);
        // There are two 3-star evaluations and one 2-star. The expected 66.7% is 2/3 to one
        // decimal place, so only the 3-star ones count as good here.
        evaluate(ReportData.order(backend.records(), "hospital-1", 2), 2);

        signInAsManager();
        app.tap("报表");
        app.tap("医院好评率");
        assertShown(HospitalNursingRateActivity.class, app.current());
        assertTrue(app.describe(), app.shows("3条评价") && app.shows("综合好评率：66.7%"));
        // A hospital without evaluations still gets a row, showing 0条评价.
        assertTrue(app.describe(), app.shows("中山第二医院") && app.shows("0条评价"));

        app.tap("中山第一医院");
        assertShown(NursingInformationActivity.class, app.current());
    }
}
