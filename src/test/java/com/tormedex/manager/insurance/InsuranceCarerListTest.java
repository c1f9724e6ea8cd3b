/*
 * Checks the manager's list of insured carers: filter buttons with counts by state, tagging a
 * carer's policy row, and exporting the list to an .xls file. openList seeds two policies for the
 * same carer with different offsets, and exactly one of them counts as 保障中.
 */
package com.tormedex.manager.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.insuranceServices.InsuranceListActivity;
import com.tormedex.manager.utils.StorageUtils;

import backend.Records;

import org.junit.Test;

import java.io.File;

/** The company's insurance list by carer: state filters with counts, tags on a carer's row, the .xls export. */
public class InsuranceCarerListTest extends AppTest {

    /**
     * Shared start for both tests: seed the policies, sign in as manager, and go through 我的 to the
     * carer insurance list.
     */
    private void openList() {
        Policies.policy(backend.records(), "TB000011", true, -10, 300, "carer-1");
        Policies.policy(backend.records(), "TB000012", true, -400, -35, "carer-1");
        signInAsManager();
        app.tap("rlInsuranceServices");
        app.tap("我的");
        app.tap("clNurseInsuranceList");
        assertShown(InsuranceListActivity.class, app.current());
    }

    @Test
    public void listCountsByStateAndTagsACarer() {
        openList();
        // The button text is the label, a line break and the count: 2 policies in all.
        assertEquals(app.describe(), "全部\n2份", app.text("rb_all"));
        app.tap("rb_bzz");
        assertEquals(app.describe(), "保障中\n1份", app.text("rb_bzz"));
        // A policy seeded as a TB number is listed under a BD number with -1 added, so TB000011
        // shows as BD000011-1.
        assertTrue(app.describe(), app.shows("保单号：BD000011-1") && !app.shows("保单号：BD000012-1"));
        app.tap("添加标签");
        app.type("et_label_name", "夜班");
        app.tap("btn_submit");

        // The tag is stored on the first escorterList entry of the policy's order, whose id is
        // insure- plus the TB number.
        assertEquals("夜班", Records.text(backend.records().find("insuranceOrders", "id", "insure-TB000011")
                .getAsJsonArray("escorterList").get(0).getAsJsonObject(), "tagName"));
        assertTrue(app.describe(), app.shows("夜班") && app.shows("编辑标签"));
    }

    @Test
    public void exportWritesTheCarersPoliciesToAnXlsFile() {
        openList();
        app.tap("导出");
        app.tap("保存到手机");
        assertTrue(app.describe(), app.shows("保存成功！"));
        // Exported files are found in the 保险相关 folder by their 护工保险列表- prefix, and exactly one
        // non-empty file is expected.
        File[] files = new File(StorageUtils.PathHelper.getDirPath("保险相关")).listFiles((dir, name) -> name.startsWith("护工保险列表-"));
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
    }
}
