/*
 * Signs in as manager, opens the rate screen from the 管理 tab and applies. The dialog must show
 * MANAGER_ACCOUNT as the phone and refuse confirmation without a code, and it succeeds after a
 * code is resent and filled. Afterwards the application records show 申请中, exactly one stored
 * application carries the manager's number, and going back shows the same status on the rate
 * screen.
 */
package com.tormedex.manager.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.reduceRates.ApplyRecordActivity;
import com.tormedex.manager.activitys.reduceRates.ReduceRateActivity;

import org.junit.Test;

/** WeChat fee-rate reduction (管理 tab > 微信费率 [034]): an application verified by SMS, listed in the records. */
public class FeeRateReductionTest extends AppTest {

    @Test
    public void managerAppliesForAReducedRateWithTheSmsCode() {
        signInAsManager();
        app.tap("管理");
        app.tap("rlWeChatRates");
        assertShown(ReduceRateActivity.class, app.current());
        app.tap("btnApplyNow");
        assertEquals(app.describe(), MANAGER_ACCOUNT, app.text("phone"));
        app.tap("confirmButton");
        // Confirming before any code is typed must be refused with this exact toast.
        assertTrue(app.describe(), app.toasts().contains("请输入的验证码！"));
        app.tap("resendText");
        app.sms("codeInput");
        app.tap("confirmButton");
        assertShown(ApplyRecordActivity.class, app.current());
        assertEquals(app.describe(), "申请中", app.text("tv_status"));
        // Counts applications by tel, so exactly one must belong to the manager.
        assertEquals(1, backend.records().count("feeRateApplications", application -> Records.text(application, "tel").equals(MANAGER_ACCOUNT)));
        app.back();
        assertEquals(app.describe(), "申请中", app.text("tvState"));
    }
}
