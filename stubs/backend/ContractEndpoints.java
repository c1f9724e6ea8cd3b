package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's backend server: carers' labour contracts, service agreement templates
 * (protocols) and their signing, company documents and their signatures.
 *
 * "contracts": companyId, escorterId (the carer), escorterName, idCard, hospitalId, hospitalName,
 * contractName, contractNo, contractType, startTime, endTime, bank fields, doc1.. / pic1..,
 * voided. A contract's state is computed: 3 voided, 2 before its start, 4 after its end, else 1
 * (isDue when it ends within 30 days).
 *
 * "agreements" (service agreement templates; listed by OrderEndpoints.agreements): companyId,
 * protocolType (1 general, 2 service, 3 risk notice), protocolTitle, content (HTML), status (1 in
 * force, 2 repealed), createTime, operaterName, repealerTime, repealerName. A saved agreement is a
 * new version of its type; the list shows the newest of each type first.
 *
 * An order's agreement signing: "signingSms" (orderId, tel, sendTime: the signing link texted to
 * the customer) and "orderSignings" (orderId, isOnline, relationship 1..5, signPicUrl, signTime,
 * list: the agreements signed, for signatures made online); the order keeps the newest paper copy
 * as offlineSignPicUrl.
 *
 * "publishDocs" (published from the web console): companyId, docType (1 rules, 2 notices, 3
 * announcements), title, needSign, policyUrl, creationTime, invalidationTime, invalid, signType.
 * "docSignatures": docId, escorterId, signType (1 signed in the app, 2 offline, 0 read only),
 * pictureUrl (the signature or the photo of the paper), viewTime.
 */
public class ContractEndpoints {

    static final long DAY = HomeEndpoints.DAY;

    static void register(EndpointTable table) {
        // carers' labour contracts
        table.put("/api/escort/personnel/get/signed/contract/escorter/list", ContractEndpoints::signedCarers); // ContractFileBean: each carer's newest contract
        table.put("/api/escort/personnel/get/escorter/contract/list", ContractEndpoints::carerContracts);      // PersonalContractFileBean: a carer's contracts, newest first
        table.put("/api/escort/personnel/get/escorter/contract/info", ContractEndpoints::contractInfo);        // PersonalContractFileList: one contract
        table.put("/api/escort/personnel/get/escorter/last/contract/info", ContractEndpoints::lastContract);   // PersonalContractFileList: a carer's newest contract
        table.put("/api/escort/personnel/create/escorter/contract", ContractEndpoints::createContract);
        table.put("/api/escort/personnel/cancel/escorter/contract", ContractEndpoints::voidContract);
        table.put("/api/escort/personnel/update/escorter/contract/no", call -> updateContract(call, "contractNo"));
        table.put("/api/escort/personnel/update/escorter/contract/type", call -> updateContract(call, "contractType"));
        table.put("/api/escort/personnel/update/escorter/contract/bank/info",
                call -> updateContract(call, "bankUserName", "bankCardNumber", "bankName", "bankBranchName"));
        // service agreement templates
        table.put("/api/escort/company/save/agreement", ContractEndpoints::saveAgreement);
        table.put("/api/escort/company/repeal/agreement", ContractEndpoints::repealAgreement);
        // an order's agreement signing
        table.put("/api/order/send/signing/sms", ContractEndpoints::sendSigningSms);
        table.put("/api/order/signing/under/line", ContractEndpoints::signOrderOffline);
        table.put("/api/order/get/signing/list", ContractEndpoints::orderSignings);         // SignatureHistoryBean: newest first; hasChange when an agreement in force is newer than the newest signing
        // company documents
        table.put("/api/publish/get/doc/list", ContractEndpoints::documents);                    // PolicyBean: by docType, with signature counts (a carer: their own signature)
        table.put("/api/publish/get/doc/unCompleteCount", ContractEndpoints::documentCounts);    // PolicyItem: signed / not signed counts of policyId
        table.put("/api/publish/get/doc/seeSign/record/list", ContractEndpoints::documentSigners); // SystemNurseBean: the carers who signed policyId
        table.put("/api/publish/get/doc/un/seeSign/escorter/list", ContractEndpoints::documentNonSigners); // SystemNurseBean: those who did not
        table.put("/api/publish/doc/escorter/underline/seesign", ContractEndpoints::signOffline);  // a carer's paper signature (photo) recorded
        table.put("/api/escorter/publish/doc/escorter/onlin/seesign", ContractEndpoints::signOnline); // the signed-in carer signs (or reads) policyId
    }

    // ---- service agreement templates

    static JsonObject saveAgreement(Call call) {
        int protocolType = call.number("protocolType", 0);
        if (protocolType < 1 || protocolType > 3) {
            throw Call.refuse("请选择协议类型");
        }
        if (call.text("protocolTitle").isEmpty()) {
            throw Call.refuse("请输入协议标题！");
        }
        if (call.text("content").isEmpty()) {
            throw Call.refuse("请上传或的输入协议内容！");
        }
        JsonObject agreement = new JsonObject();
        agreement.addProperty("companyId", call.companyId());
        agreement.addProperty("protocolType", protocolType);
        agreement.addProperty("protocolTitle", call.text("protocolTitle"));
        agreement.addProperty("content", call.text("content"));
        agreement.addProperty("status", 1);
        agreement.addProperty("createTime", System.currentTimeMillis());
        agreement.addProperty("operaterName", managerName(call));
        call.records.add("agreements", agreement);
        return new JsonObject();
    }

    static JsonObject repealAgreement(Call call) {
        JsonObject agreement = call.records.find("agreements", "id", call.text("protocolId"));
        if (agreement == null || !HomeEndpoints.ofCompany(agreement, call.companyId())) {
            throw Call.refuse("协议不存在");
        }
        agreement.addProperty("status", 2);
        agreement.addProperty("repealerTime", System.currentTimeMillis());
        agreement.addProperty("repealerName", managerName(call));
        return new JsonObject();
    }

    static String managerName(Call call) {
        JsonObject manager = call.account();
        return Records.text(manager, "name").isEmpty() ? Records.text(manager, "account") : Records.text(manager, "name");
    }

    // ---- an order's agreement signing

    static JsonObject sendSigningSms(Call call) {
        JsonObject order = order(call);
        String tel = call.text("tel");
        if (!tel.matches("1\\d{10}")) {
            throw Call.refuse("请输入正确的手机号！");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("orderId", Records.text(order, "id"));
        sms.addProperty("tel", tel);
        sms.addProperty("sendTime", System.currentTimeMillis());
        call.records.add("signingSms", sms);
        // Nothing is texted in this stub: the request is only recorded in "signingSms" and printed
        // to standard output, while the real backend sends the signing link to the customer's
        // phone by SMS.
        System.out.println("[backend] SMS to " + tel + ": signing link of order " + Records.text(order, "orderNumber"));
        return new JsonObject();
    }

    static JsonObject signOrderOffline(Call call) {
        JsonObject order = order(call);
        if (call.text("picUrl").isEmpty()) {
            throw Call.refuse("请拍摄/上传线下协议");
        }
        JsonObject signing = new JsonObject();
        signing.addProperty("orderId", Records.text(order, "id"));
        signing.addProperty("isOnline", false);
        signing.addProperty("relationship", call.number("relationship", 1));
        signing.addProperty("signPicUrl", call.text("picUrl"));
        signing.addProperty("signTime", System.currentTimeMillis());
        call.records.add("orderSignings", signing);
        order.addProperty("offlineSignPicUrl", call.text("picUrl"));
        return new JsonObject();
    }

    static JsonObject orderSignings(Call call) {
        String orderId = Records.text(order(call), "id");
        List<JsonObject> found = call.records.where("orderSignings", signing -> Records.text(signing, "orderId").equals(orderId));
        found.sort(Comparator.comparingLong((JsonObject signing) -> signing.get("signTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject signing : found) {
            JsonObject row = Records.shown(signing);
            if (!row.has("list")) {
                row.add("list", new JsonArray());
            }
            list.add(row);
        }
        long newestSigning = found.isEmpty() ? Long.MAX_VALUE : found.get(0).get("signTime").getAsLong();
        String companyId = call.companyId();
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("hasChange", call.records.count("agreements", agreement -> HomeEndpoints.ofCompany(agreement, companyId)
                && Records.number(agreement, "status") == 1 && agreement.get("createTime").getAsLong() > newestSigning) > 0);
        return answer;
    }

    static JsonObject order(Call call) {
        JsonObject order = call.records.find("orders", "id", call.text("orderId"));
        if (order == null || !HomeEndpoints.ofCompany(order, call.companyId())) {
            throw Call.refuse("订单不存在");
        }
        return order;
    }

    // ---- company documents

    static JsonObject documents(Call call) {
        int docType = call.number("docType", 0);
        String companyId = call.companyId();
        List<JsonObject> found = call.records.where("publishDocs", doc -> HomeEndpoints.ofCompany(doc, companyId)
                && (docType == 0 || Records.number(doc, "docType") == docType));
        found.sort(Comparator.comparingLong((JsonObject doc) -> doc.get("creationTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject doc : found) {
            JsonObject item = documentCounts(call, doc);
            item.addProperty("title", Records.text(doc, "title"));
            item.addProperty("needSign", Records.flag(doc, "needSign"));
            item.addProperty("policyUrl", Records.text(doc, "policyUrl"));
            item.addProperty("creationTime", doc.get("creationTime").getAsLong());
            item.addProperty("invalidationTime", Records.text(doc, "invalidationTime").isEmpty() ? 0 : doc.get("invalidationTime").getAsLong());
            item.addProperty("invalid", Records.flag(doc, "invalid"));
            item.addProperty("uploaderName", Records.text(doc, "uploaderName"));
            item.addProperty("itemType", 1);
            if (!call.isManager()) {
                JsonObject mine = signature(call, Records.text(doc, "id"), Records.text(call.account(), "id"));
                item.addProperty("signType", mine == null ? 0 : Records.number(mine, "signType"));
                item.addProperty("signImageUrl", Records.text(mine, "pictureUrl"));
                item.addProperty("signTime", mine == null ? 0 : mine.get("viewTime").getAsLong());
            } else {
                item.addProperty("signType", Records.number(doc, "signType"));
            }
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject documentCounts(Call call) {
        return documentCounts(call, document(call));
    }

    static JsonObject documentSigners(Call call) {
        JsonObject doc = document(call);
        JsonArray list = new JsonArray();
        for (JsonObject carer : carersOf(call)) {
            JsonObject signature = signature(call, Records.text(doc, "id"), Records.text(carer, "id"));
            if (signature != null) {
                JsonObject row = signerRow(carer);
                row.addProperty("viewTime", signature.get("viewTime").getAsLong());
                row.addProperty("signType", Records.number(signature, "signType"));
                row.addProperty("type", Records.number(signature, "signType"));
                row.addProperty("isOnLine", Records.number(signature, "signType") != 2);
                row.addProperty("pictureUrl", Records.text(signature, "pictureUrl"));
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject documentNonSigners(Call call) {
        JsonObject doc = document(call);
        JsonArray list = new JsonArray();
        for (JsonObject carer : carersOf(call)) {
            if (signature(call, Records.text(doc, "id"), Records.text(carer, "id")) == null) {
                list.add(signerRow(carer));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject signOffline(Call call) {
        JsonObject doc = document(call);
        JsonObject carer = call.records.find("carers", "id", call.text("nurseId"));
        if (carer == null || !HomeEndpoints.ofCompany(carer, call.companyId())) {
            throw Call.refuse("护工不存在");
        }
        if (call.text("offlineSignImageUrl").isEmpty()) {
            throw Call.refuse("请上传签字照片");
        }
        return sign(call, doc, carer, 2, call.text("offlineSignImageUrl"));
    }

    static JsonObject signOnline(Call call) {
        JsonObject doc = document(call);
        if (Records.flag(doc, "needSign") && call.text("signImageUrl").isEmpty()) {
            throw Call.refuse("请签名");
        }
        return sign(call, doc, call.account(), Records.flag(doc, "needSign") ? 1 : 0, call.text("signImageUrl"));
    }

    static JsonObject sign(Call call, JsonObject doc, JsonObject carer, int signType, String pictureUrl) {
        if (signature(call, Records.text(doc, "id"), Records.text(carer, "id")) != null) {
            throw Call.refuse("已签署");
        }
        JsonObject signature = new JsonObject();
        signature.addProperty("docId", Records.text(doc, "id"));
        signature.addProperty("escorterId", Records.text(carer, "id"));
        signature.addProperty("signType", signType);
        signature.addProperty("pictureUrl", pictureUrl);
        signature.addProperty("viewTime", System.currentTimeMillis());
        call.records.add("docSignatures", signature);
        return new JsonObject();
    }

    /** completeCount / unCompleteCount: the company's carers who signed (or read) the document, and those who did not. */
    static JsonObject documentCounts(Call call, JsonObject doc) {
        int complete = 0;
        List<JsonObject> carers = carersOf(call);
        for (JsonObject carer : carers) {
            complete += signature(call, Records.text(doc, "id"), Records.text(carer, "id")) == null ? 0 : 1;
        }
        JsonObject item = new JsonObject();
        item.addProperty("policyId", Records.text(doc, "id"));
        item.addProperty("completeCount", complete);
        item.addProperty("unCompleteCount", carers.size() - complete);
        return item;
    }

    static JsonObject document(Call call) {
        JsonObject doc = call.records.find("publishDocs", "id", call.text("policyId"));
        if (doc == null || !HomeEndpoints.ofCompany(doc, call.companyId())) {
            throw Call.refuse("文件不存在");
        }
        return doc;
    }

    static JsonObject signature(Call call, String docId, String carerId) {
        List<JsonObject> found = call.records.where("docSignatures", signature -> Records.text(signature, "docId").equals(docId)
                && Records.text(signature, "escorterId").equals(carerId));
        return found.isEmpty() ? null : found.get(0);
    }

    static List<JsonObject> carersOf(Call call) {
        String companyId = call.companyId();
        return call.records.where("carers", carer -> HomeEndpoints.ofCompany(carer, companyId));
    }

    static JsonObject signerRow(JsonObject carer) {
        JsonObject row = new JsonObject();
        row.addProperty("nurseId", Records.text(carer, "id"));
        row.addProperty("name", Records.text(carer, "name"));
        row.addProperty("tel", Records.text(carer, "tel").isEmpty() ? Records.text(carer, "phone") : Records.text(carer, "tel"));
        row.addProperty("avatar", Records.text(carer, "headUrl"));
        row.addProperty("hospitalName", Records.text(carer, "hospital"));
        row.addProperty("dimission", Records.flag(carer, "dimission"));
        return row;
    }

    // ---- contracts

    static JsonObject signedCarers(Call call) {
        String companyId = call.companyId();
        List<JsonObject> newest = new ArrayList<>();
        for (JsonObject contract : contractsOf(call, companyId, null)) {
            String carerId = Records.text(contract, "escorterId");
            if (newest.stream().noneMatch(other -> Records.text(other, "escorterId").equals(carerId))) {
                newest.add(contract);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject contract : newest) {
            JsonObject carer = call.records.find("carers", "id", Records.text(contract, "escorterId"));
            JsonObject row = contractShown(contract);
            row.addProperty("name", Records.text(contract, "escorterName"));
            row.addProperty("deadTime", Records.number(row, "state") == 1 ? contract.get("endTime").getAsLong() : 0);
            row.addProperty("headUrl", Records.text(carer, "headUrl"));
            row.addProperty("dimission", Records.flag(carer, "dimission"));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("isDue", newest.stream().anyMatch(contract -> Records.flag(contractShown(contract), "isDue")));
        return answer;
    }

    static JsonObject carerContracts(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject contract : contractsOf(call, call.companyId(), call.text("escorterId"))) {
            list.add(contractShown(contract));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject contractInfo(Call call) {
        return contractShown(contract(call));
    }

    static JsonObject lastContract(Call call) {
        List<JsonObject> contracts = contractsOf(call, call.companyId(), call.text("relationEscorterId"));
        return contracts.isEmpty() ? new JsonObject() : contractShown(contracts.get(0));
    }

    static JsonObject createContract(Call call) {
        String carerId = call.text("relationEscorterId");
        JsonObject carer = call.records.find("carers", "id", carerId);
        if (carer == null || !HomeEndpoints.ofCompany(carer, call.companyId())) {
            throw Call.refuse("请选择护工");
        }
        long startTime = call.params.get("startTime").getAsLong();
        long endTime = call.params.get("endTime").getAsLong();
        if (endTime <= startTime) {
            throw Call.refuse("合同结束时间需晚于开始时间");
        }
        JsonObject contract = call.params.deepCopy();
        contract.remove("appFunctionCode");
        contract.remove("requestDate");
        contract.addProperty("companyId", call.companyId());
        contract.addProperty("escorterId", carerId);
        contract.addProperty("relationEscorterName", Records.text(carer, "name"));
        contract.addProperty("hospitalId", Records.text(carer, "hospitalId"));
        contract.addProperty("hospitalName", Records.text(carer, "hospital"));
        contract.addProperty("createTime", System.currentTimeMillis());
        call.records.add("contracts", contract);
        return new JsonObject();
    }

    static JsonObject voidContract(Call call) {
        contract(call).addProperty("voided", true);
        return new JsonObject();
    }

    static JsonObject updateContract(Call call, String... fields) {
        JsonObject contract = contract(call);
        for (String field : fields) {
            contract.add(field, call.params.get(field));
        }
        return new JsonObject();
    }

    /** The company's contracts (of one carer when carerId is given), newest start first. */
    static List<JsonObject> contractsOf(Call call, String companyId, String carerId) {
        List<JsonObject> found = call.records.where("contracts", contract -> HomeEndpoints.ofCompany(contract, companyId)
                && (carerId == null || Records.text(contract, "escorterId").equals(carerId)));
        found.sort(Comparator.comparingLong((JsonObject contract) -> contract.get("startTime").getAsLong()).reversed());
        return found;
    }

    static JsonObject contract(Call call) {
        JsonObject contract = call.records.find("contracts", "id", call.text("contractId"));
        if (contract == null || !HomeEndpoints.ofCompany(contract, call.companyId())) {
            throw Call.refuse("合同不存在");
        }
        return contract;
    }

    /** A contract as PersonalContractFileList / ContractFileList read it, its state computed. */
    static JsonObject contractShown(JsonObject contract) {
        long now = System.currentTimeMillis();
        long startTime = contract.get("startTime").getAsLong();
        long endTime = contract.get("endTime").getAsLong();
        int state = Records.flag(contract, "voided") ? 3 : now < startTime ? 2 : now > endTime ? 4 : 1;
        JsonObject row = Records.shown(contract);
        row.addProperty("contractId", Records.text(contract, "id"));
        row.addProperty("relationEscorterId", Records.text(contract, "escorterId"));
        if (!row.has("relationEscorterName")) {
            row.addProperty("relationEscorterName", Records.text(contract, "escorterName"));
        }
        row.addProperty("state", state);
        row.addProperty("isDue", state == 1 && endTime - now < 30 * DAY);
        return row;
    }
}
