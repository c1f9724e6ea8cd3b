/*
 * endedOrder stores one ended company-1 order taken by carer-1, plus one checkworkRecords entry
 * per attendance day carrying the day's price and the carer's pay. The days run from `days` days
 * before today up to yesterday, and createTime is the first of them, so the totals come to days ×
 * price and days × carerPay. The private constructor keeps the class from being instantiated.
 */
package com.tormedex.manager.finance;

import backend.Records;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

/** Finance records a test starts from: an ended order with the carer's attendance days. */
final class FinanceData {

    private FinanceData() {
    }

    /** An order of the seeded company ended now, with days of carer-1 at the price and the carer's pay. */
    static JsonObject endedOrder(Records records, String patientName, int days, double price, double carerPay) {
        long ended = System.currentTimeMillis() - 60_000; // a minute ago: past the detail's settling lock
        // With days = 2 and today D, the attendance days are D-2 and D-1.
        LocalDate first = LocalDate.now().minusDays(days);
        JsonObject address = new JsonObject();
        address.addProperty("hospitalId", "hospital-1");
        address.addProperty("hospitalName", "中山第一医院");
        address.addProperty("departId", "department-1");
        address.addProperty("departName", "心内科");
        address.addProperty("place", "_8床");
        JsonObject order = new JsonObject();
        // The id comes from the name's hash, so two calls with the same patient name produce the
        // same id.
        order.addProperty("id", "order-" + patientName.hashCode());
        // The number embeds the end time in milliseconds.
        order.addProperty("orderNumber", "DD" + ended);
        order.addProperty("companyId", "company-1");
        order.addProperty("state", 2);
        order.addProperty("patientName", patientName);
        order.addProperty("contactName", patientName);
        order.addProperty("patientPhone", "13900001234");
        order.addProperty("hospitalId", "hospital-1");
        order.addProperty("hospitalName", "中山第一医院");
        order.add("address", address);
        // unitPrice is stored as text, e.g. "200.0" for 200, while each attendance record holds
        // the price as a number.
        order.addProperty("unitPrice", String.valueOf(price));
        order.addProperty("takerId", "carer-1");
        // Local midnight of the first day, the same instant as day 0's record.
        order.addProperty("createTime", first.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        order.addProperty("endTime", ended);
        order.addProperty("finishTime", ended);
        order.add("list", new JsonArray());
        records.add("orders", order);
        // With days of zero or less the loop writes no attendance records.
        for (int day = 0; day < days; day++) {
            JsonObject record = new JsonObject();
            record.addProperty("orderId", Records.text(order, "id"));
            record.addProperty("escorterId", "carer-1");
            // Each day is stamped at its local midnight.
            record.addProperty("day", first.plusDays(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            record.addProperty("price", price);
            record.addProperty("escorterPrice", carerPay);
            records.add("checkworkRecords", record);
        }
        return order;
    }
}
