package com.tormedex.manager.order;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.order.OrderDetailActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * Base of the order tests: orders of the seeded company put into the stand-in as its order
 * endpoints keep them (see stubs/backend/OrderEndpoints), and the order detail opened as the lists
 * open it.
 */
public abstract class OrderTest extends AppTest {

    /** An order at the seeded hospital's cardiology department, in a state (3 waiting, 1 in service, 2 completed). */
    protected JsonObject addOrder(int state, String patientName) {
        long now = System.currentTimeMillis();
        JsonObject address = new JsonObject();
        address.addProperty("hospitalId", "hospital-1");
        address.addProperty("hospitalName", "中山第一医院");
        address.addProperty("departId", "department-1");
        address.addProperty("departName", "心内科");
        address.addProperty("place", "_8床");
        address.addProperty("isSignHospital", true);
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("orderNumber", "DD" + now);
        order.addProperty("state", state);
        order.addProperty("channel", "USER_WEIXIN");
        order.addProperty("channelId", "hospital-1");
        order.addProperty("hospital", "中山第一医院");
        order.addProperty("patientName", patientName);
        order.addProperty("patientGender", 1);
        order.addProperty("patientAge", 66);
        order.addProperty("contactName", patientName);
        order.addProperty("patientPhone", "13900000000");
        order.addProperty("careType", 0);
        order.addProperty("mealId", "meal-1");
        order.addProperty("mealName", "普通陪护套餐");
        order.addProperty("mealPrice", 200);
        order.addProperty("unitPrice", "200");
        order.add("address", address);
        order.addProperty("serviceAddress", "中山第一医院心内科_8床");
        order.addProperty("createTime", now);
        order.addProperty("acceptTime", now);
        order.addProperty("paid", 0);
        order.add("list", new JsonArray());
        backend.records().add("orders", order);
        order.addProperty("orderId", order.get("id").getAsString());
        return order;
    }

    /** A carer of the seeded company at the seeded hospital. */
    protected JsonObject addCarer(String name) {
        JsonObject carer = new JsonObject();
        carer.addProperty("name", name);
        carer.addProperty("phone", "13900000009");
        carer.addProperty("gender", 1);
        carer.addProperty("age", 50);
        carer.addProperty("escortCompanyId", "company-1");
        carer.addProperty("hospitalId", "hospital-1");
        carer.addProperty("hospital", "中山第一医院");
        return backend.records().add("carers", carer);
    }

    /** The carer serving the order from 00:10:10 today (so today has begun whenever a test runs), billed on at dayPrice a day. */
    protected JsonObject addService(JsonObject order, JsonObject carer, int dayPrice) {
        JsonObject period = new JsonObject();
        period.addProperty("orderId", order.get("id").getAsString());
        period.addProperty("companyId", "company-1");
        period.addProperty("nurId", carer.get("id").getAsString());
        period.addProperty("escorterId", carer.get("id").getAsString());
        period.addProperty("nurName", carer.get("name").getAsString());
        period.addProperty("startTime", java.time.LocalDate.now().atTime(0, 10, 10).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        period.addProperty("endTime", 0);
        period.addProperty("dayPrice", dayPrice);
        period.addProperty("priceType", 0);
        return backend.records().add("orderServices", period);
    }

    /** The order's detail, opened as the order lists open it (extra "orderNum"). */
    protected OrderDetailActivity openDetail(JsonObject order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class);
        intent.putExtra("orderNum", order.get("id").getAsString());
        OrderDetailActivity detail = app.launch(OrderDetailActivity.class, intent);
        app.closeDialogs();
        return detail;
    }
}
