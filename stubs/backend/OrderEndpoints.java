package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the app's backend server: the escort orders of a company (creating, editing, the
 * waiting / in-service / completed lists, the detail, remarks, attendance records, the carer in
 * service, pause and restart) and the department and package look-ups the order form makes (its
 * hospital list, hospitalContainsBreakoffList, is CarerEndpoints').
 *
 * The "orders" record is shaped as the app's model/Order (what OrderRes, OrdersRes carry):
 * id = orderId, orderNumber, companyId, state (3 waiting to be taken, 1 in service, 2 completed,
 * 0 cancelled), channel ("MANAGER_APP" for orders entered here), channelId + hospital (the owning
 * hospital), patientName, patientGender (1 male, 0 female), patientAge, contactName, patientPhone,
 * escortType (1 hospital, 0 home), careType (0 one-to-one, 1 one-to-many), mealId, mealName,
 * mealPrice, unitPrice (text), address {hospitalId, hospitalName, departId, departName, place,
 * isSignHospital, oneToMore}, serviceAddress, createTime, appointTime, acceptTime, endTime,
 * cancelTime, cancleName, takerId / takerName / takerPhone (the carer in service),
 * list (remarks: remarkId, remark, remarkerName, editTime; newest first), hasRemark, updateCount,
 * and its money as numbers: paid (received, kept by OrderMoneyEndpoints), cope (the attendance
 * days' prices) and arrears (cope - paid when positive), both kept by {@link #updateAmounts} with
 * servicedDays (its attendance days).
 * Ending an order (OrderMoneyEndpoints) sets state 2, endTime and finishTime.
 *
 * The service of an order is kept as periods, "orderServices" (the app's model/Attendance, one
 * per carer and stretch of days): id = cId, orderId, companyId, escorterId = nurId, nurName,
 * startTime, endTime (0 while billing runs on), dayPrice (what a day costs the customer),
 * priceType (0 billed on automatically, 1 with a fixed end). The app cuts them into days; deleting
 * or repricing a day, changing the carer from a day or stopping the billing splits or ends a
 * period. The carer of the period running now is the order's takerId / takerName / takerPhone.
 * The days the periods billed so far are kept as attendance days, "checkworkRecords": orderId,
 * serviceId (the period), escorterId, day (start of the day, ms), price (what the day costs the
 * customer), escorterPrice (the carer's pay), as the reports and the settlement read them.
 */
public class OrderEndpoints {

    static final int WAITING = 3;
    static final int IN_SERVICE = 1;
    static final int COMPLETED = 2;
    static final int CANCELLED = 0;

    static void register(EndpointTable table) {
        // look-ups of the order form
        table.put("/api/buz/get/department/list", OrderEndpoints::departments);                  // DepartmentsRes: the departments of hospital cId
        table.put("/api/order/get/hospital/setmeal/type/list", OrderEndpoints::mealTypes);       // MealTypesRes: the package types of hospitalId, with their counts
        table.put("/api/order/get/hospital/setmeal/list", OrderEndpoints::meals);                // MealsRes: the packages of hospitalId (of mealTypeId when given)
        // orders
        table.put("/api/order/add/escort/order", OrderEndpoints::addOrder);                      // TypeOrderRes: a new order in service (company certified)
        table.put("/api/order/escortorder/udpate", OrderEndpoints::updateOrder);                 // BaseResponse: patient / place / package of an order
        table.put("/api/order/get/order/info/1.2", OrderEndpoints::orderInfo);                   // OrderRes: one order of the company
        table.put("/api/order/get/order/detail/info/1.2", OrderEndpoints::orderDetailInfo);      // OrderInfoRes: its carers and amounts
        table.put("/api/escort/company/get/agreement/list", OrderEndpoints::agreements);         // ProtocolBean: the company's agreements (of protocolType when not 0), read by the detail's online signing
        // lists (OrdersRes: a page of 10, newest first; rollCount = pages, totalCount = orders)
        table.put("/api/order/get/waitaccepi/list", OrderEndpoints::waitingList);                // orders waiting to be taken (state 3)
        table.put("/api/order/get/order/cancel/list/1.2", OrderEndpoints::cancelledList);        // cancelled reservations (state 0)
        table.put("/api/order/get/serviceing/list/1.2", OrderEndpoints::inServiceList);          // in service (state 1), by owning hospital cId, departId ("-1" outside care), channel, times (created within: 1 today .. 6 30 days)
        table.put("/api/order/get/end/list/1.2", OrderEndpoints::completedList);                 // completed (state 2), by cId, departId, finish time between finishStartTime and finishEndTime
        table.put("/api/order/get/list/by/patient/name", OrderEndpoints::ordersByPatientName);   // orders whose patient name contains name: type 0 in service, 3 completed
        // remarks (the order's "list", newest first)
        table.put("/api/order/add/or/update/remark", OrderEndpoints::saveRemark);                // BaseResponse: a remark added (no remarkId) or its text changed
        table.put("/api/order/del/remark", OrderEndpoints::deleteRemark);                        // BaseResponse: a remark removed
        // service periods (attendance) and the carers to arrange
        table.put("/api/order/get/checkwork/list/1.2", OrderEndpoints::servicesOfMonth);         // AttendancesRes: the order's periods within the month of time (cut to it)
        table.put("/api/order/add/checkwork/record/1.2", OrderEndpoints::addService);            // BaseResponse: a carer arranged from startTime at dayPrice (to endTime when priceType 1)
        table.put("/api/order/edit/checkwork/record/1.2", OrderEndpoints::repriceService);       // BaseResponse: the days startTime..endTime of period cId at inCome a day
        table.put("/api/order/del/checkwork/record/1.2", OrderEndpoints::deleteServiceDays);     // BaseResponse: the days startTime..endTime taken out of period cId
        table.put("/api/order/del/escort/order/service/list", OrderEndpoints::deleteServiceDayList); // BaseResponse: datas [{cId, time [day starts]}] taken out
        table.put("/api/order/del/all/checkwork/record", OrderEndpoints::deleteAllServices);     // BaseResponse: all periods of orderId removed
        table.put("/api/order/chang/escorter/escort/order/service", OrderEndpoints::changeCarer); // BaseResponse: period cId served by nursId from time on
        table.put("/api/order/stop/escort/order/service", OrderEndpoints::stopBilling);          // BaseResponse: period cId billed up to the end of the day of time (order paused)
        table.put("/api/order/start/escort/order/service", OrderEndpoints::startBilling);        // BaseResponse: period cId billed on again from time (order restarted)
        table.put("/api/order/get/checkwork/escorterprice/list/1.2", OrderEndpoints::carerIncomes); // NurIncomsRes: each carer's days and income in the month of time
        table.put("/api/buz/get/escorter/list", OrderEndpoints::hospitalCarers);                 // NursRes: the company's carers of hospital cId ("" all), with isBusy
        table.put("/api/buz/get/hospital/list", CarerEndpoints::hospitals);                      // HospitalsRes: the company's hospitals to arrange carers in (broken-off ones type false)
        table.put("/api/buz/get/un/own/escorter/list", OrderEndpoints::otherCarers);             // NursRes: the company's carers not of hospital cId
        // waiting orders
        table.put("/api/order/orderserviceing", OrderEndpoints::takeOrder);                      // BaseResponse: a waiting order taken into service
        table.put("/api/order/cancel/reservation/1.2", OrderEndpoints::cancelReservation);       // BaseResponse: a waiting order cancelled
    }

    // ---- look-ups

    static JsonObject departments(Call call) {
        String hospitalId = call.text("cId");
        // the company's own hospitals and those listed as not signed (ValueAddedEndpoints.notSignedHospitals: every other one held)
        JsonObject hospital = call.records.find("hospitals", "id", hospitalId);
        if (hospital == null) {
            throw Call.refuse("医院不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject department : call.records.where("departments", department -> Records.text(department, "hospitalId").equals(hospitalId))) {
            list.add(withCId(department));
        }
        JsonObject answer = new JsonObject();
        answer.add("departments", list);
        answer.addProperty("hospitalQrCode", Records.text(hospital, "hospitalQrCode"));
        return answer;
    }

    static JsonObject mealTypes(Call call) {
        String hospitalId = call.text("hospitalId");
        companyHospital(call, hospitalId);
        JsonArray list = new JsonArray();
        for (JsonObject type : call.records.where("mealTypes", type -> Records.text(type, "hospitalId").equals(hospitalId))) {
            JsonObject item = withCId(type);
            String typeId = Records.text(type, "id");
            item.addProperty("sum", call.records.count("meals", meal -> Records.text(meal, "mealTypeId").equals(typeId)));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("mealTypes", list);
        return answer;
    }

    static JsonObject meals(Call call) {
        String hospitalId = call.text("hospitalId");
        String mealTypeId = call.text("mealTypeId");
        companyHospital(call, hospitalId);
        JsonArray list = new JsonArray();
        for (JsonObject meal : call.records.where("meals", meal -> Records.text(meal, "hospitalId").equals(hospitalId)
                && (mealTypeId.isEmpty() || Records.text(meal, "mealTypeId").equals(mealTypeId)))) {
            list.add(withCId(meal));
        }
        JsonObject answer = new JsonObject();
        answer.add("meals", list);
        return answer;
    }

    // ---- orders

    static JsonObject addOrder(Call call) {
        JsonObject company = call.company();
        if (Records.number(company, "certificationState") != 2) {
            throw Call.refuse("机构未认证，暂不能录入订单");
        }
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("companyId", Records.text(company, "id"));
        order.addProperty("orderNumber", "DD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now))
                + String.format("%03d", call.records.all("orders").size() + 1));
        order.addProperty("state", IN_SERVICE);
        order.addProperty("channel", "MANAGER_APP");
        order.addProperty("createTime", now);
        order.addProperty("acceptTime", now);
        order.addProperty("updateCount", 0);
        order.addProperty("paid", 0);
        order.add("list", new JsonArray());
        fill(call, order);
        call.records.add("orders", order);
        order.addProperty("orderId", Records.text(order, "id"));
        order.addProperty("orderBaseInfoQrCode", "https://order.example/base/info?orderId=" + Records.text(order, "id"));
        updateAmounts(call.records, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", Records.text(order, "id"));
        answer.addProperty("orderBaseInfoQrCode", Records.text(order, "orderBaseInfoQrCode"));
        return answer;
    }

    static JsonObject updateOrder(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        fill(call, order);
        order.addProperty("updateCount", Records.number(order, "updateCount") + 1);
        updateAmounts(call.records, order);
        return null;
    }

    /** Sets the patient, place and package fields of an order from an add or update request. */
    private static void fill(Call call, JsonObject order) {
        String patientName = call.text("patientName");
        String contactName = call.text("contactName");
        if (patientName.isEmpty() || contactName.isEmpty()) {
            throw Call.refuse("请填写病患和联系人姓名");
        }
        JsonObject owner = companyHospital(call, call.text("channelId"));
        JsonObject meal = call.records.find("meals", "id", call.text("mealId"));
        if (meal == null) {
            throw Call.refuse("套餐不存在");
        }
        int escortType = call.number("escortType", 1);
        int careType = call.number("careType", 0);
        JsonObject address = new JsonObject();
        String place = call.text("place");
        if (escortType == 1) {
            JsonObject hospital = call.records.find("hospitals", "id", call.text("hospitalId"));
            JsonObject department = call.records.find("departments", "id", call.text("departmentId"));
            if (hospital == null || department == null) {
                throw Call.refuse("请选择护理医院和科室");
            }
            address.addProperty("hospitalId", Records.text(hospital, "id"));
            address.addProperty("hospitalName", Records.text(hospital, "name"));
            address.addProperty("departId", Records.text(department, "id"));
            address.addProperty("departName", Records.text(department, "name"));
            address.addProperty("isSignHospital", HomeEndpoints.ofCompany(hospital, call.companyId()));
            address.addProperty("oneToMore", Records.flag(department, "oneToMore"));
        }
        address.addProperty("place", place);
        float price = careType == 0 ? meal.get("oneToOne").getAsFloat() : meal.get("oneToMore").getAsFloat();
        order.addProperty("channelId", Records.text(owner, "id"));
        order.addProperty("hospital", Records.text(owner, "name"));
        order.addProperty("hospitalId", Records.text(owner, "id"));
        order.addProperty("hospitalName", Records.text(owner, "name"));
        order.addProperty("patientName", patientName);
        order.addProperty("patientGender", call.number("patientGander", 1));
        order.addProperty("patientAge", call.number("patientAge", 0));
        order.addProperty("contactName", contactName);
        order.addProperty("patientPhone", call.text("contactPhone"));
        order.addProperty("escortType", escortType);
        order.addProperty("careType", careType);
        order.addProperty("mealId", Records.text(meal, "id"));
        order.addProperty("mealName", Records.text(meal, "name"));
        order.addProperty("mealPrice", price);
        order.addProperty("unitPrice", plain(price));
        order.add("address", address);
        order.addProperty("serviceAddress", Records.text(address, "hospitalName") + Records.text(address, "departName") + place);
    }

    static JsonObject orderInfo(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        servicesChanged(call.records, order);
        JsonObject answer = new JsonObject();
        answer.add("order", shown(call.records, order));
        return answer;
    }

    static JsonObject orderDetailInfo(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        servicesChanged(call.records, order);
        long now = System.currentTimeMillis();
        List<String> carerIds = new ArrayList<>();
        if (!Records.text(order, "takerId").isEmpty()) {
            carerIds.add(Records.text(order, "takerId"));
        }
        List<JsonObject> periods = services(call.records, Records.text(order, "id"));
        double todayPrice = 0;
        for (JsonObject period : periods) {
            if (!carerIds.contains(Records.text(period, "nurId"))) {
                carerIds.add(Records.text(period, "nurId"));
            }
            if (time(period, "startTime") <= now && (time(period, "endTime") == 0 || time(period, "endTime") > now)) {
                todayPrice += amount(period, "dayPrice");
            }
        }
        for (JsonObject record : call.records.where("checkworkRecords", record -> Records.text(record, "orderId").equals(Records.text(order, "id")))) {
            if (!carerIds.contains(Records.text(record, "escorterId"))) {
                carerIds.add(Records.text(record, "escorterId"));
            }
        }
        JsonArray nurs = new JsonArray();
        for (String carerId : carerIds) {
            JsonObject carer = call.records.find("carers", "id", carerId);
            if (carer != null) {
                JsonObject nur = withCId(carer);
                nur.addProperty("isBusy", carerId.equals(Records.text(order, "takerId")));
                nurs.add(nur);
            }
        }
        JsonObject records = new JsonObject();
        records.add("nurs", nurs);
        records.addProperty("cope", plain(amount(order, "cope")));
        records.addProperty("paid", plain(amount(order, "paid")));
        records.addProperty("arrears", plain(amount(order, "arrears")));
        // today's price: of the periods billing now (0 while the service is paused), the order's until a carer is arranged
        records.addProperty("unitPrice", periods.isEmpty() ? Records.text(order, "unitPrice") : plain(todayPrice));
        JsonObject answer = new JsonObject();
        answer.add("orderRecords", records);
        return answer;
    }

    static JsonObject agreements(Call call) {
        String companyId = call.companyId();
        int protocolType = call.number("protocolType", 0);
        JsonArray list = new JsonArray();
        for (JsonObject agreement : call.records.where("agreements", agreement -> HomeEndpoints.ofCompany(agreement, companyId)
                && (protocolType == 0 || Records.number(agreement, "protocolType") == protocolType))) {
            JsonObject item = Records.shown(agreement);
            item.addProperty("protocolId", Records.text(agreement, "id"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    // ---- lists

    static final int PAGE_SIZE = 10;

    static JsonObject waitingList(Call call) {
        return page(call, ofState(call, WAITING));
    }

    static JsonObject cancelledList(Call call) {
        List<JsonObject> orders = ofState(call, CANCELLED);
        orders.sort((a, b) -> Long.compare(time(b, "cancelTime"), time(a, "cancelTime")));
        return page(call, orders);
    }

    static JsonObject inServiceList(Call call) {
        String hospitalId = call.text("cId");
        String departId = call.text("departId");
        String channel = call.text("channel");
        int times = call.number("times", 0);
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        long[][] ranges = {{0, Long.MAX_VALUE}, {today, Long.MAX_VALUE}, {today - HomeEndpoints.DAY, today},
                {today - 2 * HomeEndpoints.DAY, today - HomeEndpoints.DAY}, {today - 6 * HomeEndpoints.DAY, Long.MAX_VALUE},
                {today - 14 * HomeEndpoints.DAY, Long.MAX_VALUE}, {today - 29 * HomeEndpoints.DAY, Long.MAX_VALUE}};
        long[] range = ranges[times >= 0 && times < ranges.length ? times : 0];
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : ofState(call, IN_SERVICE)) {
            long created = time(order, "createTime");
            if (inHospitalAndDepartment(order, hospitalId, departId)
                    && (channel.isEmpty() || channel.equals("全部") || channel.equals(Records.text(order, "channel")))
                    && created >= range[0] && created < range[1]) {
                orders.add(order);
            }
        }
        return page(call, orders);
    }

    static JsonObject completedList(Call call) {
        String hospitalId = call.text("cId");
        String departId = call.text("departId");
        long from = call.text("finishStartTime").isEmpty() ? 0 : Long.parseLong(call.text("finishStartTime"));
        long to = call.text("finishEndTime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.text("finishEndTime"));
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : ofState(call, COMPLETED)) {
            long finished = finishTime(order);
            if (inHospitalAndDepartment(order, hospitalId, departId) && finished >= from && finished <= to) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> Long.compare(finishTime(b), finishTime(a)));
        return page(call, orders);
    }

    static JsonObject ordersByPatientName(Call call) {
        String name = call.text("name");
        int state = call.number("type", 0) == 3 ? COMPLETED : IN_SERVICE;
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : ofState(call, state)) {
            if (!name.isEmpty() && Records.text(order, "patientName").contains(name)) {
                orders.add(order);
            }
        }
        JsonObject answer = page(call, orders);
        answer.add("orders", shownAll(call.records, orders));
        return answer;
    }

    /** The company's orders in a state, newest first. */
    private static List<JsonObject> ofState(Call call, int state) {
        String companyId = call.companyId();
        List<JsonObject> orders = call.records.where("orders", order -> HomeEndpoints.ofCompany(order, companyId)
                && Records.number(order, "state") == state);
        orders.sort((a, b) -> Long.compare(time(b, "createTime"), time(a, "createTime")));
        return orders;
    }

    private static boolean inHospitalAndDepartment(JsonObject order, String hospitalId, String departId) {
        JsonObject address = order.has("address") ? order.getAsJsonObject("address") : new JsonObject();
        return (hospitalId.isEmpty() || hospitalId.equals(Records.text(order, "channelId")))
                && (departId.isEmpty() || (departId.equals("-1") ? Records.text(address, "departId").isEmpty()
                : departId.equals(Records.text(address, "departId"))));
    }

    /** The page pageNumber (from 1) of the orders, shaped as OrdersRes. */
    private static JsonObject page(Call call, List<JsonObject> orders) {
        int pageNumber = Math.max(1, call.number("pageNumber", 1));
        int from = Math.min(orders.size(), (pageNumber - 1) * PAGE_SIZE);
        JsonObject answer = new JsonObject();
        answer.add("orders", shownAll(call.records, orders.subList(from, Math.min(orders.size(), from + PAGE_SIZE))));
        answer.addProperty("rollCount", (orders.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        answer.addProperty("totalCount", orders.size());
        return answer;
    }

    private static JsonArray shownAll(Records records, List<JsonObject> orders) {
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            list.add(shown(records, order));
        }
        return list;
    }

    static long time(JsonObject record, String field) {
        String value = Records.text(record, field);
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }

    /** When a completed order was finished: finishTime, else its service's endTime. */
    private static long finishTime(JsonObject order) {
        return time(order, "finishTime") != 0 ? time(order, "finishTime") : time(order, "endTime");
    }

    // ---- remarks

    static JsonObject saveRemark(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        String text = call.text("remark");
        if (text.isEmpty()) {
            throw Call.refuse("请输入备注信息！");
        }
        JsonObject manager = call.account();
        JsonArray list = order.has("list") ? order.getAsJsonArray("list") : new JsonArray();
        order.add("list", list);
        JsonObject remark = remarkOf(list, call.text("remarkId"));
        if (remark == null) {
            remark = new JsonObject();
            remark.addProperty("remarkId", "remark-" + System.nanoTime());
            JsonArray newest = new JsonArray();
            newest.add(remark);
            newest.addAll(list);
            order.add("list", newest);
        }
        remark.addProperty("remark", text);
        remark.addProperty("remarkerName", Records.text(manager, "actualName").isEmpty()
                ? Records.text(manager, "account") : Records.text(manager, "actualName"));
        remark.addProperty("editTime", System.currentTimeMillis());
        return null;
    }

    static JsonObject deleteRemark(Call call) {
        String remarkId = call.text("remarkId");
        String companyId = call.companyId();
        for (JsonObject order : call.records.where("orders", order -> HomeEndpoints.ofCompany(order, companyId) && order.has("list"))) {
            JsonArray list = order.getAsJsonArray("list");
            JsonObject remark = remarkOf(list, remarkId);
            if (remark != null) {
                list.remove(remark);
                return null;
            }
        }
        throw Call.refuse("备注不存在");
    }

    private static JsonObject remarkOf(JsonArray list, String remarkId) {
        for (JsonElement item : list) {
            if (!remarkId.isEmpty() && remarkId.equals(Records.text(item.getAsJsonObject(), "remarkId"))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- service periods

    static JsonObject servicesOfMonth(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate day = java.time.Instant.ofEpochMilli(Long.parseLong(call.text("time"))).atZone(zone).toLocalDate().withDayOfMonth(1);
        long monthStart = day.atStartOfDay(zone).toInstant().toEpochMilli();
        long monthEnd = day.plusMonths(1).atStartOfDay(zone).toInstant().toEpochMilli();
        JsonArray list = new JsonArray();
        for (JsonObject period : services(call.records, Records.text(order, "id"))) {
            long start = time(period, "startTime");
            long end = time(period, "endTime");
            if (start < monthEnd && (end == 0 || end > monthStart)) {
                JsonObject item = withCId(period);
                item.addProperty("startTime", Math.max(start, monthStart));
                item.addProperty("endTime", end != 0 && end > monthEnd ? monthEnd : end);
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("attendances", list);
        answer.addProperty("timeStamp", System.currentTimeMillis());
        answer.addProperty("lastSubmit", time(order, "lastSubmit"));
        return answer;
    }

    static JsonObject addService(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        if (Records.number(order, "state") != IN_SERVICE) {
            throw Call.refuse("订单不在服务中");
        }
        JsonObject carer = CarerEndpoints.companyCarer(call, call.text("nurId"));
        double dayPrice = call.text("dayPrice").isEmpty() ? 0 : Double.parseDouble(call.text("dayPrice"));
        if (dayPrice <= 0) {
            throw Call.refuse("请输入单价");
        }
        int priceType = call.number("priceType", 0);
        long start = Long.parseLong(call.text("startTime"));
        long end = priceType == 1 ? Long.parseLong(call.text("endTime")) : 0;
        if (priceType == 1 && end <= start) {
            throw Call.refuse("结束时间需要大于开始时间");
        }
        if (start >= java.time.LocalDate.now().plusDays(1).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()) {
            // a carer arranged from a coming day is reserved for that day (pre-dispatch), not yet serving
            OrderMoneyEndpoints.reserve(call, order, carer, dayPrice, start);
            return null;
        }
        for (JsonObject period : services(call.records, Records.text(order, "id"))) {
            if (Records.text(period, "nurId").equals(Records.text(carer, "id")) && overlaps(period, start, end)) {
                throw Call.refuse(Records.text(carer, "name") + "在该时间段已有服务记录");
            }
        }
        JsonObject period = new JsonObject();
        period.addProperty("orderId", Records.text(order, "id"));
        period.addProperty("companyId", Records.text(order, "companyId"));
        serveBy(period, carer);
        period.addProperty("startTime", start);
        period.addProperty("endTime", end);
        period.addProperty("dayPrice", dayPrice);
        period.addProperty("priceType", priceType);
        period.addProperty("selfEscorter", false);
        call.records.add("orderServices", period);
        servicesChanged(call.records, order);
        return null;
    }

    static JsonObject repriceService(Call call) {
        JsonObject period = companyService(call, call.text("cId"));
        double price = Double.parseDouble(call.text("inCome"));
        JsonObject days = split(call.records, period, Long.parseLong(call.text("startTime")));
        if (days == null) {
            throw Call.refuse("考勤记录不存在");
        }
        split(call.records, days, Long.parseLong(call.text("endTime")));
        days.addProperty("dayPrice", price);
        servicesChanged(call.records, orderOf(call, period));
        return null;
    }

    static JsonObject deleteServiceDays(Call call) {
        JsonObject period = companyService(call, call.text("cId"));
        takeOut(call.records, period, Long.parseLong(call.text("startTime")), Long.parseLong(call.text("endTime")));
        servicesChanged(call.records, orderOf(call, period));
        return null;
    }

    static JsonObject deleteServiceDayList(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        JsonElement datas = call.params.get("datas");
        JsonArray list = datas == null ? new JsonArray() : datas.isJsonArray() ? datas.getAsJsonArray()
                : com.google.gson.JsonParser.parseString(datas.getAsString()).getAsJsonArray();
        for (JsonElement data : list) {
            JsonObject period = companyService(call, Records.text(data.getAsJsonObject(), "cId"));
            for (JsonElement day : data.getAsJsonObject().getAsJsonArray("time")) {
                JsonObject rest = period;
                // the days of one period: each taken out of the part of the period that holds it
                for (JsonObject part : services(call.records, Records.text(order, "id"))) {
                    if (Records.text(part, "nurId").equals(Records.text(period, "nurId")) && overlaps(part, day.getAsLong(), day.getAsLong() + 1)) {
                        rest = part;
                    }
                }
                takeOut(call.records, rest, day.getAsLong(), day.getAsLong() + HomeEndpoints.DAY);
            }
        }
        servicesChanged(call.records, order);
        return null;
    }

    static JsonObject deleteAllServices(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        for (JsonObject period : services(call.records, Records.text(order, "id"))) {
            call.records.remove("orderServices", Records.text(period, "id"));
        }
        servicesChanged(call.records, order);
        return null;
    }

    static JsonObject changeCarer(Call call) {
        JsonObject period = companyService(call, call.text("cId"));
        JsonObject carer = CarerEndpoints.companyCarer(call, call.text("nursId"));
        JsonObject rest = split(call.records, period, Long.parseLong(call.text("time")));
        if (rest == null) {
            throw Call.refuse("考勤记录不存在");
        }
        serveBy(rest, carer);
        servicesChanged(call.records, orderOf(call, period));
        return null;
    }

    static JsonObject stopBilling(Call call) {
        JsonObject period = companyService(call, call.text("cId"));
        if (time(period, "endTime") != 0) {
            throw Call.refuse("当前未在计费");
        }
        period.addProperty("endTime", Long.parseLong(call.text("time")) + HomeEndpoints.DAY);
        servicesChanged(call.records, orderOf(call, period));
        return null;
    }

    static JsonObject startBilling(Call call) {
        JsonObject period = companyService(call, call.text("cId"));
        long from = Long.parseLong(call.text("time"));
        long end = time(period, "endTime");
        if (end == 0) {
            throw Call.refuse("当前正在计费");
        }
        if (end >= from) {
            period.addProperty("endTime", 0);
            period.addProperty("priceType", 0);
        } else {
            JsonObject again = period.deepCopy();
            again.remove("id");
            again.addProperty("startTime", from);
            again.addProperty("endTime", 0);
            again.addProperty("priceType", 0);
            call.records.add("orderServices", again);
        }
        servicesChanged(call.records, orderOf(call, period));
        return null;
    }

    static JsonObject carerIncomes(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate day = java.time.Instant.ofEpochMilli(Long.parseLong(call.text("time"))).atZone(zone).toLocalDate().withDayOfMonth(1);
        long monthStart = day.atStartOfDay(zone).toInstant().toEpochMilli();
        long monthEnd = Math.min(day.plusMonths(1).atStartOfDay(zone).toInstant().toEpochMilli(), System.currentTimeMillis());
        java.util.Map<String, double[]> byCarer = new java.util.LinkedHashMap<>();
        java.util.Map<String, String> names = new java.util.HashMap<>();
        for (JsonObject period : services(call.records, Records.text(order, "id"))) {
            long start = Math.max(time(period, "startTime"), monthStart);
            long end = time(period, "endTime") == 0 ? monthEnd : Math.min(time(period, "endTime"), monthEnd);
            int days = billedDays(start, end);
            double[] sums = byCarer.computeIfAbsent(Records.text(period, "nurId"), id -> new double[2]);
            sums[0] += days;
            sums[1] += days * amount(period, "dayPrice");
            names.put(Records.text(period, "nurId"), Records.text(period, "nurName"));
        }
        JsonArray list = new JsonArray();
        for (java.util.Map.Entry<String, double[]> entry : byCarer.entrySet()) {
            JsonObject income = new JsonObject();
            income.addProperty("name", names.get(entry.getKey()));
            income.addProperty("days", plain(entry.getValue()[0]));
            income.addProperty("inCome", plain(entry.getValue()[1]));
            list.add(income);
        }
        JsonObject answer = new JsonObject();
        answer.add("nurincomSun", list);
        return answer;
    }

    static JsonObject hospitalCarers(Call call) {
        String hospitalId = call.text("cId");
        return nursAnswer(call, carer -> hospitalId.isEmpty() || hospitalId.equals(Records.text(carer, "hospitalId")));
    }

    static JsonObject otherCarers(Call call) {
        String hospitalId = call.text("cId");
        return nursAnswer(call, carer -> !hospitalId.equals(Records.text(carer, "hospitalId")));
    }

    private static JsonObject nursAnswer(Call call, java.util.function.Predicate<JsonObject> test) {
        JsonArray nurs = new JsonArray();
        for (JsonObject carer : CarerEndpoints.employed(call.records, call.companyId())) {
            if (test.test(carer)) {
                JsonObject nur = CarerEndpoints.shown(call.records, carer);
                nur.addProperty("cId", Records.text(carer, "id"));
                nurs.add(nur);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("nurs", nurs);
        return answer;
    }

    /** The periods of an order, earliest first. */
    static List<JsonObject> services(Records records, String orderId) {
        List<JsonObject> periods = records.where("orderServices", period -> Records.text(period, "orderId").equals(orderId));
        periods.sort((a, b) -> Long.compare(time(a, "startTime"), time(b, "startTime")));
        return periods;
    }

    private static JsonObject companyService(Call call, String cId) {
        JsonObject period = call.records.find("orderServices", "id", cId);
        if (period == null || !HomeEndpoints.ofCompany(period, call.companyId())) {
            throw Call.refuse("考勤记录不存在");
        }
        return period;
    }

    private static JsonObject orderOf(Call call, JsonObject period) {
        return companyOrder(call, Records.text(period, "orderId"));
    }

    private static void serveBy(JsonObject period, JsonObject carer) {
        period.addProperty("nurId", Records.text(carer, "id"));
        period.addProperty("escorterId", Records.text(carer, "id"));
        period.addProperty("nurName", Records.text(carer, "name"));
    }

    private static boolean overlaps(JsonObject period, long start, long end) {
        long periodEnd = time(period, "endTime");
        return (end == 0 || time(period, "startTime") < end) && (periodEnd == 0 || periodEnd > start);
    }

    /**
     * Cuts a period at t: it keeps its days before t, and the part from t on (a new record, or the
     * period itself when t is not after its start) is returned; null when the period ends by t.
     */
    private static JsonObject split(Records records, JsonObject period, long t) {
        long end = time(period, "endTime");
        if (t <= time(period, "startTime")) {
            return period;
        }
        if (end != 0 && t >= end) {
            return null;
        }
        JsonObject rest = period.deepCopy();
        rest.remove("id");
        rest.addProperty("startTime", t);
        period.addProperty("endTime", t);
        period.addProperty("priceType", 1);
        return records.add("orderServices", rest);
    }

    /** Takes the days from..to out of a period (splitting it when they lie inside). */
    private static void takeOut(Records records, JsonObject period, long from, long to) {
        JsonObject days = split(records, period, from);
        if (days == null) {
            return;
        }
        JsonObject after = split(records, days, to);
        records.remove("orderServices", Records.text(days, "id"));
        if (after == days) {
            records.add("orderServices", after);
        }
    }

    /**
     * After an order's periods changed: its attendance days ("checkworkRecords", serviceId = the
     * period) are those the periods billed so far, its carer in service the one of the period
     * running now, and its amounts are recomputed. An order without periods keeps its days and carer.
     */
    static void servicesChanged(Records records, JsonObject order) {
        long now = System.currentTimeMillis();
        String orderId = Records.text(order, "id");
        List<JsonObject> periods = services(records, orderId);
        java.util.Map<String, JsonObject> days = new java.util.HashMap<>();
        for (JsonObject day : records.where("checkworkRecords", day -> Records.text(day, "orderId").equals(orderId) && day.has("serviceId"))) {
            days.put(Records.text(day, "serviceId") + "/" + time(day, "day"), day);
        }
        if (periods.isEmpty() && days.isEmpty()) {
            updateAmounts(records, order);
            return;
        }
        JsonObject serving = null;
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        for (JsonObject period : periods) {
            long start = time(period, "startTime");
            long end = time(period, "endTime");
            if (end == 0 || end > now) {
                if (serving == null || start <= now) {
                    serving = period;
                }
            }
            int billed = billedDays(start, end == 0 ? now : Math.min(end, now));
            for (int i = 0; i < billed; i++) {
                long dayStart = java.time.Instant.ofEpochMilli(start + i * HomeEndpoints.DAY).atZone(zone)
                        .toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
                JsonObject day = days.remove(Records.text(period, "id") + "/" + dayStart);
                if (day == null) {
                    day = new JsonObject();
                    day.addProperty("orderId", orderId);
                    day.addProperty("serviceId", Records.text(period, "id"));
                    day.addProperty("day", dayStart);
                    day = records.add("checkworkRecords", day);
                }
                day.addProperty("escorterId", Records.text(period, "nurId"));
                day.addProperty("price", amount(period, "dayPrice"));
                // the app sends one day price, the carer's attendance pay ("日出勤薪资") and what the day costs
                day.addProperty("escorterPrice", amount(period, "dayPrice"));
            }
        }
        for (JsonObject day : days.values()) {
            records.remove("checkworkRecords", Records.text(day, "id"));
        }
        JsonObject carer = serving == null ? null : records.find("carers", "id", Records.text(serving, "nurId"));
        order.addProperty("takerId", carer == null ? "" : Records.text(carer, "id"));
        order.addProperty("takerName", carer == null ? "" : Records.text(carer, "name"));
        order.addProperty("takerPhone", carer == null ? "" : Records.text(carer, "phone"));
        updateAmounts(records, order);
    }

    /** Whole days billed from start to end (a day begun counts, as the app counts them). */
    static int billedDays(long start, long end) {
        return end <= start ? 0 : (int) Math.ceil((end - start) / (double) HomeEndpoints.DAY);
    }

    // ---- waiting orders

    static JsonObject takeOrder(Call call) {
        JsonObject order = waitingOrder(call);
        if (Records.number(call.company(), "certificationState") != 2) {
            throw Call.refuse("机构未认证，暂不能接单");
        }
        order.addProperty("state", IN_SERVICE);
        order.addProperty("acceptTime", System.currentTimeMillis());
        return null;
    }

    static JsonObject cancelReservation(Call call) {
        JsonObject order = waitingOrder(call);
        JsonObject manager = call.account();
        order.addProperty("state", CANCELLED);
        order.addProperty("cancelTime", System.currentTimeMillis());
        order.addProperty("cancleType", 1);
        order.addProperty("cancleName", Records.text(manager, "actualName").isEmpty()
                ? Records.text(manager, "account") : Records.text(manager, "actualName"));
        return null;
    }

    private static JsonObject waitingOrder(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        if (Records.number(order, "state") != WAITING) {
            throw Call.refuse("该订单已被处理");
        }
        return order;
    }

    // ---- shared with the other order endpoints (payments, settlement, ...)

    /**
     * Recomputes what the customer owes for an order: cope = the prices of its attendance days,
     * arrears = cope - paid (never below 0), and servicedDays = how many attendance days it has.
     * Kept on the record as numbers.
     */
    public static void updateAmounts(Records records, JsonObject order) {
        String orderId = Records.text(order, "id");
        double cope = 0;
        List<JsonObject> days = records.where("checkworkRecords", record -> Records.text(record, "orderId").equals(orderId));
        for (JsonObject record : days) {
            cope += amount(record, "price");
        }
        order.addProperty("servicedDays", days.size());
        order.addProperty("cope", Math.round(cope * 100) / 100.0);
        order.addProperty("arrears", Math.max(0, Math.round((cope - amount(order, "paid")) * 100) / 100.0));
    }

    /** An order of the signed-in manager's company, or a refusal. */
    public static JsonObject companyOrder(Call call, String orderId) {
        JsonObject order = call.records.find("orders", "id", orderId);
        if (order == null || !HomeEndpoints.ofCompany(order, call.companyId())) {
            throw Call.refuse("订单不存在");
        }
        return order;
    }

    /**
     * An order as the app sees it: its flags computed (remarks, a carer dispatched, pre-dispatch
     * records).
     */
    static JsonObject shown(Records records, JsonObject order) {
        JsonObject item = Records.shown(order);
        String orderId = Records.text(order, "id");
        item.addProperty("orderId", orderId);
        JsonElement list = order.get("list");
        item.addProperty("hasRemark", list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0);
        item.addProperty("isDispatch", !Records.text(order, "takerId").isEmpty());
        item.addProperty("isPreArrange", records.count("preDispatchRecords", record -> Records.text(record, "orderId").equals(orderId)) > 0);
        item.addProperty("isExpediting", OrderMoneyEndpoints.urgedToday(records, orderId));
        item.addProperty("hasAdditionalFee", OrderMoneyEndpoints.hasSurcharges(records, orderId));
        item.addProperty("invoiceMoney", OrderMoneyEndpoints.invoiceMoney(order));
        item.addProperty("orderBaseInfoQrCodeForBill", ValueAddedEndpoints.MINI_PROGRAM_HOST + "/h5/order/bill?orderId=" + orderId); // the receipt's QR code: the order's page
        return item;
    }

    /** The company's own hospital of that id, or the refusal the app shows. */
    static JsonObject companyHospital(Call call, String hospitalId) {
        JsonObject hospital = call.records.find("hospitals", "id", hospitalId);
        if (hospital == null || !HomeEndpoints.ofCompany(hospital, call.companyId())) {
            throw Call.refuse("医院不存在");
        }
        return hospital;
    }

    /** A copy of a record with its id also as "cId" (the app's models name their id so). */
    static JsonObject withCId(JsonObject record) {
        JsonObject item = Records.shown(record);
        item.addProperty("cId", Records.text(record, "id"));
        return item;
    }

    static double amount(JsonObject record, String field) {
        String value = Records.text(record, field);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** A number as the app's amount texts show it: "120", "80.5". */
    static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0);
    }
}
