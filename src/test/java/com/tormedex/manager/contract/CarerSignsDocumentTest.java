/*
 * Has the seeded carer sign a published rule by hand. The test serves a minimal PDF from the file
 * store and publishes a rule for company-1 that needs signing. The carer then opens it from the
 * home notice and signs it on the signature screen. Both blank attempts are refused: submitting
 * without a signature, and saving an empty pad. The test then checks the recorded signature and
 * the status shown on the notice list.
 */
package com.tormedex.manager.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.companyPolicy.NurCompanyReleaseActivity;
import com.tormedex.manager.activitys.companyPolicy.SignPdfActivity;
import com.tormedex.manager.activitys.companyPolicy.SignatureActivity;

import backend.Records;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The carer opens a published rule from the home's notice, reads it and signs it by hand; the signature is uploaded and recorded. */
public class CarerSignsDocumentTest extends ContractTest {

    @Test
    public void carerSignsTheRuleByHand() throws Exception {
        Path pdf = backend.records().fileStore().resolve("docs/rules.pdf");
        Files.createDirectories(pdf.getParent());
        // A bare PDF header and end marker are enough for SignPdfActivity to open the document.
        Files.write(pdf, "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        JsonObject doc = new JsonObject();
        doc.addProperty("companyId", "company-1");
        doc.addProperty("docType", 1);
        doc.addProperty("title", "员工守则");
        // needSign marks the rule as one to sign, and the carer's notice list offers it with a 签字
        // button.
        doc.addProperty("needSign", true);
        doc.addProperty("policyUrl", "http://files.example/docs/rules.pdf");
        doc.addProperty("creationTime", System.currentTimeMillis());
        backend.records().add("publishDocs", doc);
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE");

        signInAsCarer();
        app.tap("clTopNotice");
        assertShown(NurCompanyReleaseActivity.class, app.current());
        assertTrue(app.describe(), app.shows("员工守则"));
        app.tap("签字");
        assertShown(SignPdfActivity.class, app.current());
        app.tap("clSaveAlbum");
        app.tap("bt_signature_submit");
        // Submitting before any signature exists is refused with a toast.
        assertTrue(app.describe(), app.toasts().contains("请签字！"));
        app.tap("rl_signature_layout");
        assertShown(SignatureActivity.class, app.current());
        app.tap("保存");
        // Saving an untouched pad is refused, so a stroke has to be drawn first.
        assertTrue(app.describe(), app.toasts().contains("请先签字"));
        draw(app.find("signature_view"));
        app.tap("保存");
        app.tap("提交");

        List<JsonObject> signatures = backend.records().all("docSignatures");
        assertEquals(1, signatures.size());
        // The signature is tied to the seeded carer carer-1 and stored as a picture whose URL ends
        // in .jpg.
        assertEquals("carer-1", Records.text(signatures.get(0), "escorterId"));
        assertEquals(1, Records.number(signatures.get(0), "signType"));
        assertTrue(Records.text(signatures.get(0), "pictureUrl").endsWith(".jpg"));
        assertShown(NurCompanyReleaseActivity.class, app.current());
        assertTrue(app.describe(), app.shows("已线上签字"));
    }

    /** A stroke across the view, as a finger draws it. */
    private void draw(View view) {
        // Down, move and up share one downTime, and their event times rise by 50 ms. The stroke
        // runs from (10,10) through (80,40) to (150,60), so the view records one continuous line.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 80, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 150, 60, 0));
    }
}
