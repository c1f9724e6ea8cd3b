/*
 * Covers the per-carer insurance page from both sides. A signed-in carer sees their own policy and
 * reports a case from it. A manager who opens the page for a carer with no policy is led to buying
 * one. Policies are seeded through Policies.policy. The manager test starts the page with an
 * Intent built in the test rather than by navigating there.
 */
package com.tormedex.manager.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.insuranceServices.CaseManagementActivity;
import com.tormedex.manager.activitys.insuranceServices.InsuranceServiceActivity;
import com.tormedex.manager.activitys.insuranceServices.ProductDetailActivity;
import com.tormedex.manager.activitys.insuranceServices.ReportCaseActivity;
import com.tormedex.manager.activitys.insuranceServices.TaInsuranceActivity;
import com.tormedex.manager.model.Nur;

import backend.Records;

import org.junit.Test;

/** A carer's insurance ("Ta的保险"): the carer's own policies and reporting from them; the manager's view of a carer without one. */
public class CarerInsuranceTest extends AppTest {

    @Test
    public void carerSeesOwnPolicyAndReportsACaseFromIt() {
        // Two policies for the seeded carer, differing in the flag and offsets passed. The page is
        // expected to show one as 保障中 (in force).
        Policies.policy(backend.records(), "TB000051", true, -10, 300, "carer-1");
        Policies.policy(backend.records(), "TB000052", false, 1, 300, "carer-1");
        signInAsCarer();
        app.tap("ivInsure");
        assertShown(TaInsuranceActivity.class, app.current());
        assertTrue(app.describe(), app.shows("保险详情") && app.shows("护工意外险（年度）") && app.shows("保障中"));
        app.tap("我要报案");
        assertShown(ReportCaseActivity.class, app.current());
        // Reporting from the policy prefills tvNurse with the carer's name.
        assertEquals("李护工", app.text("tvNurse"));
        app.type("tvReportName", "李护工");
        app.type("tvTel", "13800000002");
        // Type3 is the case type shown afterwards as 财产损失.
        app.tap("Type3");
        app.type("etDetail", "陪护中打碎病人的水杯");
        app.tap("btnSave");
        assertShown(CaseManagementActivity.class, app.current());
        assertTrue(app.describe(), app.shows("李护工的案件") && app.shows("财产损失"));
        // The stored case carries the signed-in carer as reporterId.
        assertEquals("carer-1", Records.text(backend.records().all("insuranceCases").get(0), "reporterId"));
    }

    @Test
    public void managerOffersToInsureACarerWithoutPolicy() {
        signInAsManager();
        // The seeded carer record is turned into the app's Nur model with Gson, which fills only
        // fields whose names match the record's keys.
        Nur carer = new Gson().fromJson(backend.records().find("carers", "id", "carer-1"), Nur.class);
        // The page is started directly with the pageType and nurs extras, as if opened from the
        // carer information page.
        app.current().startActivity(new Intent(app.current(), TaInsuranceActivity.class)
                .putExtra("pageType", "NurInformationActivity").putExtra("nurs", carer));
        // settle lets the started activity come up before it is checked.
        app.settle();
        assertShown(TaInsuranceActivity.class, app.current());
        assertTrue(app.describe(), app.shows("Ta的保险") && app.shows("当前员工暂未购买保险"));
        app.tap("点击购买");
        assertShown(InsuranceServiceActivity.class, app.current());
        app.tap("护工意外险（年度）");
        assertShown(ProductDetailActivity.class, app.current());
        // The product page shows the carer's name and ID number and a count of one insured person,
        // carried over from the carer the page was opened for.
        assertTrue(app.describe(), app.shows("李护工      440104198003150021") && app.shows("（共1人）"));
    }
}
