package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * Stand-in for the app's backend server: the manager's carer management (the roster of
 * NursingInformationActivity and the screens it opens).
 *
 * A carer record ("carers") holds the fields of the app's model/Nur as the answers carry them:
 * id = cId = escorterId; name, phone (= tel), password, gender (1 男, 2 女), age, idCardNum,
 * avater, escortCompanyId; hospitalId and hospital (its name; both "" while unassigned);
 * isCert, bindWeixin, hasSafe (insured), workAge, education, canPth, religion, address, cityId,
 * area, escortFeeRate (management fee %), guaranteedWage, personalProfile, videoUrl;
 * departed (true once dismissed) with departTime. Being in service is read from "orders"
 * (takerId, state 1), a signed contract from "contracts" (escorterId, not voided).
 */
public class CarerEndpoints {

    static void register(EndpointTable table) {
        table.put("/api/buz/get/hospital/contains/breakoff/list", CarerEndpoints::hospitals);  // HospitalsRes: the company's hospitals, broken-off ones with type false
        table.put("/api/buz/get/escorter/simple/list", CarerEndpoints::roster);                 // NursRes: the company's carers of hospital cId ("" all), unassigned count
        table.put("/api/buz/get/escorter/contract/status", CarerEndpoints::status);             // NurStatus: hasContract of escorterId
        table.put("/api/buz/get/escorter/insurance/status", CarerEndpoints::status);            // NurStatus: hasInsure
        table.put("/api/buz/get/escorter/service/status", CarerEndpoints::status);              // NurStatus: isBusy
        // adding and editing a carer
        table.put("/api/buz/send/validate/code", CarerEndpoints::sendAddCode);                  // BaseResponse: SMS code to the new carer's phone
        table.put("/api/buz/add/escorter", CarerEndpoints::addCarer);                           // AddNurRes: a new carer of the company (no hospital yet), cId
        table.put("/api/buz/updat/escorter", CarerEndpoints::updateCarer);                      // BaseResponse: the carer's record as edited (channelId = hospital)
        table.put("/api/sys/get/city/by/code", CarerEndpoints::regionByCode);
        // batch import
        table.put("/api/buz/get/batch/add/escorter/template/url", CarerEndpoints::importTemplate); // Invoice: fileUrl of the company's import template ("templates", type batchAddEscorter)
        table.put("/api/buz/batch/add/escorter", CarerEndpoints::batchAdd);                        // CaregiverInformationBean: adds each row of list; returnList = rows refused (phone or ID card taken)                   // Nur: city1..3 ids and names of an ID card's 6-digit area code
    }

    static JsonObject hospitals(Call call) {
        String companyId = call.companyId();
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject hospital : call.records.where("hospitals", hospital -> HomeEndpoints.ofCompany(hospital, companyId))) {
            JsonObject item = Records.shown(hospital);
            long deadline = hospital.has("deadline") ? hospital.get("deadline").getAsLong() : Long.MAX_VALUE;
            item.addProperty("cId", Records.text(hospital, "id"));
            item.addProperty("type", !Records.flag(hospital, "breakOff"));
            item.addProperty("isOverdue", deadline < now);
            item.addProperty("canUse", deadline >= now && !Records.flag(hospital, "breakOff"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("hospitals", list);
        answer.addProperty("rollCount", list.size());
        answer.addProperty("timeStamp", now);
        return answer;
    }

    static JsonObject roster(Call call) {
        String companyId = call.companyId();
        String hospitalId = call.text("cId");
        JsonArray nurs = new JsonArray();
        for (JsonObject carer : employed(call.records, companyId)) {
            if (!Records.text(carer, "hospitalId").isEmpty()
                    && (hospitalId.isEmpty() || hospitalId.equals(Records.text(carer, "hospitalId")))) {
                nurs.add(shown(call.records, carer));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("nurs", nurs);
        answer.addProperty("noHospitalNurseCount", unassigned(call.records, companyId).size());
        return answer;
    }

    static JsonObject status(Call call) {
        JsonObject carer = companyCarer(call, call.text("escorterId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("hasContract", hasContract(call.records, carer));
        answer.addProperty("hasInsure", InsuranceEndpoints.insured(call.records, Records.text(carer, "id")));
        answer.addProperty("isBusy", isBusy(call.records, carer));
        return answer;
    }

    static JsonObject sendAddCode(Call call) {
        String phone = call.text("phone");
        if (call.records.find("carers", "phone", phone) != null) {
            throw Call.refuse("该手机号已注册");
        }
        SignInEndpoints.sendCode(call.records, phone, "addEscorter");
        return null;
    }

    static JsonObject addCarer(Call call) {
        String phone = call.text("phone");
        String idCard = call.text("idCard").toUpperCase();
        if (call.records.find("carers", "phone", phone) != null) {
            throw Call.refuse("该手机号已注册");
        }
        if (call.records.find("carers", "idCardNum", idCard) != null) {
            throw Call.refuse("该身份证号已存在");
        }
        SignInEndpoints.useCode(call.records, phone, "addEscorter", call.text("vercode"));
        JsonObject carer = newCarer(call.records, call.text("realName"), phone, idCard, call.companyId());
        carer.addProperty("idCardAddress", call.text("idCardAddress"));
        carer.addProperty("idCity3Id", call.text("idCityId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("cId", Records.text(carer, "id"));
        return answer;
    }

    static JsonObject updateCarer(Call call) {
        JsonObject carer = companyCarer(call, call.text("cId"));
        for (String field : new String[]{"name", "address", "workAge", "education", "canPth", "religion", "personalProfile",
                "escortFeeRate", "guaranteedWage", "idCardAddress", "emergencyName", "emergencyTel", "remark", "videoUrl"}) {
            if (call.params.has(field)) {
                carer.add(field, call.params.get(field));
            }
        }
        if (call.params.has("avater") && call.params.get("avater").isJsonObject()) {
            carer.addProperty("avater", Records.text(call.params.getAsJsonObject("avater"), "url"));
        }
        if (!call.text("cityId").isEmpty()) {
            carer.addProperty("cityId", call.text("cityId"));
        }
        if (!call.text("idCityId").isEmpty()) {
            carer.addProperty("idCity3Id", call.text("idCityId"));
        }
        if (!call.text("channelId").isEmpty()) {
            JsonObject hospital = companyHospital(call, call.text("channelId"));
            carer.addProperty("hospitalId", Records.text(hospital, "id"));
            carer.addProperty("hospital", Records.text(hospital, "name"));
        }
        if (call.params.has("skills")) {
            JsonArray skills = new JsonArray();
            for (String skill : call.text("skills").split(",")) {
                if (!skill.trim().isEmpty()) {
                    skills.add(skill.trim());
                }
            }
            carer.add("skillIds", skills);
            carer.addProperty("skill", skills.size());
        }
        return null;
    }

    static JsonObject importTemplate(Call call) {
        JsonObject template = call.records.find("templates", "type", "batchAddEscorter");
        if (template == null) {
            throw Call.refuse("暂无护工导入模板");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("fileUrl", Records.text(template, "fileUrl"));
        return answer;
    }

    static JsonObject batchAdd(Call call) {
        String companyId = call.companyId();
        JsonArray rows = JsonParser.parseString(call.text("list")).getAsJsonArray();
        JsonArray refused = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            String phone = Records.text(row, "tel");
            String idCard = Records.text(row, "idCardNum").toUpperCase();
            boolean phoneTaken = call.records.find("carers", "phone", phone) != null;
            boolean idCardTaken = call.records.find("carers", "idCardNum", idCard) != null;
            if (phoneTaken || idCardTaken) {
                JsonObject back = row.deepCopy();
                back.addProperty("phoneRepeat", phoneTaken);
                back.addProperty("idCardRepeat", idCardTaken);
                back.addProperty("isRed", true);
                refused.add(back);
                continue;
            }
            JsonObject hospital = companyHospital(call, Records.text(row, "hospitalId"));
            JsonObject carer = newCarer(call.records, Records.text(row, "name"), phone, idCard, companyId);
            carer.addProperty("hospitalId", Records.text(hospital, "id"));
            carer.addProperty("hospital", Records.text(hospital, "name"));
            carer.addProperty("escortFeeRate", Records.text(row, "serviceFeeRate"));
            carer.addProperty("guaranteedWage", Records.text(row, "minSalary"));
        }
        JsonObject answer = new JsonObject();
        answer.add("returnList", refused);
        return answer;
    }

    static JsonObject regionByCode(Call call) {
        String code = call.text("code");
        JsonObject answer = new JsonObject();
        for (JsonObject province : call.records.all("regions")) {
            if (!code.startsWith(Records.text(province, "id").substring(0, 2))) {
                continue;
            }
            answer.addProperty("city1Id", Records.text(province, "id"));
            answer.addProperty("city1Name", Records.text(province, "name"));
            for (JsonElement city : children(province)) {
                if (code.startsWith(Records.text(city.getAsJsonObject(), "id").substring(0, 4))) {
                    answer.addProperty("city2Id", Records.text(city.getAsJsonObject(), "id"));
                    answer.addProperty("city2Name", Records.text(city.getAsJsonObject(), "name"));
                    for (JsonElement district : children(city.getAsJsonObject())) {
                        if (code.equals(Records.text(district.getAsJsonObject(), "id"))) {
                            answer.addProperty("city3Id", code);
                            answer.addProperty("city3Name", Records.text(district.getAsJsonObject(), "name"));
                        }
                    }
                }
            }
        }
        if (answer.size() == 0) {
            throw Call.refuse("未找到该地区");
        }
        return answer;
    }

    private static JsonArray children(JsonObject region) {
        return region.has("city") ? region.getAsJsonArray("city") : new JsonArray();
    }

    /**
     * A new carer of the company from a name, phone and ID-card number (sex and age read from the
     * number), with no hospital yet (the carer signs in by SMS code).
     */
    static JsonObject newCarer(Records records, String name, String phone, String idCard, String companyId) {
        JsonObject carer = new JsonObject();
        carer.addProperty("name", name);
        carer.addProperty("phone", phone);
        carer.addProperty("tel", phone);
        carer.addProperty("idCardNum", idCard);
        if (idCard.length() == 18) {
            carer.addProperty("gender", (idCard.charAt(16) - '0') % 2 == 1 ? 1 : 2);
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            carer.addProperty("age", Period.between(birth, LocalDate.now()).getYears());
        }
        carer.addProperty("escortCompanyId", companyId);
        carer.addProperty("hospitalId", "");
        carer.addProperty("hospital", "");
        carer.addProperty("isCert", false);
        carer.addProperty("canEdit", true);
        carer.addProperty("createTime", System.currentTimeMillis());
        records.add("carers", carer);
        carer.addProperty("cId", Records.text(carer, "id"));
        carer.addProperty("escorterId", Records.text(carer, "id"));
        return carer;
    }

    /** A hospital of the signed-in manager's company, or a refusal. */
    static JsonObject companyHospital(Call call, String hospitalId) {
        JsonObject hospital = call.records.find("hospitals", "id", hospitalId);
        if (hospital == null || !Records.text(hospital, "companyId").equals(call.companyId())) {
            throw Call.refuse("医院不存在");
        }
        return hospital;
    }

    /** The company's carers still employed. */
    static List<JsonObject> employed(Records records, String companyId) {
        return records.where("carers", carer -> companyId.equals(Records.text(carer, "escortCompanyId"))
                && !Records.flag(carer, "departed"));
    }

    /** The company's employed carers not yet given a hospital. */
    static List<JsonObject> unassigned(Records records, String companyId) {
        return records.where("carers", carer -> companyId.equals(Records.text(carer, "escortCompanyId"))
                && !Records.flag(carer, "departed") && Records.text(carer, "hospitalId").isEmpty());
    }

    /** A carer of the signed-in manager's company, or a refusal. */
    static JsonObject companyCarer(Call call, String carerId) {
        JsonObject carer = call.records.find("carers", "id", carerId);
        if (carer == null || !Records.text(carer, "escortCompanyId").equals(call.companyId())) {
            throw Call.refuse("护工不存在");
        }
        return carer;
    }

    /** A carer as the lists show it (Nur): the record with its computed flags. */
    static JsonObject shown(Records records, JsonObject carer) {
        JsonObject nur = Records.shown(carer);
        nur.addProperty("isBusy", isBusy(records, carer));
        nur.addProperty("hasContract", hasContract(records, carer));
        nur.addProperty("hasInsure", InsuranceEndpoints.insured(records, Records.text(carer, "id")));
        return nur;
    }

    static boolean isBusy(Records records, JsonObject carer) {
        String carerId = Records.text(carer, "id");
        return records.count("orders", order -> Records.text(order, "takerId").equals(carerId) && Records.number(order, "state") == 1) > 0;
    }

    static boolean hasContract(Records records, JsonObject carer) {
        String carerId = Records.text(carer, "id");
        return records.count("contracts", contract -> Records.text(contract, "escorterId").equals(carerId) && !Records.flag(contract, "voided")) > 0;
    }
}
