package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.YearMonth;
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
        // the carer's orders ("orders" as OrderEndpoints keeps them: state 3 waiting, 1 in service, 2 completed;
        // takerId the carer in service); the carer side's own fields on the record: serviceStartTime, applyCloseOrder
        // (-1 none, 0 the carer applied to end, 1 the customer did), agreeCloseOrder, finishApplyTime, reasonEnding
        table.put("/api/escortor/order/list", CarerAppEndpoints::carerOrders);                    // OrderListBean: status WAITACCEPT (offered to the carer) / SERVICEING / FINISHED (the carer's), pages of 10
        table.put("/api/escortor/order/latest/escort/order/of/plat", CarerAppEndpoints::latestTakenOrders); // EndOrderListBean: the newest orders already taken in the carer's hospitals
        table.put("/api/escortor/order/accept", CarerAppEndpoints::acceptOrder);                  // BaseResponse: a waiting order taken by the carer (none of theirs in service)
        table.put("/api/escortor/order/start/service", CarerAppEndpoints::startService);          // BaseResponse: service of the carer's order started now
        table.put("/api/escortor/order/finish/apply/reason/list", CarerAppEndpoints::finishReasons); // ReasonEndBean: the reasons of "finishReasons"
        table.put("/api/escortor/order/finish/apply", CarerAppEndpoints::applyToFinish);          // BaseResponse: the carer asks to end the order (reasonEnding, finishApplyTime)
        table.put("/api/escortor/order/audit/finish/apply", CarerAppEndpoints::answerFinishApplication); // BaseResponse: isAgree to the customer's application: agreed ends the order
        table.put("/api/escortor/order/detail/info", CarerAppEndpoints::orderDetail);             // OrderDetailsBean: one order the carer may see
        table.put("/api/escortor/order/info", CarerAppEndpoints::orderInfo);                      // OrderRes: an order the carer serves or served (a period or attendance day of theirs), as the manager's
        table.put("/api/escortor/order/setmeal/info", CarerAppEndpoints::orderPackage);           // PackageDetailsBean: the package of the order
        table.put("/api/escortor/order/service/pre/list", CarerAppEndpoints::carerPreDispatches); // PreDispatchRecordBean: the carer's pre-dispatch records from today on, soonest first, pages of 10
        // the carer's wallet: the balance is the carer's availableAmount, every change an entry of "fundsFlows"
        // (carerId, amount: + income / - spent, title), withdrawals "withdrawals" (carerId, amount, fee, state)
        table.put("/api/escorter/finice/account/info", CarerAppEndpoints::walletInfo);            // WalletInfo: balance, amounts under review, withdrawn and earned, the bound bank card
        table.put("/api/escorter/finice/account/detail", CarerAppEndpoints::fundsFlow);           // Funds: the carer's funds flow, newest first, pages of 10
        table.put("/api/escorter/finice/withdraw/detail", CarerAppEndpoints::withdrawalRecords);  // Withdraw: the carer's withdrawals, newest first, pages of 10
        table.put("/api/escorter/finice/withdraw/apply", CarerAppEndpoints::applyWithdrawal);     // BaseResponse: withdrawAmount to the bound card, taken from the balance, state AUDITING
        table.put("/api/escorter/finice/bind/bank/get/verfy/code", CarerAppEndpoints::sendBankCardCode); // BaseResponse: SMS code to the carer's phone (tel)
        table.put("/api/escorter/finice/bind/bank", CarerAppEndpoints::bindBankCard);             // BaseResponse: name, bankCardNum, bankCardName, branch; phoneCode checked
        // the carer's salary: the month's salary record as FinanceEndpoints computes it for the manager;
        // objections in "salaryDissents" (salaryId, nurseId, reasonContent, state 0 open)
        table.put("/api/escorter/salary/info", CarerAppEndpoints::mySalary);                       // MySalaryBean: the carer's salary of year/month (created false when there is none)
        table.put("/api/escorter/salary/dissent/reason/list", CarerAppEndpoints::salaryDissentReasons); // QuestionListBean: the "salaryDissentReasons"
        table.put("/api/escorter/salary/dissent", CarerAppEndpoints::salaryDissent);               // BaseResponse: an objection (reasonContent) to the carer's salary salaryId
        // the carer's notifications: the "messages" addressed to the carer (receiverId), "read" once opened
        table.put("/api/escorter/get/message/list", CarerAppEndpoints::myMessages);               // MessageBean: the carer's messages, newest first, pages of 10 (rollCount: all of them)
        table.put("/api/escorter/message/read", CarerAppEndpoints::readMessage);                  // BaseResponse: messageCid read
        table.put("/api/escorter/read/all/message", CarerAppEndpoints::readAllMessages);          // BaseResponse: every message of the carer read
        // gifts customers sent to a carer: "giftOrders" (companyId, escorterId, customName, customTel, giftName,
        // giftCoverUrl, giftAmount, remark, sendTime, open, openTime); opening one puts its amount in the wallet
        table.put("/api/escorter/gift/list", CarerAppEndpoints::myGifts);                         // GiftBean: the gifts sent to the carer, newest first
        table.put("/api/escorter/open/gift", CarerAppEndpoints::openGift);                        // BaseResponse: giftOrderId opened, its amount to the carer's wallet
        table.put("/api/user/feedback", CarerAppEndpoints::feedback);                              // BaseResponse: the account's feedback (content) kept in "feedbacks"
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

    // ---- orders

    static final int WAITING = 3;
    static final int IN_SERVICE = 1;
    static final int COMPLETED = 2;
    static final int PAGE = 10;

    /** The first of the fields the record holds (the carer side's name, then OrderEndpoints'). */
    static String firstText(JsonObject record, String... fields) {
        for (String field : fields) {
            if (!Records.text(record, field).isEmpty()) {
                return Records.text(record, field);
            }
        }
        return "";
    }

    static long time(JsonObject record, String... fields) {
        String value = firstText(record, fields);
        return value.isEmpty() ? 0 : (long) Double.parseDouble(value);
    }

    static double amount(JsonObject record, String... fields) {
        String value = firstText(record, fields);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** The hospital an order belongs to. */
    static String orderHospital(JsonObject order) {
        JsonObject address = order.has("address") && order.get("address").isJsonObject() ? order.getAsJsonObject("address") : null;
        return firstText(order, "hospitalId", "channelId").isEmpty() ? Records.text(address, "hospitalId") : firstText(order, "hospitalId", "channelId");
    }

    /** Whether the order is in the carer's reach: their company's, or in one of their intention hospitals. */
    static boolean offeredTo(JsonObject order, JsonObject carer) {
        if (HomeEndpoints.ofCompany(order, Records.text(carer, "escortCompanyId"))) {
            return true;
        }
        String hospitalId = orderHospital(order);
        if (carer.has("intentionHospital") && carer.get("intentionHospital").isJsonArray()) {
            for (com.google.gson.JsonElement chosen : carer.getAsJsonArray("intentionHospital")) {
                if (!hospitalId.isEmpty() && hospitalId.equals(Records.text(chosen.getAsJsonObject(), "hospitalId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean takenBy(JsonObject order, JsonObject carer) {
        return Records.text(order, "takerId").equals(Records.text(carer, "id"));
    }

    /** The days of service so far (a started day counts), 0 before service starts. */
    static int daysServed(JsonObject order) {
        long start = time(order, "serviceStartTime");
        if (start == 0) {
            return 0;
        }
        long end = Records.number(order, "state") == COMPLETED && time(order, "finishTime", "endTime") > 0
                ? time(order, "finishTime", "endTime") : System.currentTimeMillis();
        return (int) ((end - start) / HomeEndpoints.DAY) + 1;
    }

    /** An order as the carer's list rows read it (model/nursr/order/OrderList). */
    static JsonObject orderRow(JsonObject order) {
        JsonObject row = new JsonObject();
        row.addProperty("orderCid", Records.text(order, "id"));
        row.addProperty("customerName", firstText(order, "customerName", "patientName", "contactName"));
        row.addProperty("customerAvatar", Records.text(order, "customerAvatar"));
        row.addProperty("contactNumber", firstText(order, "contactNumber", "patientPhone"));
        row.addProperty("serviceAddress", firstText(order, "serviceAddress", "hospital"));
        row.addProperty("setMealTitle", firstText(order, "setMealTitle", "mealName"));
        row.addProperty("setMealPrice", amount(order, "setMealPrice", "mealPrice"));
        row.addProperty("setMealDays", order.has("setMealDays") ? Records.number(order, "setMealDays") : 1);
        row.addProperty("orderTime", time(order, "orderTime", "createTime"));
        row.addProperty("appointmentTime", time(order, "appointmentTime", "appointTime"));
        row.addProperty("prepaidDays", Records.number(order, "prepaidDays"));
        row.addProperty("daysServed", daysServed(order));
        row.addProperty("serviceCharge", amount(order, "serviceCharge"));
        row.addProperty("openOrder", Records.flag(order, "openOrder"));
        row.addProperty("selfEscorter", Records.flag(order, "selfEscorter"));
        row.addProperty("hasServiceRecord", time(order, "serviceStartTime") > 0);
        row.addProperty("applyCloseOrder", order.has("applyCloseOrder") ? Records.number(order, "applyCloseOrder") : -1);
        row.addProperty("agreeCloseOrder", order.has("agreeCloseOrder") ? Records.number(order, "agreeCloseOrder") : -1);
        row.addProperty("finishApplyTime", time(order, "finishApplyTime"));
        row.addProperty("isSettlement", Records.flag(order, "isSettlement"));
        row.addProperty("isCareTasks", Records.flag(order, "isCareTasks"));
        return row;
    }

    static String carerStatus(JsonObject order) {
        int state = Records.number(order, "state");
        return state == WAITING ? "WAITACCEPT" : state == IN_SERVICE ? "SERVICEING" : state == COMPLETED ? "FINISHED" : "CANCELLED";
    }

    static JsonObject carerOrders(Call call) {
        JsonObject carer = carer(call);
        String status = call.text("status");
        List<JsonObject> orders;
        if (status.equals("WAITACCEPT")) {
            orders = call.records.where("orders", order -> Records.number(order, "state") == WAITING
                    && Records.text(order, "takerId").isEmpty() && offeredTo(order, carer));
        } else if (status.equals("SERVICEING") || status.equals("FINISHED")) {
            int state = status.equals("SERVICEING") ? IN_SERVICE : COMPLETED;
            orders = call.records.where("orders", order -> Records.number(order, "state") == state && takenBy(order, carer));
        } else {
            throw Call.refuse("订单状态错误");
        }
        orders.sort((a, b) -> Long.compare(time(b, "orderTime", "createTime"), time(a, "orderTime", "createTime")));
        int page = Math.max(1, call.number("pageNumber", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(orders.size(), page * PAGE); i++) {
            list.add(orderRow(orders.get(i)));
        }
        String carerId = Records.text(carer, "id");
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", orders.size());
        answer.addProperty("isPreArrange", call.records.count("preDispatchRecords", record -> Records.text(record, "escorterId").equals(carerId)
                && time(record, "preTime") >= startOfToday()) > 0);
        return answer;
    }

    static long startOfToday() {
        return java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static JsonObject latestTakenOrders(Call call) {
        JsonObject carer = carer(call);
        List<JsonObject> orders = call.records.where("orders", order -> !Records.text(order, "takerId").isEmpty()
                && !takenBy(order, carer) && offeredTo(order, carer));
        orders.sort((a, b) -> Long.compare(time(b, "acceptTime"), time(a, "acceptTime")));
        JsonArray list = new JsonArray();
        for (JsonObject order : orders.subList(0, Math.min(orders.size(), 20))) {
            list.add(orderRow(order));
        }
        JsonObject answer = new JsonObject();
        answer.add("orderList", list);
        answer.addProperty("rollCount", list.size());
        return answer;
    }

    /** An order the carer may see: offered to them while waiting, or taken by them. */
    static JsonObject carerOrder(Call call, JsonObject carer) {
        JsonObject order = call.records.find("orders", "id", call.text("orderCid"));
        if (order == null || !(takenBy(order, carer) || (Records.number(order, "state") == WAITING && offeredTo(order, carer)))) {
            throw Call.refuse("订单不存在");
        }
        return order;
    }

    static JsonObject acceptOrder(Call call) {
        JsonObject carer = carer(call);
        JsonObject order = carerOrder(call, carer);
        if (Records.number(order, "state") != WAITING || !Records.text(order, "takerId").isEmpty()) {
            throw Call.refuse("订单已被抢");
        }
        if (call.records.count("orders", o -> Records.number(o, "state") == IN_SERVICE && takenBy(o, carer)) > 0) {
            throw Call.refuse("你当前有正在服务中的订单，请结束后再接单");
        }
        order.addProperty("state", IN_SERVICE);
        order.addProperty("takerId", Records.text(carer, "id"));
        order.addProperty("takerName", Records.text(carer, "name"));
        order.addProperty("takerPhone", Records.text(carer, "phone"));
        order.addProperty("acceptTime", System.currentTimeMillis());
        return null;
    }

    /** The carer's order in service. */
    static JsonObject orderInService(Call call) {
        JsonObject carer = carer(call);
        JsonObject order = carerOrder(call, carer);
        if (!takenBy(order, carer) || Records.number(order, "state") != IN_SERVICE) {
            throw Call.refuse("订单不在服务中");
        }
        return order;
    }

    static JsonObject startService(Call call) {
        JsonObject order = orderInService(call);
        if (time(order, "serviceStartTime") > 0) {
            throw Call.refuse("服务已开始");
        }
        if (time(order, "appointmentTime", "appointTime") > System.currentTimeMillis()) {
            throw Call.refuse("未到达上门时间无法开始服务！");
        }
        order.addProperty("serviceStartTime", System.currentTimeMillis());
        return null;
    }

    static JsonObject finishReasons(Call call) {
        carer(call);
        JsonArray list = new JsonArray();
        for (JsonObject reason : call.records.all("finishReasons")) {
            JsonObject item = new JsonObject();
            item.addProperty("reasonContent", Records.text(reason, "reasonContent"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject applyToFinish(Call call) {
        JsonObject order = orderInService(call);
        if (call.text("reasonEnding").isEmpty()) {
            throw Call.refuse("请选择或填写结束原因！");
        }
        long finishApplyTime = (long) Double.parseDouble(call.text("finishApplyTime").isEmpty() ? "0" : call.text("finishApplyTime"));
        if (finishApplyTime < time(order, "appointmentTime", "appointTime") - HomeEndpoints.DAY) {
            throw Call.refuse("结束时间不能早于上门时间");
        }
        order.addProperty("applyCloseOrder", 0);
        order.addProperty("agreeCloseOrder", -1);
        order.addProperty("reasonEnding", call.text("reasonEnding"));
        order.addProperty("finishApplyTime", finishApplyTime);
        return null;
    }

    static JsonObject answerFinishApplication(Call call) {
        JsonObject order = orderInService(call);
        if (Records.number(order, "applyCloseOrder") != 1 || !order.has("applyCloseOrder")) {
            throw Call.refuse("客户未申请结束订单");
        }
        boolean agree = Boolean.parseBoolean(call.text("isAgree"));
        order.addProperty("agreeCloseOrder", agree ? 1 : 0);
        if (agree) {
            long now = System.currentTimeMillis();
            order.addProperty("state", COMPLETED);
            order.addProperty("endTime", time(order, "finishApplyTime") > 0 ? time(order, "finishApplyTime") : now);
            order.addProperty("finishTime", now);
        }
        return null;
    }

    static JsonObject orderDetail(Call call) {
        JsonObject carer = carer(call);
        JsonObject order = carerOrder(call, carer);
        JsonObject detail = orderRow(order);
        detail.addProperty("orderStatus", carerStatus(order));
        detail.addProperty("orderNumber", firstText(order, "orderNumber", "id"));
        detail.addProperty("acceptTime", time(order, "acceptTime"));
        detail.addProperty("serviceStartTime", time(order, "serviceStartTime"));
        detail.addProperty("completeTime", time(order, "finishTime", "endTime"));
        detail.addProperty("reasonEnding", Records.text(order, "reasonEnding"));
        detail.addProperty("beingServedName", firstText(order, "beingServedName", "patientName"));
        detail.addProperty("beingServedPhone", firstText(order, "beingServedPhone", "patientPhone"));
        detail.addProperty("beingServedAge", order.has("beingServedAge") ? Records.number(order, "beingServedAge") : Records.number(order, "patientAge"));
        detail.addProperty("beingServedGender", firstText(order, "beingServedGender").isEmpty()
                ? (order.has("patientGender") ? (Records.number(order, "patientGender") == 1 ? "男" : "女") : "") : firstText(order, "beingServedGender"));
        detail.addProperty("setMealCId", firstText(order, "setMealCId", "mealId"));
        detail.addProperty("setMealCover", Records.text(orderMeal(call, order), "cover"));
        detail.addProperty("paid", amount(order, "paid"));
        detail.addProperty("arrears", amount(order, "arrears"));
        double price = amount(order, "setMealPrice", "mealPrice");
        detail.addProperty("todayPrice", price);
        detail.addProperty("totalAchievement", daysServed(order) * price);
        return detail;
    }

    static JsonObject orderInfo(Call call) {
        JsonObject carer = carer(call);
        String carerId = Records.text(carer, "id");
        String orderId = call.text("orderId");
        JsonObject order = call.records.find("orders", "id", orderId);
        if (order == null || !(takenBy(order, carer)
                || call.records.count("orderServices", period -> Records.text(period, "orderId").equals(orderId) && Records.text(period, "nurId").equals(carerId)) > 0
                || call.records.count("checkworkRecords", day -> Records.text(day, "orderId").equals(orderId) && Records.text(day, "escorterId").equals(carerId)) > 0)) {
            throw Call.refuse("订单不存在");
        }
        return OrderEndpoints.orderInfo(call);
    }

    static JsonObject orderPackage(Call call) {
        JsonObject carer = carer(call);
        JsonObject order = carerOrder(call, carer);
        JsonObject meal = orderMeal(call, order);
        JsonObject answer = new JsonObject();
        answer.addProperty("setMealCId", firstText(order, "setMealCId", "mealId"));
        answer.addProperty("setMealCover", Records.text(meal, "cover"));
        answer.addProperty("setMealTitle", firstText(order, "setMealTitle", "mealName").isEmpty() ? Records.text(meal, "name") : firstText(order, "setMealTitle", "mealName"));
        answer.addProperty("setMealPrice", amount(order, "setMealPrice", "mealPrice"));
        answer.addProperty("setMealDays", order.has("setMealDays") ? Records.number(order, "setMealDays") : 1);
        JsonObject standard = call.records.find("standardMeals", "id", Records.text(meal, "standardMealId"));
        // a hospital's package holds no words of its own unless seeded with them: its standard package's
        String description = firstText(meal, "description", "des");
        String introduces = firstText(meal, "introduces", "content");
        answer.addProperty("setMealDescription", description.isEmpty() ? Records.text(standard, "des") : description);
        answer.addProperty("introduces", introduces.isEmpty() ? Records.text(standard, "introduces") : introduces);
        answer.add("list", meal != null && meal.has("list") ? meal.get("list").deepCopy() : packageItems(call, standard));
        return answer;
    }

    /** The package the order was made with (a hospital's package, "meals"). */
    static JsonObject orderMeal(Call call, JsonObject order) {
        return call.records.find("meals", "id", firstText(order, "setMealCId", "mealId"));
    }

    /** The package's care items by category: each category's items, those the package holds ticked (cheked). */
    static JsonArray packageItems(Call call, JsonObject standard) {
        JsonArray list = new JsonArray();
        ValueAddedEndpoints.itemsByCategory(call.records, standard).forEach((category, held) -> {
            JsonObject group = new JsonObject();
            group.addProperty("typeName", category);
            JsonArray contents = new JsonArray();
            for (JsonObject sameKind : call.records.where("nursingItems", other -> Records.text(other, "category").equals(category))) {
                JsonObject content = new JsonObject();
                content.addProperty("itemName", Records.text(sameKind, "name"));
                content.addProperty("cheked", held.contains(sameKind));
                contents.add(content);
            }
            group.addProperty("count", contents.size());
            group.add("chekedItemList", contents);
            list.add(group);
        });
        return list;
    }

    static JsonObject carerPreDispatches(Call call) {
        String carerId = Records.text(carer(call), "id");
        List<JsonObject> records = call.records.where("preDispatchRecords", record -> Records.text(record, "escorterId").equals(carerId)
                && time(record, "preTime") >= startOfToday());
        records.sort((a, b) -> Long.compare(time(a, "preTime"), time(b, "preTime")));
        int page = Math.max(1, call.number("pageNumber", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(records.size(), page * PAGE); i++) {
            JsonObject record = records.get(i);
            JsonObject order = call.records.find("orders", "id", Records.text(record, "orderId"));
            JsonObject item = Records.shown(record);
            item.addProperty("recordId", Records.text(record, "id"));
            item.addProperty("patientName", firstText(record, "patientName").isEmpty() ? firstText(order, "patientName", "customerName") : firstText(record, "patientName"));
            item.addProperty("mealName", firstText(record, "mealName").isEmpty() ? firstText(order, "mealName", "setMealTitle") : firstText(record, "mealName"));
            item.addProperty("amount", record.has("amount") ? amount(record, "amount") : amount(order, "mealPrice", "setMealPrice"));
            item.addProperty("address", firstText(record, "address").isEmpty() ? firstText(order, "serviceAddress", "hospital") : firstText(record, "address"));
            item.addProperty("tel", firstText(record, "tel").isEmpty() ? firstText(order, "patientPhone", "contactNumber") : firstText(record, "tel"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", records.size());
        return answer;
    }

    // ---- wallet

    static double sum(List<JsonObject> records, String field) {
        double total = 0;
        for (JsonObject record : records) {
            total += amount(record, field);
        }
        return total;
    }

    /** A page (pages of 10, from 1) of records, newest "createTime" first, as a list under "list" with rollCount. */
    static JsonObject newestPage(Call call, List<JsonObject> records, java.util.function.Function<JsonObject, JsonObject> shape) {
        records.sort((a, b) -> Long.compare(time(b, "createTime"), time(a, "createTime")));
        int page = Math.max(1, call.number("pageNumber", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(records.size(), page * PAGE); i++) {
            list.add(shape.apply(records.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", records.size());
        return answer;
    }

    static boolean isWithdrawn(JsonObject withdrawal) {
        String state = Records.text(withdrawal, "state");
        return !state.equals("AUDITFAIL") && !state.equals("PAYFAIL");
    }

    static JsonObject walletInfo(Call call) {
        JsonObject carer = carer(call);
        String carerId = Records.text(carer, "id");
        List<JsonObject> withdrawals = call.records.where("withdrawals", w -> Records.text(w, "carerId").equals(carerId));
        List<JsonObject> income = call.records.where("fundsFlows", f -> Records.text(f, "carerId").equals(carerId) && amount(f, "amount") > 0);
        List<JsonObject> reviewing = new ArrayList<>();
        List<JsonObject> withdrawn = new ArrayList<>();
        for (JsonObject withdrawal : withdrawals) {
            if (Records.text(withdrawal, "state").equals("AUDITING")) {
                reviewing.add(withdrawal);
            } else if (isWithdrawn(withdrawal)) {
                withdrawn.add(withdrawal);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("availableAmount", balance(carer));
        answer.addProperty("verifyAmount", sum(reviewing, "amount"));
        answer.addProperty("amount", balance(carer) + sum(reviewing, "amount"));
        answer.addProperty("totalWithdraw", sum(withdrawn, "amount"));
        answer.addProperty("totalIncome", sum(income, "amount"));
        answer.addProperty("withDrawCount", withdrawals.size());
        answer.addProperty("feeRate", withdrawalFeeRate(call));
        answer.addProperty("name", Records.text(carer, "name"));
        answer.addProperty("tel", Records.text(carer, "phone"));
        answer.addProperty("bindBankCard", !Records.text(carer, "bankCardNum").isEmpty());
        answer.addProperty("bankCardName", Records.text(carer, "bankCardName"));
        answer.addProperty("bankCardNum", Records.text(carer, "bankCardNum"));
        answer.addProperty("bankCardBranchName", Records.text(carer, "bankCardBranchName"));
        return answer;
    }

    /** The withdrawal fee in percent: the settings' escorterWithdrawFeeRate, else none. */
    static double withdrawalFeeRate(Call call) {
        JsonObject settings = call.records.find("settings", "id", "settings");
        return settings != null && settings.has("escorterWithdrawFeeRate") ? settings.get("escorterWithdrawFeeRate").getAsDouble() : 0;
    }

    static JsonObject fundsFlow(Call call) {
        String carerId = Records.text(carer(call), "id");
        return newestPage(call, call.records.where("fundsFlows", f -> Records.text(f, "carerId").equals(carerId)), flow -> {
            double amount = amount(flow, "amount");
            JsonObject item = new JsonObject();
            item.addProperty("type", amount > 0 ? 1 : amount < 0 ? 2 : 0);
            item.addProperty("amount", Math.abs(amount));
            item.addProperty("createTime", time(flow, "createTime"));
            item.addProperty("discription", Records.text(flow, "title"));
            return item;
        });
    }

    static JsonObject withdrawalRecords(Call call) {
        String carerId = Records.text(carer(call), "id");
        return newestPage(call, call.records.where("withdrawals", w -> Records.text(w, "carerId").equals(carerId)), Records::shown);
    }

    static JsonObject applyWithdrawal(Call call) {
        JsonObject carer = carer(call);
        double amount = Double.parseDouble(call.text("withdrawAmount").isEmpty() ? "0" : call.text("withdrawAmount"));
        if (Records.text(carer, "bankCardNum").isEmpty()) {
            throw Call.refuse("请先绑定银行卡");
        }
        if (amount <= 0) {
            throw Call.refuse("请填写金额!");
        }
        if (amount > balance(carer) + 1e-6) {
            throw Call.refuse("提现金额不可大于余额!");
        }
        double fee = Math.round(amount * withdrawalFeeRate(call)) / 100.0;
        moveMoney(call, carer, -amount, "提现");
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("carerId", Records.text(carer, "id"));
        withdrawal.addProperty("amount", amount);
        withdrawal.addProperty("fee", fee);
        withdrawal.addProperty("feeRate", withdrawalFeeRate(call));
        withdrawal.addProperty("realAmount", amount - fee);
        withdrawal.addProperty("state", "AUDITING");
        withdrawal.addProperty("bankCardNum", Records.text(carer, "bankCardNum"));
        withdrawal.addProperty("createTime", System.currentTimeMillis());
        call.records.add("withdrawals", withdrawal);
        return null;
    }

    static JsonObject sendBankCardCode(Call call) {
        JsonObject carer = carer(call);
        String tel = call.text("tel").isEmpty() ? Records.text(carer, "phone") : call.text("tel");
        if (!tel.equals(Records.text(carer, "phone"))) {
            throw Call.refuse("请使用本人手机号");
        }
        SignInEndpoints.sendCode(call.records, tel, "bindBank");
        return null;
    }

    static JsonObject bindBankCard(Call call) {
        JsonObject carer = carer(call);
        if (call.text("name").isEmpty() || call.text("bankCardNum").isEmpty() || call.text("bankCardName").isEmpty()) {
            throw Call.refuse("请填写银行卡信息");
        }
        // the app sends the code as a number (Integer.parseInt): its leading zeros are gone
        String code = call.text("phoneCode").matches("\\d{1,6}") ? String.format("%06d", Integer.parseInt(call.text("phoneCode"))) : call.text("phoneCode");
        SignInEndpoints.useCode(call.records, Records.text(carer, "phone"), "bindBank", code);
        carer.addProperty("bankCardNum", call.text("bankCardNum"));
        carer.addProperty("bankCardName", call.text("bankCardName"));
        carer.addProperty("bankCardBranchName", call.text("bankCardBranchName"));
        return null;
    }

    // ---- salary

    static JsonObject mySalary(Call call) {
        String carerId = Records.text(carer(call), "id");
        YearMonth month = YearMonth.of(call.number("year", 0), call.number("month", 0));
        JsonObject answer = new JsonObject();
        answer.addProperty("created", false);
        for (JsonObject detail : FinanceEndpoints.salaryRecords(call, month, "")) {
            if (Records.text(detail, "nurseId").equals(carerId)) {
                JsonObject salary = FinanceEndpoints.salaryAnswer(call.records, detail);
                answer.addProperty("created", true);
                answer.addProperty("salaryId", Records.text(detail, "id"));
                answer.addProperty("amount", salary.get("realAmount").getAsDouble());
                answer.addProperty("managerConfirmed", Records.flag(detail, "managerConfirmed"));
                answer.addProperty("companyConfirmed", Records.flag(detail, "companyConfirmed") || Records.flag(detail, "payed"));
                answer.addProperty("payed", Records.flag(detail, "payed"));
                answer.addProperty("payType", Records.number(detail, "payType"));
            }
        }
        return answer;
    }

    static JsonObject salaryDissentReasons(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject reason : call.records.all("salaryDissentReasons")) {
            JsonObject item = new JsonObject();
            item.addProperty("reasonContent", Records.text(reason, "reasonContent"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject salaryDissent(Call call) {
        String carerId = Records.text(carer(call), "id");
        JsonObject detail = call.records.find("salaryDetails", "id", call.text("salaryId"));
        if (detail == null || !Records.text(detail, "nurseId").equals(carerId)) {
            throw Call.refuse("本月工资未生成");
        }
        if (call.text("reasonContent").isEmpty()) {
            throw Call.refuse("请选择或填写疑问原因！");
        }
        JsonObject dissent = new JsonObject();
        dissent.addProperty("salaryId", Records.text(detail, "id"));
        dissent.addProperty("nurseId", carerId);
        dissent.addProperty("reasonContent", call.text("reasonContent"));
        dissent.addProperty("state", 0);
        dissent.addProperty("createTime", System.currentTimeMillis());
        call.records.add("salaryDissents", dissent);
        return null;
    }

    // ---- notifications

    static List<JsonObject> messagesOf(Call call) {
        String carerId = Records.text(carer(call), "id");
        return call.records.where("messages", message -> Records.text(message, "receiverId").equals(carerId));
    }

    static JsonObject myMessages(Call call) {
        List<JsonObject> messages = messagesOf(call);
        messages.sort((a, b) -> Long.compare(time(b, "time"), time(a, "time")));
        int page = Math.max(1, call.number("pageNumber", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(messages.size(), page * PAGE); i++) {
            JsonObject message = messages.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("messageCid", Records.text(message, "id"));
            item.addProperty("messageContent", message.has("substance") ? Records.text(message, "substance") : Records.text(message, "title"));
            item.addProperty("messageTime", time(message, "time"));
            item.addProperty("isRead", Records.flag(message, "read"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", messages.size());
        return answer;
    }

    static JsonObject readMessage(Call call) {
        for (JsonObject message : messagesOf(call)) {
            if (Records.text(message, "id").equals(call.text("messageCid"))) {
                message.addProperty("read", true);
                return null;
            }
        }
        throw Call.refuse("消息不存在");
    }

    static JsonObject readAllMessages(Call call) {
        for (JsonObject message : messagesOf(call)) {
            message.addProperty("read", true);
        }
        return null;
    }

    // ---- gifts

    static JsonObject myGifts(Call call) {
        String carerId = Records.text(carer(call), "id");
        List<JsonObject> gifts = call.records.where("giftOrders", gift -> Records.text(gift, "escorterId").equals(carerId));
        gifts.sort((a, b) -> Long.compare(time(b, "sendTime"), time(a, "sendTime")));
        JsonArray list = new JsonArray();
        for (JsonObject gift : gifts) {
            JsonObject item = new JsonObject();
            item.addProperty("giftOrderId", Records.text(gift, "id"));
            item.addProperty("name", Records.text(gift, "customName"));
            item.addProperty("giftName", Records.text(gift, "giftName"));
            item.addProperty("giftCoverUrl", Records.text(gift, "giftCoverUrl"));
            item.addProperty("amount", amount(gift, "giftAmount"));
            item.addProperty("remark", Records.text(gift, "remark"));
            item.addProperty("sendTime", time(gift, "sendTime"));
            item.addProperty("openTime", time(gift, "openTime"));
            item.addProperty("isOpen", Records.flag(gift, "open"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject openGift(Call call) {
        JsonObject carer = carer(call);
        JsonObject gift = call.records.find("giftOrders", "id", call.text("giftOrderId"));
        if (gift == null || !Records.text(gift, "escorterId").equals(Records.text(carer, "id"))) {
            throw Call.refuse("礼物不存在");
        }
        if (Records.flag(gift, "open")) {
            throw Call.refuse("礼物已领取");
        }
        gift.addProperty("open", true);
        gift.addProperty("openTime", System.currentTimeMillis());
        moveMoney(call, carer, amount(gift, "giftAmount"), "礼物：" + Records.text(gift, "giftName"));
        return null;
    }

    // ---- settings

    static JsonObject feedback(Call call) {
        JsonObject account = call.account();
        if (call.text("content").isEmpty()) {
            throw Call.refuse("请输入反馈内容！");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("accountId", Records.text(account, "id"));
        feedback.addProperty("role", call.isManager() ? "manager" : "carer");
        feedback.addProperty("content", call.text("content"));
        feedback.addProperty("createTime", System.currentTimeMillis());
        call.records.add("feedbacks", feedback);
        return null;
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
