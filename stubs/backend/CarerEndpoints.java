package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
