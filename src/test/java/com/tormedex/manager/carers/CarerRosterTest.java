package com.tormedex.manager.carers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

/** The carer roster: listed per hospital, filtered by status, exported to .xls. */
public class CarerRosterTest extends CarerTest {

    @Test
    public void rosterFiltersByCertificationAndExportsTheHospitalsCarers() throws Exception {
        addCarer("王新人", "13900000003", "hospital-1");
        openRoster();
        assertTrue(app.describe(), app.shows("李护工") && app.shows("王新人") && app.shows("2位护工"));

        app.tap("tvAuthenticationStatus");
        app.tap("未认证");
        assertTrue(app.describe(), app.shows("王新人") && app.shows("1位护工"));
        assertFalse(app.describe(), app.shows("李护工"));

        app.tap("tvDerive");
        assertTrue(app.describe(), app.toasts().contains("保存成功！"));
        File[] files = new File(Environment.getExternalStorageDirectory(), "护工资料").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().startsWith("中山第一医院-") && files[0].getName().endsWith(".xls"));
        Workbook book = Workbook.getWorkbook(files[0]);
        Sheet sheet = book.getSheet(0);
        assertEquals("姓名", sheet.getCell(0, 0).getContents());
        assertEquals(3, sheet.getRows());
        assertEquals("李护工", sheet.getCell(0, 1).getContents());
        assertEquals("13900000003", sheet.getCell(2, 2).getContents());
        book.close();
    }
}
