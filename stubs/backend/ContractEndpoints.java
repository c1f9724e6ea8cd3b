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
