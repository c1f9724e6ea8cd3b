/*
 * Each test signs in as manager and opens the company account from the avatar drawer through
 * openWallet. One test recharges 100 with WeChatPay.pay, checking the pay record before payment
 * and the balance and flow line after it. Another checks that a lone decimal point counts as no
 * amount. The third seeds a balance of 100, binds a bank card with an SMS code, is refused a
 * withdrawal of 150 and makes one of 50, leaving a balance of 50 and an AUDITING withdrawal.
 */
package com.tormedex.manager.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.authentication.RechargeAmountActivity;
import com.tormedex.manager.activitys.companyAccount.CompanyAccountActivity;

import org.junit.Test;

/** The company wallet (drawer > 公司账户 [022]): balance and flow, recharge, withdrawal to a bank card. */
public class CompanyWalletTest extends AppTest {

    private void openWallet() {
        signInAsManager();
        app.tap("iv_avatar");
        app.tap("clCompanyAccount");
        assertShown(CompanyAccountActivity.class, app.current());
    }

    @Test
    public void managerRechargesTheWalletByWeChatPay() {
        openWallet();
        assertEquals("0", app.text("tvBalance"));
        app.tap("mRlRecharge");
        app.tap("btnConfirm");
        // Confirming with no amount must be refused.
        assertTrue(app.describe(), app.toasts().contains("请输入金额！"));
        app.tap("clWeChat");
        app.type("mTv_je", "100");
        app.tap("btnConfirm");
        // The pay record already exists before payment and names company-1's wallet as a
        // WalletRecharge.
        JsonObject payRecord = backend.records().all("payRecords").get(0);
        assertEquals("WalletRecharge", Records.text(payRecord, "type"));
        assertEquals("wallet-company-1", Records.text(payRecord, "walletId"));

        WeChatPay.pay(backend, app);
        assertShown(CompanyAccountActivity.class, app.current());
        assertEquals(app.describe(), "100", app.text("tvBalance"));
        // The flow must list the credit as +100.00元 with the 账户充值 label.
        assertTrue(app.describe(), app.shows("+100.00元") && app.shows("账户充值"));
    }

    @Test
    public void aLoneDecimalPointIsAskedToBeAnAmount() {
        openWallet();
        app.tap("mRlRecharge");
        // A lone "." must be refused like an empty amount, keeping the recharge form open.
        app.type("mTv_je", ".");
        app.tap("btnConfirm");
        assertShown(RechargeAmountActivity.class, app.current());
        assertTrue(app.describe(), app.toasts().contains("请输入金额！"));
    }

    @Test
    public void managerBindsABankCardAndWithdrawsToIt() {
        // The company record is changed before the account screen opens, so the screen starts from
        // a balance of 100.
        backend.records().find("companies", "id", "company-1").addProperty("walletAmount", 100);
        openWallet();
        app.tap("mRl_bindWX");
        app.tap("mMain");
        app.type("etBankName", "王安康");
        app.type("etBankNum", "6222020200001234567");
        app.tap("tvBankAccountTitle");
        app.tap("交通银行");
        app.type("etBranchName", "越秀支行");
        app.tap("tvVerificationCode");
        app.sms("etVerificationCode");
        app.tap("btn_submit");
        app.tap("前往提现");
        // The holder is checked on the stored company record, not on the screen.
        assertEquals(app.describe(), "王安康", Records.text(backend.records().find("companies", "id", "company-1"), "bankCardHolder"));
        assertEquals("交通银行", app.text("tv_name"));

        // 150 is more than the seeded 100, so the withdrawal is refused; 50 below is within it.
        app.type("mTv_je", "150");
        app.tap("mBtn_submit");
        assertTrue(app.describe(), app.toasts().contains("提现金额不可大于余额!"));
        app.type("mTv_je", "50");
        app.tap("mBtn_submit");
        app.tap("confirmButton");
        assertTrue(app.describe(), app.shows("申请结算成功"));
        app.tap("我已知晓");
        assertShown(CompanyAccountActivity.class, app.current());
        // The balance drops to 50 as soon as the withdrawal is applied for, while the withdrawal
        // itself stays under audit.
        assertEquals(app.describe(), "50", app.text("tvBalance"));
        app.tap("结算记录");
        assertTrue(app.describe(), app.shows("审核中"));
        assertEquals("AUDITING", Records.text(backend.records().all("withdrawals").get(0), "state"));
    }
}
