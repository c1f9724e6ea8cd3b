package com.tormedex.manager.carers;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppTest;
import com.tormedex.manager.activitys.accounts.NursingInformationActivity;

/** Base of the carer-management tests: the roster reached as a manager does, and carers set up in the stand-in. */
public abstract class CarerTest extends AppTest {

    /** Signs in as the seeded manager and opens 护工 > 护工资料. */
    protected NursingInformationActivity openRoster() {
        signInAsManager();
        app.tap("护工");
        app.tap("护工资料");
        return (NursingInformationActivity) assertShown(NursingInformationActivity.class, app.current());
    }

    /** A carer of the seeded company in the seeded hospital ("" for none). */
    protected JsonObject addCarer(String name, String phone, String hospitalId) {
        JsonObject carer = new JsonObject();
        carer.addProperty("name", name);
        carer.addProperty("phone", phone);
        carer.addProperty("tel", phone);
        carer.addProperty("gender", 1);
        carer.addProperty("age", 50);
        carer.addProperty("escortCompanyId", "company-1");
        carer.addProperty("hospitalId", hospitalId);
        carer.addProperty("hospital", hospitalId.isEmpty() ? "" : "中山第一医院");
        backend.records().add("carers", carer);
        carer.addProperty("cId", carer.get("id").getAsString());
        carer.addProperty("escorterId", carer.get("id").getAsString());
        return carer;
    }
}
