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
 * cancelTime, cancleName, takerId / takerName / takerPhone (the carer in service), paused,
 * list (remarks: remarkId, remark, remarkerName, editTime; newest first), hasRemark, updateCount,
 * and its money as numbers: paid (received, kept by OrderMoneyEndpoints), cope (the attendance
 * days' prices) and arrears (cope - paid when positive), both kept by {@link #updateAmounts}.
 * Ending an order (OrderMoneyEndpoints) sets state 2, endTime and finishTime. Attendance days are
 * "checkworkRecords": orderId, escorterId, day (start of the day, ms), price (what the day costs
 * the customer), escorterPrice (the carer's pay).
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
        // waiting orders
        table.put("/api/order/orderserviceing", OrderEndpoints::takeOrder);                      // BaseResponse: a waiting order taken into service
        table.put("/api/order/cancel/reservation/1.2", OrderEndpoints::cancelReservation);       // BaseResponse: a waiting order cancelled
    }

    // ---- look-ups

    static JsonObject departments(Call call) {
        String hospitalId = call.text("cId");
        JsonObject hospital = companyHospital(call, hospitalId);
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
        JsonObject answer = new JsonObject();
        answer.add("order", shown(call.records, companyOrder(call, call.text("orderId"))));
        return answer;
    }

    static JsonObject orderDetailInfo(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        updateAmounts(call.records, order);
        String orderId = Records.text(order, "id");
        JsonArray nurs = new JsonArray();
        List<String> carerIds = new ArrayList<>();
        if (!Records.text(order, "takerId").isEmpty()) {
            carerIds.add(Records.text(order, "takerId"));
        }
        for (JsonObject record : call.records.where("checkworkRecords", record -> Records.text(record, "orderId").equals(orderId))) {
            if (!carerIds.contains(Records.text(record, "escorterId"))) {
                carerIds.add(Records.text(record, "escorterId"));
            }
        }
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
        records.addProperty("unitPrice", Records.flag(order, "paused") ? "0" : Records.text(order, "unitPrice"));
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
     * arrears = cope - paid (never below 0). Kept on the record as numbers.
     */
    public static void updateAmounts(Records records, JsonObject order) {
        String orderId = Records.text(order, "id");
        double cope = 0;
        for (JsonObject record : records.where("checkworkRecords", record -> Records.text(record, "orderId").equals(orderId))) {
            cope += amount(record, "price");
        }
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
        item.addProperty("orderBaseInfoQrCodeForBill", ValueAddedEndpoints.MINI_PROGRAM_HOST + "/h5/order/bill?orderId=" + orderId); // the receipt's QR code: the order's page
        return item;
    }

    private static JsonObject companyHospital(Call call, String hospitalId) {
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
