/*
 * Builds insurance orders and extra carers as JSON and adds them to the given Records. policy
 * fills fixed company-1 and meal-1 values and sets its times relative to the current clock. carer
 * clones carer-1 under a new id. Callers keep the returned object and change its fields
 * afterwards, such as payed, createTime or endTime, to shape the case under test.
 */
package com.tormedex.manager.insurance;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import backend.Records;

/** Test data: policies of the seeded company and carers, put straight into the stand-in's records. */
final class Policies {

    /**
     * One day in milliseconds, 86,400,000. It is a long, so day counts multiplied by it don't
     * overflow int.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    private Policies() {
    }

    /** A company policy of the yearly product running from start to end (days from now) for the carers. */
    static JsonObject policy(Records records, String orderNo, boolean payed, int startDays, int endDays, String... carerIds) {
        // The clock is read once, so start, end, createTime and deadline share one base.
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("id", "insure-" + orderNo);
        order.addProperty("orderNo", orderNo);
        order.addProperty("companyId", "company-1");
        order.addProperty("mealId", "meal-1");
        order.addProperty("mealName", "护工意外险（年度）");
        order.addProperty("insureCompany", "安心保险");
        order.addProperty("reportPhone", "4000000001");
        order.addProperty("dateNum", 12);
        // startDays is an int multiplied by a long, giving a long. For example, -300 gives a start
        // 300 days before now.
        order.addProperty("startTime", now + startDays * DAY);
        order.addProperty("endTime", now + endDays * DAY);
        // 120 per insured carer: one carer gives 120.0, and no carers give 0 with an empty list.
        order.addProperty("amount", 120.0 * carerIds.length);
        order.addProperty("createTime", now);
        // The payment deadline is one day after creation.
        order.addProperty("deadline", now + DAY);
        order.addProperty("payed", payed);
        JsonArray insured = new JsonArray();
        // Detail ids count from 1 within the order: TB000001-1, TB000001-2, and so on.
        int index = 1;
        for (String carerId : carerIds) {
            // The carer's name and ID card number are copied from the records. That is why a test
            // adds any carer it names before calling this.
            JsonObject carer = records.find("carers", "id", carerId);
            JsonObject item = new JsonObject();
            item.addProperty("orderDetailId", orderNo + "-" + index++);
            item.addProperty("escorterId", carerId);
            item.addProperty("escorterName", Records.text(carer, "name"));
            item.addProperty("idCardNum", Records.text(carer, "idCardNum"));
            item.addProperty("tagName", "");
            insured.add(item);
        }
        order.add("escorterList", insured);
        // The object returned by add is what the tests later change and read back.
        return records.add("insuranceOrders", order);
    }

    /** A second carer of the seeded company and hospital. */
    static JsonObject carer(Records records, String id, String name, String idCardNum) {
        // deepCopy keeps carer-1's other fields but leaves carer-1 itself unchanged.
        JsonObject carer = records.find("carers", "id", "carer-1").deepCopy();
        carer.addProperty("id", id);
        // The same id goes into id, cId and escorterId.
        carer.addProperty("cId", id);
        carer.addProperty("escorterId", id);
        carer.addProperty("name", name);
        carer.addProperty("idCardNum", idCardNum);
        // String.hashCode is the same on every run, so a given id always yields the same phone.
        // The remainder has at most eight digits and keeps the hash code's sign.
        carer.addProperty("phone", "139" + id.hashCode() % 100000000);
        return records.add("carers", carer);
    }
}
