/*
 * Answers the report endpoints by working out each figure from the records held at the moment of
 * the request; no totals are stored. register maps each path to a handler that takes a Call and
 * returns a JSON object. Most handlers first turn startTime and endTime into a half-open
 * millisecond range that ends at the start of the day after endTime. They then pick the company's
 * orders, or one hospital's, and through those orders' ids the payments, attendance days,
 * evaluations or settlements whose time falls in the range. Sums are added as doubles and rounded
 * to cents. Day, hour and month bounds use the system's default time zone.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend server: the reports tab (ReportHomeFragment). Every figure is
 * computed from the records held: "orders" (companyId, hospitalId/hospitalName, address.departId/
 * departName, patient fields, state 3 waiting / 1 in service / 2 completed / 0 cancelled, createTime,
 * endTime, cancelTime), their attendance days "checkworkRecords" (orderId, escorterId, day, price =
 * what the day costs the customer, escorterPrice = the carer's pay), "payments" (orderId, companyId,
 * type 1 received / 0 refunded, isLine = online, amount, createTime), "carers", "evaluations" (the
 * app's model/Evaluate: orderId, starLevel 1..3, 3 很满意 counted good, createTime),
 * "surcharges" and "insuranceOrders". A report's range is startTime .. endTime, both the start of a
 * day, the end day included.
 */
public class ReportEndpoints {

    static final long DAY = 24L * 60 * 60 * 1000;

    static void register(EndpointTable table) {
        table.put("/api/statistices/by/company", ReportEndpoints::companyStatistics);          // GetOrderStatistic: orders, money, service days of the range; new orders per day; per department
        table.put("/api/statistices/by/hospital", ReportEndpoints::hospitalStatistics);        // GetOrderStatistic: the same, of the orders of hospitalId
        table.put("/api/statistices/company/profit", ReportEndpoints::profit);                  // ProfitStatementBean: income, refunds, the carers' labour and the fees of the range (of hospitalId when given)
        table.put("/api/statistices/order/user/base/info", ReportEndpoints::customers);        // CustomerAnalysisBean: the patients of the orders made in the range: sex, age, channel, hour ordered, minutes until taken
        table.put("/api/statistices/pay/time/info", ReportEndpoints::paymentHours);           // CustomerAnalysisBean: the range's payments by hour of the day
        table.put("/api/statistices/hospital/list/needPay", ReportEndpoints::turnoverByHospital); // TransactionDetailBean: each hospital's turnover (attendance days) of the range
        table.put("/api/statistices/escorter/base/info", ReportEndpoints::personnel);          // PersonnelStatementBean: the employed carers of hospitalId ("" all): sex, age, years of work, education
        table.put("/api/statistices/escorter/skill", ReportEndpoints::personnelSkills);        // CarerSkillsBean: how many of those carers have each skill
        table.put("/api/statistices/escorter/count", ReportEndpoints::personnelByMonth);       // EarlyMonthEndBean: each month of year: carers at its start and end, joined, left, turnover per carer
        table.put("/api/buz/get/hospital/escorter/good/judge/rate", ReportEndpoints::praiseRates); // HospitalNursingRateBean: each hospital's evaluations and the share of good ones (3 stars, 很满意)
        table.put("/api/escorter/insure/statistics/detail/info", ReportEndpoints::insuranceSales); // InsuranceStatistic: the company's paid insurance orders of the range (amount, orders, insured) by product, and each hospital's carers insured now
        table.put("/api/statistices/contrast/data", ReportEndpoints::contrast);                // ChainReactionRateBean: orders made and turnover (attendance days) of year/month, the month before and the same month a year before
        table.put("/api/escort/additional/fee/main/statistics", ReportEndpoints::surchargeTotals);  // SurchargeStatistic: surcharges paid in the range (online / cash) and refunded
        table.put("/api/escort/additional/fee/statistics/by/itemName", ReportEndpoints::surchargesByItem); // CalculatedByOrderBean: the range's paid surcharges by item, each with its orders
        table.put("/api/escort/additional/fee/refund/list", ReportEndpoints::surchargeRefunds);  // DetailsSurchargeRefundBean: the surcharge refunds made in the range
    }

    // ---- company statement

    static JsonObject companyStatistics(Call call) {
        return orderStatistics(call, hospitalId -> true);
    }

    static JsonObject hospitalStatistics(Call call) {
        String hospitalId = call.text("hospitalId");
        return orderStatistics(call, hospitalId::equals);
    }

    /** GetOrderStatistic of the company's orders whose hospital passes the test. */
    static JsonObject orderStatistics(Call call, Predicate<String> hospital) {
        long[] range = range(call);
        List<JsonObject> orders = orders(call, order -> hospital.test(hospitalId(order)));
        JsonObject answer = new JsonObject();
        answer.addProperty("addOrderCount", count(orders, order -> within(order, "createTime", range)));
        answer.addProperty("serviceOrderCount", count(orders, order -> Records.number(order, "state") == 1));
        answer.addProperty("finishOrderCount", count(orders, order -> Records.number(order, "state") == 2 && within(order, "endTime", range)));
        answer.addProperty("cancelOrderCount", count(orders, order -> Records.number(order, "state") == 0 && within(order, "cancelTime", range)));
        List<JsonObject> payments = payments(call, orders, range);
        answer.addProperty("onlinePayAmount", sum(payments, payment -> Records.number(payment, "type") == 1 && Records.flag(payment, "isLine"), "amount"));
        answer.addProperty("offlinePayAmount", sum(payments, payment -> Records.number(payment, "type") == 1 && !Records.flag(payment, "isLine"), "amount"));
        answer.addProperty("refundAmount", sum(payments, payment -> Records.number(payment, "type") == 0, "amount"));
        List<JsonObject> days = attendanceDays(call, orders, range);
        answer.addProperty("totalNeedpayAmount", sum(days, day -> true, "price"));
        answer.addProperty("totalDays", days.size());
        answer.addProperty("totalPersonCount", distinct(days, "orderId"));
        answer.addProperty("previousMonthCarryover", carryover(call, orders, range[0]));
        answer.addProperty("monthCarryover", carryover(call, orders, range[1]));
        // new orders per day (days without any left out)
        Map<String, Integer> perDay = new TreeMap<>();
        for (JsonObject order : orders) {
            if (within(order, "createTime", range)) {
                perDay.merge(date(order.get("createTime").getAsLong()), 1, Integer::sum);
            }
        }
        JsonArray list = new JsonArray();
        perDay.forEach((date, count) -> {
            JsonObject item = new JsonObject();
            item.addProperty("dateTime", date);
            item.addProperty("count", count);
            list.add(item);
        });
        answer.add("list", list);
        // per department
        Map<String, JsonObject> departments = new LinkedHashMap<>();
        for (JsonObject order : orders) {
            JsonObject address = order.has("address") && order.get("address").isJsonObject() ? order.getAsJsonObject("address") : null;
            String departmentId = Records.text(address, "departId");
            if (departmentId.isEmpty()) {
                continue;
            }
            JsonObject department = departments.computeIfAbsent(departmentId, id -> {
                JsonObject item = new JsonObject();
                item.addProperty("departmentId", id);
                item.addProperty("departmentName", Records.text(address, "departName"));
                item.addProperty("addOrderCount", 0);
                item.addProperty("days", 0);
                item.addProperty("needPayAmount", 0f);
                item.addProperty("personCount", 0);
                return item;
            });
            String orderId = orderId(order);
            int orderDays = count(days, day -> Records.text(day, "orderId").equals(orderId));
            department.addProperty("addOrderCount", Records.number(department, "addOrderCount") + (within(order, "createTime", range) ? 1 : 0));
            department.addProperty("days", Records.number(department, "days") + orderDays);
            department.addProperty("needPayAmount", department.get("needPayAmount").getAsFloat()
                    + sum(days, day -> Records.text(day, "orderId").equals(orderId), "price"));
            department.addProperty("personCount", Records.number(department, "personCount") + (orderDays > 0 ? 1 : 0));
        }
        JsonArray departmentList = new JsonArray();
        departments.values().forEach(departmentList::add);
        answer.add("departmentList", departmentList);
        return answer;
    }

    // ---- profit statement

    static JsonObject profit(Call call) {
        long[] range = range(call);
        String hospitalId = call.text("hospitalId");
        List<JsonObject> orders = orders(call, order -> hospitalId.isEmpty() || hospitalId(order).equals(hospitalId));
        List<JsonObject> payments = payments(call, orders, range);
        JsonObject answer = new JsonObject();
        float onlineIncome = sum(payments, payment -> Records.number(payment, "type") == 1 && Records.flag(payment, "isLine"), "amount");
        float offlineIncome = sum(payments, payment -> Records.number(payment, "type") == 1 && !Records.flag(payment, "isLine"), "amount");
        float onlineRefund = sum(payments, payment -> Records.number(payment, "type") == 0 && Records.flag(payment, "isLine"), "amount");
        float offlineRefund = sum(payments, payment -> Records.number(payment, "type") == 0 && !Records.flag(payment, "isLine"), "amount");
        // the carers' labour for the days served, and what was settled order by order
        float salary = sum(attendanceDays(call, orders, range), day -> true, "escorterPrice");
        Set<String> ids = orderIds(orders);
        float settlement = sum(call.records.where("settlements", record -> ids.contains(Records.text(record, "orderId"))
                && within(record, "createTime", range)), record -> true, "amount");
        // the company's paid services: SMS and identity checks
        String companyId = call.companyId();
        float sms = sum(call.records.where("smsCharges", record -> HomeEndpoints.ofCompany(record, companyId) && within(record, "createTime", range)), record -> true, "amount");
        float identify = sum(call.records.where("identityChecks", record -> HomeEndpoints.ofCompany(record, companyId) && within(record, "createTime", range)), record -> true, "fee");
        float expend = salary + settlement + sms + identify;
        answer.addProperty("onlineInCome", onlineIncome);
        answer.addProperty("offlineInCome", offlineIncome);
        answer.addProperty("totalInCome", onlineIncome + offlineIncome);
        answer.addProperty("onlineRefund", onlineRefund);
        answer.addProperty("offlineRefund", offlineRefund);
        answer.addProperty("totalRefund", onlineRefund + offlineRefund);
        answer.addProperty("settlement", settlement);
        answer.addProperty("realSettlement", settlement);
        answer.addProperty("settlementServiceAmount", 0);
        answer.addProperty("salary", salary);
        answer.addProperty("realSalary", salary);
        answer.addProperty("salaryServiceAmount", 0);
        answer.addProperty("shortMessageAmount", sms);
        answer.addProperty("identifyFee", identify);
        answer.addProperty("expend", expend);
        answer.addProperty("profit", onlineIncome + offlineIncome - onlineRefund - offlineRefund - expend);
        return answer;
    }

    // ---- customer analysis

    /** The range's orders of hospitalId ("" all hospitals). */
    static List<JsonObject> ordersMade(Call call) {
        long[] range = range(call);
        String hospitalId = call.text("hospitalId");
        return orders(call, order -> (hospitalId.isEmpty() || hospitalId(order).equals(hospitalId)) && within(order, "createTime", range));
    }

    static JsonObject customers(Call call) {
        List<JsonObject> orders = ordersMade(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("servicePatientNum", orders.size());
        answer.addProperty("malePatientNum", count(orders, order -> Records.number(order, "patientGender") == 1));
        answer.addProperty("femalePatientNum", count(orders, order -> Records.number(order, "patientGender") == 0));
        answer.addProperty("avgAge", orders.isEmpty() ? 0 : Math.round(sum(orders, order -> true, "patientAge") / orders.size() * 10) / 10f);
        int[] ages = {30, 45, 60, 75};
        String[] ageFields = {"num0_30", "num31_45", "num46_60", "num61_75", "num7600"};
        for (int i = 0; i < ageFields.length; i++) {
            int low = i == 0 ? 0 : ages[i - 1] + 1;
            int high = i < ages.length ? ages[i] : Integer.MAX_VALUE;
            answer.addProperty(ageFields[i], count(orders, order -> Records.number(order, "patientAge") >= low && Records.number(order, "patientAge") <= high));
        }
        answer.addProperty("userXcxNum", count(orders, order -> Records.text(order, "channel").equals("USER_XCX")));
        answer.addProperty("userWxNum", count(orders, order -> Records.text(order, "channel").equals("USER_WEIXIN")));
        answer.addProperty("managerAppNum", count(orders, order -> Records.text(order, "channel").equals("MANAGER_APP")));
        answer.addProperty("managerWebNum", count(orders, order -> Records.text(order, "channel").equals("MANAGER_WEB")));
        answer.addProperty("screenNum", count(orders, order -> Records.text(order, "channel").equals("SCREEN")));
        hourBuckets(answer, orders, "createTime");
        // minutes from ordering until a carer or the company took the order
        int[] minutes = {10, 30, 60, 120, 240, 480};
        String[] minuteFields = {"num0_10", "num11_30", "num31_60", "num61_120", "num121_240", "num241_480", "num48100"};
        for (int i = 0; i < minuteFields.length; i++) {
            int low = i == 0 ? 0 : minutes[i - 1] + 1;
            int high = i < minutes.length ? minutes[i] : Integer.MAX_VALUE;
            answer.addProperty(minuteFields[i], count(orders, order -> {
                if (!order.has("acceptTime") || !order.has("createTime")) {
                    return false;
                }
                long waited = (long) Math.ceil((order.get("acceptTime").getAsLong() - order.get("createTime").getAsLong()) / 60000.0);
                return waited >= low && waited <= high;
            }));
        }
        return answer;
    }

    static JsonObject paymentHours(Call call) {
        long[] range = range(call);
        String hospitalId = call.text("hospitalId");
        List<JsonObject> payments = payments(call, orders(call, order -> hospitalId.isEmpty() || hospitalId(order).equals(hospitalId)), range);
        payments.removeIf(payment -> Records.number(payment, "type") != 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("payNum", payments.size());
        hourBuckets(answer, payments, "createTime");
        return answer;
    }

    /** num0_3 .. num22_24: how many records fall in each three hours of the day. */
    static void hourBuckets(JsonObject answer, List<JsonObject> records, String field) {
        String[] fields = {"num0_3", "num4_6", "num7_9", "num10_12", "num13_15", "num16_18", "num19_21", "num22_24"};
        int[] counts = new int[fields.length];
        for (JsonObject record : records) {
            int hour = Instant.ofEpochMilli(record.get(field).getAsLong()).atZone(ZoneId.systemDefault()).getHour();
            counts[hour <= 3 ? 0 : Math.min(fields.length - 1, (hour - 1) / 3)]++;
        }
        for (int i = 0; i < fields.length; i++) {
            answer.addProperty(fields[i], counts[i]);
        }
    }

    static JsonObject turnoverByHospital(Call call) {
        long[] range = range(call);
        JsonArray list = new JsonArray();
        for (JsonObject hospital : call.records.where("hospitals", hospital -> HomeEndpoints.ofCompany(hospital, call.companyId()))) {
            String hospitalId = Records.text(hospital, "id");
            List<JsonObject> days = attendanceDays(call, orders(call, order -> hospitalId(order).equals(hospitalId)), range);
            JsonObject item = new JsonObject();
            item.addProperty("hospitalId", hospitalId);
            item.addProperty("hospitalName", Records.text(hospital, "name"));
            item.addProperty("amount", sum(days, day -> true, "price"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    // ---- surcharges ("surcharges", kept by OrderMoneyEndpoints: status 0 unpaid / 1 paid / 2 void,
    // payWay 3 cash, else online, payTime; a refund: refundAmount, refundWay, refundState 1 due /
    // 2 done, refundCreateTime)

    static List<JsonObject> surchargesPaid(Call call, long[] range) {
        String companyId = call.companyId();
        return call.records.where("surcharges", surcharge -> HomeEndpoints.ofCompany(surcharge, companyId)
                && Records.number(surcharge, "status") == 1 && within(surcharge, "payTime", range));
    }

    static List<JsonObject> surchargesRefunded(Call call, long[] range) {
        String companyId = call.companyId();
        return call.records.where("surcharges", surcharge -> HomeEndpoints.ofCompany(surcharge, companyId)
                && Records.number(surcharge, "refundState") > 0 && within(surcharge, "refundCreateTime", range));
    }

    static JsonObject surchargeTotals(Call call) {
        long[] range = range(call);
        List<JsonObject> paid = surchargesPaid(call, range);
        JsonObject answer = new JsonObject();
        answer.addProperty("totalAmount", sum(paid, surcharge -> true, "amount"));
        answer.addProperty("onlineAmount", sum(paid, surcharge -> Records.number(surcharge, "payWay") != 3, "amount"));
        answer.addProperty("offlineAmount", sum(paid, surcharge -> Records.number(surcharge, "payWay") == 3, "amount"));
        answer.addProperty("refundAmount", sum(surchargesRefunded(call, range), surcharge -> true, "refundAmount"));
        return answer;
    }

    static JsonObject surchargesByItem(Call call) {
        Map<String, JsonObject> items = new LinkedHashMap<>();
        for (JsonObject surcharge : surchargesPaid(call, range(call))) {
            JsonObject item = items.computeIfAbsent(Records.text(surcharge, "itemName"), name -> {
                JsonObject created = new JsonObject();
                created.addProperty("itemName", name);
                created.addProperty("totalAmount", 0f);
                created.addProperty("collectionAmount", 0f);
                created.addProperty("refundAmount", 0f);
                created.add("feeItemOrderList", new JsonArray());
                return created;
            });
            float amount = (float) value(surcharge, "amount");
            item.addProperty("totalAmount", Math.round((item.get("totalAmount").getAsFloat() + amount) * 100) / 100f);
            item.addProperty("collectionAmount", item.get("totalAmount").getAsFloat());
            item.addProperty("refundAmount", Math.round((item.get("refundAmount").getAsFloat() + (float) value(surcharge, "refundAmount")) * 100) / 100f);
            JsonObject order = new JsonObject();
            order.addProperty("escortOrderId", Records.text(surcharge, "orderId"));
            order.addProperty("escortOrderNo", Records.text(surcharge, "orderNo"));
            order.addProperty("patientName", Records.text(surcharge, "patientName"));
            order.addProperty("amount", amount);
            item.getAsJsonArray("feeItemOrderList").add(order);
        }
        JsonArray list = new JsonArray();
        items.values().forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject surchargeRefunds(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject surcharge : surchargesRefunded(call, range(call))) {
            JsonObject item = new JsonObject();
            item.addProperty("escortOrderId", Records.text(surcharge, "orderId"));
            item.addProperty("escortOrderNo", Records.text(surcharge, "orderNo"));
            item.addProperty("escortOrderPationName", Records.text(surcharge, "patientName"));
            item.addProperty("additionalFeeItemName", Records.text(surcharge, "itemName"));
            item.addProperty("escortAdditionalFeeOrderId", Records.text(surcharge, "id"));
            item.addProperty("refundWay", Records.text(surcharge, "refundWay"));
            item.addProperty("refundAmount", value(surcharge, "refundAmount"));
            item.addProperty("refundTime", (long) value(surcharge, "refundCreateTime"));
            item.addProperty("payWay", Records.text(surcharge, "payWay"));
            item.addProperty("payType", Records.text(surcharge, "payType"));
            item.addProperty("payAmount", value(surcharge, "amount"));
            item.addProperty("payTime", (long) value(surcharge, "payTime"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    // ---- insurance sales

    static JsonObject insuranceSales(Call call) {
        long[] range = range(call);
        String companyId = call.companyId();
        long now = System.currentTimeMillis();
        List<JsonObject> sold = call.records.where("insuranceOrders", order -> companyId.equals(Records.text(order, "companyId"))
                && Records.flag(order, "payed") && within(order, "createTime", range));
        Map<String, JsonObject> meals = new LinkedHashMap<>();
        int insured = 0;
        for (JsonObject order : sold) {
            int carers = order.has("escorterList") ? order.getAsJsonArray("escorterList").size() : 0;
            insured += carers;
            JsonObject meal = meals.computeIfAbsent(Records.text(order, "mealName"), name -> {
                JsonObject item = new JsonObject();
                item.addProperty("safeMealName", name);
                item.addProperty("num", 0);
                item.addProperty("count", 0);
                item.addProperty("amount", 0f);
                return item;
            });
            meal.addProperty("num", Records.number(meal, "num") + 1);
            meal.addProperty("count", Records.number(meal, "count") + carers);
            meal.addProperty("amount", Math.round((meal.get("amount").getAsDouble() + value(order, "amount")) * 100) / 100f);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("amount", sum(sold, order -> true, "amount"));
        answer.addProperty("num", sold.size());
        answer.addProperty("count", insured);
        JsonArray mealList = new JsonArray();
        meals.values().forEach(mealList::add);
        answer.add("mealList", mealList);
        // each hospital's employed carers and how many of them a policy in force covers now
        List<JsonObject> inForce = call.records.where("insuranceOrders", order -> companyId.equals(Records.text(order, "companyId"))
                && (InsuranceEndpoints.state(order, now) == InsuranceEndpoints.IN_FORCE || InsuranceEndpoints.state(order, now) == InsuranceEndpoints.DUE));
        JsonArray hospitalList = new JsonArray();
        for (JsonObject hospital : call.records.where("hospitals", hospital -> HomeEndpoints.ofCompany(hospital, companyId))) {
            String hospitalId = Records.text(hospital, "id");
            List<JsonObject> carers = CarerEndpoints.employed(call.records, companyId);
            carers.removeIf(carer -> !hospitalId.equals(Records.text(carer, "hospitalId")));
            JsonObject item = new JsonObject();
            item.addProperty("hospitalId", hospitalId);
            item.addProperty("hospitalName", Records.text(hospital, "name"));
            item.addProperty("logoUrl", Records.text(hospital, "logoUrl"));
            item.addProperty("num", carers.size());
            item.addProperty("safingNum", count(carers, carer -> inForce.stream().anyMatch(order -> InsuranceEndpoints.covers(order, Records.text(carer, "id")))));
            hospitalList.add(item);
        }
        answer.add("hospitalList", hospitalList);
        return answer;
    }

    // ---- period comparison (chain ratio)

    static JsonObject contrast(Call call) {
        String hospitalId = call.text("hospitalId");
        List<JsonObject> orders = orders(call, order -> hospitalId.isEmpty() || hospitalId(order).equals(hospitalId));
        java.time.LocalDate month = java.time.LocalDate.of(call.number("year", 0), call.number("month", 1), 1);
        String[] names = {"current", "mom", "yoy"};
        java.time.LocalDate[] months = {month, month.minusMonths(1), month.minusYears(1)};
        JsonObject answer = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            long[] range = {months[i].atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                    months[i].plusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()};
            answer.addProperty(names[i] + "OrderNum", count(orders, order -> within(order, "createTime", range)));
            answer.addProperty(names[i] + "Amount", sum(attendanceDays(call, orders, range), day -> true, "price"));
        }
        return answer;
    }

    // ---- hospital praise rate

    static JsonObject praiseRates(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject hospital : call.records.where("hospitals", hospital -> HomeEndpoints.ofCompany(hospital, call.companyId()))) {
            String hospitalId = Records.text(hospital, "id");
            Set<String> ids = orderIds(orders(call, order -> hospitalId(order).equals(hospitalId)));
            List<JsonObject> evaluations = call.records.where("evaluations", evaluation -> ids.contains(Records.text(evaluation, "orderId")));
            int good = count(evaluations, ReportEndpoints::good);
            JsonObject item = new JsonObject();
            item.addProperty("hospitalId", hospitalId);
            item.addProperty("hospitalName", Records.text(hospital, "name"));
            item.addProperty("judgeNum", evaluations.size());
            item.addProperty("goodEvaluationRate", evaluations.isEmpty() ? 0 : Math.round(good * 1000f / evaluations.size()) / 10f);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    // ---- personnel statement

    /** The company's carers of hospitalId ("" all), departed ones too. */
    static List<JsonObject> carers(Call call) {
        String companyId = call.companyId();
        String hospitalId = call.text("hospitalId");
        return call.records.where("carers", carer -> companyId.equals(Records.text(carer, "escortCompanyId"))
                && (hospitalId.isEmpty() || hospitalId.equals(Records.text(carer, "hospitalId"))));
    }

    static List<JsonObject> employedCarers(Call call) {
        List<JsonObject> carers = carers(call);
        carers.removeIf(carer -> Records.flag(carer, "departed"));
        return carers;
    }

    static double value(JsonObject record, String field) {
        String text = Records.text(record, field);
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    static JsonObject personnel(Call call) {
        List<JsonObject> carers = employedCarers(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("totalEscorterNum", carers.size());
        answer.addProperty("maleEscorterNum", count(carers, carer -> Records.number(carer, "gender") == 1));
        answer.addProperty("femaleEscorterNum", count(carers, carer -> Records.number(carer, "gender") == 2));
        answer.addProperty("waitingJobNum", count(carers, carer -> !CarerEndpoints.isBusy(call.records, carer)));
        answer.addProperty("avgAge", carers.isEmpty() ? 0 : Math.round(sum(carers, carer -> true, "age") / carers.size() * 10) / 10f);
        int[] ages = {30, 35, 40, 45, 50, 55, 60};
        String[] ageFields = {"num0_30", "num31_35", "num36_40", "num41_45", "num46_50", "num51_55", "num56_60", "num6100"};
        for (int i = 0; i < ageFields.length; i++) {
            int low = i == 0 ? 0 : ages[i - 1] + 1;
            int high = i < ages.length ? ages[i] : Integer.MAX_VALUE;
            answer.addProperty(ageFields[i], count(carers, carer -> Records.number(carer, "age") >= low && Records.number(carer, "age") <= high));
        }
        answer.addProperty("avgWorkYear", carers.isEmpty() ? 0 : Math.round(sum(carers, carer -> true, "workAge") / carers.size() * 10) / 10f);
        // under a year, 1 to 3, 3 to 5, 5 and more
        double[] years = {0, 1, 3, 5, Double.MAX_VALUE};
        String[] yearFields = {"workYear0_1", "workYear1_2", "workYear3_4", "workYear5"};
        for (int i = 0; i < yearFields.length; i++) {
            double low = years[i];
            double high = years[i + 1];
            answer.addProperty(yearFields[i], count(carers, carer -> value(carer, "workAge") >= low && value(carer, "workAge") < high));
        }
        // the education codes the carer app keeps: 1 primary .. 6 undergraduate, 7..9 above it
        answer.addProperty("primarySchoolNum", count(carers, carer -> Records.number(carer, "education") == 1));
        answer.addProperty("juniorHighSchoolNum", count(carers, carer -> Records.number(carer, "education") == 2));
        answer.addProperty("highSchoolNum", count(carers, carer -> Records.number(carer, "education") == 3));
        answer.addProperty("secondarySpecializedNum", count(carers, carer -> Records.number(carer, "education") == 4));
        answer.addProperty("juniorCollegeNum", count(carers, carer -> Records.number(carer, "education") == 5));
        answer.addProperty("undergraduateNum", count(carers, carer -> Records.number(carer, "education") >= 6 && Records.number(carer, "education") <= 9));
        return answer;
    }

    static JsonObject personnelSkills(Call call) {
        List<JsonObject> carers = employedCarers(call);
        JsonArray list = new JsonArray();
        for (JsonObject skill : call.records.all("skills")) {
            int num = count(carers, carer -> Records.contains(carer, "skillIds", Records.text(skill, "id")));
            if (num > 0) {
                JsonObject item = new JsonObject();
                item.addProperty("name", Records.text(skill, "name"));
                item.addProperty("num", num);
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalEscorterNum", carers.size());
        return answer;
    }

    static JsonObject personnelByMonth(Call call) {
        List<JsonObject> carers = carers(call);
        int year = call.number("year", java.time.LocalDate.now().getYear());
        java.time.LocalDate today = java.time.LocalDate.now();
        int months = year < today.getYear() ? 12 : year == today.getYear() ? today.getMonthValue() : 0;
        String hospitalId = call.text("hospitalId");
        List<JsonObject> orders = orders(call, order -> hospitalId.isEmpty() || hospitalId(order).equals(hospitalId));
        JsonArray list = new JsonArray();
        for (int month = 1; month <= months; month++) {
            java.time.LocalDate first = java.time.LocalDate.of(year, month, 1);
            long start = first.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            long end = first.plusMonths(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            long[] range = {start, end};
            int endNum = count(carers, carer -> employedAt(carer, end));
            float turnover = sum(attendanceDays(call, orders, range), day -> true, "price");
            JsonObject item = new JsonObject();
            item.addProperty("month", month);
            item.addProperty("startNum", count(carers, carer -> employedAt(carer, start)));
            item.addProperty("endNum", endNum);
            item.addProperty("entryNum", count(carers, carer -> within(carer, "createTime", range)));
            item.addProperty("turnoverNum", count(carers, carer -> Records.flag(carer, "departed") && within(carer, "departTime", range)));
            // turnover per carer: the month's attendance days' prices over the carers at its end
            item.addProperty("humanEfficiencyRate", endNum == 0 ? "0" : String.valueOf(Math.round(turnover / endNum * 100) / 100.0));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** Whether the carer had joined (createTime; seeded ones always) and not left before a time. */
    static boolean employedAt(JsonObject carer, long time) {
        long joined = (long) value(carer, "createTime");
        boolean left = Records.flag(carer, "departed") && (long) value(carer, "departTime") < time;
        return joined < time && !left;
    }

    // ---- the records a report reads

    /** startTime .. the end of endTime's day; without them, all time. */
    static long[] range(Call call) {
        String start = call.text("startTime");
        String end = call.text("endTime");
        return new long[]{start.isEmpty() ? 0 : (long) Double.parseDouble(start),
                end.isEmpty() ? Long.MAX_VALUE / 2 : dayStart((long) Double.parseDouble(end)) + DAY};
    }

    static long dayStart(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String date(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    static boolean within(JsonObject record, String field, long[] range) {
        JsonElement value = record.get(field);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            return false;
        }
        long time = value.getAsLong();
        return time >= range[0] && time < range[1];
    }

    static List<JsonObject> orders(Call call, Predicate<JsonObject> test) {
        String companyId = call.companyId();
        return call.records.where("orders", order -> HomeEndpoints.ofCompany(order, companyId) && test.test(order));
    }

    static String orderId(JsonObject order) {
        String orderId = Records.text(order, "orderId");
        return orderId.isEmpty() ? Records.text(order, "id") : orderId;
    }

    /** The hospital an order belongs to. */
    static String hospitalId(JsonObject order) {
        String hospitalId = Records.text(order, "hospitalId");
        return hospitalId.isEmpty() ? Records.text(order, "channelId") : hospitalId;
    }

    static Set<String> orderIds(List<JsonObject> orders) {
        Set<String> ids = new HashSet<>();
        orders.forEach(order -> ids.add(orderId(order)));
        return ids;
    }

    /** The payments (received and refunded) of the orders made within the range. */
    static List<JsonObject> payments(Call call, List<JsonObject> orders, long[] range) {
        Set<String> ids = orderIds(orders);
        return call.records.where("payments", payment -> ids.contains(Records.text(payment, "orderId")) && within(payment, "createTime", range));
    }

    /** The attendance days of the orders within the range. */
    static List<JsonObject> attendanceDays(Call call, List<JsonObject> orders, long[] range) {
        Set<String> ids = orderIds(orders);
        return call.records.where("checkworkRecords", day -> ids.contains(Records.text(day, "orderId")) && within(day, "day", range));
    }

    /** What the customers had paid in and not yet used up at a time: received - refunded - consumed before it. */
    static float carryover(Call call, List<JsonObject> orders, long time) {
        long[] before = {0, time};
        List<JsonObject> payments = payments(call, orders, before);
        return sum(payments, payment -> Records.number(payment, "type") == 1, "amount")
                - sum(payments, payment -> Records.number(payment, "type") == 0, "amount")
                - sum(attendanceDays(call, orders, before), day -> true, "price");
    }

    /** A good rating (of an evaluation or of a carer in it): starLevel 3, 很满意, the app's top level. */
    static boolean good(JsonObject rating) {
        return Records.number(rating, "starLevel") >= 3;
    }

    static int count(List<JsonObject> records, Predicate<JsonObject> test) {
        int count = 0;
        for (JsonObject record : records) {
            if (test.test(record)) {
                count++;
            }
        }
        return count;
    }

    static float sum(List<JsonObject> records, Predicate<JsonObject> test, String field) {
        double sum = 0;
        for (JsonObject record : records) {
            JsonElement value = record.get(field);
            if (test.test(record) && value != null && !value.isJsonNull() && !value.getAsString().isEmpty()) {
                sum += value.getAsDouble();
            }
        }
        return (float) (Math.round(sum * 100) / 100.0);
    }

    static int distinct(List<JsonObject> records, String field) {
        Set<String> values = new HashSet<>();
        records.forEach(record -> values.add(Records.text(record, field)));
        return values.size();
    }
}
