/*
 * Checks the carer's wallet against seeded records. The balance comes from the carer record, the
 * income and withdrawn totals and the flow list come from fundsFlows, and the withdrawal list
 * comes from withdrawals. The second test binds a bank card with an SMS code, is refused a
 * withdrawal above the balance, and makes an accepted one. After that, the balance, the
 * withdrawal's state and the amount under review must all change.
 */
package com.tormedex.manager.carerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.nurs.BindBankCardActivity;
import com.tormedex.manager.activitys.nurs.MyNursePurseActivity;
import com.tormedex.manager.activitys.nurs.WithdrawActivity;

import org.junit.Test;

import backend.Records;

/** The carer's wallet: balance and totals from the records, funds flow, withdrawals, a bank card and a withdrawal. */
public class WalletTest extends AppTest {

    /**
     * Sets the balance on the seeded carer's own record and returns it, so later checks read the
     * same object the backend updates.
     */
    private JsonObject carerWithBalance(double balance) {
        JsonObject carer = backend.records().find("carers", "id", "carer-1");
        carer.addProperty("availableAmount", balance);
        return carer;
    }

    /**
     * Stores one funds-flow entry for carer-1, dated ago milliseconds back; a positive amount is
     * income and a negative one a withdrawal.
     */
    private void flow(double amount, String title, long ago) {
        JsonObject flow = new JsonObject();
        flow.addProperty("carerId", "carer-1");
        flow.addProperty("amount", amount);
        flow.addProperty("title", title);
        flow.addProperty("createTime", System.currentTimeMillis() - ago);
        backend.records().add("fundsFlows", flow);
    }

    private void openWallet() {
        signInAsCarer();
        app.tap("iv_avatar");
        app.tap("rl_amount");
        assertShown(MyNursePurseActivity.class, app.current());
    }

    @Test
    public void walletShowsBalanceTotalsFlowAndWithdrawals() {
        carerWithBalance(300);
        flow(500, "订单收入", 7200_000L);
        flow(-200, "提现", 3600_000L);
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("carerId", "carer-1");
        withdrawal.addProperty("amount", 200);
        withdrawal.addProperty("state", "COMPLETE");
        withdrawal.addProperty("createTime", System.currentTimeMillis() - 3600_000L);
        backend.records().add("withdrawals", withdrawal);

        openWallet();
        assertEquals(app.describe(), "300", app.text("mTv_number"));
        // Totals from the two flows: +500 counts as income and the -200 as withdrawn; nothing is
        // under review, since the only withdrawal is COMPLETE.
        assertEquals("500", app.text("mTv_ljsy"));
        assertEquals("200", app.text("mTv_ljtx"));
        assertEquals("0", app.text("mTv_shje"));
        assertTrue(app.describe(), app.shows("订单收入") && app.shows("+500") && app.shows("-200"));
        app.tap("提现记录");
        assertTrue(app.describe(), app.shows("提现额：￥200") && app.shows("已完成"));
    }

    @Test
    public void carerBindsABankCardAndWithdraws() {
        JsonObject carer = carerWithBalance(300);
        openWallet();
        app.tap("提现");
        assertShown(WithdrawActivity.class, app.current());
        // With no card bound yet, the top of the withdraw screen leads to binding one.
        app.tap("mMain");
        assertShown(BindBankCardActivity.class, app.current());
        app.type("etBankName", "李护工");
        app.type("etBankNum", "6222021234567890123");
        app.tap("tvBankAccountTitle");
        app.tap("交通银行");
        app.tap("tvVerificationCode");
        app.sms("etVerificationCode");
        app.tap("btn_submit");
        assertTrue(app.describe(), app.shows("绑定成功"));
        app.tap("前往提现");
        assertShown(WithdrawActivity.class, app.current());
        assertEquals("交通银行", app.text("tv_name"));
        assertEquals("6222021234567890123", Records.text(carer, "bankCardNum"));

        // 400 is more than the balance of 300, so the app refuses it with a toast and the balance
        // stays unchanged.
        app.type("mTv_je", "400");
        app.tap("mBtn_submit");
        assertTrue(app.describe(), app.toasts().contains("提现金额不可大于余额!"));
        app.back();
        app.tap("提现");
        app.type("mTv_je", "100");
        app.tap("mBtn_submit");
        assertTrue(app.describe(), app.shows("申请成功"));
        // 300 less the 100 requested leaves 200, taken off at once while the request is AUDITING;
        // the 100 then shows as the amount under review.
        assertEquals(200.0, carer.get("availableAmount").getAsDouble(), 0.001);
        assertEquals("AUDITING", Records.text(backend.records().all("withdrawals").get(0), "state"));
        app.tap("我知道了");
        assertEquals(app.describe(), "100", app.text("mTv_shje"));
    }
}
