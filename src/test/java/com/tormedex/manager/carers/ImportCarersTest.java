/*
 * Drives batch import from the roster's add menu. spreadsheet writes a .xls or .xlsx file into
 * Downloads with Apache POI. openImport grants storage permissions and opens the import screen,
 * and app.pick hands the file over before cl_add_video starts reading it. The tests then walk
 * through the detail list, the hospital choice and the tips screen, and check what the backend
 * recorded. One test instead serves a template from the file store and checks that saving it
 * overwrites an existing copy in Downloads.
 */
package com.tormedex.manager.carers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;
import com.tormedex.manager.excel.ImportDetailsListActivity;
import com.tormedex.manager.excel.ImportProcessActivity;
import com.tormedex.manager.excel.SelectingAssignedHospitalActivity;
import com.tormedex.manager.excel.TipsActivity;

import backend.Records;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Batch import: rows read from the picked .xls/.xlsx, checked, assigned to a hospital, sent; refused rows shown for fixing. */
public class ImportCarersTest extends CarerTest {

    /**
     * This is the column order the import reads, and spreadsheet writes it as row 0.
     */
    private static final String[] HEADER = {"姓名", "身份证号", "手机号", "管理费比例", "保底工资"};

    @Test
    public void importedRowsJoinTheChosenHospitalAndTakenOnesComeBack() throws IOException {
        // This carer already holds 13952718461, so 周二's row collides with a taken phone while 陈一's
        // goes through.
        addCarer("老护工", "13952718461", "hospital-1");
        File picked = spreadsheet("护工导入.xlsx", new XSSFWorkbook(),
                new String[]{"陈一", "44010419850312462X", "13952718460", "10", "3000"},
                new String[]{"周二", "440104199007083560", "13952718461", "", ""});
        openImport();
        app.pick(picked);
        app.tap("cl_add_video");

        assertShown(ImportDetailsListActivity.class, app.current());
        assertTrue(app.describe(), app.shows("陈一") && app.shows("周二"));
        app.tap("btn_confirm");
        assertShown(SelectingAssignedHospitalActivity.class, app.current());
        app.tap("中山第一医院");

        assertShown(TipsActivity.class, app.current());
        // The tips screen lists the refused 周二 with a 查看问题 entry; 陈一 has already been saved by
        // then.
        assertTrue(app.describe(), app.shows("周二") && app.shows("查看问题"));
        JsonObject added = backend.records().find("carers", "phone", "13952718460");
        assertEquals("陈一", Records.text(added, "name"));
        assertEquals("hospital-1", Records.text(added, "hospitalId"));
        // Fee and wage are stored as the cell text "10" and "3000", unlike the manual assignment,
        // which stores "15.0".
        assertEquals("10", Records.text(added, "escortFeeRate"));
        assertEquals("3000", Records.text(added, "guaranteedWage"));

        // On the tips screen the edit dialog uses phone_edit and confirm_button. Giving 周二 a free
        // phone and confirming sends the row again.
        app.tap("ivEdit");
        app.type("phone_edit", "13952718462");
        app.tap("confirm_button");
        app.tap("btn_confirm");
        assertShown(NursingInformationActivity.class, app.current());
        // The four carers are the seeded one, 老护工, 陈一 and 周二.
        assertTrue(app.describe(), app.shows("陈一") && app.shows("周二") && app.shows("4位护工"));
    }

    @Test
    public void rowsWithAWrongIdCardOrRepeatedPhoneStopTheImport() throws IOException {
        // The two rows share one phone, and 周二's ID card differs only in its last digit from the
        // one accepted in the next test. The list therefore has two faults to flag before anything
        // is sent.
        File picked = spreadsheet("护工导入.xls", new HSSFWorkbook(),
                new String[]{"陈一", "44010419850312462X", "13952718460", "10", "3000"},
                new String[]{"周二", "440104199007083561", "13952718460", "", ""});
        openImport();
        app.pick(picked);
        app.tap("cl_add_video");

        assertShown(ImportDetailsListActivity.class, app.current());
        app.tap("btn_confirm");
        // Confirming while errors remain keeps the list on screen with a toast instead of moving
        // on to the hospital choice.
        assertTrue(app.describe(), app.toasts().contains("护工信息列表有错误，请处理！"));
        assertShown(ImportDetailsListActivity.class, app.current());
        app.tap("查看问题");
        assertTrue(app.describe(), app.shows("手机号有重复、身份证有错误"));
        // Only the seeded carer exists, so no row was sent.
        assertEquals(1, backend.records().all("carers").size());
    }

    @Test
    public void changingOneOfTwoRepeatedPhonesLetsTheImportGoOn() throws IOException {
        // Both ID cards are valid here, so the shared phone is the only fault.
        File picked = spreadsheet("护工导入.xlsx", new XSSFWorkbook(),
                new String[]{"陈一", "44010419850312462X", "13952718460", "10", "3000"},
                new String[]{"周二", "440104199007083560", "13952718460", "10", "3000"});
        openImport();
        app.pick(picked);
        app.tap("cl_add_video");

        assertShown(ImportDetailsListActivity.class, app.current());
        // On the detail list the edit dialog uses et_phone and 确认修改. Changing one phone clears the
        // duplicate, so confirming moves on to the hospital choice.
        app.tap("ivEdit");
        app.type("et_phone", "13952718462");
        app.tap("确认修改");
        app.tap("btn_confirm");
        assertShown(SelectingAssignedHospitalActivity.class, app.current());
    }

    @Test
    public void rowsWithFeeAndSalaryLeftEmptyAreRead() throws IOException {
        // The row has only three cells under a five-column header, so the fee and wage cells are
        // absent rather than empty strings.
        File picked = spreadsheet("护工导入.xlsx", new XSSFWorkbook(),
                new String[]{"陈一", "44010419850312462X", "13952718460"});
        openImport();
        app.pick(picked);
        app.tap("cl_add_video");

        assertShown(ImportDetailsListActivity.class, app.current());
        assertTrue(app.describe(), app.shows("陈一"));
    }

    @Test
    public void aTemplateSavedAgainReplacesTheOlderCopyInDownloads() throws IOException {
        // The cast wraps i, so the 4096 bytes run through 0..255 sixteen times, and any altered or
        // truncated copy fails the final comparison.
        byte[] template = new byte[4096];
        for (int i = 0; i < template.length; i++) {
            template[i] = (byte) i;
        }
        Path served = backend.records().fileStore().resolve("templates/carer-template.xlsx");
        Files.createDirectories(served.getParent());
        Files.write(served, template);
        JsonObject record = new JsonObject();
        record.addProperty("type", "batchAddEscorter");
        // The URL points at the backend, whose file store holds templates/carer-template.xlsx
        // written above.
        record.addProperty("fileUrl", backend.url() + "/templates/carer-template.xlsx");
        backend.records().add("templates", record);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File saved = new File(dir, "护工信息样板.xlsx");
        // A different file already sits under the download's name, so the final comparison proves
        // it was overwritten and not saved under another name.
        Files.write(saved.toPath(), "an older template the user filled in".getBytes(StandardCharsets.UTF_8));

        openImport();
        app.tap("btnDown");
        app.tap("text_save");
        assertTrue(app.describe(), app.toasts().contains("下载成功，文件保存在/Download目录中"));
        assertArrayEquals(template, Files.readAllBytes(saved.toPath()));
    }

    private void openImport() {
        // Storage permissions are granted on the Robolectric application before the screen opens,
        // so picking a file and saving the template are not stopped by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openRoster();
        app.tap("ivAddCaregiver");
        app.tap("批量导入");
        assertShown(ImportProcessActivity.class, app.current());
    }

    /** A spreadsheet as the template asks: a header row of five columns, one carer a row, in Downloads. */
    private static File spreadsheet(String name, Workbook book, String[]... rows) throws IOException {
        Sheet sheet = book.createSheet("护工");
        // The header goes in slot 0 and the given rows are copied after it. With no rows the sheet
        // holds only the header.
        String[][] all = new String[rows.length + 1][];
        all[0] = HEADER;
        System.arraycopy(rows, 0, all, 1, rows.length);
        for (int r = 0; r < all.length; r++) {
            Row row = sheet.createRow(r);
            for (int c = 0; c < all[r].length; c++) {
                // Every cell is written as a string, fee and wage included, so no numeric cells
                // are produced.
                row.createCell(c).setCellValue(all[r][c]);
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, name);
        // try-with-resources closes the stream before the workbook is closed, so the file is
        // complete before the app reads it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            book.write(out);
        }
        book.close();
        return file;
    }
}
