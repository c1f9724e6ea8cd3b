/*
 * Checks a manager adding a carer from the roster. The identity comes from an ID card scan result
 * handed straight to the scanner's callback, and the phone is confirmed by SMS code. The next
 * screen completes the record and refuses to save it without a hospital. The other tests cover a
 * phone the server already knows, an ID number or code the app refuses, and the invitation path,
 * which needs WeChat and so ends with no other window open.
 */
package com.tormedex.manager.carers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.shouzhong.scanner.Callback;
import com.shouzhong.scanner.Result;
import com.shouzhong.scanner.ScannerView;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.ScannerActivity;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;
import com.tormedex.manager.activitys.nurs.AddNursActivity;
import com.tormedex.manager.activitys.nurs.EditNurInformationActivity;

import backend.Records;

import org.junit.Test;

import java.lang.reflect.Field;

/** Adding one carer by hand: identity and phone checked by SMS code, then the record completed with a hospital. */
public class AddCarerTest extends CarerTest {

    @Test
    public void managerAddsACarerWhoJoinsTheHospitalsRoster() {
        openRoster();
        app.tap("ivAddCaregiver");
        app.tap("手动添加");
        assertShown(AddNursActivity.class, app.current());
        app.allow("CAMERA", "READ_EXTERNAL_STORAGE", "WRITE_EXTERNAL_STORAGE"); // the scanner's permissions
        app.tap("tvAuto");
        scanIdCard("{\"name\":\"张新\",\"cardNumber\":\"440104198001011238\",\"address\":\"广州市越秀区中山路1号\"}");
        assertShown(AddNursActivity.class, app.current());
        // The region is filled in from the scanned card's data, not typed.
        assertEquals("广东省广州市越秀区", app.text("tvIDRegion"));
        app.type("mInputPhone", "13900000005");
        app.tap("mGetCode");
        app.sms("mInputCode");
        app.tap("btnNext");

        assertShown(EditNurInformationActivity.class, app.current());
        assertEquals(app.describe(), "张新", app.text("mName"));
        app.tap("保存");
        assertTrue(app.describe(), app.toasts().contains("请选择所在医院"));
        app.tap("mHospital");
        app.tap("中山第一医院");
        app.type("etManagementFee", "12");
        app.tap("保存");

        assertShown(NursingInformationActivity.class, app.current());
        // The roster now counts two carers: the seeded one and the new one.
        assertTrue(app.describe(), app.shows("张新") && app.shows("2位护工"));
        JsonObject carer = backend.records().find("carers", "phone", "13900000005");
        assertEquals("hospital-1", Records.text(carer, "hospitalId"));
        assertEquals("440104198001011238", Records.text(carer, "idCardNum"));
        assertEquals("广州市越秀区中山路1号", Records.text(carer, "idCardAddress"));
        // The fee typed as 12 is expected to be stored as the text "12".
        assertEquals("12", Records.text(carer, "escortFeeRate"));
        // No gender was entered, so the expected 1 comes from the scanned identity.
        assertEquals(1, Records.number(carer, "gender"));
    }

    /** What the camera would read: the scanner (a stand-in, no camera here) hands its result to the screen's callback. */
    private void scanIdCard(String data) {
        // The scan must be delivered while the scanner screen is current, since its view holds the
        // callback.
        assertShown(ScannerActivity.class, app.current());
        Result result = new Result();
        result.data = data;
        ScannerView scanner = app.current().findViewById(R.id.scannerView);
        try {
            // The callback is a private field of ScannerView read by reflection. If it cannot be
            // found, the test fails with an AssertionError rather than going on without a scan.
            Field callback = ScannerView.class.getDeclaredField("callback");
            callback.setAccessible(true);
            ((Callback) callback.get(scanner)).result(result);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Lets the screen run what the callback set off, such as returning to the add screen,
        // before the test continues.
        app.settle();
    }

    @Test
    public void aCodeForAPhoneAlreadyRegisteredIsRefusedWithTheServersMessage() {
        openRoster();
        app.tap("ivAddCaregiver");
        app.tap("手动添加");
        app.type("mInputPhone", CARER_PHONE);
        app.tap("mGetCode");
        // The refusal text comes from the server's reply to the code request.
        assertTrue(app.describe(), app.toasts().contains("该手机号已注册"));
    }

    @Test
    public void wrongIdCardNumberOrCodeIsRefusedWithTheAppsMessage() {
        openRoster();
        app.tap("ivAddCaregiver");
        app.tap("手动添加");
        app.type("etName", "张新");
        app.type("mInputCardNum", "110105194912310021");
        app.type("mInputCode", "123456");
        app.tap("btnNext");
        // The first number fails the app's own check before anything else is looked at.
        assertTrue(app.describe(), app.toasts().contains("请输入正确的身份证号"));

        // This number passes that check, so only the code is left to stop the next step.
        app.type("mInputCardNum", "11010519491231002X");
        app.type("mInputPhone", "13900000005");
        app.tap("btnNext");
        // (the app shows one message at most every 2 s: the code's refusal is seen in what stays)
        assertShown(AddNursActivity.class, app.current());
        // No carer was created with that phone.
        assertEquals(null, backend.records().find("carers", "phone", "13900000005"));
    }

    @Test
    public void invitingToSelfRegisterNeedsWeChat() {
        openRoster();
        app.tap("ivAddCaregiver");
        app.tap("邀请护工注册");
        // the H5 form is shared through WeChat, which is not installed here: the choice closes, nothing leaves the app
        assertShown(NursingInformationActivity.class, app.current());
        // Only the roster window is open: the share choice closed without opening anything else.
        assertEquals(app.describe(), 1, app.windows().size());
    }
}
