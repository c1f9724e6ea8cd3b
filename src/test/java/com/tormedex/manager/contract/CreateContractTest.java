/*
 * Two tests drive the contract editor, which opens from the contract files screen. Each first
 * writes real image or PDF files to public storage, grants the storage and camera permissions, and
 * hands the files to app.pick in the order the form will ask for them. The first test checks the
 * toast for a missing carer, takes a detour to another carer's contract archive, fills the form
 * and then reads the stored contract back by carer id. The second test removes the front ID photo
 * after choosing it and expects the toast that asks for it.
 */
package com.tormedex.manager.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.contracts.ContractFileActivity;
import com.tormedex.manager.activitys.contracts.EditContractFileActivity;
import com.tormedex.manager.activitys.contracts.PersonalContractFileActivity;

import backend.Records;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The manager makes a carer's contract: the carer picked, ID card photos and the signed PDF uploaded, term and type chosen. */
public class CreateContractTest extends ContractTest {

    @Test
    public void contractIsCreatedForTheChosenCarer() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "idcard.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 80x50 blank bitmap, compressed as JPEG, gives a file that can be decoded and ends
            // in .jpg.
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "contract.pdf");
        pdf.getParentFile().mkdirs();
        // A bare PDF header and end marker is enough to give the upload a real .pdf file.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "CAMERA");
        app.pick(photo);                                 // the ID card's two sides, then the PDF
        // The same photo serves both sides of the ID card.
        app.pick(photo);
        app.pick(pdf);
        File png = new File(dir, "contract.png");      // a photo of the paper contract
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Fourth pick, for the photo grid, after the two ID sides and the PDF.
        app.pick(png);
        JsonObject carer = addCarer("张阿姨", "13900000011");
        JsonObject signed = addCarer("王阿姨", "13900000012");
        // Only 王阿姨 gets a contract, running from 30 days ago to 300 days ahead, so she is the
        // carer with contracts for the detour, and 张阿姨 is the one the new contract is made for.
        addContract(signed, "HT-001", -30, 300);

        signInAsManager();
        app.tap("护工");
        app.tap("rlContractFiles");
        assertShown(ContractFileActivity.class, app.current());
        app.tap("新增");
        assertShown(EditContractFileActivity.class, app.current());
        app.tap("生成");
        // Generating before a carer is chosen must be refused.
        assertTrue(app.describe(), app.toasts().contains("请选择关联护工！"));
        app.tap("rlSelectNur");
        app.tap("已签合同");                              // her contracts, from the carer's badge
        assertShown(PersonalContractFileActivity.class, app.current());
        assertTrue(app.describe(), app.shows("王阿姨的合同档案"));
        // Back to the carer picker, so that the next tap chooses 张阿姨.
        app.back();
        app.tap("张阿姨");
        // Choosing the carer fills in the contract name as the name plus 的合同, the same pattern
        // that addContract uses.
        assertEquals("张阿姨的合同", app.text("etContractName"));
        app.tap("llCardPositively");
        app.tap("从相册选择");
        app.tap("llCardNegative");
        app.tap("从相册选择");
        app.tap("rlStartTime");
        // Each date picker is confirmed as it opens; the test asserts nothing about the term.
        app.tap("确认");
        app.tap("rlEndTime");
        app.tap("确认");
        app.tap("上传合同PDF");
        // The type chosen here is expected to be stored as contractType 1.
        app.tap("劳动合同");
        app.tap("添加图片");                             // the photo grid's add tile asks where the photos come from
        assertTrue(app.describe(), app.shows("选择上传方式"));
        app.tap("从相册选择");
        View picture = app.find("iv_photo");             // the uploaded photo in the grid
        // The grid image must have a drawable and a laid-out height above zero, not merely exist.
        assertTrue(app.describe(), ((ImageView) picture).getDrawable() != null && picture.getHeight() > 0);
        app.type("etContractNum", "HT-100");
        app.tap("生成");

        assertShown(ContractFileActivity.class, app.current());
        // Looked up by the new carer's id, so 王阿姨's seeded contract cannot match.
        JsonObject contract = backend.records().find("contracts", "escorterId", carer.get("id").getAsString());
        assertEquals(carer.get("id").getAsString(), Records.text(contract, "escorterId"));
        assertEquals("HT-100", Records.text(contract, "contractNo"));
        assertEquals(1, Records.number(contract, "contractType"));
        // Each stored URL's extension ties it to its picked file: .jpg for the front side, .pdf in
        // doc1 and .png in pic1.
        assertTrue(Records.text(contract, "frontIdCardUrl").endsWith(".jpg"));
        assertTrue(Records.text(contract, "doc1").contains(".pdf"));
        assertTrue(Records.text(contract, "pic1").endsWith(".png"));
        assertTrue(app.describe(), app.shows("张阿姨"));
    }

    @Test
    public void aDeletedIdCardPhotoIsAskedForAgain() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "idcard.jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.allow("READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE", "CAMERA");
        app.pick(photo);
        addCarer("张阿姨", "13900000011");
        signInAsManager();
        app.tap("护工");
        app.tap("rlContractFiles");
        app.tap("新增");
        app.tap("rlSelectNur");
        app.tap("张阿姨");
        app.tap("llCardPositively");
        app.tap("从相册选择");
        // The front side is removed after it was chosen, so generating must fail on it even though
        // a carer is set.
        app.tap("ivDeletePositively");
        app.tap("生成");
        assertTrue(app.describe(), app.toasts().contains("请添加身份证正面！"));
    }
}
