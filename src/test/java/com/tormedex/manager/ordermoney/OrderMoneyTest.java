package com.tormedex.manager.ordermoney;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.order.OrderDetailActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * Base of the order money tests: an order put into the stand-in as the order endpoints keep it,
 * opened on OrderDetailActivity as the order lists open it.
 */
public abstract class OrderMoneyTest extends AppTest {

    /** An order of the seeded company taken by the seeded carer, with its money so far. */
    protected JsonObject addOrder(String orderId, int state, double cope, double paid) {
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        order.addProperty("orderId", orderId);
        order.addProperty("companyId", "company-1");
        order.addProperty("takerId", "carer-1");
        order.addProperty("takerName", "李护工");
        order.addProperty("state", state);
        order.addProperty("patientName", "张三");
        order.addProperty("patientPhone", "13900000000");
        order.addProperty("hospitalId", "hospital-1");
        order.addProperty("hospitalName", "中山第一医院");
        JsonObject address = new JsonObject();
        address.addProperty("hospitalId", "hospital-1");
        address.addProperty("hospitalName", "中山第一医院");
        address.addProperty("departId", "department-1");
        address.addProperty("departName", "心内科");
        address.addProperty("place", "12床");
        order.add("address", address);
        order.addProperty("unitPrice", "200");
        order.addProperty("createTime", System.currentTimeMillis() - 5 * 24 * 3600 * 1000L);
        order.addProperty("cope", cope);
        order.addProperty("paid", paid);
        order.addProperty("arrears", Math.max(0, cope - paid));
        return backend.records().add("orders", order);
    }

    /** Lets the app's timers and animations run on until the text shows (a few settles at most). */
    protected void waitFor(String text) {
        for (int i = 0; i < 6 && !app.shows(text); i++) {
            app.settle();
        }
    }

    /** Opens the order's detail as the order lists do (extra "orderNum"). */
    protected OrderDetailActivity openOrder(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderNum", orderId);
        return app.launch(OrderDetailActivity.class, intent);
    }
}
