package com.tormedex.manager.report;

import backend.Records;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

/** Records the reports count, as the order, payment and attendance screens leave them in the stand-in. */
final class ReportData {

    private ReportData() {
    }

    static long today() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A second hospital of the seeded company, its service paid for a year. */
    static void secondHospital(Records records) {
        JsonObject hospital = new JsonObject();
        hospital.addProperty("id", "hospital-2");
        hospital.addProperty("name", "中山第二医院");
        hospital.addProperty("companyId", "company-1");
        hospital.addProperty("deadline", System.currentTimeMillis() + 365 * 24 * 3600 * 1000L);
        hospital.addProperty("canUse", true);
        records.add("hospitals", hospital);
    }

    /** An order of the seeded company in the hospital's first department, made now; returns its id. */
    static String order(Records records, String hospitalId, int state) {
        JsonObject address = new JsonObject();
        address.addProperty("hospitalId", hospitalId);
        address.addProperty("departId", "department-1");
        address.addProperty("departName", "心内科");
        JsonObject order = new JsonObject();
        order.addProperty("companyId", "company-1");
        order.addProperty("hospitalId", hospitalId);
        order.addProperty("state", state);
        order.addProperty("createTime", System.currentTimeMillis());
        order.add("address", address);
        records.add("orders", order);
        order.addProperty("orderId", order.get("id").getAsString());
        return order.get("id").getAsString();
    }

    /** The patient of an order (gender 1 male, 0 female) and where it was placed. */
    static void patient(Records records, String orderId, int gender, int age, String channel) {
        JsonObject order = records.find("orders", "id", orderId);
        order.addProperty("patientGender", gender);
        order.addProperty("patientAge", age);
        order.addProperty("channel", channel);
    }

    /** A day of service today, costing the customer price. */
    static void attendanceDay(Records records, String orderId, double price) {
        attendanceDay(records, orderId, price, 0);
    }

    /** A day of service today, costing the customer price, paying the carer escorterPrice. */
    static void attendanceDay(Records records, String orderId, double price, double escorterPrice) {
        JsonObject day = new JsonObject();
        day.addProperty("orderId", orderId);
        day.addProperty("escorterId", "carer-1");
        day.addProperty("day", today());
        day.addProperty("price", price);
        day.addProperty("escorterPrice", escorterPrice);
        records.add("checkworkRecords", day);
    }

    /** Money received (type 1) or refunded (type 0) today. */
    static void payment(Records records, String orderId, int type, boolean online, double amount) {
        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", orderId);
        payment.addProperty("companyId", "company-1");
        payment.addProperty("type", type);
        payment.addProperty("isLine", online);
        payment.addProperty("amount", amount);
        payment.addProperty("createTime", System.currentTimeMillis());
        records.add("payments", payment);
    }
}
