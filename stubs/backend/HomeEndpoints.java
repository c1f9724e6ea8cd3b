package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's backend server: the first loads of both homes, the manager's
 * (AdminMainActivity and its four tabs) and the carer's (NurseMainActivity). Counters are counts
 * of the records held.
 */
public class HomeEndpoints {

    static final long DAY = 24L * 60 * 60 * 1000;

    static void register(EndpointTable table) {
        // manager home
        table.put("/api/escort/company/get/manager/info", HomeEndpoints::managerInfo);  // CurrentLoginInfoBean: account + every permission with has
        table.put("/api/escort/company/companyInfo", HomeEndpoints::companyInfo);       // InstitutionInformationBean: the manager's company
        table.put("/api/user/get/main/info", HomeEndpoints::mainInfo);                  // MainInfoRes: arrears / refund flags
        table.put("/api/user/get/waitaccepi/count", HomeEndpoints::waitingOrders);      // WaitOrderNumRes: orders in state 3 (not taken)
        table.put("/api/buz/get/service/hospital/list", HomeEndpoints::serviceHospitals); // ProjectServerListBean: the company's hospitals and service deadlines
        table.put("/api/user/wether/bindWeixin", HomeEndpoints::weixinBinding);         // NurRes: the account's WeChat binding
        table.put("/api/escort/personnel/whether/has/soon/over/time/escorter/contract", HomeEndpoints::contractsDue); // ContractFileBean: contracts ending within 30 days
        table.put("/api/buz/get/un/handle/complain/count", HomeEndpoints::openComplaints); // UnDealNumRes: complaints not handled (state != 1)
        table.put("/api/wxpay/feerate/organ/last/record", HomeEndpoints::lastFeeRateApplication); // CompanyRateBean: newest fee-rate application
        table.put("/api/group/qrcode/qymp/list", HomeEndpoints::enterpriseGroups);      // EnterpriseWeChatBean: the company's carer groups
        table.put("/api/order/today/service/pre/list", HomeEndpoints::todayPreDispatches); // PreDispatchRecordBean: the company's pre-dispatch records due today (of one order when orderId is given)
        // carer home
        table.put("/api/escorter/get/info", HomeEndpoints::carerSelf);                  // NurRes: the signed-in carer
        table.put("/api/buz/get/escorter/info", HomeEndpoints::carerInfo);              // NurRes: a carer of the company by cId
        table.put("/api/escorter/get/unRead/message/count", HomeEndpoints::unreadMessages); // NumberMessageBean
        table.put("/api/escortor/order/has/ing", HomeEndpoints::orderInService);        // OrderProgressBean: an order of the carer in state 1
        table.put("/api/escorter/publish/doc/get/wether/un/seesign", HomeEndpoints::documentsToSign); // ToBeChecked: published documents the carer has not signed
    }

    static JsonObject managerInfo(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        JsonObject manager = call.account();
        JsonArray list = new JsonArray();
        for (JsonObject permission : call.records.all("permissions")) {
            JsonObject item = Records.shown(permission);
            item.addProperty("has", PermissionEndpoints.granted(call.records, manager, Records.text(permission, "code")));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("adminId", Records.text(manager, "id"));
        answer.addProperty("account", Records.text(manager, "account"));
        answer.addProperty("tel", Records.text(manager, "tel"));
        answer.addProperty("isAdShield", Records.flag(manager, "isAdShield"));
        answer.add("list", list);
        return answer;
    }

    static JsonObject companyInfo(Call call) {
        JsonObject company = Records.shown(call.company());
        company.addProperty("organId", Records.text(company, "id"));
        ValueAddedEndpoints.addCheckFee(company);
        return company;
    }

    static JsonObject mainInfo(Call call) {
        String companyId = call.companyId();
        JsonObject answer = new JsonObject();
        answer.addProperty("arrears", call.records.count("orders", order -> ofCompany(order, companyId)
                && order.has("arrears") && order.get("arrears").getAsDouble() > 0) > 0 ? 1 : 0);
        answer.addProperty("refund", call.records.count("refunds", refund -> ofCompany(refund, companyId)
                && !Records.flag(refund, "hasCash")) > 0 ? 1 : 0);
        answer.addProperty("realNameIdNumberCheckFree", Records.flag(call.company(), "realNameIdNumberCheckFree"));
        answer.addProperty("userId", Records.text(call.account(), "id"));
        return answer;
    }

    static JsonObject waitingOrders(Call call) {
        String companyId = call.companyId();
        int count = call.records.count("orders", order -> ofCompany(order, companyId) && Records.number(order, "state") == 3);
        JsonObject answer = new JsonObject();
        answer.addProperty("waitOrderNum", String.valueOf(count));
        answer.addProperty("totalCount", count);
        return answer;
    }

    /** The counts InstantServiceEndpoints' instant-order lists carry. */
    static JsonObject instantOrders(Call call) {
        String companyId = call.companyId();
        int state = call.number("state", -1);
        return countAnswer(call.records.count("instantOrders", order -> ofCompany(order, companyId)
                && (state < 0 || Records.number(order, "state") == state)));
    }

    static JsonObject instantOrdersToTake(Call call) {
        String companyId = call.companyId();
        int state = call.number("state", 1);
        return countAnswer(call.records.count("instantOrders", order -> ofCompany(order, companyId)
                && Records.number(order, "state") == state && Records.text(order, "takerId").isEmpty()));
    }

    static JsonObject serviceHospitals(Call call) {
        String companyId = call.companyId();
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject hospital : call.records.where("hospitals", hospital -> ofCompany(hospital, companyId))) {
            long deadline = hospital.has("deadline") ? hospital.get("deadline").getAsLong() : 0;
            JsonObject item = new JsonObject();
            item.addProperty("hospitalId", Records.text(hospital, "id"));
            item.addProperty("hospitalName", Records.text(hospital, "name"));
            item.addProperty("deadline", deadline);
            item.addProperty("protectTime", hospital.has("protectTime") ? hospital.get("protectTime").getAsLong() : 0);
            item.addProperty("isDelegate", Records.flag(hospital, "isDelegate"));
            item.addProperty("isDueSoon", deadline - now < 30 * DAY);
            item.addProperty("isFiveDays", deadline - now < 5 * DAY);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", list.size());
        return answer;
    }

    static JsonObject weixinBinding(Call call) {
        JsonObject account = call.account();
        JsonObject answer = new JsonObject();
        answer.addProperty("bindWeixin", Records.flag(account, "bindWeixin"));
        answer.addProperty("bindWeixinEscortApp", Records.flag(account, "bindWeixinEscortApp"));
        if (!call.isManager()) {
            answer.add("nurs", Records.shown(account));
        }
        return answer;
    }

    static JsonObject contractsDue(Call call) {
        String companyId = call.companyId();
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject contract : call.records.where("contracts", contract -> ofCompany(contract, companyId)
                && contract.has("endTime") && contract.get("endTime").getAsLong() - now < 30 * DAY
                && contract.get("endTime").getAsLong() >= now && !Records.flag(contract, "voided"))) {
            list.add(Records.shown(contract));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isDue", list.size() > 0);
        answer.add("list", list);
        return answer;
    }

    static JsonObject openComplaints(Call call) {
        String companyId = call.companyId();
        JsonObject answer = new JsonObject();
        answer.addProperty("unDealNumber", call.records.count("complaints", complaint -> ofCompany(complaint, companyId)
                && Records.number(complaint, "state") != 1));
        return answer;
    }

    static JsonObject lastFeeRateApplication(Call call) {
        String companyId = call.companyId();
        JsonObject last = null;
        for (JsonObject application : call.records.where("feeRateApplications", application -> ofCompany(application, companyId))) {
            if (last == null || application.get("applyTime").getAsLong() >= last.get("applyTime").getAsLong()) {
                last = application;
            }
        }
        return last == null ? new JsonObject() : Records.shown(last);
    }

    static JsonObject enterpriseGroups(Call call) {
        String companyId = call.companyId();
        JsonArray groupList = new JsonArray();
        for (JsonObject group : call.records.where("enterpriseGroups", group -> ofCompany(group, companyId))) {
            groupList.add(Records.shown(group));
        }
        JsonObject answer = new JsonObject();
        answer.add("groupList", groupList);
        return answer;
    }

    static JsonObject todayPreDispatches(Call call) {
        String companyId = call.companyId();
        String orderId = call.text("orderId");
        long start = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
        JsonArray list = new JsonArray();
        for (JsonObject record : call.records.where("preDispatchRecords", record -> ofCompany(record, companyId)
                && (orderId.isEmpty() || Records.text(record, "orderId").equals(orderId))
                && record.has("preTime") && record.get("preTime").getAsLong() >= start && record.get("preTime").getAsLong() < start + DAY)) {
            JsonObject item = Records.shown(record);
            item.addProperty("recordId", Records.text(record, "id"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", list.size());
        return answer;
    }

    static JsonObject carerSelf(Call call) {
        if (call.isManager()) {
            throw Call.refuse("非护工账号");
        }
        return nurAnswer(call.records, call.account());
    }

    static JsonObject carerInfo(Call call) {
        String companyId = call.companyId();
        JsonObject carer = call.records.find("carers", "id", call.text("cId"));
        if (carer == null || !Records.text(carer, "escortCompanyId").equals(companyId)) {
            throw Call.refuse("护工不存在");
        }
        return nurAnswer(call.records, carer);
    }

    static JsonObject unreadMessages(Call call) {
        String carerId = Records.text(call.account(), "id");
        JsonObject answer = new JsonObject();
        answer.addProperty("unReadMsgNum", call.records.count("messages", message -> Records.text(message, "receiverId").equals(carerId)
                && !Records.flag(message, "read")));
        return answer;
    }

    static JsonObject orderInService(Call call) {
        String carerId = Records.text(call.account(), "id");
        JsonObject answer = new JsonObject();
        answer.addProperty("isProgress", call.records.count("orders", order -> Records.text(order, "takerId").equals(carerId)
                && Records.number(order, "state") == 1) > 0);
        return answer;
    }

    static JsonObject documentsToSign(Call call) {
        String carerId = Records.text(call.account(), "id");
        String companyId = call.companyId();
        boolean[] pending = new boolean[4];
        for (JsonObject doc : call.records.where("publishDocs", doc -> ofCompany(doc, companyId))) {
            String docId = Records.text(doc, "id");
            int docType = Records.number(doc, "docType");
            if (docType >= 1 && docType <= 3 && call.records.count("docSignatures", signature -> Records.text(signature, "docId").equals(docId)
                    && Records.text(signature, "escorterId").equals(carerId)) == 0) {
                pending[docType] = true;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pendingPolicy", pending[1]);
        answer.addProperty("pendingNotification", pending[2]);
        answer.addProperty("pendingAnnouncement", pending[3]);
        return answer;
    }

    private static JsonObject nurAnswer(Records records, JsonObject carer) {
        JsonObject answer = new JsonObject();
        JsonObject nurs = Records.shown(carer);
        nurs.addProperty("hasSafe", InsuranceEndpoints.insured(records, Records.text(carer, "id")));
        nurs.addProperty("qrCode", "http://weixin.example/q/escorter?id=" + Records.text(carer, "id")); // the official account's code binding the carer's WeChat
        int good = 0;
        int all = 0;
        for (JsonObject evaluation : records.where("evaluations", evaluation -> evaluation.has("evaluateNurs")
                && ofCompany(evaluation, Records.text(carer, "escortCompanyId")))) {
            for (com.google.gson.JsonElement rating : evaluation.getAsJsonArray("evaluateNurs")) {   // the customers' ratings naming the carer
                if (Records.text(rating.getAsJsonObject(), "nurName").equals(Records.text(carer, "name"))) {
                    all++;
                    good += ReportEndpoints.good(rating.getAsJsonObject()) ? 1 : 0;
                }
            }
        }
        nurs.addProperty("goodEvaluationRate", PermissionEndpoints.percent(good, all));
        answer.add("nurs", nurs);
        answer.addProperty("bindWeixin", Records.flag(carer, "bindWeixin"));
        answer.addProperty("bindWeixinEscortApp", Records.flag(carer, "bindWeixinEscortApp"));
        return answer;
    }

    private static JsonObject countAnswer(int count) {
        JsonObject answer = new JsonObject();
        answer.addProperty("waitOrderNum", String.valueOf(count));
        answer.addProperty("totalCount", count);
        return answer;
    }

    /** Whether a record belongs to the company (companyId, or escortCompanyId on carers). */
    static boolean ofCompany(JsonObject record, String companyId) {
        return companyId.equals(Records.text(record, "companyId")) || companyId.equals(Records.text(record, "escortCompanyId"));
    }
}
