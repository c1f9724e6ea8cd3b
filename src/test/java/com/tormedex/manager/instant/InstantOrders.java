/*
 * Builds instant-service order data in the shape the app reads and writes. order adds a waiting
 * paid order to the backend, inService gives it a first started service by the seeded carer,
 * finished appends completed services, and record reads one service back. All times are taken
 * relative to System.currentTimeMillis at the call, so the appointment is an hour ahead and
 * payment ten minutes back. inService and finished change the JsonObject they are given in place,
 * and the tests pass them the object that order returned.
 */
package com.tormedex.manager.instant;

import com.google.gson.JsonObject;

import backend.Records;

/** Test data: instant-service orders of the seeded company, as the customers' mini program leaves them. */
final class InstantOrders {

    /**
     * No instances: only static builders.
     */
    private InstantOrders() {
    }

    /** A paid order of payCount services waiting to be taken. */
    static JsonObject order(Records records, String id, String customName, int payCount, double payAmount) {
        // Read once, so appointTime and payTime share the same base.
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("companyId", "company-1");
        order.addProperty("hospitalId", "hospital-1");
        order.addProperty("hospitalName", "中山第一医院");
        order.addProperty("mealId", "instant-meal-1");
        order.addProperty("mealName", "陪诊服务（2小时）");
        order.addProperty("payCount", payCount);
        order.addProperty("payAmount", payAmount);
        // amount starts equal to payAmount and refundAmount at 0, so nothing has been refunded
        // yet.
        order.addProperty("amount", payAmount);
        order.addProperty("refundAmount", 0);
        order.addProperty("customName", customName);
        order.addProperty("customTel", "13900000001");
        order.addProperty("gender", 1);
        order.addProperty("address", "中山第一医院 门诊楼");
        order.addProperty("appointTime", now + 3_600_000L);
        order.addProperty("payTime", now - 600_000L);
        order.addProperty("remark", "");
        // State 1 with serviceCount 0 and an empty takerId is the waiting order that the list
        // tests take or assign.
        order.addProperty("state", 1);
        order.addProperty("serviceCount", 0);
        order.addProperty("takerId", "");
        return records.add("instantOrders", order);
    }

    /** The order's service record of that place (0 the first), as the stand-in holds it. */
    static JsonObject record(JsonObject order, int place) {
        // Fails if the order has no records array yet, as with a fresh order from order, or if
        // place is past the array's end.
        return order.getAsJsonArray("records").get(place).getAsJsonObject();
    }

    /** The order's first service given to the seeded carer and started: the order in service. */
    static JsonObject inService(JsonObject order) {
        long now = System.currentTimeMillis();
        JsonObject record = new JsonObject();
        // The record id is the order id plus -1, for example instant-1-1, matching index 1.
        record.addProperty("recordId", Records.text(order, "id") + "-1");
        record.addProperty("index", 1);
        // State 1 with startTime set means started but not finished. Tests that need an unstarted
        // service reset startTime to 0.
        record.addProperty("state", 1);
        record.addProperty("acceptTime", now - 60_000L);
        record.addProperty("startTime", now);
        record.addProperty("escortId", "carer-1");
        record.addProperty("escortName", "李护工");
        record.addProperty("escortTel", "13800000002");
        // Any records array already on the order is replaced by this one-element array.
        com.google.gson.JsonArray records = new com.google.gson.JsonArray();
        records.add(record);
        order.add("records", records);
        // The order is put in state 2 with the seeded carer as taker, matching the record's
        // escortId.
        order.addProperty("state", 2);
        order.addProperty("takerId", "carer-1");
        order.addProperty("acceptTime", now - 60_000L);
        order.addProperty("acceptType", 1);
        order.addProperty("acceptName", "李护工");
        return order;
    }

    /** A service of the order the seeded carer finished at that time, earning that amount. */
    static void finished(JsonObject order, long finishTime, double amount) {
        // A fresh order has no records, so the first call creates the array.
        if (!order.has("records")) {
            order.add("records", new com.google.gson.JsonArray());
        }
        com.google.gson.JsonArray records = order.getAsJsonArray("records");
        JsonObject record = new JsonObject();
        // Index and id come from the size before adding. On a fresh order the first call gives
        // index 1 and id instant-1-1, and the second gives index 2 and instant-1-2.
        record.addProperty("recordId", Records.text(order, "id") + "-" + (records.size() + 1));
        record.addProperty("index", records.size() + 1);
        record.addProperty("state", 2);
        // Each service gets a fixed one-hour span ending at finishTime.
        record.addProperty("startTime", finishTime - 3_600_000L);
        record.addProperty("finishTime", finishTime);
        record.addProperty("amount", amount);
        record.addProperty("escortId", "carer-1");
        record.addProperty("escortName", "李护工");
        records.add(record);
        // serviceCount always equals the number of records after this add.
        order.addProperty("serviceCount", records.size());
        // The order is finished once records reach payCount. With payCount 3, two calls leave it
        // in state 1 with serviceCount 2. With payCount 1, one call sets state 3 and the order's
        // finishTime.
        if (records.size() >= Records.number(order, "payCount")) {
            order.addProperty("state", 3);
            order.addProperty("finishTime", finishTime);
        }
    }
}
