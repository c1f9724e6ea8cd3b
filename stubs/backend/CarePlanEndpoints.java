package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's backend server: an order's care record (its events, "diaryEvents": companyId,
 * orderId, eventType serviceRecord / vitalSigns / doctorOrder / roomPatrol / changeOfIllness, executionTime,
 * content, remarks, mediaAddress), the company's room-patrol items ("patrolItems") and the patrol records
 * read from the events; the care tasks of the orders' care plans ("careTasks": companyId,
 * orderId, title, description, claim, type normal / supervise / vitalSignsMonitor, times and days, unit of a
 * vital sign, normalValue) and their executions ("careTaskRecords": taskId, orderId, dateTime, value,
 * directions, images, executorId). A task is done for a day once it has its times of executions that day.
 */
public class CarePlanEndpoints {

    static void register(EndpointTable table) {
        table.put("/api/escort/diary/room/patrol/item/list", CarePlanEndpoints::patrolItems);     // ContentBean: the company's patrol items (of itemType when given)
        table.put("/api/escort/diary/add/room/patrol/item", CarePlanEndpoints::addPatrolItem);    // BaseResponse: itemName, option ("A,B"), itemType
        table.put("/api/escort/diary/del/room/patrol/item", CarePlanEndpoints::deletePatrolItem); // BaseResponse: itemId
        table.put("/api/escort/diary/room/patrol/record/list", CarePlanEndpoints::patrolRecords); // RoomPatrolRecordBean: roomPatrol events of the company (of hospitalId), newest first, paged
        table.put("/api/escort/diary/add", CarePlanEndpoints::addEvent);                          // BaseResponse: an event of orderId (manager)
        table.put("/api/escorter/escort/diary/add", CarePlanEndpoints::addEvent);                 // BaseResponse: an event of orderId (carer)
        table.put("/api/escort/diary/get/type/list", CarePlanEndpoints::eventTypes);              // EventTypeBean: the diary's event types ("diaryTypes")
        table.put("/api/escorter/escort/diary/get/type/list", CarePlanEndpoints::eventTypes);     // EventTypeBean
        table.put("/api/escort/setmeal/nursing/item/list", CarePlanEndpoints::nursingItems);     // ProjectCategoryBean: the nursing items ("nursingItems"), by category
        table.put("/api/order/get/service/ing/escorter/list", CarePlanEndpoints::orderCarers);    // EscortBean: the carer serving orderId
        table.put("/api/escort/diary/detail/page/url", CarePlanEndpoints::careRecordPage);        // CareDetails: the order's care record page and report ("" while it has no event)
        table.put("/api/escorter/escort/diary/detail/page/url", CarePlanEndpoints::careRecordPage); // CareDetails (carer)
        table.put("/api/scheme/task/list/by/eecort/order", CarePlanEndpoints::tasksByOrder);      // OrderTaskBean: the in-service orders with tasks, each with today's progress
        table.put("/api/escortor/scheme/task/list/by/eecort/order", CarePlanEndpoints::tasksByOrder); // OrderTaskBean: the carer's orders
        table.put("/api/escortor/order/task/list", CarePlanEndpoints::orderTasks);                // ProjectTaskBean: the tasks of orderCid on date
        table.put("/api/scheme/task/list/by/item/order/list", CarePlanEndpoints::ordersOfTask);   // SpecificProjectBean: the orders with a task titled title, progress on date
        table.put("/api/escortor/scheme/task/list/by/item/order/list", CarePlanEndpoints::ordersOfTask); // SpecificProjectBean: the carer's orders
        table.put("/api/escort/scheme/item/unit", CarePlanEndpoints::taskUnit);                   // VitaSignBean: the unit and normal value of the task itemName of orderId
        table.put("/api/scheme/task/submit", CarePlanEndpoints::submitTask);                      // BaseResponse: one execution of the task title of orderId at dateTime
        table.put("/api/escortor/scheme/task/submit", CarePlanEndpoints::submitTask);             // BaseResponse (carer)
        table.put("/api/scheme/task/monitor/by/hospital", CarePlanEndpoints::taskMonitor);        // PerformMonitoringBean: every task of the in-service orders of hospitalId, progress on date
    }

    static JsonObject patrolItems(Call call) {
        String companyId = call.companyId();
        int itemType = call.number("itemType", -1);
        JsonArray list = new JsonArray();
        for (JsonObject item : call.records.where("patrolItems", item -> HomeEndpoints.ofCompany(item, companyId)
                && (itemType < 0 || Records.number(item, "itemType") == itemType))) {
            JsonObject row = new JsonObject();
            row.addProperty("itemId", Records.text(item, "id"));
            row.addProperty("itemType", Records.number(item, "itemType"));
            row.addProperty("itemName", Records.text(item, "itemName"));
            row.addProperty("options", Records.text(item, "options"));
            row.addProperty("answer", "");
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject addPatrolItem(Call call) {
        if (call.text("itemName").isEmpty()) {
            throw Call.refuse("请输入巡房项目名称！");
        }
        if (call.text("option").split(",").length < 2) {
            throw Call.refuse("请输入至少两个选项值！");
        }
        JsonObject item = new JsonObject();
        item.addProperty("companyId", call.companyId());
        item.addProperty("itemType", call.number("itemType", 0));
        item.addProperty("itemName", call.text("itemName"));
        item.addProperty("options", call.text("option"));
        call.records.add("patrolItems", item);
        return null;
    }

    static JsonObject deletePatrolItem(Call call) {
        JsonObject item = call.records.find("patrolItems", "id", call.text("itemId"));
        if (item == null || !HomeEndpoints.ofCompany(item, call.companyId())) {
            throw Call.refuse("巡房项不存在");
        }
        call.records.remove("patrolItems", call.text("itemId"));
        return null;
    }

    static JsonObject patrolRecords(Call call) {
        String companyId = call.companyId();
        String hospitalId = call.text("hospitalId");
        List<JsonObject> found = call.records.where("diaryEvents", event -> HomeEndpoints.ofCompany(event, companyId)
                && "roomPatrol".equals(Records.text(event, "eventType"))
                && (hospitalId.isEmpty() || hospitalId.equals(hospitalOf(call.records.find("orders", "id", Records.text(event, "orderId"))))));
        found.sort(Comparator.comparingLong((JsonObject event) -> event.get("executionTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject event : ManagerEndpoints.page(found, call.number("pageNumber", 1))) {
            JsonObject order = call.records.find("orders", "id", Records.text(event, "orderId"));
            JsonObject row = new JsonObject();
            row.addProperty("housePatrolId", Records.text(event, "id"));
            row.addProperty("housePatrolName", Records.text(order, "patientName"));
            row.addProperty("housePatrolHead", "");
            row.addProperty("housePatrolTime", event.get("executionTime").getAsLong());
            row.addProperty("serverAddress", Records.text(order, "serviceAddress"));
            row.addProperty("orderId", Records.text(event, "orderId"));
            row.addProperty("content", Records.text(event, "content"));
            row.addProperty("mediaAddress", Records.text(event, "mediaAddress"));
            row.addProperty("remark", Records.text(event, "remarks"));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", found.size());
        return answer;
    }

    static JsonObject addEvent(Call call) {
        orderOf(call);
        if (call.text("eventType").isEmpty()) {
            throw Call.refuse("请选择事件类型");
        }
        long executionTime = call.text("executionTime").isEmpty() ? 0 : Long.parseLong(call.text("executionTime"));
        JsonObject event = new JsonObject();
        event.addProperty("companyId", call.companyId());
        event.addProperty("orderId", call.text("orderId"));
        event.addProperty("eventType", call.text("eventType"));
        event.addProperty("executionTime", executionTime > 0 ? executionTime : System.currentTimeMillis());
        event.addProperty("mediaAddress", call.text("mediaAddress"));
        event.addProperty("remarks", call.text("remarks"));
        event.addProperty("content", call.text("content"));
        event.addProperty("creatorId", Records.text(call.account(), "id"));
        event.addProperty("creatorType", call.isManager() ? "ESCORT_COMPANY_MANAGER" : "ESCORTER");
        event.addProperty("createTime", System.currentTimeMillis());
        call.records.add("diaryEvents", event);
        return null;
    }

    static JsonObject eventTypes(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject type : call.records.all("diaryTypes")) {
            JsonObject row = new JsonObject();
            row.addProperty("type", Records.text(type, "type"));
            row.addProperty("name", Records.text(type, "name"));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject nursingItems(Call call) {
        java.util.Map<String, JsonArray> categories = new java.util.LinkedHashMap<>();
        for (JsonObject item : call.records.all("nursingItems")) {
            JsonObject row = new JsonObject();
            row.addProperty("itemId", Records.text(item, "id"));
            row.addProperty("itemName", Records.text(item, "name"));
            categories.computeIfAbsent(Records.text(item, "category"), category -> new JsonArray()).add(row);
        }
        JsonArray list = new JsonArray();
        categories.forEach((category, items) -> {
            JsonObject group = new JsonObject();
            group.addProperty("map", category);
            group.add("list", items);
            group.addProperty("sumItem", items.size());
            list.add(group);
        });
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject orderCarers(Call call) {
        JsonObject order = orderOf(call);
        JsonArray escorterList = new JsonArray();
        JsonObject carer = call.records.find("carers", "id", Records.text(order, "takerId"));
        if (carer != null) {
            JsonObject row = new JsonObject();
            row.addProperty("escorterId", Records.text(carer, "id"));
            row.addProperty("escorterName", Records.text(carer, "name"));
            row.addProperty("headUrl", Records.text(carer, "avater"));
            row.addProperty("sex", Records.number(carer, "gender") == 1 ? "男" : "女");
            row.addProperty("age", Records.text(carer, "age"));
            row.addProperty("mobile", Records.text(carer, "phone"));
            escorterList.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("escorterList", escorterList);
        return answer;
    }

    /** The order's events as a web page (and its report), kept in the file store; "" while the order has none. */
    static JsonObject careRecordPage(Call call) {
        JsonObject order = orderOf(call);
        String orderId = Records.text(order, "id");
        List<JsonObject> events = call.records.where("diaryEvents", event -> orderId.equals(Records.text(event, "orderId")));
        events.sort(Comparator.comparingLong((JsonObject event) -> event.get("executionTime").getAsLong()).reversed());
        JsonObject answer = new JsonObject();
        if (events.isEmpty()) {
            answer.addProperty("careDetailsUrl", "");
            answer.addProperty("viewReportUrl", "");
            return answer;
        }
        StringBuilder rows = new StringBuilder();
        for (JsonObject event : events) {
            JsonObject type = call.records.find("diaryTypes", "type", Records.text(event, "eventType"));
            rows.append("<li><b>").append(html(Records.text(type, "name"))).append("</b> ")
                    .append(java.time.Instant.ofEpochMilli(event.get("executionTime").getAsLong())).append("<br>")
                    .append(html(Records.text(event, "content"))).append("<br>")
                    .append(html(Records.text(event, "remarks"))).append("</li>");
        }
        String title = html(Records.text(order, "patientName")) + " " + html(Records.text(order, "serviceAddress"));
        answer.addProperty("careDetailsUrl", InsuranceEndpoints.keepFile(call.records, InsuranceEndpoints.FILES_HOST + "/diary/care-" + orderId + ".html",
                page("照护记录", title, "<ul>" + rows + "</ul>")));
        answer.addProperty("viewReportUrl", InsuranceEndpoints.keepFile(call.records, InsuranceEndpoints.FILES_HOST + "/diary/report-" + orderId + ".html",
                page("照护报告", title, "<p>共 " + events.size() + " 条照护记录</p>")));
        return answer;
    }

    private static byte[] page(String heading, String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + heading + "</title></head><body><h3>" + heading
                + "</h3><p>" + title + "</p>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The order named by orderId, of the signed-in account's company. */
    static JsonObject orderOf(Call call) {
        JsonObject order = call.records.find("orders", "id", call.text("orderId"));
        if (order == null || !HomeEndpoints.ofCompany(order, call.companyId())) {
            throw Call.refuse("订单不存在");
        }
        return order;
    }

    /** The in-service orders of the company (a carer: those the carer serves) that have care tasks. */
    private static List<JsonObject> ordersWithTasks(Call call) {
        String companyId = call.companyId();
        String carerId = call.isManager() ? "" : Records.text(call.account(), "id");
        return call.records.where("orders", order -> HomeEndpoints.ofCompany(order, companyId) && Records.number(order, "state") == 1
                && (carerId.isEmpty() || carerId.equals(Records.text(order, "takerId")))
                && !tasksOf(call.records, Records.text(order, "id")).isEmpty());
    }

    private static List<JsonObject> tasksOf(Records records, String orderId) {
        return records.where("careTasks", task -> orderId.equals(Records.text(task, "orderId")));
    }

    /** The executions of a task on the day holding the time. */
    private static int done(Records records, JsonObject task, long day) {
        long start = java.time.Instant.ofEpochMilli(day).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        String taskId = Records.text(task, "id");
        return records.count("careTaskRecords", record -> taskId.equals(Records.text(record, "taskId"))
                && record.get("dateTime").getAsLong() >= start && record.get("dateTime").getAsLong() < start + HomeEndpoints.DAY);
    }

    private static long date(Call call) {
        return call.text("date").isEmpty() ? System.currentTimeMillis() : Long.parseLong(call.text("date"));
    }

    private static JsonObject taskRow(Records records, JsonObject task, long day) {
        JsonObject row = new JsonObject();
        row.addProperty("title", Records.text(task, "title"));
        row.addProperty("description", Records.text(task, "description"));
        row.addProperty("claim", Records.text(task, "claim"));
        row.addProperty("type", Records.text(task, "type"));
        row.addProperty("completed", done(records, task, day));
        row.addProperty("total", Records.number(task, "times"));
        row.addProperty("times", Records.number(task, "times"));
        row.addProperty("days", Records.number(task, "days"));
        return row;
    }

    static JsonObject tasksByOrder(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject order : ordersWithTasks(call)) {
            JsonObject address = order.getAsJsonObject("address");
            JsonObject row = new JsonObject();
            row.addProperty("orderId", Records.text(order, "id"));
            row.addProperty("patientName", Records.text(order, "patientName"));
            row.addProperty("hospital", Records.text(address, "hospitalName"));
            row.addProperty("department", Records.text(address, "departName"));
            row.addProperty("bed", Records.text(address, "place"));
            JsonArray item = new JsonArray();
            for (JsonObject task : tasksOf(call.records, Records.text(order, "id"))) {
                item.add(taskRow(call.records, task, System.currentTimeMillis()));
            }
            row.add("item", item);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject orderTasks(Call call) {
        JsonObject order = call.records.find("orders", "id", call.text("orderCid"));
        if (order == null || !ordersWithTasks(call).contains(order)) {
            throw Call.refuse("订单不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject task : tasksOf(call.records, Records.text(order, "id"))) {
            list.add(taskRow(call.records, task, date(call)));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject ordersOfTask(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject order : ordersWithTasks(call)) {
            JsonObject address = order.getAsJsonObject("address");
            JsonObject carer = call.records.find("carers", "id", Records.text(order, "takerId"));
            for (JsonObject task : tasksOf(call.records, Records.text(order, "id"))) {
                if (!call.text("title").equals(Records.text(task, "title"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("orderId", Records.text(order, "id"));
                row.addProperty("orderItemId", Records.text(task, "id"));
                row.addProperty("name", Records.text(order, "patientName"));
                row.addProperty("hospital", Records.text(address, "hospitalName"));
                row.addProperty("department", Records.text(address, "departName"));
                row.addProperty("bed", Records.text(address, "place"));
                row.addProperty("times", Records.number(task, "times"));
                row.addProperty("days", Records.number(task, "days"));
                row.addProperty("claim", Records.text(task, "claim"));
                row.addProperty("claimStr", Records.number(task, "times") + "次/" + Records.number(task, "days") + "天，" + Records.text(task, "claim"));
                row.addProperty("executorName", Records.text(carer, "name"));
                row.addProperty("executorPhone", Records.text(carer, "phone"));
                row.addProperty("implement", done(call.records, task, date(call)));
                row.addProperty("type", Records.text(task, "type"));
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** The task titled title (or itemName) of the order named in the call. */
    private static JsonObject taskOf(Call call, String title) {
        String orderId = Records.text(orderOf(call), "id");
        for (JsonObject task : tasksOf(call.records, orderId)) {
            if (title.equals(Records.text(task, "title"))) {
                return task;
            }
        }
        throw Call.refuse("照护任务不存在");
    }

    static JsonObject taskUnit(Call call) {
        JsonObject task = taskOf(call, call.text("itemName"));
        JsonObject answer = new JsonObject();
        answer.addProperty("unit", Records.text(task, "unit"));
        answer.addProperty("normalValue", Records.text(task, "normalValue"));
        return answer;
    }

    static JsonObject submitTask(Call call) {
        JsonObject task = taskOf(call, call.text("title"));
        JsonObject order = orderOf(call);
        if (!call.isManager() && !Records.text(call.account(), "id").equals(Records.text(order, "takerId"))) {
            throw Call.refuse("不是您服务的订单");
        }
        String type = Records.text(task, "type");
        if ("vitalSignsMonitor".equals(type) && call.text("value").isEmpty()) {
            throw Call.refuse("请输入监测数值");
        }
        if ("supervise".equals(type) && (call.text("directions").isEmpty() || call.text("images").isEmpty())) {
            throw Call.refuse("请输入监督汇报说明并拍摄照片");
        }
        JsonObject record = new JsonObject();
        record.addProperty("companyId", call.companyId());
        record.addProperty("taskId", Records.text(task, "id"));
        record.addProperty("orderId", Records.text(order, "id"));
        record.addProperty("title", Records.text(task, "title"));
        record.addProperty("dateTime", call.text("dateTime").isEmpty() ? System.currentTimeMillis() : Long.parseLong(call.text("dateTime")));
        record.addProperty("value", call.text("value"));
        record.addProperty("directions", call.text("directions"));
        record.addProperty("images", call.text("images"));
        record.addProperty("executorId", Records.text(call.account(), "id"));
        record.addProperty("executorType", call.isManager() ? "manager" : "carer");
        call.records.add("careTaskRecords", record);
        return null;
    }

    static JsonObject taskMonitor(Call call) {
        String hospitalId = call.text("hospitalId");
        JsonArray list = new JsonArray();
        for (JsonObject order : ordersWithTasks(call)) {
            if (!hospitalId.isEmpty() && !hospitalId.equals(hospitalOf(order))) {
                continue;
            }
            JsonObject address = order.getAsJsonObject("address");
            JsonObject carer = call.records.find("carers", "id", Records.text(order, "takerId"));
            for (JsonObject task : tasksOf(call.records, Records.text(order, "id"))) {
                int implement = done(call.records, task, date(call));
                JsonObject row = new JsonObject();
                row.addProperty("orderId", Records.text(order, "id"));
                row.addProperty("orderNo", Records.text(order, "orderNumber"));
                row.addProperty("patientName", Records.text(order, "patientName"));
                row.addProperty("linkMobile", Records.text(order, "patientPhone"));
                row.addProperty("departmentName", Records.text(address, "departName"));
                row.addProperty("place", Records.text(address, "place"));
                row.addProperty("itemName", Records.text(task, "title"));
                row.addProperty("itemType", Records.text(task, "type"));
                row.addProperty("des", Records.text(task, "description"));
                row.addProperty("claim", Records.text(task, "claim"));
                row.addProperty("times", Records.number(task, "times"));
                row.addProperty("days", Records.number(task, "days"));
                row.addProperty("implement", implement);
                row.addProperty("completed", implement >= Records.number(task, "times"));
                row.addProperty("executerName", Records.text(carer, "name"));
                row.addProperty("executerMobile", Records.text(carer, "phone"));
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** The hospital an order is served in. */
    static String hospitalOf(JsonObject order) {
        if (order == null) {
            return "";
        }
        JsonObject address = order.has("address") && order.get("address").isJsonObject() ? order.getAsJsonObject("address") : null;
        String hospitalId = Records.text(address, "hospitalId");
        return hospitalId.isEmpty() ? Records.text(order, "channelId") : hospitalId;
    }
}
