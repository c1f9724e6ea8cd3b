package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend server: instant (short-time) service orders. A customer pays for
 * payCount services of a package ("instantOrders", made by the customers' mini program, not by
 * this app); each service is a record in the order's "records", taken by a carer (the carer, or a
 * manager for a carer), started (its start time set) and finished or cancelled. An order waits to
 * be taken (state 1), is in service (2) while a record runs, and is done (3) once every paid service
 * is finished, or cancelled (4) by the manager. Money of services not given back on a cancelled
 * order is refunded by hand (needHandRefund until the manager confirms it): this stand-in moves no
 * money. Carers may take orders themselves only when the manager allows it (instantCanAccept).
 */
public class InstantServiceEndpoints {

    static final long DAY = 24L * 60 * 60 * 1000;

    // OrderStatus labels, and ServiceOrderStatus labels of a record
    static final int WAITING = 1, IN_SERVICE = 2, DONE = 3, CANCELLED = 4;
    static final int RECORD_RUNNING = 1, RECORD_FINISHED = 2, RECORD_CANCELLED = 3;

    static void register(EndpointTable table) {
        // lists (registered after HomeEndpoints: these keep its counts and add the page of orders)
        table.put("/api/immediately/service/get/order/list", InstantServiceEndpoints::managerOrders);            // OrderBean (+ WaitOrderNumRes counts): the company's orders in a state
        table.put("/api/escorter/immediately/service/get/wait/accept/order/list", InstantServiceEndpoints::ordersToTake); // OrderBean (+ counts): orders of the carer's company waiting to be taken
        table.put("/api/escorter/immediately/service/get/record/list", InstantServiceEndpoints::carerRecords);   // OrderBean: the carer's services in a record state (1 running, 2 finished, 3 cancelled)
        table.put("/api/immediately/service/order/info", InstantServiceEndpoints::orderInfo);                    // OrderList with its records
        table.put("/api/escorter/immediately/service/order/info", InstantServiceEndpoints::orderInfo);
        // taking and assigning
        table.put("/api/immediately/service/get/escorter/list", InstantServiceEndpoints::carers);                // NurseBean: the company's carers (of hospitalId) and whether they may take orders
        table.put("/api/immediately/service/auth/escorter/taking", InstantServiceEndpoints::allowTaking);        // escortId + isCanAccept
        table.put("/api/immediately/service/manager/accept/order", InstantServiceEndpoints::managerAccept);      // orderId + escortId: the next service given to that carer
        table.put("/api/escorter/immediately/service/accept/order", InstantServiceEndpoints::carerAccept);       // orderId: the next service taken by the signed-in carer
        table.put("/api/immediately/service/manager/change/record", InstantServiceEndpoints::changeCarer);       // recordId + escortId
        // services
        table.put("/api/immediately/service/manager/set/record/needTime", InstantServiceEndpoints::setStartTime);        // recordId + startTime
        table.put("/api/escorter/immediately/service/escorter/set/record/needTime", InstantServiceEndpoints::setStartTime);
        table.put("/api/immediately/service/manager/finish/record", InstantServiceEndpoints::finishRecord);              // recordId
        table.put("/api/escorter/immediately/service/escorter/finish/record", InstantServiceEndpoints::finishRecord);
        table.put("/api/immediately/service/manager/cancle/record", InstantServiceEndpoints::cancelRecord);              // recordId: the order waits again
        // cancelling and refunds
        table.put("/api/immediately/service/manager/cancel/order", InstantServiceEndpoints::cancelOrder);        // orderId
        table.put("/api/immediately/service/manager/hand/refund", InstantServiceEndpoints::handRefund);          // orderId + remark: the refund given by hand
        table.put("/api/escorter/immediately/service/hand/refund", InstantServiceEndpoints::handRefund);
        // statistics of the services finished from the day of startTime to the day of endTime
        table.put("/api/immediately/service/get/service/record/statistics", InstantServiceEndpoints::companyStatistics); // InstantServiceReportBean: by carer
        table.put("/api/escorter/immediately/service/get/service/record/statistics", InstantServiceEndpoints::carerStatistics); // by order of the carer
    }

    // ---- lists

    static JsonObject managerOrders(Call call) {
        JsonObject answer = HomeEndpoints.instantOrders(call);
        String companyId = call.companyId();
        int state = call.number("state", -1);
        addPage(call, answer, call.records.where("instantOrders", order -> HomeEndpoints.ofCompany(order, companyId)
                && (state < 0 || Records.number(order, "state") == state)), order -> orderRow(order, null, ""));
        return answer;
    }

    static JsonObject ordersToTake(Call call) {
        JsonObject answer = HomeEndpoints.instantOrdersToTake(call);
        String companyId = call.companyId();
        int state = call.number("state", WAITING);
        addPage(call, answer, call.records.where("instantOrders", order -> HomeEndpoints.ofCompany(order, companyId)
                && Records.number(order, "state") == state && Records.text(order, "takerId").isEmpty()),
                order -> orderRow(order, null, ""));
        return answer;
    }

    static JsonObject carerRecords(Call call) {
        JsonObject carer = carer(call);
        String carerId = Records.text(carer, "id");
        int state = call.number("state", RECORD_RUNNING);
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject order : call.records.where("instantOrders", order -> HomeEndpoints.ofCompany(order, call.companyId()))) {
            for (JsonObject record : records(order)) {
                if (carerId.equals(Records.text(record, "escortId")) && Records.number(record, "state") == state) {
                    found.add(new JsonObject[]{order, record});
                }
            }
        }
        found.sort((a, b) -> Long.compare(time(b[1]), time(a[1])));
        JsonObject answer = new JsonObject();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject[] item : found) {
            rows.add(orderRow(item[0], item[1], carerId));
        }
        addPage(call, answer, rows, row -> row);
        return answer;
    }

    static JsonObject orderInfo(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        JsonObject row = orderRow(order, null, call.isManager() ? "" : Records.text(call.account(), "id"));
        JsonArray list = new JsonArray();
        for (JsonObject record : records(order)) {
            list.add(recordRow(record, call.isManager() ? "" : Records.text(call.account(), "id")));
        }
        row.add("list", list);
        return row;
    }

    // ---- taking and assigning

    static JsonObject carers(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        String hospitalId = call.text("hospitalId");
        JsonArray list = new JsonArray();
        for (JsonObject carer : CarerEndpoints.employed(call.records, call.companyId())) {
            if (!hospitalId.isEmpty() && !hospitalId.equals(Records.text(carer, "hospitalId"))) {
                continue;
            }
            String carerId = Records.text(carer, "id");
            JsonObject item = new JsonObject();
            item.addProperty("escortId", carerId);
            item.addProperty("escortName", Records.text(carer, "name"));
            item.addProperty("headUrl", Records.text(carer, "avater"));
            item.addProperty("gender", Records.number(carer, "gender"));
            item.addProperty("age", Records.number(carer, "age"));
            item.addProperty("tel", Records.text(carer, "phone"));
            item.addProperty("isCanAccept", Records.flag(carer, "instantCanAccept"));
            int services = 0;
            int orders = 0;
            for (JsonObject order : call.records.where("instantOrders", order -> HomeEndpoints.ofCompany(order, call.companyId()))) {
                int mine = 0;
                for (JsonObject record : records(order)) {
                    if (carerId.equals(Records.text(record, "escortId")) && Records.number(record, "state") == RECORD_FINISHED) {
                        mine++;
                    }
                }
                services += mine;
                orders += mine > 0 ? 1 : 0;
            }
            item.addProperty("serviceNum", services);
            item.addProperty("orderNum", orders);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject allowTaking(Call call) {
        JsonObject carer = companyCarer(call, call.text("escortId"));
        carer.addProperty("instantCanAccept", Boolean.parseBoolean(call.text("isCanAccept")));
        return null;
    }

    static JsonObject managerAccept(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        JsonObject order = companyOrder(call, call.text("orderId"));
        take(order, companyCarer(call, call.text("escortId")), 1);
        return null;
    }

    static JsonObject carerAccept(Call call) {
        JsonObject carer = carer(call);
        if (!Records.flag(carer, "instantCanAccept")) {
            throw Call.refuse("暂无接单权限，请联系管理员开通");
        }
        take(companyOrder(call, call.text("orderId")), carer, 2);
        return null;
    }

    /** The order's next service goes to the carer; acceptType 1 by a manager, 2 by the carer. */
    private static void take(JsonObject order, JsonObject carer, int acceptType) {
        if (Records.number(order, "state") != WAITING || !Records.text(order, "takerId").isEmpty()) {
            throw Call.refuse("该订单已被接单");
        }
        long now = System.currentTimeMillis();
        JsonObject record = new JsonObject();
        record.addProperty("recordId", Records.text(order, "id") + "-" + (records(order).size() + 1));
        record.addProperty("index", Records.number(order, "serviceCount") + 1);
        record.addProperty("state", RECORD_RUNNING);
        record.addProperty("acceptTime", now);
        record.addProperty("startTime", 0);
        setCarer(record, carer);
        if (!order.has("records")) {
            order.add("records", new JsonArray());
        }
        order.getAsJsonArray("records").add(record);
        order.addProperty("state", IN_SERVICE);
        order.addProperty("takerId", Records.text(carer, "id"));
        order.addProperty("acceptTime", now);
        order.addProperty("acceptType", acceptType);
        order.addProperty("acceptName", Records.text(carer, "name"));
    }

    static JsonObject changeCarer(Call call) {
        JsonObject[] found = companyRecord(call, call.text("recordId"));
        if (Records.number(found[1], "state") != RECORD_RUNNING) {
            throw Call.refuse("该服务已结束");
        }
        JsonObject carer = companyCarer(call, call.text("escortId"));
        setCarer(found[1], carer);
        found[0].addProperty("takerId", Records.text(carer, "id"));
        found[0].addProperty("acceptName", Records.text(carer, "name"));
        return null;
    }

    private static void setCarer(JsonObject record, JsonObject carer) {
        record.addProperty("escortId", Records.text(carer, "id"));
        record.addProperty("escortName", Records.text(carer, "name"));
        record.addProperty("escortTel", Records.text(carer, "phone"));
        record.addProperty("headUrl", Records.text(carer, "avater"));
    }

    // ---- services

    static JsonObject setStartTime(Call call) {
        JsonObject[] found = ownRecord(call, call.text("recordId"));
        if (Records.number(found[1], "state") != RECORD_RUNNING) {
            throw Call.refuse("该服务已结束");
        }
        long startTime = call.text("startTime").isEmpty() ? 0 : Long.parseLong(call.text("startTime"));
        if (startTime <= 0) {
            throw Call.refuse("请选择服务开始时间");
        }
        found[1].addProperty("startTime", startTime);
        if (found[0].get("startTime") == null || found[0].get("startTime").getAsLong() == 0) {
            found[0].addProperty("startTime", startTime);
        }
        return null;
    }

    static JsonObject finishRecord(Call call) {
        JsonObject[] found = ownRecord(call, call.text("recordId"));
        JsonObject order = found[0];
        JsonObject record = found[1];
        if (Records.number(record, "state") != RECORD_RUNNING) {
            throw Call.refuse("该服务已结束");
        }
        if (time(record) == 0) {
            throw Call.refuse("请先设置服务开始时间");
        }
        long now = System.currentTimeMillis();
        record.addProperty("state", RECORD_FINISHED);
        record.addProperty("finishTime", now);
        record.addProperty("amount", unitPrice(order));
        int served = Records.number(order, "serviceCount") + 1;
        order.addProperty("serviceCount", served);
        order.addProperty("takerId", "");
        if (served >= Records.number(order, "payCount")) {
            order.addProperty("state", DONE);
            order.addProperty("finishTime", now);
        } else {
            order.addProperty("state", WAITING);
        }
        return null;
    }

    static JsonObject cancelRecord(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        JsonObject[] found = companyRecord(call, call.text("recordId"));
        if (Records.number(found[1], "state") != RECORD_RUNNING) {
            throw Call.refuse("该服务已结束");
        }
        found[1].addProperty("state", RECORD_CANCELLED);
        found[1].addProperty("cancelTime", System.currentTimeMillis());
        found[1].addProperty("cancelName", "管理员取消");
        found[0].addProperty("state", WAITING);
        found[0].addProperty("takerId", "");
        return null;
    }

    // ---- cancelling and refunds

    static JsonObject cancelOrder(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        JsonObject order = companyOrder(call, call.text("orderId"));
        int state = Records.number(order, "state");
        if (state != WAITING && state != IN_SERVICE) {
            throw Call.refuse("该订单不能取消");
        }
        long now = System.currentTimeMillis();
        for (JsonObject record : records(order)) {
            if (Records.number(record, "state") == RECORD_RUNNING) {
                record.addProperty("state", RECORD_CANCELLED);
                record.addProperty("cancelTime", now);
                record.addProperty("cancelName", "订单取消");
            }
        }
        double refund = Math.round(unitPrice(order) * (Records.number(order, "payCount") - Records.number(order, "serviceCount")) * 100) / 100.0;
        order.addProperty("state", CANCELLED);
        order.addProperty("cancelTime", now);
        order.addProperty("takerId", "");
        order.addProperty("refundAmount", refund);
        order.addProperty("needHandRefund", refund > 0);
        return null;
    }

    static JsonObject handRefund(Call call) {
        JsonObject order = companyOrder(call, call.text("orderId"));
        if (!Records.flag(order, "needHandRefund")) {
            throw Call.refuse("该订单无需手工退款");
        }
        if (call.text("remark").isEmpty()) {
            throw Call.refuse("请输入备注！");
        }
        order.addProperty("needHandRefund", false);
        order.addProperty("refundRemark", call.text("remark"));
        order.addProperty("refundTime", System.currentTimeMillis());
        return null;
    }

    // ---- statistics

    /** The finished services of the company (or of one carer) in the time range, each as {order, record}. */
    private static List<JsonObject[]> finishedServices(Call call, String carerId) {
        long from = call.text("startTime").isEmpty() ? 0 : InsuranceEndpoints.startOfDay(Long.parseLong(call.text("startTime")));
        long to = call.text("endTime").isEmpty() ? Long.MAX_VALUE : InsuranceEndpoints.startOfDay(Long.parseLong(call.text("endTime"))) + DAY;
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject order : call.records.where("instantOrders", order -> HomeEndpoints.ofCompany(order, call.companyId()))) {
            for (JsonObject record : records(order)) {
                long finished = record.has("finishTime") ? record.get("finishTime").getAsLong() : 0;
                if (Records.number(record, "state") == RECORD_FINISHED && finished >= from && finished < to
                        && (carerId.isEmpty() || carerId.equals(Records.text(record, "escortId")))) {
                    found.add(new JsonObject[]{order, record});
                }
            }
        }
        return found;
    }

    static JsonObject companyStatistics(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        return statistics(finishedServices(call, ""), "escortId");
    }

    static JsonObject carerStatistics(Call call) {
        return statistics(finishedServices(call, Records.text(carer(call), "id")), "orderId");
    }

    /** Totals and one row per carer (escortId) or per order (orderId). */
    private static JsonObject statistics(List<JsonObject[]> services, String by) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, java.util.Set<String>> ordersOf = new LinkedHashMap<>();
        java.util.Set<String> orders = new java.util.HashSet<>();
        double total = 0;
        for (JsonObject[] service : services) {
            String orderId = Records.text(service[0], "id");
            String key = by.equals("orderId") ? orderId : Records.text(service[1], "escortId");
            JsonObject row = rows.computeIfAbsent(key, k -> {
                JsonObject item = new JsonObject();
                item.addProperty("escortId", Records.text(service[1], "escortId"));
                item.addProperty("escortName", Records.text(service[1], "escortName"));
                item.addProperty("headUrl", Records.text(service[1], "headUrl"));
                item.addProperty("orderId", by.equals("orderId") ? orderId : "");
                item.addProperty("customName", by.equals("orderId") ? Records.text(service[0], "customName") : "");
                item.addProperty("serviceNum", 0);
                item.addProperty("amount", 0.0);
                return item;
            });
            double amount = service[1].get("amount").getAsDouble();
            row.addProperty("serviceNum", Records.number(row, "serviceNum") + 1);
            row.addProperty("amount", Math.round((row.get("amount").getAsDouble() + amount) * 100) / 100.0);
            ordersOf.computeIfAbsent(key, k -> new java.util.HashSet<>()).add(orderId);
            row.addProperty("orderNum", ordersOf.get(key).size());
            orders.add(orderId);
            total += amount;
        }
        JsonArray list = new JsonArray();
        rows.values().forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalOrderNum", orders.size());
        answer.addProperty("totalServiceNum", services.size());
        answer.addProperty("totalAmount", Math.round(total * 100) / 100.0);
        return answer;
    }

    // ---- shared

    /** OrderList row; of one service record when given (a carer's list), else of the running or last record. */
    static JsonObject orderRow(JsonObject order, JsonObject record, String carerId) {
        JsonObject row = Records.shown(order);
        row.remove("records");
        row.addProperty("orderId", Records.text(order, "id"));
        if (record == null) {
            for (JsonObject candidate : records(order)) {
                record = candidate;
                if (Records.number(candidate, "state") == RECORD_RUNNING) {
                    break;
                }
            }
        }
        if (record != null) {
            row.addProperty("recordId", Records.text(record, "recordId"));
            row.addProperty("serviceIndex", Records.number(record, "index"));
            if (!carerId.isEmpty()) {
                for (String field : new String[]{"startTime", "finishTime", "cancelTime"}) {
                    row.addProperty(field, record.has(field) ? record.get(field).getAsLong() : 0);
                }
            }
        }
        return row;
    }

    private static JsonObject recordRow(JsonObject record, String carerId) {
        JsonObject row = record.deepCopy();
        row.addProperty("isMy", !carerId.isEmpty() && carerId.equals(Records.text(record, "escortId")));
        return row;
    }

    static List<JsonObject> records(JsonObject order) {
        List<JsonObject> list = new ArrayList<>();
        if (order.has("records")) {
            for (JsonElement element : order.getAsJsonArray("records")) {
                list.add(element.getAsJsonObject());
            }
        }
        return list;
    }

    private static long time(JsonObject record) {
        return record.has("startTime") ? record.get("startTime").getAsLong() : 0;
    }

    private static double unitPrice(JsonObject order) {
        int payCount = Math.max(1, Records.number(order, "payCount"));
        return Math.round(order.get("payAmount").getAsDouble() / payCount * 100) / 100.0;
    }

    private static JsonObject carer(Call call) {
        if (call.isManager()) {
            throw Call.refuse("非护工账号");
        }
        return call.account();
    }

    private static JsonObject companyCarer(Call call, String carerId) {
        JsonObject carer = call.records.find("carers", "id", carerId);
        if (carer == null || !HomeEndpoints.ofCompany(carer, call.companyId())) {
            throw Call.refuse("护工不存在");
        }
        return carer;
    }

    private static JsonObject companyOrder(Call call, String orderId) {
        JsonObject order = call.records.find("instantOrders", "id", orderId);
        if (order == null || !HomeEndpoints.ofCompany(order, call.companyId())) {
            throw Call.refuse("订单不存在");
        }
        return order;
    }

    private static JsonObject[] companyRecord(Call call, String recordId) {
        for (JsonObject order : call.records.where("instantOrders", order -> HomeEndpoints.ofCompany(order, call.companyId()))) {
            for (JsonObject record : records(order)) {
                if (recordId.equals(Records.text(record, "recordId"))) {
                    return new JsonObject[]{order, record};
                }
            }
        }
        throw Call.refuse("服务记录不存在");
    }

    /** A record of the company; a carer may act only on the carer's own. */
    private static JsonObject[] ownRecord(Call call, String recordId) {
        JsonObject[] found = companyRecord(call, recordId);
        if (!call.isManager() && !Records.text(call.account(), "id").equals(Records.text(found[1], "escortId"))) {
            throw Call.refuse("只能操作自己的服务");
        }
        return found;
    }

    /** A page (10 a page) of rows into the answer: list and rollCount, the number of pages. */
    private static void addPage(Call call, JsonObject answer, List<JsonObject> found, java.util.function.Function<JsonObject, JsonObject> row) {
        found.sort((a, b) -> Long.compare(b.has("payTime") ? b.get("payTime").getAsLong() : 0, a.has("payTime") ? a.get("payTime").getAsLong() : 0));
        int size = 10;
        int pageNumber = call.number("pageNumber", 1);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (pageNumber - 1) * size); i < Math.min(found.size(), pageNumber * size); i++) {
            list.add(row.apply(found.get(i)));
        }
        answer.add("list", list);
        answer.addProperty("rollCount", (found.size() + size - 1) / size);
    }
}
