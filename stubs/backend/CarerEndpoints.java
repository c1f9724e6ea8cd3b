package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend server: the manager's carer management (the roster of
 * NursingInformationActivity and the screens it opens).
 *
 * A carer record ("carers") holds the fields of the app's model/Nur as the answers carry them:
 * id = cId = escorterId; name, phone (= tel), password, gender (1 男, 2 女), age, idCardNum,
 * idNumber (the same), avater, escortCompanyId; hospitalId and hospital (its name; both "" while unassigned);
 * isCert, bindWeixin, hasSafe (insured), workAge, education, canPth, religion, address, cityId,
 * idCardAddress, idCity3Id, escortFeeRate (management fee %), guaranteedWage, personalProfile,
 * videoUrl, emergencyName, emergencyTel, remark, skillIds (ids of "skills") and skill (their count);
 * departed (true once dismissed) with departTime. Being in service is read from "orders"
 * (takerId, state 1), a signed contract from "contracts" (escorterId, not voided).
 */
public class CarerEndpoints {

    static void register(EndpointTable table) {
        table.put("/api/buz/get/hospital/contains/breakoff/list", CarerEndpoints::hospitals);  // HospitalsRes: the company's hospitals, broken-off ones with type false
        table.put("/api/buz/get/escorter/simple/list", CarerEndpoints::roster);                 // NursRes: the company's carers of hospital cId ("" all) with their contract state, unassigned count
        table.put("/api/buz/get/escorter/contract/status", CarerEndpoints::status);             // NurStatus: hasContract of escorterId
        table.put("/api/buz/get/escorter/insurance/status", CarerEndpoints::status);            // NurStatus: hasInsure
        table.put("/api/buz/get/escorter/service/status", CarerEndpoints::status);              // NurStatus: isBusy
        table.put("/api/order/service/ing/list/of/escorter", CarerEndpoints::inService);        // NurseServiceBean: the orders carer escortId serves now (patient, address, orderId)
        // adding and editing a carer
        table.put("/api/buz/send/validate/code", CarerEndpoints::sendAddCode);                  // BaseResponse: SMS code to the new carer's phone
        table.put("/api/buz/add/escorter", CarerEndpoints::addCarer);                           // AddNurRes: a new carer of the company (no hospital yet), cId
        table.put("/api/buz/updat/escorter", CarerEndpoints::updateCarer);                      // BaseResponse: the carer's record as edited (channelId = hospital)
        table.put("/api/sys/get/city/by/code", CarerEndpoints::regionByCode);
        table.put("/api/buz/save/escorterpictures", CarerEndpoints::savePictures);              // BaseResponse: the avatar and certificate pictures (URLs) of an edit, kept in "escorterPictures"
        // the carer's profile
        table.put("/api/user/get/update/escortor/mobile/verfy/code", CarerEndpoints::sendPhoneCode); // BaseResponse: SMS code to the carer's new phone
        table.put("/api/user/update/escortor/mobile", CarerEndpoints::changePhone);             // BaseResponse: the carer cId's phone, after the code sent to it
        table.put("/api/buz/fire/escorter", CarerEndpoints::fire);                              // BaseResponse: the carer leaves the company (departed, departTime)
        // unassigned carers (registered through the invitation or added, no hospital yet)
        table.put("/api/escort/company/un/distribution/escorter/list", CarerEndpoints::unassignedList); // UnassignedCarerBean: list of nurseId, nurseName, tel, gender (0 女, 1 男), age
        table.put("/api/escort/company/distribution/escorter", CarerEndpoints::assign);          // BaseResponse: nurseIds (joined by ",") to hospitalId, rate = escortFeeRate, minSalary = guaranteedWage
        table.put("/api/escort/company/refuse/escorter", CarerEndpoints::refuse);                // BaseResponse: the unassigned carer cId is refused (leaves the company)
        table.put("/api/escort/company/move/escorter", CarerEndpoints::move);                    // BaseResponse: the carers of nurseIdJson (a JSON array of ids) to hospital newHospital
        table.put("/api/buz/get/depart/escorter/list", CarerEndpoints::departedList);           // SeparationNur: the company's departed carers, by name (part of it) and mobile, departTime within startTime..endTime
        // carers' performance by month: their attendance days ("checkworkRecords": orderId, escorterId, day, price)
        table.put("/api/buz/get/escortor/achievement/of/hospital", CarerEndpoints::hospitalPerformance); // MInvestmentsRes: carers of hospital cId in the month of date: orders, days, income; pages of 10
        table.put("/api/buz/get/escortor/achievement/detail", CarerEndpoints::performanceDetail);        // MInvestmentDetailsRes: carer cId's orders of the month: customer, days, income; pages of 10
        table.put("/api/buz/get/escortor/achievement/of/total", CarerEndpoints::performanceTotal);       // MInvestmentDetailCountRes: carer cId's income and order count of the month
        table.put("/api/escortor/order/get/escortor/achievement/detail", CarerEndpoints::performanceDetail); // the same, the signed-in carer's own
        table.put("/api/escortor/order/get/escortor/achievement/of/total", CarerEndpoints::performanceTotal);
        // the carer's homepage mini-program code: a QR code of the page the mini program opens for the carer
        table.put("/api/escorter/get/hgdpXcxQrcodePath", CarerEndpoints::homepageCode);            // Qrcode: hgdpXcxQrcodePath of the signed-in carer (a new one when recreate)
        table.put("/api/buz/get/hgdpXcxQrcodePath", CarerEndpoints::homepageCode);                 // Qrcode: the same for the company's carer escorterId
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

    static JsonObject savePictures(Call call) {
        String companyId = call.companyId();
        JsonElement pictures = call.params.get("pictures");
        for (JsonElement url : pictures != null && pictures.isJsonArray() ? pictures.getAsJsonArray() : new JsonArray()) {
            if (call.records.count("escorterPictures", kept -> companyId.equals(Records.text(kept, "companyId"))
                    && url.getAsString().equals(Records.text(kept, "url"))) == 0) {
                JsonObject picture = new JsonObject();
                picture.addProperty("companyId", companyId);
                picture.addProperty("url", url.getAsString());
                call.records.add("escorterPictures", picture);
            }
        }
        return null;
    }

    static JsonObject roster(Call call) {
        String companyId = call.companyId();
        String hospitalId = call.text("cId");
        JsonArray nurs = new JsonArray();
        for (JsonObject carer : employed(call.records, companyId)) {
            if (!Records.text(carer, "hospitalId").isEmpty()
                    && (hospitalId.isEmpty() || hospitalId.equals(Records.text(carer, "hospitalId")))) {
                JsonObject nur = shown(call.records, carer);
                // her contract state (the badge): her newest contract's, as the signed carers' list gives it
                List<JsonObject> contracts = ContractEndpoints.contractsOf(call, companyId, Records.text(carer, "id"));
                if (!contracts.isEmpty()) {
                    JsonObject newest = ContractEndpoints.contractShown(contracts.get(0));
                    nur.add("state", newest.get("state"));
                    nur.add("isDue", newest.get("isDue"));
                }
                nurs.add(nur);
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

    static JsonObject inService(Call call) {
        String carerId = Records.text(companyCarer(call, call.text("escortId")), "id");
        JsonArray list = new JsonArray();
        for (JsonObject order : call.records.where("orders", order -> Records.text(order, "takerId").equals(carerId)
                && Records.number(order, "state") == OrderEndpoints.IN_SERVICE)) {
            JsonObject row = new JsonObject();
            row.addProperty("name", Records.text(order, "patientName"));
            row.addProperty("address", Records.text(order, "serviceAddress"));
            row.addProperty("orderId", Records.text(order, "id"));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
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

    static JsonObject sendPhoneCode(Call call) {
        String tel = call.text("tel");
        if (call.records.find("carers", "phone", tel) != null) {
            throw Call.refuse("该手机号已注册");
        }
        SignInEndpoints.sendCode(call.records, tel, "changeEscorterPhone");
        return null;
    }

    static JsonObject changePhone(Call call) {
        JsonObject carer = companyCarer(call, call.text("cId"));
        String tel = call.text("tel");
        if (call.records.find("carers", "phone", tel) != null) {
            throw Call.refuse("该手机号已注册");
        }
        SignInEndpoints.useCode(call.records, tel, "changeEscorterPhone", call.text("verifyCode"));
        carer.addProperty("phone", tel);
        carer.addProperty("tel", tel);
        return null;
    }

    static JsonObject fire(Call call) {
        JsonObject carer = companyCarer(call, call.text("cId"));
        if (Records.flag(carer, "departed")) {
            throw Call.refuse("该护工已离职");
        }
        if (isBusy(call.records, carer)) {
            throw Call.refuse("该护工有服务中的订单，不能移除");
        }
        carer.addProperty("departed", true);
        carer.addProperty("departTime", System.currentTimeMillis());
        return null;
    }

    static JsonObject unassignedList(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject carer : unassigned(call.records, call.companyId())) {
            JsonObject item = new JsonObject();
            item.addProperty("nurseId", Records.text(carer, "id"));
            item.addProperty("nurseName", Records.text(carer, "name"));
            item.addProperty("tel", Records.text(carer, "phone"));
            item.addProperty("gender", Records.number(carer, "gender") == 2 ? 0 : 1);
            item.addProperty("age", Records.number(carer, "age"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject assign(Call call) {
        JsonObject hospital = companyHospital(call, call.text("hospitalId"));
        double rate;
        double minSalary;
        try {
            rate = Double.parseDouble(call.text("rate"));
            minSalary = call.text("minSalary").isEmpty() ? 0 : Double.parseDouble(call.text("minSalary"));
        } catch (NumberFormatException e) {
            throw Call.refuse("请输入正确的管理费");
        }
        if (rate < 0 || rate > 100) {
            throw Call.refuse("管理费应在0到100之间");
        }
        List<JsonObject> carers = new ArrayList<>();
        for (String id : call.text("nurseIds").split(",")) {
            JsonObject carer = companyCarer(call, id.trim());
            if (!Records.text(carer, "hospitalId").isEmpty() || Records.flag(carer, "departed")) {
                throw Call.refuse(Records.text(carer, "name") + "已分配");
            }
            carers.add(carer);
        }
        for (JsonObject carer : carers) {
            carer.addProperty("hospitalId", Records.text(hospital, "id"));
            carer.addProperty("hospital", Records.text(hospital, "name"));
            carer.addProperty("escortFeeRate", rate);
            carer.addProperty("guaranteedWage", minSalary);
        }
        return null;
    }

    static JsonObject refuse(Call call) {
        JsonObject carer = companyCarer(call, call.text("cId"));
        if (!Records.text(carer, "hospitalId").isEmpty()) {
            throw Call.refuse("该护工已分配");
        }
        carer.addProperty("refusedBy", call.companyId());
        carer.addProperty("escortCompanyId", "");
        return null;
    }

    static JsonObject move(Call call) {
        JsonObject hospital = companyHospital(call, call.text("newHospital"));
        List<JsonObject> carers = new ArrayList<>();
        for (JsonElement id : JsonParser.parseString(call.text("nurseIdJson")).getAsJsonArray()) {
            JsonObject carer = companyCarer(call, id.getAsString());
            if (Records.flag(carer, "departed")) {
                throw Call.refuse(Records.text(carer, "name") + "已离职");
            }
            carers.add(carer);
        }
        if (carers.isEmpty()) {
            throw Call.refuse("请选择需要移动的护工！");
        }
        for (JsonObject carer : carers) {
            carer.addProperty("hospitalId", Records.text(hospital, "id"));
            carer.addProperty("hospital", Records.text(hospital, "name"));
        }
        return null;
    }

    static JsonObject departedList(Call call) {
        String companyId = call.companyId();
        String name = call.text("name");
        String mobile = call.text("mobile");
        boolean ranged = call.params.has("startTime") && call.params.has("endTime");
        long start = ranged ? call.params.get("startTime").getAsLong() : 0;
        long end = ranged ? call.params.get("endTime").getAsLong() : 0;
        JsonArray list = new JsonArray();
        for (JsonObject carer : call.records.where("carers", carer -> companyId.equals(Records.text(carer, "escortCompanyId"))
                && Records.flag(carer, "departed"))) {
            long departTime = carer.has("departTime") ? carer.get("departTime").getAsLong() : 0;
            if (Records.text(carer, "name").contains(name) && Records.text(carer, "phone").startsWith(mobile)
                    && (!ranged || (departTime >= start && departTime <= end))) {
                JsonObject nur = shown(call.records, carer);
                nur.addProperty("escorterId", Records.text(carer, "id"));
                nur.addProperty("headUrl", Records.text(carer, "avater"));
                nur.addProperty("tel", Records.text(carer, "phone"));
                list.add(nur);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static final int PERFORMANCE_PAGE = 10;

    /** The attendance days of the carer in the month holding date, of the hospital's orders (null: any). */
    static List<JsonObject> monthDays(Call call, String carerId, String hospitalId) {
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        LocalDate month = java.time.Instant.ofEpochMilli(call.params.get("date").getAsLong()).atZone(zone).toLocalDate().withDayOfMonth(1);
        long start = month.atStartOfDay(zone).toInstant().toEpochMilli();
        long end = month.plusMonths(1).atStartOfDay(zone).toInstant().toEpochMilli();
        return call.records.where("checkworkRecords", day -> {
            long time = OrderEndpoints.time(day, "day");
            if (!Records.text(day, "escorterId").equals(carerId) || time < start || time >= end) {
                return false;
            }
            JsonObject order = call.records.find("orders", "id", Records.text(day, "orderId"));
            return order != null && Records.text(order, "companyId").equals(Records.text(call.records.find("carers", "id", carerId), "escortCompanyId"))
                    && (hospitalId == null || Records.text(order, "hospitalId").equals(hospitalId));
        });
    }

    /** The carer whose performance is asked: for a manager, cId of the company; for a carer, themself. */
    static JsonObject performer(Call call) {
        return call.isManager() ? companyCarer(call, call.text("cId")) : call.account();
    }

    /** One page (pageNumber from 1) of the rows under the list field, and rollCount = the number of pages. */
    static JsonObject page(Call call, String field, List<JsonObject> rows) {
        int page = Math.max(1, call.number("pageNumber", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PERFORMANCE_PAGE; i < Math.min(rows.size(), page * PERFORMANCE_PAGE); i++) {
            list.add(rows.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.add(field, list);
        answer.addProperty("rollCount", Math.max(1, (rows.size() + PERFORMANCE_PAGE - 1) / PERFORMANCE_PAGE));
        return answer;
    }

    static JsonObject hospitalPerformance(Call call) {
        JsonObject hospital = companyHospital(call, call.text("cId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject carer : employed(call.records, call.companyId())) {
            if (!Records.text(carer, "hospitalId").equals(Records.text(hospital, "id"))) {
                continue;
            }
            List<JsonObject> days = monthDays(call, Records.text(carer, "id"), Records.text(hospital, "id"));
            JsonObject row = new JsonObject();
            row.addProperty("cId", Records.text(carer, "id"));
            row.addProperty("name", Records.text(carer, "name"));
            row.addProperty("tel", Records.text(carer, "phone"));
            row.addProperty("orderCount", days.stream().map(day -> Records.text(day, "orderId")).distinct().count());
            row.addProperty("timeCount", days.size());
            row.addProperty("incomeCount", days.stream().mapToDouble(day -> OrderEndpoints.amount(day, "price")).sum());
            rows.add(row);
        }
        return page(call, "mInvestments", rows);
    }

    static JsonObject performanceDetail(Call call) {
        List<JsonObject> days = monthDays(call, Records.text(performer(call), "id"), null);
        List<JsonObject> rows = new ArrayList<>();
        for (String orderId : days.stream().map(day -> Records.text(day, "orderId")).distinct().toArray(String[]::new)) {
            JsonObject order = call.records.find("orders", "id", orderId);
            JsonObject row = new JsonObject();
            row.addProperty("cId", orderId);
            row.addProperty("name", Records.text(order, "patientName"));
            row.addProperty("tel", Records.text(order, "patientPhone"));
            row.addProperty("timeCount", days.stream().filter(day -> Records.text(day, "orderId").equals(orderId)).count());
            row.addProperty("incomeCount", days.stream().filter(day -> Records.text(day, "orderId").equals(orderId))
                    .mapToDouble(day -> OrderEndpoints.amount(day, "price")).sum());
            rows.add(row);
        }
        return page(call, "mInvestmentDetails", rows);
    }

    static JsonObject performanceTotal(Call call) {
        List<JsonObject> days = monthDays(call, Records.text(performer(call), "id"), null);
        JsonObject answer = new JsonObject();
        answer.addProperty("allIncomeCount", days.stream().mapToDouble(day -> OrderEndpoints.amount(day, "price")).sum());
        answer.addProperty("mAllOrderCount", days.stream().map(day -> Records.text(day, "orderId")).distinct().count());
        return answer;
    }

    /**
     * The address of the carer's code picture (a PNG kept in the file store, the QR code of the page
     * /pages/nurse/detail/detail?id=<carer>), made on the first request and again when recreate is
     * true. Served from the stand-in's own address (the setting), else from the files host.
     */
    static JsonObject homepageCode(Call call) {
        JsonObject carer = call.isManager() ? companyCarer(call, call.text("escorterId")) : call.account();
        if (Records.text(carer, "hgdpXcxQrcodePath").isEmpty() || Records.flag(call.params, "recreate")) {
            String host = System.getProperty(BackendServer.PROPERTY, InsuranceEndpoints.FILES_HOST);
            String url = host + "/xcx/homepage-" + Records.text(carer, "id") + "-" + java.util.UUID.randomUUID() + ".png";
            carer.addProperty("hgdpXcxQrcodePath", InsuranceEndpoints.keepFile(call.records, url,
                    qrCode("/pages/nurse/detail/detail?id=" + Records.text(carer, "id"))));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("hgdpXcxQrcodePath", Records.text(carer, "hgdpXcxQrcodePath"));
        return answer;
    }

    /** A PNG of the QR code of the text, 8 pixels a module. */
    static byte[] qrCode(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0);
            int scale = 8;
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth() * scale, matrix.getHeight() * scale,
                    java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x / scale, y / scale) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (com.google.zxing.WriterException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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
        carer.addProperty("idNumber", idCard);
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
