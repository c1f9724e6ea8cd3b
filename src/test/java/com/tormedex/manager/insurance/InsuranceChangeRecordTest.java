/*
 * Checks the manager's records of carer replacements on a policy: the default period, widening it
 * to half a year, search by name, .xls export and opening an endorsement PDF. change adds a
 * replacement record tied to the TB000021 policy seeded at the start of the test. Storage
 * permissions are granted through Robolectric before the screen writes any files.
 */
package com.tormedex.manager.insurance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.insuranceServices.ChangePerRecordActivity;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;
import com.tormedex.manager.utils.StorageUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The company's insurance change (replacement) records: by period, searched, exported, with their endorsements. */
public class InsuranceChangeRecordTest extends AppTest {

    /**
     * Every record shares the same policy and new carer; only the id, old name and time differ.
     */
    private JsonObject change(String id, String oldName, String newName, long changeTime) {
        JsonObject change = new JsonObject();
        change.addProperty("id", id);
        change.addProperty("orderId", "insure-TB000021");
        change.addProperty("companyId", "company-1");
        change.addProperty("safeOrderNo", "TB000021");
        change.addProperty("orderDetailId", "TB000021-1");
        change.addProperty("oldEscorterName", oldName);
        change.addProperty("oldEscorterIdNo", "440104197001010011");
        change.addProperty("newEscorterName", newName);
        change.addProperty("newEscorterIdNo", "440104198003150021");
        change.addProperty("changeTime", changeTime);
        return backend.records().add("insuranceChanges", change);
    }

    @Test
    public void weekRecordsAreSearchedExportedAndTheirEndorsementOpens() {
        Policies.policy(backend.records(), "TB000021", true, -30, 300, "carer-1");
        // One change now and one 100 × Policies.DAY earlier. The first view shows only the recent
        // change, and rlHalfYear shows both.
        change("change-1", "张护工", "李护工", System.currentTimeMillis());
        change("change-2", "赵护工", "李护工", System.currentTimeMillis() - 100 * Policies.DAY);
        // The export and the PDF both write to external storage, so both permissions are granted
        // before signing in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signInAsManager();
        app.tap("rlInsuranceServices");
        app.tap("我的");
        app.tap("clChangePerRecord");
        assertShown(ChangePerRecordActivity.class, app.current());
        assertTrue(app.describe(), app.shows("张护工") && !app.shows("赵护工"));
        app.tap("rlHalfYear");
        assertTrue(app.describe(), app.shows("张护工") && app.shows("赵护工"));
        // Searching on the older record's old name leaves only that record.
        app.type("mSearch_tv_search", "赵");
        assertFalse(app.describe(), app.shows("张护工"));

        app.tap("导出");
        assertTrue(app.describe(), app.shows("保存成功！"));
        // Exactly one .xls file is expected in the 换人记录 folder.
        File[] files = new File(StorageUtils.PathHelper.getDirPath("换人记录")).listFiles((dir, name) -> name.endsWith(".xls"));
        assertEquals(1, files.length);
        app.tap("电子批单");
        assertShown(PreviewPDFActivity.class, app.current());
        // The PDF activity gets the written file's path as the filePath extra, and that file must
        // exist with content.
        assertTrue(new File(app.current().getIntent().getStringExtra("filePath")).length() > 0);
    }
}
