package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's backend server: an order's care record (its diary events: service records,
 * vital signs, doctor's orders, room patrols, changes of illness), the company's room-patrol items and
 * the patrol records read from the diary.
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
        table.put("/api/order/get/service/ing/escorter/list", CarePlanEndpoints::orderCarers);    // EscortBean: the carer serving orderId
        table.put("/api/escort/diary/detail/page/url", CarePlanEndpoints::careRecordPage);        // CareDetails: the order's care record page and report ("" while it has no event)
        table.put("/api/escorter/escort/diary/detail/page/url", CarePlanEndpoints::careRecordPage); // CareDetails (carer)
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
        List<JsonObject> found = call.records.where("diaries", event -> HomeEndpoints.ofCompany(event, companyId)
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
        call.records.add("diaries", event);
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
        List<JsonObject> events = call.records.where("diaries", event -> orderId.equals(Records.text(event, "orderId")));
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
