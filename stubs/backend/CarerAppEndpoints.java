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
        // real-name authentication (the face check itself is the ZIM stand-in's: never verified)
        table.put("/api/escorter/authentication/get/prepare/info", CarerAppEndpoints::authenticationInfo); // AuthenticationInfo: price, balance, whether a fee is due, last name/ID
        table.put("/api/escorter/authentication/submit/1", CarerAppEndpoints::submitRealName);    // AuthenticationInfo: record of realName + idCardNum, the fee paid from the wallet (payWay 2)
        table.put("/api/escorter/authentication/submit/2", CarerAppEndpoints::startFaceCheck);    // AuthenticationInfo: certifyId for the record
        table.put("/api/escorter/authentication/check", CarerAppEndpoints::checkFaceResult);      // AuthenticationInfo: isPassed as the face service reported for certifyId
    }

    /** The fee of a real-name authentication: the settings' personAuthenticatePrice, else 5 yuan. */
    static double authenticationPrice(Call call) {
        JsonObject settings = call.records.find("settings", "id", "settings");
        return settings != null && settings.has("personAuthenticatePrice") ? settings.get("personAuthenticatePrice").getAsDouble() : 5;
    }

    /** The carer's authentication paid for and not passed yet (a failed face check keeps its fee), or null. */
    static JsonObject paidAuthentication(Call call, String carerId) {
        for (JsonObject record : call.records.where("authentications", record -> Records.text(record, "carerId").equals(carerId)
                && Records.flag(record, "isPayed") && !Records.flag(record, "isPassed"))) {
            return record;
        }
        return null;
    }

    static double balance(JsonObject carer) {
        return carer.has("availableAmount") ? carer.get("availableAmount").getAsDouble() : 0;
    }

    /** Adds an entry to the carer's funds flow and changes the balance by the amount (negative for a payment). */
    static void moveMoney(Call call, JsonObject carer, double amount, String title) {
        double balance = balance(carer) + amount;
        carer.addProperty("availableAmount", balance);
        JsonObject flow = new JsonObject();
        flow.addProperty("carerId", Records.text(carer, "id"));
        flow.addProperty("amount", amount);
        flow.addProperty("balance", balance);
        flow.addProperty("title", title);
        flow.addProperty("createTime", System.currentTimeMillis());
        call.records.add("fundsFlows", flow);
    }

    static JsonObject authenticationInfo(Call call) {
        JsonObject carer = carer(call);
        double price = authenticationPrice(call);
        JsonObject paid = paidAuthentication(call, Records.text(carer, "id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("personAuthenticatePrice", price);
        answer.addProperty("availableAmount", balance(carer));
        answer.addProperty("realNameDdNumberCheckFeeEnough", balance(carer) >= price);
        answer.addProperty("needPay", paid == null);
        answer.addProperty("realName", paid == null ? Records.text(carer, "realName") : Records.text(paid, "realName"));
        answer.addProperty("idCardNum", paid == null ? Records.text(carer, "idCardNum") : Records.text(paid, "idCardNum"));
        return answer;
    }

    static JsonObject submitRealName(Call call) {
        JsonObject carer = carer(call);
        String carerId = Records.text(carer, "id");
        if (call.text("realName").isEmpty() || call.text("idCardNum").isEmpty()) {
            throw Call.refuse("请输入姓名和身份证号码");
        }
        JsonObject record = paidAuthentication(call, carerId);
        if (record == null) {
            if (call.number("payWay", 0) != 2) {
                throw Call.refuse("请先支付认证费");
            }
            double price = authenticationPrice(call);
            if (balance(carer) < price) {
                throw Call.refuse("当前余额不足，请充值！");
            }
            moveMoney(call, carer, -price, "实名认证费");
            record = new JsonObject();
            record.addProperty("carerId", carerId);
            record.addProperty("isPayed", true);
            record.addProperty("isPassed", false);
            call.records.add("authentications", record);
        }
        record.addProperty("realName", call.text("realName"));
        record.addProperty("idCardNum", call.text("idCardNum"));
        record.addProperty("payWay", call.number("payWay", 0));
        record.addProperty("metaInfo", call.text("metaInfo"));
        JsonObject answer = new JsonObject();
        answer.addProperty("recordId", Records.text(record, "id"));
        answer.addProperty("isPayed", true);
        answer.addProperty("payWay", call.number("payWay", 0));
        return answer;
    }

    static JsonObject startFaceCheck(Call call) {
        JsonObject record = call.records.find("authentications", "id", call.text("recordId"));
        if (record == null || !Records.text(record, "carerId").equals(Records.text(carer(call), "id"))) {
            throw Call.refuse("认证记录不存在");
        }
        record.addProperty("certifyId", java.util.UUID.randomUUID().toString().replace("-", ""));
        JsonObject answer = new JsonObject();
        answer.addProperty("certifyId", Records.text(record, "certifyId"));
        return answer;
    }

    /**
     * The result of the face check: "faceVerified" is what the face service reported for the
     * certifyId; its stand-in never verifies a face, so nothing here sets it.
     */
    static JsonObject checkFaceResult(Call call) {
        JsonObject carer = carer(call);
        JsonObject record = call.records.find("authentications", "certifyId", call.text("certifyId"));
        if (record == null || !Records.text(record, "carerId").equals(Records.text(carer, "id"))) {
            throw Call.refuse("认证记录不存在");
        }
        boolean passed = Records.flag(record, "faceVerified");
        record.addProperty("isPassed", passed);
        if (passed) {
            carer.addProperty("CertificationStatus", true);
            carer.addProperty("isCert", true);
            carer.addProperty("realName", Records.text(record, "realName"));
            carer.addProperty("name", Records.text(record, "realName"));
            carer.addProperty("idCardNum", Records.text(record, "idCardNum"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isPassed", passed);
        return answer;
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
