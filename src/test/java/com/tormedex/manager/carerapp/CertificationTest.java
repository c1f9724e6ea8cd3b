/*
 * Covers real-name authentication for a carer marked as not certified. uncertifiedCarer sets the
 * seeded carer's status and wallet balance, and reopenCertification opens RechargeActivity from
 * the avatar menu. The first test pays the 5-yuan fee and sees the face check fail with the fee
 * kept. The second checks the name, the ID number and a balance below the fee, each on a freshly
 * opened screen.
 */
package com.tormedex.manager.carerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.authentication.RechargeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Records;

/** Real-name authentication of a carer not yet certified: the fee from the wallet, then the face check. */
public class CertificationTest extends AppTest {

    /**
     * Clears CertificationStatus and sets availableAmount on the seeded carer, then returns that
     * record so the balance can be checked later.
     */
    private JsonObject uncertifiedCarer(double balance) {
        JsonObject carer = backend.records().find("carers", "id", "carer-1");
        carer.addProperty("CertificationStatus", false);
        carer.addProperty("availableAmount", balance);
        return carer;
    }

    /**
     * openCertification signs in once. reopenCertification is then used to return to the screen.
     */
    private void openCertification() {
        signInAsCarer();
        reopenCertification();
    }

    /** A screen shows one message in two seconds: each check on a freshly opened screen. */
    private void reopenCertification() {
        app.tap("iv_avatar");
        app.tap("实名认证");
        assertShown(RechargeActivity.class, app.current());
    }

    @Test
    public void carerPaysTheFeeAndTheFaceCheckAnswersNotVerified() {
        JsonObject carer = uncertifiedCarer(20);
        // The camera permission is granted so the face check can run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openCertification();
        assertEquals("认证需要支付5元的认证费", app.text("personAuthenticatePrice"));
        app.type("etName", "李芳");
        app.type("etCard", "11010519491231002X");
        app.tap("goToCertification");
        // The balance confirmation shows the wallet balance of 20 set by uncertifiedCarer.
        assertEquals(app.describe(), "余额：20元", app.text("tv_balance_confirm_balance"));
        app.tap("bt_balance_confirm");

        assertTrue(app.describe(), app.toasts().contains("刷脸失败！"));
        // 20 minus the fee of 5 leaves 15, even though the face check failed.
        assertEquals(15.0, carer.get("availableAmount").getAsDouble(), 0.001);
        List<JsonObject> records = backend.records().all("authentications");
        assertEquals(1, records.size());
        assertEquals("李芳", Records.text(records.get(0), "realName"));
        assertEquals("11010519491231002X", Records.text(records.get(0), "idCardNum"));
        // Once paid, the price label states that no payment is needed now.
        assertEquals("您已支付，当前无需支付", app.text("personAuthenticatePrice"));
    }

    @Test
    public void formChecksNameIdNumberAndBalance() {
        // A balance of 3 is below the fee of 5.
        uncertifiedCarer(3);
        openCertification();
        app.tap("goToCertification");
        // An empty name is refused first. The screen is then closed and opened again for the next
        // check.
        assertTrue(app.describe(), app.toasts().contains("请输入姓名！"));
        app.back();
        reopenCertification();
        app.type("etName", "李芳");
        // This number differs from the accepted one only in its last character, and it is refused
        // as invalid.
        app.type("etCard", "110105194912310021");
        app.tap("goToCertification");
        assertTrue(app.describe(), app.toasts().contains("请输入正确的身份证号！"));
        app.back();
        reopenCertification();
        app.type("etName", "李芳");
        app.type("etCard", "11010519491231002X");
        app.tap("goToCertification");
        app.tap("bt_balance_confirm");
        // With valid input, the balance of 3 cannot cover the fee of 5.
        assertTrue(app.describe(), app.toasts().contains("当前余额不足，请充值！"));
        // A refused payment writes no authentication record.
        assertEquals(0, backend.records().all("authentications").size());
    }
}
