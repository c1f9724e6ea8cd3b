package com.tormedex.manager.ordermoney;

import com.google.gson.JsonObject;
import com.tormedex.manager.order.OrderTest;

/**
 * Base of the order money tests: an order of the seeded company taken by the seeded carer, with
 * attendance days (what the service cost so far) and the money received, put into the stand-in as
 * its order endpoints keep them; the detail opened as the order lists open it (OrderTest).
 */
public abstract class OrderMoneyTest extends OrderTest {

    static final long DAY = 24L * 3600 * 1000;

    /** An order in a state, served for some days at 200 a day, with the money paid so far. */
    protected JsonObject addOrder(int state, int days, double paid) {
        return addOrder(state, days, paid, "张三");
    }

    protected JsonObject addOrder(int state, int days, double paid, String patientName) {
        JsonObject order = addOrder(state, patientName);
        order.addProperty("takerId", "carer-1");
        order.addProperty("takerName", "李护工");
        order.addProperty("paid", paid);
        long today = System.currentTimeMillis() / DAY * DAY;
        for (int day = 1; day <= days; day++) {
            JsonObject record = new JsonObject();
            record.addProperty("orderId", order.get("id").getAsString());
            record.addProperty("escorterId", "carer-1");
            record.addProperty("day", today - day * DAY);
            record.addProperty("price", 200);
            record.addProperty("escorterPrice", 150);
            backend.records().add("checkworkRecords", record);
        }
        return order;
    }

    /** Lets the app's timers and animations run on until the text shows (a few settles at most). */
    protected void waitFor(String text) {
        for (int i = 0; i < 6 && !app.shows(text); i++) {
            app.settle();
        }
    }
}
