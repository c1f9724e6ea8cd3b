package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend server: quality management (complaints, service evaluations,
 * escort diaries), questionnaires and study plans.
 *
 * "complaints": companyId, hospitalId, hospitalName, name (who complains), type (their account
 * type, as text), content, patientName, contactPhone, createTime, state (1 handled), and once
 * handled dealName, dealPhone, dealContent, dealTime.
 * "evaluations": companyId, orderId, orderNum, hospitalId, hospitalName, patientName, contactPhone,
 * headUrl, starLevel, createTime, evaluateNurs [{nurName, content, starLevel}].
 * "diaries": companyId, orderId, patientName, serviceAddress, content, pictures [url], createTime;
 * a diary is kept for an order of the company in service.
 */
public class QualityEndpoints {

    static void register(EndpointTable table) {
        // complaints
        table.put("/api/buz/getcomplain/page/list", QualityEndpoints::complaints);      // ComplaintsRes: type 0 all / 1 handled / 2 not handled, hospitalId, paged
        table.put("/api/buz/get/getcomplain/info", QualityEndpoints::complaint);         // CompliantRes: one complaint by cId
        table.put("/api/buz/escortcomplain/processiong", QualityEndpoints::handleComplaint);
        // evaluations
        table.put("/api/buz/getservicejudge/page/list", QualityEndpoints::evaluations);  // EvaluatesRes: by hospitalId, paged
        table.put("/api/buz/get/getjudge/info", QualityEndpoints::evaluation);           // EvaluteRes: one evaluation and its carers' ratings
        // escort diaries
        table.put("/api/buz/getescortdiary/page/list", QualityEndpoints::diaries);       // DiariesRes: by the order's hospitalId, paged
        table.put("/api/buz/getescortdiary/page/list/byorderid", QualityEndpoints::orderDiaries); // DiariesRes: of one orderId, paged
        table.put("/api/buz/add/or/update/escort/diary", QualityEndpoints::saveDiary);
        table.put("/api/buz/delete/escort/diary", QualityEndpoints::deleteDiary);
        table.put("/api/buz/get/serviceing/patient", QualityEndpoints::patientsInService); // PatientsRes: patients of the orders in service, by hospital cId
        table.put("/api/buz/search/patient", QualityEndpoints::patientsInService);         // PatientsRes: the same, narrowed by name
    }

    // ---- complaints

    static JsonObject complaints(Call call) {
        int type = call.number("type", 0);
        String hospitalId = call.text("hospitalId");
        List<JsonObject> found = newestFirst(call, "complaints", complaint -> (hospitalId.isEmpty() || Records.text(complaint, "hospitalId").equals(hospitalId))
                && (type == 0 || (type == 1) == (Records.number(complaint, "state") == 1)));
        JsonObject answer = page(call, found, QualityEndpoints::complaintShown);
        answer.add("complaints", answer.remove("list"));
        return answer;
    }

    static JsonObject complaint(Call call) {
        JsonObject answer = new JsonObject();
        answer.add("complaint", complaintShown(ofCompany(call, "complaints", call.text("cId"), "投诉不存在")));
        return answer;
    }

    static JsonObject handleComplaint(Call call) {
        JsonObject complaint = ofCompany(call, "complaints", call.text("cId"), "投诉不存在");
        if (call.text("content").isEmpty()) {
            throw Call.refuse("请输入处理内容");
        }
        JsonObject manager = call.account();
        complaint.addProperty("state", 1);
        complaint.addProperty("dealName", Records.text(manager, "name").isEmpty() ? Records.text(manager, "account") : Records.text(manager, "name"));
        complaint.addProperty("dealPhone", Records.text(manager, "tel"));
        complaint.addProperty("dealContent", call.text("content"));
        complaint.addProperty("dealTime", System.currentTimeMillis());
        return new JsonObject();
    }

    static JsonObject complaintShown(JsonObject complaint) {
        JsonObject shown = Records.shown(complaint);
        shown.addProperty("cId", Records.text(complaint, "id"));
        return shown;
    }

    // ---- evaluations

    static JsonObject evaluations(Call call) {
        String hospitalId = call.text("hospitalId");
        List<JsonObject> found = newestFirst(call, "evaluations", evaluation -> hospitalId.isEmpty()
                || Records.text(evaluation, "hospitalId").equals(hospitalId));
        JsonObject answer = page(call, found, QualityEndpoints::withCId);
        answer.add("evaluates", answer.remove("list"));
        return answer;
    }

    static JsonObject evaluation(Call call) {
        JsonObject evaluation = withCId(ofCompany(call, "evaluations", call.text("cId"), "评价不存在"));
        JsonObject answer = new JsonObject();
        answer.add("evaluateNurs", evaluation.has("evaluateNurs") ? evaluation.remove("evaluateNurs") : new JsonArray());
        answer.add("evaluate", evaluation);
        return answer;
    }

    // ---- escort diaries

    static JsonObject diaries(Call call) {
        String hospitalId = call.text("hospitalId");
        List<JsonObject> found = newestFirst(call, "diaries", diary -> hospitalId.isEmpty()
                || hospitalId.equals(Records.text(call.records.find("orders", "id", Records.text(diary, "orderId")), "channelId")));
        JsonObject answer = page(call, found, QualityEndpoints::withCId);
        answer.add("diaries", answer.remove("list"));
        return answer;
    }

    static JsonObject orderDiaries(Call call) {
        String orderId = call.text("orderId");
        List<JsonObject> found = newestFirst(call, "diaries", diary -> Records.text(diary, "orderId").equals(orderId));
        JsonObject answer = page(call, found, QualityEndpoints::withCId);
        answer.add("diaries", answer.remove("list"));
        return answer;
    }

    static JsonObject saveDiary(Call call) {
        if (call.text("content").isEmpty()) {
            throw Call.refuse("请输入日志内容");
        }
        JsonObject diary = call.text("cId").isEmpty() ? null : ofCompany(call, "diaries", call.text("cId"), "日志不存在");
        if (diary == null) {
            JsonObject order = call.records.find("orders", "id", call.text("orderId"));
            if (order == null || !HomeEndpoints.ofCompany(order, call.companyId())) {
                throw Call.refuse("请选择病患");
            }
            diary = new JsonObject();
            diary.addProperty("companyId", call.companyId());
            diary.addProperty("orderId", Records.text(order, "id"));
            diary.addProperty("patientName", Records.text(order, "patientName"));
            diary.addProperty("serviceAddress", Records.text(order, "serviceAddress"));
            diary.addProperty("createTime", System.currentTimeMillis());
            diary.add("pictures", new JsonArray());
            call.records.add("diaries", diary);
        }
        diary.addProperty("content", call.text("content"));
        JsonElement pictures = call.params.get("pictures");
        if (pictures != null && pictures.isJsonArray()) {
            for (JsonElement picture : pictures.getAsJsonArray()) {
                diary.getAsJsonArray("pictures").add(picture);
            }
        }
        return new JsonObject();
    }

    static JsonObject deleteDiary(Call call) {
        call.records.remove("diaries", Records.text(ofCompany(call, "diaries", call.text("cId"), "日志不存在"), "id"));
        return new JsonObject();
    }

    static JsonObject patientsInService(Call call) {
        String hospitalId = call.text("cId");
        String name = call.text("name").isEmpty() ? call.text("keyword") : call.text("name");
        String companyId = call.companyId();
        List<JsonObject> found = call.records.where("orders", order -> HomeEndpoints.ofCompany(order, companyId)
                && Records.number(order, "state") == 1
                && (hospitalId.isEmpty() || Records.text(order, "channelId").equals(hospitalId))
                && Records.text(order, "patientName").contains(name));
        JsonObject answer = page(call, found, order -> {
            JsonObject patient = new JsonObject();
            patient.addProperty("cId", Records.text(order, "id"));
            patient.addProperty("orderId", Records.text(order, "id"));
            patient.addProperty("orderNumber", Records.text(order, "orderNumber"));
            patient.addProperty("name", Records.text(order, "patientName"));
            patient.addProperty("phone", Records.text(order, "patientPhone"));
            patient.addProperty("gander", Records.number(order, "patientGender"));
            patient.addProperty("age", Records.number(order, "patientAge"));
            patient.addProperty("department", order.has("address") ? Records.text(order.getAsJsonObject("address"), "departName") : "");
            patient.addProperty("type", 1);
            return patient;
        });
        answer.add("patients", answer.remove("list"));
        return answer;
    }

    // ---- helpers

    static JsonObject withCId(JsonObject record) {
        JsonObject shown = Records.shown(record);
        shown.addProperty("cId", Records.text(record, "id"));
        return shown;
    }

    /** A record of the signed-in account's company by id, refused with the message when there is none. */
    static JsonObject ofCompany(Call call, String collection, String id, String missing) {
        JsonObject record = call.records.find(collection, "id", id);
        if (record == null || !HomeEndpoints.ofCompany(record, call.companyId())) {
            throw Call.refuse(missing);
        }
        return record;
    }

    /** The company's records of a collection that pass the test, newest createTime first. */
    static List<JsonObject> newestFirst(Call call, String collection, Predicate<JsonObject> test) {
        String companyId = call.companyId();
        List<JsonObject> found = call.records.where(collection, record -> HomeEndpoints.ofCompany(record, companyId) && test.test(record));
        found.sort(Comparator.comparingLong((JsonObject record) -> record.has("createTime") ? record.get("createTime").getAsLong() : 0).reversed());
        return found;
    }

    /** A page (pageNumber from 1, 10 a page) in "list", with rollCount (pages) and totalCount. */
    static JsonObject page(Call call, List<JsonObject> found, java.util.function.Function<JsonObject, JsonObject> row) {
        return InsuranceEndpoints.page(found, call.number("pageNumber", 1), row);
    }
}
