/*
 * Tests the insurance statement. policy writes insurance orders straight into the backend records,
 * each active from an hour ago for about ninety days. The first test checks the paid total, the
 * policy count and the insured carers. The second test checks that eight different products are
 * all summed.
 */
package com.tormedex.manager.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.insuranceServices.InsuranceStatementActivity;

import org.junit.Test;

/** The reports tab's insurance statement: the week's paid policies by product, and the carers of each hospital insured now. */
public class InsuranceSalesTest extends AppTest {

    /**
     * Each carer id becomes an escorterList entry. The deadline is an hour ahead, and cover ends
     * 90 × 24 × 3,600,000 ms after now, computed in long because of the L literal.
     */
    private void policy(String mealName, double amount, boolean payed, String... carerIds) {
        long now = System.currentTimeMillis();
        JsonArray insured = new JsonArray();
        for (String carerId : carerIds) {
            JsonObject carer = new JsonObject();
            carer.addProperty("escorterId", carerId);
            insured.add(carer);
        }
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("mealName", mealName);
        order.addProperty("amount", amount);
        order.addProperty("payed", payed);
        order.addProperty("createTime", now);
        order.addProperty("deadline", now + 3600_000L);
        order.addProperty("startTime", now - 3600_000L);
        order.addProperty("endTime", now + 90 * 24 * 3600_000L);
        order.add("escorterList", insured);
        backend.records().add("insuranceOrders", order);
    }

    @Test
    public void paidPoliciesOfTheWeekAndTheCarersInsured() {
        policy("意外险A款", 120, true, "carer-1", "carer-9");
        policy("意外险A款", 60, false, "carer-1");

        signInAsManager();
        app.tap("报表");
        app.tap("保险报表");
        assertShown(InsuranceStatementActivity.class, app.current());
        // Only the paid policy counts, giving 120 and one policy; the unpaid 60 is left out.
        assertEquals(app.describe(), "120", app.text("amount"));
        assertEquals("1", app.text("tvNum"));
        // The paid policy insures two carers, carer-1 and carer-9, giving 2.
        assertEquals("2", app.text("tvCount"));
        // The expected 1/1 means the hospital has one carer, and that carer is insured.
        assertTrue(app.describe(), app.shows("中山第一医院") && app.shows("保障中:1/1人（100%）"));
    }

    @Test
    public void eightProductsSoldInTheWeekAreAllCharted() {
        for (int i = 1; i <= 8; i++) {
            policy("意外险" + i + "号", 100, true, "carer-1");
        }
        signInAsManager();
        app.tap("报表");
        app.tap("保险报表");
        assertShown(InsuranceStatementActivity.class, app.current());
        // 8 × 100 = 800, so every one of the eight products is included in the sum.
        assertEquals(app.describe(), "800", app.text("amount"));
        assertTrue(app.describe(), app.shows("中山第一医院"));
    }
}
