package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's backend server: the carer's own app (NurseMainActivity and the screens
 * it opens): intention hospitals, real-name authentication, the carer's profile, certificates,
 * orders, wallet, salary, messages, gifts and settings. Everything is read from and written to
 * the signed-in carer's records.
 */
public class CarerAppEndpoints {

    static void register(EndpointTable table) {
        // intention hospitals
        table.put("/api/buz/get/hospital/all/list", CarerAppEndpoints::allHospitals);           // HospitalBean: every hospital held, popular ones flagged
        table.put("/api/escorter/submit/intent/hospital", CarerAppEndpoints::submitIntentionHospitals); // BaseResponse: intentionHospital = ids joined by ","
    }

    /** The signed-in carer (refused for a manager's token). */
    static JsonObject carer(Call call) {
        if (call.isManager()) {
            throw Call.refuse("非护工账号");
        }
        return call.account();
    }

    static JsonObject allHospitals(Call call) {
        JsonArray hospitals = new JsonArray();
        for (JsonObject hospital : call.records.all("hospitals")) {
            JsonObject item = new JsonObject();
            item.addProperty("cId", Records.text(hospital, "id"));
            item.addProperty("name", Records.text(hospital, "name"));
            item.addProperty("popularHospitals", Records.flag(hospital, "popularHospitals"));
            hospitals.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("hospitals", hospitals);
        return answer;
    }

    static JsonObject submitIntentionHospitals(Call call) {
        JsonObject carer = carer(call);
        JsonArray chosen = new JsonArray();
        for (String id : call.text("intentionHospital").split(",")) {
            JsonObject hospital = call.records.find("hospitals", "id", id.trim());
            if (hospital == null) {
                throw Call.refuse("医院不存在");
            }
            JsonObject item = new JsonObject();
            item.addProperty("hospitalId", Records.text(hospital, "id"));
            item.addProperty("hospitalName", Records.text(hospital, "name"));
            chosen.add(item);
        }
        if (chosen.size() > 3) {
            throw Call.refuse("最多选择3家医院");
        }
        carer.add("intentionHospital", chosen);
        return null;
    }
}
