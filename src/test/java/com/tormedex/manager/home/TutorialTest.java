/*
 * Reads a seeded PDF, opens the tutorials list from the drawer, taps the attendance tutorial, and
 * checks that the preview opens with a filePath extra. The file at that path must match the seeded
 * PDF byte for byte.
 */
package com.tormedex.manager.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.UsingTutorialActivity;
import com.tormedex.manager.activitys.insuranceServices.PreviewPDFActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The drawer's tutorials: listed from the stand-in; a seeded PDF one is downloaded and previewed. */
public class TutorialTest extends AppTest {

    @Test
    public void pdfTutorialIsDownloadedAndPreviewed() throws Exception {
        // The source bytes are read first so the downloaded copy can be compared against them.
        byte[] pdf = Files.readAllBytes(Paths.get("stubs/backend/files/tutorials/attendance.pdf"));

        signInAsManager();
        app.tap("iv_avatar");
        app.tap("使用教程");
        assertShown(UsingTutorialActivity.class, app.current());
        assertTrue(app.describe(), app.shows("订单录入教程"));

        app.tap("考勤管理教程");
        Activity preview = assertShown(PreviewPDFActivity.class, app.current());
        assertTrue(app.describe(), app.shows("考勤管理教程"));
        // The preview receives the local path of the downloaded file as its filePath extra.
        File downloaded = new File(preview.getIntent().getStringExtra("filePath"));
        // A byte-for-byte match shows the whole file arrived unchanged.
        assertArrayEquals(pdf, Files.readAllBytes(downloaded.toPath()));
    }
}
