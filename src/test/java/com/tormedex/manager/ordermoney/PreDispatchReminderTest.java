/*
 * Stores a pre-dispatch record dated now and logs in as the manager through the login screen. It
 * checks that the home's popup lists the record and that its view button opens the order detail
 * with the record's orderId passed as the orderNum extra.
 */
package com.tormedex.manager.ordermoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;

import org.junit.Test;

/** The pre-dispatch reminder: the manager home lists today's pre-dispatch records in a popup. */
public class PreDispatchReminderTest extends AppTest {

    @Test
    public void homeShowsTodaysPreDispatchRecords() {
        JsonObject record = new JsonObject();
        record.addProperty("companyId", "company-1");
        // order-1 is only passed on as an extra; no order record with it is added here.
        record.addProperty("orderId", "order-1");
        record.addProperty("patientName", "张三");
        record.addProperty("name", "李护工");
        record.addProperty("amount", 200);
        record.addProperty("preTime", System.currentTimeMillis());
        backend.records().add("preDispatchRecords", record);

        openLogin();
        logIn("rb_company", MANAGER_ACCOUNT, PASSWORD);
        assertShown(AdminMainActivity.class, app.current());
        // 200/天 is the record's amount shown as a daily price.
        assertTrue(app.describe(), app.shows("张三") && app.shows("安排护工：李护工") && app.shows("200/天"));

        app.tap("查看订单");
        OrderDetailActivity detail = (OrderDetailActivity) assertShown(OrderDetailActivity.class, app.current());
        assertEquals("order-1", detail.getIntent().getStringExtra("orderNum"));
    }
}
