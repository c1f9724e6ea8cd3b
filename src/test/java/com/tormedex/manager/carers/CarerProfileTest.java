/*
 * Checks a carer's profile as the manager opens it from the roster. Records on the carer, her
 * certificates and her evaluations are seeded, and the profile must show them. Edits made on the
 * edit screen must come back to the profile and into the record. A phone change goes through an
 * SMS code. Dismissal marks the record departed and removes her from the roster, unless she has an
 * order in service. Further tests cover an avatar upload that survives a discarded edit, the
 * binding QR code, and profile rows that do nothing when the profile has not loaded.
 */
package com.tormedex.manager.carers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;
import com.tormedex.manager.activitys.nurs.EditNurInformationActivity;
import com.tormedex.manager.activitys.nurs.EditNurseTelActivity;
import com.tormedex.manager.activitys.nurs.NurInformationActivity;

import backend.Records;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A carer's profile as the manager sees it from the roster: viewing, editing, phone, dismissal. */
public class CarerProfileTest extends CarerTest {

    /**
     * Looks up the seeded carer's record on each call, so changes made to it reach the backend and
     * later checks.
     */
    private JsonObject seededCarer() {
        return backend.records().find("carers", "id", "carer-1");
    }

    /**
     * Opens the roster, taps the carer by name and returns the profile screen, failing if another
     * screen is shown.
     */
    private NurInformationActivity openProfile(String name) {
        openRoster();
        app.tap(name);
        return (NurInformationActivity) assertShown(NurInformationActivity.class, app.current());
    }

    @Test
    public void profileShowsTheCarersRecordSkillsAndCertificates() {
        JsonArray skills = new JsonArray();
        skills.add("skill-1");
        skills.add("skill-4");
        // skill-1 and skill-4 must show as 喂饭 and 鼻饲; 吸痰 is not among them.
        seededCarer().add("skillIds", skills);
        seededCarer().addProperty("escortFeeRate", 15);
        JsonObject certificate = new JsonObject();
        certificate.addProperty("escorterId", "carer-1");
        certificate.addProperty("type", 1);
        certificate.addProperty("picture", backend.url() + "/example-image/cert.png");
        backend.records().add("certificates", certificate);
        for (int stars : new int[] {3, 2}) {                       // two customers rate her: 很满意, 一般
            JsonObject rating = new JsonObject();
            // Each evaluation holds a list of per-carer ratings; this one rates 李护工 by name.
            rating.addProperty("nurName", "李护工");
            rating.addProperty("starLevel", stars);
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("companyId", "company-1");
            evaluation.add("evaluateNurs", new JsonArray());
            evaluation.getAsJsonArray("evaluateNurs").add(rating);
            backend.records().add("evaluations", evaluation);
        }

        openProfile("李护工");
        assertEquals("李护工", app.text("mName"));
        assertEquals("女  45岁", app.text("tvAge"));
        assertEquals("13800000002", app.text("mPhone"));
        assertEquals("中山第一医院", app.text("mHospital"));
        // The fee rate of 15 is shown as a percent.
        assertEquals("15%", app.text("tvManagementFee"));
        assertTrue(app.describe(), app.shows("喂饭") && app.shows("鼻饲") && !app.shows("吸痰"));
        // One certificate is stored, counted against two.
        assertEquals("已上传1/2", app.text("tvCertificateInfo"));
        // Of the two ratings, only the 3 star one counts as good: 1 of 2 is 50%.
        assertEquals("好评率：50%", app.text("tvGoodEvaluationRate"));
    }

    @Test
    public void managerEditsTheRecordAndTheProfileShowsIt() {
        openProfile("李护工");
        app.tap("编辑");
        assertShown(EditNurInformationActivity.class, app.current());
        app.tap("mWorkAge");
        app.type("mNurse_et_content", "8");
        app.tap("保存");
        app.tap("mEducation");
        // 高中 is expected to be stored as 3.
        app.tap("mGaoZhongLay");
        app.tap("保存");
        app.type("etManagementFee", "20");
        // Saving the whole edit screen returns to the profile.
        app.tap("保存");

        assertShown(NurInformationActivity.class, app.current());
        assertEquals("8年", app.text("mWorkAge"));
        assertEquals("高中", app.text("mEducation"));
        assertEquals("20%", app.text("tvManagementFee"));
        assertEquals(8, Records.number(seededCarer(), "workAge"));
        assertEquals(3, Records.number(seededCarer(), "education"));
    }

    @Test
    public void aClearedManagementFeeIsSavedAsNone() {
        seededCarer().addProperty("escortFeeRate", 15);
        openProfile("李护工");
        app.tap("编辑");
        // An empty fee field is saved and then shown as 0%.
        app.type("etManagementFee", "");
        app.tap("保存");
        assertShown(NurInformationActivity.class, app.current());
        assertEquals("0%", app.text("tvManagementFee"));
    }

    @Test
    public void aCertifiedCarersNameCannotBeChanged() {
        openProfile("李护工");
        app.tap("编辑");
        app.tap("mName");
        // The seeded carer is certified, so tapping her name only shows a toast and the edit
        // screen stays.
        assertTrue(app.describe(), app.toasts().contains("已实人认证不允许修改！"));
        assertShown(EditNurInformationActivity.class, app.current());
    }

    @Test
    public void managerChangesTheCarersPhoneAfterTheSmsCode() {
        openProfile("李护工");
        app.tap("tvReplace");
        assertShown(EditNurseTelActivity.class, app.current());
        app.type("mLogin_et_phone", "13952718470");
        app.tap("mGetCode");
        app.sms("mLogin_Vercode");
        app.tap("mLogin_btn_login");

        assertShown(NurInformationActivity.class, app.current());
        assertEquals("13952718470", app.text("mPhone"));
        // Once the code is accepted, the new phone is both shown and stored.
        assertEquals("13952718470", Records.text(seededCarer(), "phone"));
    }

    @Test
    public void dismissedCarerLeavesTheRoster() {
        openProfile("李护工");
        app.tap("mFire");
        assertTrue(app.describe(), app.shows("您确定要移除李护工吗？"));
        app.tap("mSure");

        // Confirming the dialog dismisses her and returns to the roster.
        assertShown(NursingInformationActivity.class, app.current());
        assertFalse(app.describe(), app.shows("李护工"));
        assertTrue(Records.flag(seededCarer(), "departed"));
    }

    @Test
    public void aCarerInServiceCannotBeDismissed() {
        // An order in state 1 taken by carer-1 counts as in service and blocks the dismissal.
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("takerId", "carer-1");
        order.addProperty("state", 1);
        backend.records().add("orders", order);

        openProfile("李护工");
        app.tap("mFire");
        app.tap("mSure");
        assertTrue(app.describe(), app.toasts().contains("该护工有服务中的订单，不能移除"));
        assertShown(NurInformationActivity.class, app.current());
        assertFalse(Records.flag(seededCarer(), "departed"));
    }

    @Test
    public void leavingTheEditScreenKeepsTheNewAvatar() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File photo = new File(dir, "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 60 by 60 bitmap is saved as JPEG; only the file type matters for the check
            // below.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        app.pick(photo);
        app.allow(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        openProfile("李护工");
        app.tap("编辑");
        app.tap("mAvater");
        app.back();
        // Leaving the edit screen asks whether to discard the edits.
        assertTrue(app.describe(), app.shows("您确定要放弃保存此次信息？"));
        app.tap("确定");

        assertShown(NurInformationActivity.class, app.current());
        // Even after discarding, the upload made when the avatar was picked is kept as an
        // escorterPictures record with a .jpg name.
        String url = Records.text(backend.records().all("escorterPictures").get(0), "url");
        assertTrue(url, url.endsWith(".jpg"));
    }

    @Test
    public void bindingCodeShowsTheCarersQrCode() {
        openProfile("李护工");
        app.tap("绑定码");
        ImageView code = (ImageView) app.find("mZxingImage");
        // The code image must hold a bitmap and be at least partly on screen.
        assertTrue(app.describe(), ((BitmapDrawable) code.getDrawable()).getBitmap() != null && code.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void rowsOfAProfileThatDidNotLoadDoNothing() {
        openRoster();
        seededCarer().addProperty("escortCompanyId", "company-2");   // she moved to another company while the roster was open
        app.tap("李护工");
        // The profile still opens, but its rows have no loaded data to act on.
        assertShown(NurInformationActivity.class, app.current());
        for (String row : new String[] {"保险", "绑定码", "主页码"}) {
            app.tap(row);
            // Each row tap must leave the profile screen current.
            assertShown(NurInformationActivity.class, app.current());
        }
    }
}
