/*
 * A manager reports a case for an insured carer found by search, then follows it in the case list
 * and its history. The single test checks the empty list first, then the refusal when no case type
 * is chosen, and finally the stored case fields.
 */
package com.tormedex.manager.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.insuranceServices.CaseHistoryActivity;
import com.tormedex.manager.activitys.insuranceServices.CaseManagementActivity;
import com.tormedex.manager.activitys.insuranceServices.ReportCaseActivity;

import backend.Records;

import org.junit.Test;

/** Insurance cases: a manager reports a case for an insured carer (picked by search) and follows it in the case list. */
public class InsuranceCaseTest extends AppTest {

    @Test
    public void managerReportsACaseAndSeesItPending() {
        Policies.policy(backend.records(), "TB000041", true, -10, 300, "carer-1");
        signInAsManager();
        app.tap("rlInsuranceServices");
        app.tap("我的");
        app.tap("clWaitDealCase");
        assertShown(CaseManagementActivity.class, app.current());
        // The case list starts empty.
        assertTrue(app.describe(), app.shows("暂无理赔记录"));
        app.tap("btnSave");
        assertShown(ReportCaseActivity.class, app.current());
        app.tap("clNurseL");
        app.type("etSearch", "李");
        // The search result row shows the name and ID number. Choosing it fills tvOrderNo with
        // that carer's policy, shown as BD000041-1 for the seeded TB000041.
        app.tap("李护工（440104198003150021）");
        assertEquals(app.describe(), "BD000041-1", app.text("tvOrderNo"));
        app.type("tvReportName", "王经理");
        app.type("tvTel", "13800000001");
        app.type("etDetail", "护工在病房滑倒，手腕受伤");
        app.tap("btnSave");
        // Saving without a case type is refused with a prompt, and the page stays open.
        assertTrue(app.describe(), app.shows("请选择案件类型!"));
        // Type2 is the case type later shown as 雇员受伤 and stored as caseType 2.
        app.tap("Type2");
        app.tap("btnSave");

        assertShown(CaseManagementActivity.class, app.current());
        assertTrue(app.describe(), app.shows("李护工的案件") && app.shows("待处理") && app.shows("雇员受伤"));
        JsonObject report = backend.records().all("insuranceCases").get(0);
        // The manager's report links the carer through escorterId, while the carer's own report in
        // CarerInsuranceTest is checked through reporterId.
        assertEquals("carer-1", Records.text(report, "escorterId"));
        assertEquals(2, Records.number(report, "caseType"));
        app.tap("案件经过");
        assertShown(CaseHistoryActivity.class, app.current());
        assertTrue(app.describe(), app.shows("护工在病房滑倒，手腕受伤"));
    }
}
