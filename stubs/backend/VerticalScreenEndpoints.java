package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.List;

/**
 * Stand-in for the app's backend server: the standing (vertical) screens a company buys for its
 * hospitals. An account ("verticalScreens": accountId, account, name, password, companyId,
 * hospitalId, deadline) is made when the manager picks a price ("verticalScreenPrices": month,
 * amount) and is bought or renewed through the WeChat Pay / Alipay stand-ins ("payRecords" of type
 * verticalScreen, paid only when their state is 1): the paid months move its deadline on, and only
 * bought accounts are listed. Each hospital's screen ads ("verticalScreenAds": companyId,
 * hospitalId, coverUrl, adsUrl as the app's comma-separated list) are shown on the screens bound
 * to it.
 */
public class VerticalScreenEndpoints {

    /** Where the screens' service agreement is served (the app puts its host in front). */
    static final String PROTOCOL_URL = "/protocol/verticalScreen.html";

    static void register(EndpointTable table) {
        table.put("/api/escort/vertical/screen/account/list", VerticalScreenEndpoints::accounts);                      // VerticalScreenAccountBean: the company's bought accounts with their hospital's ads, the agreement
        table.put("/api/escort/vertical/screen/get/account/price/list", VerticalScreenEndpoints::prices);            // PriceMenuBean: month, amount
        table.put("/api/escort/vertical/screen/create/account", VerticalScreenEndpoints::createAccount);             // VerticalScreenAccountList: a new account, unbought until paid
        table.put("/api/escort/vertical/screen/update/account/info", VerticalScreenEndpoints::updateAccount);        // BaseResponse: the account's name, and its password when one is given
        table.put("/api/escort/vertical/screen/update/account/bind/hospital", VerticalScreenEndpoints::bindHospital); // BaseResponse: the account shows hospitalId's ads
        table.put("/api/escort/vertical/screen/app/alipay", VerticalScreenEndpoints::alipayPrepay);                  // AlipayParams: a pay record (accountId, month) for Alipay
        table.put("/api/escort/vertical/screen/get/hospital/advertisement", VerticalScreenEndpoints::hospitalAds);   // VerticalScreenAccountList: hospitalId's cover and ads
        table.put("/api/escort/vertical/screen/save/hospital/advertisement", VerticalScreenEndpoints::saveHospitalAds); // BaseResponse: hospitalId's cover and ads
    }

    static JsonObject accounts(Call call) {
        String companyId = call.companyId();
        JsonArray list = new JsonArray();
        for (JsonObject account : call.records.where("verticalScreens", account -> companyId.equals(Records.text(account, "companyId"))
                && account.has("deadline"))) {
            JsonObject item = hospitalAds(call.records, companyId, Records.text(account, "hospitalId"));
            for (String field : new String[]{"accountId", "account", "name"}) {
                item.addProperty(field, Records.text(account, field));
            }
            item.addProperty("deadline", account.get("deadline").getAsLong());
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("protocolUrl", PROTOCOL_URL);
        return answer;
    }

    static JsonObject prices(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject price : call.records.all("verticalScreenPrices")) {
            JsonObject item = new JsonObject();
            item.addProperty("month", Records.number(price, "month"));
            item.addProperty("amount", Records.text(price, "amount"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject createAccount(Call call) {
        JsonObject account = new JsonObject();
        account.addProperty("companyId", call.companyId());
        account.addProperty("account", String.valueOf(800001 + call.records.all("verticalScreens").size()));
        call.records.add("verticalScreens", account);
        account.addProperty("accountId", Records.text(account, "id"));
        JsonObject answer = new JsonObject();
        answer.addProperty("accountId", Records.text(account, "accountId"));
        answer.addProperty("account", Records.text(account, "account"));
        answer.addProperty("protocolUrl", PROTOCOL_URL);
        return answer;
    }

    static JsonObject updateAccount(Call call) {
        JsonObject account = companyAccount(call);
        account.addProperty("name", call.text("name"));
        if (!call.text("password").isEmpty()) {
            account.addProperty("password", call.text("password"));
        }
        return null;
    }

    static JsonObject bindHospital(Call call) {
        JsonObject account = companyAccount(call);
        account.addProperty("hospitalId", companyHospital(call).get("id").getAsString());
        return null;
    }

    static JsonObject alipayPrepay(Call call) {
        JsonObject record = new JsonObject();
        record.addProperty("type", "verticalScreen");
        record.addProperty("screenAccountId", Records.text(companyAccount(call), "accountId"));
        record.addProperty("month", call.text("month"));
        return AccountEndpoints.aliPrepay(call, record, null);
    }

    static JsonObject hospitalAds(Call call) {
        return hospitalAds(call.records, call.companyId(), Records.text(companyHospital(call), "id"));
    }

    static JsonObject saveHospitalAds(Call call) {
        String companyId = call.companyId();
        String hospitalId = Records.text(companyHospital(call), "id");
        JsonObject ads = null;
        for (JsonObject item : call.records.where("verticalScreenAds", item -> companyId.equals(Records.text(item, "companyId"))
                && hospitalId.equals(Records.text(item, "hospitalId")))) {
            ads = item;
        }
        if (ads == null) {
            ads = new JsonObject();
            ads.addProperty("companyId", companyId);
            ads.addProperty("hospitalId", hospitalId);
            call.records.add("verticalScreenAds", ads);
        }
        ads.addProperty("coverUrl", call.text("coverUrl"));
        ads.addProperty("adsUrl", call.text("adsUrl"));
        return null;
    }

    /** A paid verticalScreen pay record moves its account's deadline on by its months, once. */
    static void creditPurchase(Records records, JsonObject payRecord) {
        if (!"verticalScreen".equals(Records.text(payRecord, "type")) || Records.number(payRecord, "state") != 1
                || Records.flag(payRecord, "credited")) {
            return;
        }
        JsonObject account = records.find("verticalScreens", "accountId", Records.text(payRecord, "screenAccountId"));
        if (account == null) {
            return;
        }
        int month = Records.number(payRecord, "month");
        JsonObject price = null;
        for (JsonObject item : records.where("verticalScreenPrices", item -> Records.number(item, "month") == month)) {
            price = item;
        }
        long now = System.currentTimeMillis();
        long deadline = account.has("deadline") ? account.get("deadline").getAsLong() : 0;
        account.addProperty("deadline", Instant.ofEpochMilli(Math.max(deadline, now)).atZone(ZoneId.systemDefault())
                .plusMonths(month).toInstant().toEpochMilli());
        payRecord.addProperty("companyId", Records.text(account, "companyId"));
        payRecord.addProperty("amount", price == null ? 0f : Float.parseFloat(Records.text(price, "amount")));
        payRecord.addProperty("paidTime", now);
        payRecord.addProperty("credited", true);
    }

    // ---- helpers

    private static JsonObject companyAccount(Call call) {
        JsonObject account = call.records.find("verticalScreens", "accountId", call.text("accountId"));
        if (account == null || !call.companyId().equals(Records.text(account, "companyId"))) {
            throw Call.refuse("该账号不存在");
        }
        return account;
    }

    private static JsonObject companyHospital(Call call) {
        JsonObject hospital = call.records.find("hospitals", "id", call.text("hospitalId"));
        if (hospital == null || !call.companyId().equals(Records.text(hospital, "companyId"))) {
            throw Call.refuse("请选择医院");
        }
        return hospital;
    }

    private static JsonObject hospitalAds(Records records, String companyId, String hospitalId) {
        JsonObject item = new JsonObject();
        JsonObject hospital = records.find("hospitals", "id", hospitalId);
        item.addProperty("hospitalId", hospitalId);
        item.addProperty("hospitalName", Records.text(hospital, "name"));
        List<JsonObject> ads = records.where("verticalScreenAds", ad -> companyId.equals(Records.text(ad, "companyId"))
                && !hospitalId.isEmpty() && hospitalId.equals(Records.text(ad, "hospitalId")));
        item.addProperty("coverUrl", ads.isEmpty() ? "" : Records.text(ads.get(0), "coverUrl"));
        item.addProperty("adsUrl", ads.isEmpty() ? "" : Records.text(ads.get(0), "adsUrl"));
        return item;
    }
}
