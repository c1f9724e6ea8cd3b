package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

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
        // the carer's own profile, one field a request
        table.put("/api/escorter/update/introduce", call -> updateField(call, "personalProfile", "personalProfile"));
        table.put("/api/escorter/update/workAge", call -> updateField(call, "workAge", "workAge"));
        table.put("/api/escorter/update/mandarin", call -> updateField(call, "canPth", "canPth"));
        table.put("/api/escorter/update/religion", call -> updateField(call, "religion", "religion"));
        table.put("/api/escorter/update/education", CarerAppEndpoints::updateEducation);           // BaseResponse: education code (PRIMARY ... OTHERS) -> 1..10
        table.put("/api/escorter/update/skills", CarerAppEndpoints::updateSkills);                 // BaseResponse: skills = skill ids joined by ","
        table.put("/api/escorter/update/city", call -> updateCity(call, "cityId", "address", ""));   // BaseResponse: current city (a region id) and address
        table.put("/api/escorter/update/id/city/info", call -> updateCity(call, "idCityId", "idAddress", "id")); // BaseResponse: ID card region and address
        table.put("/api/escorter/update/headUrl", call -> updateFileField(call, "avater", "avater"));          // BaseResponse: avater = address of an uploaded picture
        table.put("/api/escorter/update/vedioIntroduce", call -> updateFileField(call, "videoUrl", "videoUrl")); // BaseResponse: videoUrl = address of an uploaded video ("" removes it)
        // professional certificates ("certificates": escorterId, type 1 nursing licence / 3 health certificate, picture)
        table.put("/api/buz/get/escorter/certificates", CarerAppEndpoints::certificates);          // CertificatesRes: the certificates of carer cId
        table.put("/api/buz/upload/escorterpicture", CarerAppEndpoints::addCertificate);           // BaseResponse: escorterId, type ESCORTER_CARD / HEALTH_CARD, picture (an upload); at most 5 a type
        table.put("/api/buz/del/escorterpicture", CarerAppEndpoints::deleteCertificate);           // BaseResponse: the certificate cId
        table.put("/api/buz/get/religions", CarerAppEndpoints::religions);                         // ReligionRes: the names of "religions"
        table.put("/api/buz/get/all/skills", CarerAppEndpoints::allSkills);                        // SkillsRes: "skills" (type 0 basic, 1 professional)
        table.put("/api/buz/get/escorter/skills", CarerAppEndpoints::carerSkills);                 // SkillIdRes: the skill ids of carer cId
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

    /** Saves one request parameter into one field of the signed-in carer. */
    static JsonObject updateField(Call call, String param, String field) {
        JsonObject carer = carer(call);
        if (!call.params.has(param)) {
            throw Call.refuse("缺少参数" + param);
        }
        carer.add(field, call.params.get(param).deepCopy());
        return null;
    }

    /** Saves the address of a file the app uploaded (kept in "files") into a field of the carer; "" clears it. */
    static JsonObject updateFileField(Call call, String param, String field) {
        JsonObject carer = carer(call);
        String url = call.text(param);
        if (!url.isEmpty() && !isUploaded(call, url)) {
            throw Call.refuse("文件不存在");
        }
        carer.addProperty(field, url);
        return null;
    }

    /** Whether the address names a file uploaded to the stand-in's file store. */
    static boolean isUploaded(Call call, String url) {
        String path = java.net.URI.create(url.trim()).getPath();
        return path != null && !path.isEmpty()
                && call.records.count("files", file -> Records.text(file, "path").endsWith(path)) > 0;
    }

    static final String[] EDUCATION_CODES = {"PRIMARY", "MIDDLE", "HIGH", "POLYTECHNIC", "JUNIOR", "UNDERGRADUATE",
            "MASTER", "DOCTORS", "POSTDOCTOR", "OTHERS"};

    static JsonObject updateEducation(Call call) {
        int education = java.util.Arrays.asList(EDUCATION_CODES).indexOf(call.text("education")) + 1;
        if (education == 0) {
            throw Call.refuse("请选择学历！");
        }
        carer(call).addProperty("education", education);
        return null;
    }

    static JsonObject updateSkills(Call call) {
        JsonObject carer = carer(call);
        JsonArray ids = new JsonArray();
        for (String id : call.text("skills").split(",")) {
            if (!id.trim().isEmpty()) {
                if (call.records.find("skills", "id", id.trim()) == null) {
                    throw Call.refuse("技能不存在");
                }
                ids.add(id.trim());
            }
        }
        carer.add("skillIds", ids);
        carer.addProperty("skill", ids.size());
        return null;
    }

    /**
     * Saves a region of the "regions" tree (province > city > district) and an address: the
     * names joined into the location, the ids of each level. prefix "" is the current city
     * (location, address, city1Id..), "id" the ID card's (idCardLocation, idCardAddress, idCity1Id..).
     */
    static JsonObject updateCity(Call call, String idParam, String addressParam, String prefix) {
        JsonObject carer = carer(call);
        List<JsonObject> path = regionPath(call.records.all("regions"), call.text(idParam));
        if (path == null) {
            throw Call.refuse("请选择" + (prefix.isEmpty() ? "当前所在城市" : "身份证地区"));
        }
        StringBuilder location = new StringBuilder();
        for (int level = 1; level <= 3; level++) {
            JsonObject region = level <= path.size() ? path.get(level - 1) : null;
            carer.addProperty(prefix + (prefix.isEmpty() ? "city" : "City") + level + "Id", Records.text(region, "id"));
            if (prefix.isEmpty()) {
                carer.addProperty("city" + level + "Name", Records.text(region, "name"));
            }
            location.append(Records.text(region, "name"));
        }
        if (prefix.isEmpty()) {
            carer.addProperty("cityId", call.text(idParam));
            carer.addProperty("location", location.toString());
            carer.addProperty("address", call.text(addressParam));
        } else {
            carer.addProperty("idCardAreaCode", call.text(idParam));
            carer.addProperty("idCardLocation", location.toString());
            carer.addProperty("idCardAddress", call.text(addressParam));
        }
        return null;
    }

    /** The regions from the top of the tree down to the one with the id, or null. */
    static List<JsonObject> regionPath(List<JsonObject> regions, String id) {
        for (JsonObject region : regions) {
            if (Records.text(region, "id").equals(id)) {
                List<JsonObject> path = new ArrayList<>();
                path.add(region);
                return path;
            }
            if (region.has("city") && region.get("city").isJsonArray()) {
                List<JsonObject> below = new ArrayList<>();
                for (com.google.gson.JsonElement child : region.getAsJsonArray("city")) {
                    below.add(child.getAsJsonObject());
                }
                List<JsonObject> path = regionPath(below, id);
                if (path != null) {
                    path.add(0, region);
                    return path;
                }
            }
        }
        return null;
    }

    /** A carer the signed-in account may see: the carer themselves, or a carer of the manager's company. */
    static JsonObject visibleCarer(Call call, String carerId) {
        JsonObject carer = call.records.find("carers", "id", carerId);
        if (carer == null || (call.isManager() ? !HomeEndpoints.ofCompany(carer, call.companyId()) : carer != call.account())) {
            throw Call.refuse("护工不存在");
        }
        return carer;
    }

    static JsonObject certificates(Call call) {
        String carerId = Records.text(visibleCarer(call, call.text("cId")), "id");
        JsonArray certificates = new JsonArray();
        for (JsonObject certificate : call.records.where("certificates", c -> Records.text(c, "escorterId").equals(carerId))) {
            certificates.add(Records.shown(certificate));
        }
        JsonObject answer = new JsonObject();
        answer.add("certificates", certificates);
        return answer;
    }

    static final String[] CERTIFICATE_TYPES = {"", "ESCORTER_CARD", "", "HEALTH_CARD"};

    static JsonObject addCertificate(Call call) {
        JsonObject carer = visibleCarer(call, call.text("escorterId"));
        String carerId = Records.text(carer, "id");
        int type = java.util.Arrays.asList(CERTIFICATE_TYPES).indexOf(call.text("type"));
        if (type <= 0) {
            throw Call.refuse("证书类型错误");
        }
        if (!isUploaded(call, call.text("picture"))) {
            throw Call.refuse("文件不存在");
        }
        if (call.records.count("certificates", c -> Records.text(c, "escorterId").equals(carerId) && Records.number(c, "type") == type) >= 5) {
            throw Call.refuse("最多上传5张");
        }
        JsonObject certificate = new JsonObject();
        certificate.addProperty("escorterId", carerId);
        certificate.addProperty("type", type);
        certificate.addProperty("name", type == 1 ? "护理从业资格证" : "健康证明");
        certificate.addProperty("picture", call.text("picture"));
        call.records.add("certificates", certificate);
        countCertificates(call, carer);
        return null;
    }

    static JsonObject deleteCertificate(Call call) {
        JsonObject certificate = call.records.find("certificates", "id", call.text("cId"));
        if (certificate == null) {
            throw Call.refuse("证书不存在");
        }
        JsonObject carer = visibleCarer(call, Records.text(certificate, "escorterId"));
        call.records.remove("certificates", Records.text(certificate, "id"));
        countCertificates(call, carer);
        return null;
    }

    /** The carer's "certificate": how many certificate pictures they hold. */
    static void countCertificates(Call call, JsonObject carer) {
        String carerId = Records.text(carer, "id");
        carer.addProperty("certificate", call.records.count("certificates", c -> Records.text(c, "escorterId").equals(carerId)));
    }

    static JsonObject religions(Call call) {
        JsonArray names = new JsonArray();
        for (JsonObject religion : call.records.all("religions")) {
            names.add(Records.text(religion, "name"));
        }
        JsonObject answer = new JsonObject();
        answer.add("religions", names);
        return answer;
    }

    static JsonObject allSkills(Call call) {
        JsonArray skills = new JsonArray();
        for (JsonObject skill : call.records.all("skills")) {
            JsonObject item = Records.shown(skill);
            item.addProperty("cId", Records.text(skill, "id"));
            skills.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("skills", skills);
        return answer;
    }

    static JsonObject carerSkills(Call call) {
        JsonObject carer = visibleCarer(call, call.text("cId"));
        JsonObject answer = new JsonObject();
        answer.add("skillId", carer.has("skillIds") ? carer.get("skillIds").deepCopy() : new JsonArray());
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
