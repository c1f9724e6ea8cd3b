/*
 * Checks the carer's monthly salary. One finished order with one attendance day of carer-1 is
 * stored, and the salary screen must show the carer's share for that day. An objection then needs
 * a reason. Choosing the free-text option without writing anything is refused; a listed reason is
 * saved as a dissent tied to the salary detail record.
 */
package com.tormedex.manager.carerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.nurs.MySalaryActivity;

import org.junit.Test;

import backend.Records;

/** The carer's own salary of the month, computed from the finished order's days, and an objection to it. */
public class SalaryTest extends AppTest {

    @Test
    public void carerSeesTheMonthsSalaryAndRaisesAnObjection() {
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("state", 2);
        order.addProperty("finishTime", System.currentTimeMillis());
        backend.records().add("orders", order);
        JsonObject day = new JsonObject();
        day.addProperty("orderId", Records.text(order, "id"));
        day.addProperty("escorterId", "carer-1");
        day.addProperty("day", System.currentTimeMillis());
        day.addProperty("price", 200);
        // The day's price is 200 but the carer's share is 150, and the wage shows 150, so the wage
        // is summed from escorterPrice, not price.
        day.addProperty("escorterPrice", 150);
        backend.records().add("checkworkRecords", day);

        signInAsCarer();
        app.tap("iv_avatar");
        app.tap("rl_my_salary");
        assertShown(MySalaryActivity.class, app.current());
        assertEquals(app.describe(), "150", app.text("tvWage"));
        assertEquals("(已生成)", app.text("tvWageState"));

        app.tap("btnDoubt");
        app.tap("其他原因");
        app.tap("btn_confirm");
        assertTrue(app.describe(), app.toasts().contains("请填写疑问原因！"));
        app.tap("总收入不对");
        app.tap("btn_confirm");
        // Choosing 其他原因 with no text was refused above, so this record comes from the second
        // confirm, with the listed reason.
        JsonObject dissent = backend.records().all("salaryDissents").get(0);
        assertEquals("总收入不对", Records.text(dissent, "reasonContent"));
        // The dissent points at the first salary detail, so showing the month is expected to have
        // created that detail record.
        assertEquals(Records.text(backend.records().all("salaryDetails").get(0), "id"), Records.text(dissent, "salaryId"));
    }
}
