/*
 * Exercises the manager's carer roster through the app driver. Each test seeds records in the
 * backend, either through addCarer or by adding records directly, and then opens the roster with
 * openRoster. It then taps views by id or by visible text and asserts on the screen, on toasts,
 * and on the files or records left behind. Every count asserted here includes the seeded carer 李护工
 * of hospital-1 alongside the added ones.
 */
package com.tormedex.manager.carers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.nurse.NurseServiceActivity;

import org.junit.Test;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

/** The carer roster: listed per hospital, filtered by status, exported to .xls. */
public class CarerRosterTest extends CarerTest {

    @Test
    public void rosterFiltersByCertificationAndExportsTheHospitalsCarers() throws Exception {
        // With the seeded 李护工 the hospital now has two carers, which is why the count reads 2位护工.
        addCarer("王新人", "13900000003", "hospital-1");
        openRoster();
        assertTrue(app.describe(), app.shows("李护工") && app.shows("王新人") && app.shows("2位护工"));

        // Filtering by certification to 未认证 must leave only the newly added carer and hide the
        // seeded one.
        app.tap("tvAuthenticationStatus");
        app.tap("未认证");
        assertTrue(app.describe(), app.shows("王新人") && app.shows("1位护工"));
        assertFalse(app.describe(), app.shows("李护工"));

        app.tap("tvDerive");
        assertTrue(app.describe(), app.toasts().contains("保存成功！"));
        // Exactly one file is expected in the 护工资料 folder, so the folder has to start empty in
        // each test.
        File[] files = new File(Environment.getExternalStorageDirectory(), "护工资料").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().startsWith("中山第一医院-") && files[0].getName().endsWith(".xls"));
        Workbook book = Workbook.getWorkbook(files[0]);
        Sheet sheet = book.getSheet(0);
        assertEquals("姓名", sheet.getCell(0, 0).getContents());
        // Three rows are the header plus both carers of the hospital, so the export is expected to
        // ignore the on-screen 未认证 filter.
        assertEquals(3, sheet.getRows());
        assertEquals("李护工", sheet.getCell(0, 1).getContents());
        // Row 2 holds the new carer's phone in column 2, so the seeded carer comes first in the
        // sheet.
        assertEquals("13900000003", sheet.getCell(2, 2).getContents());
        book.close();
    }

    @Test
    public void aDismissalClearsTheContractFilterWithTheListItReloads() {
        // Each new carer gets a contract record keyed by escorterId, which leaves only the seeded
        // carer without a contract.
        for (JsonObject carer : new JsonObject[]{addCarer("王新人", "13900000003", "hospital-1"), addCarer("赵护工", "13900000004", "hospital-1")}) {
            JsonObject contract = new JsonObject();
            contract.addProperty("escorterId", carer.get("id").getAsString());
            backend.records().add("contracts", contract);
        }
        openRoster();
        app.tap("tvContractStatus");
        app.tap("已签合同");
        assertTrue(app.describe(), app.shows("赵护工") && app.shows("2位护工") && !app.shows("李护工"));
        app.tap("赵护工");
        app.tap("mFire");
        app.tap("mSure");
        // After the dismissal the reloaded list holds every remaining carer, and the contract
        // filter label falls back to 合同状态.
        assertTrue(app.describe(), app.shows("李护工") && app.shows("王新人") && !app.shows("赵护工"));
        assertEquals("合同状态", app.text("tvContractStatus"));
    }

    @Test
    public void aBusyCarersServiceEntryListsTheOrdersTheyServe() {
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("patientName", "王阿姨");
        order.addProperty("serviceAddress", "中山第一医院骨科3床");
        // takerId ties the order to the seeded carer, so it is listed under that carer's busy
        // entry.
        order.addProperty("takerId", "carer-1");
        order.addProperty("state", 1);
        backend.records().add("orders", order);
        openRoster();
        app.tap("rlBeBusy");
        assertShown(NurseServiceActivity.class, app.current());
        assertTrue(app.describe(), app.shows("李护工服务中的订单") && app.shows("王阿姨") && app.shows("中山第一医院骨科3床"));
    }
}
