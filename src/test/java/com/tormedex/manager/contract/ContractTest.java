package com.tormedex.manager.contract;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;

/** Base of the contract tests: carers and their contracts set up in the stand-in. */
public abstract class ContractTest extends AppTest {

    static final long DAY = 24L * 60 * 60 * 1000;

    /** A carer of the seeded company in the seeded hospital. */
    protected JsonObject addCarer(String name, String phone) {
        JsonObject carer = new JsonObject();
        carer.addProperty("name", name);
        carer.addProperty("phone", phone);
        carer.addProperty("tel", phone);
        carer.addProperty("idCardNum", "110101198001011234");
        carer.addProperty("escortCompanyId", "company-1");
        carer.addProperty("hospitalId", "hospital-1");
        carer.addProperty("hospital", "中山第一医院");
        backend.records().add("carers", carer);
        carer.addProperty("cId", carer.get("id").getAsString());
        return carer;
    }

    /** A contract of the carer running from startDays to endDays (days from now). */
    protected JsonObject addContract(JsonObject carer, String contractNo, int startDays, int endDays) {
        long now = System.currentTimeMillis();
        JsonObject contract = new JsonObject();
        contract.addProperty("companyId", "company-1");
        contract.addProperty("escorterId", carer.get("id").getAsString());
        contract.addProperty("escorterName", carer.get("name").getAsString());
        contract.addProperty("idCard", "110101198001011234");
        contract.addProperty("hospitalId", "hospital-1");
        contract.addProperty("hospitalName", "中山第一医院");
        contract.addProperty("contractName", carer.get("name").getAsString() + "的合同");
        contract.addProperty("contractNo", contractNo);
        contract.addProperty("contractType", 1);
        contract.addProperty("startTime", now + startDays * DAY);
        contract.addProperty("endTime", now + endDays * DAY);
        return backend.records().add("contracts", contract);
    }
}
