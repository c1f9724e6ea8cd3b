/*
 * Signs in as a carer whose record is set to uncertified with a zero balance, and enters a name
 * and ID number for verification. From the balance prompt it recharges 50 by WeChatPay.pay, then
 * checks the stored availableAmount and the prompt's balance text.
 */
package com.tormedex.manager.finance;

import static org.junit.Assert.assertEquals;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.authentication.RechargeActivity;
import com.tormedex.manager.activitys.authentication.RechargeAmountActivity;

import org.junit.Test;

/** A carer short of the face-verification fee recharges the wallet (实名认证 > 充值) by WeChat Pay. */
public class CarerRechargeTest extends AppTest {

    @Test
    public void carerRechargesTheWalletForTheVerificationFee() {
        JsonObject carer = backend.records().find("carers", "id", "carer-1");
        // carer-1's record is changed in place before sign-in, so the app starts with an
        // uncertified carer who has nothing in the wallet.
        carer.addProperty("CertificationStatus", false);
        carer.addProperty("availableAmount", 0);
        signInAsCarer();
        app.tap("iv_avatar");
        app.tap("实名认证");
        assertShown(RechargeActivity.class, app.current());
        app.type("etName", "李芳");
        app.type("etCard", "11010519491231002X");
        app.tap("goToCertification");
        assertEquals(app.describe(), "余额：0元", app.text("tv_balance_confirm_balance"));
        app.tap("tv_balance_confirm_recharge");
        assertShown(RechargeAmountActivity.class, app.current());
        app.tap("clWeChat");
        app.type("mTv_je", "50");
        app.tap("btnConfirm");
        // After the payment completes, the carer's stored availableAmount is expected to be 50.
        WeChatPay.pay(backend, app);
        assertEquals(50, Records.number(carer, "availableAmount"));
        // Going to verification again reopens the prompt, which now shows the new balance.
        app.tap("goToCertification");
        assertEquals(app.describe(), "余额：50元", app.text("tv_balance_confirm_balance"));
    }
}
