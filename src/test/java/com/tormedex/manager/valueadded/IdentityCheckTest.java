/*
 * Gives company-1 a wallet of 10 and the seeded carer an ID number, then runs a check from the
 * orders tab. A mismatching number is refused, and the matching one is paid from the wallet. The
 * test then checks the result screen, the payment method and the stored check record.
 */
package com.tormedex.manager.valueadded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.instantService.HistoricalQueryRecordActivity;
import com.tormedex.manager.activitys.instantService.IdentityVerificationActivity;
import com.tormedex.manager.activitys.instantService.InspectionResultActivity;

import org.junit.Test;

/** The orders tab's real-name ID check: a name and ID number checked for a fee from the company wallet. */
public class IdentityCheckTest extends AppTest {

    @Test
    public void aPaidCheckShowsItsResultAndIsKept() {
        JsonObject company = backend.records().find("companies", "id", "company-1");
        company.addProperty("walletAmount", 10);
        backend.records().find("carers", "id", "carer-1").addProperty("idCardNum", "440104198003150020");
        signInAsManager();
        app.tap("rlIdentifiaction");
        assertShown(IdentityVerificationActivity.class, app.current());
        assertEquals("本次查验需支付2元", app.text("personAuthenticatePrice"));
        app.type("etName", "李护工");
        // This number differs from the registered one only in its last digit, and it is refused
        // with a toast before any payment.
        app.type("etCard", "440104198003150021");
        app.tap("goToCertification");
        assertTrue(app.describe(), app.toasts().contains("请输入正确的身份证号！"));

        app.type("etCard", "440104198003150020");
        app.tap("goToCertification");
        app.tap("bt_balance_confirm");
        assertShown(InspectionResultActivity.class, app.current());
        assertEquals(app.describe(), "一致", app.text("tvConsistent"));
        assertEquals("资金账户", app.text("tvPaymentMethod"));
        // The 2 fee comes off the wallet: 10 − 2 = 8. The comparison allows a 0.001 tolerance
        // because the amount is read as a double.
        assertEquals(8, company.get("walletAmount").getAsDouble(), 0.001);

        app.back();
        app.tap("查验记录");
        assertShown(HistoricalQueryRecordActivity.class, app.current());
        assertTrue(app.describe(), app.shows("李护工"));
        assertEquals(1, backend.records().all("idChecks").size());
        // Exactly one check is stored, and it carries bizCode 1.
        assertEquals(1, Records.number(backend.records().all("idChecks").get(0), "bizCode"));
    }
}
