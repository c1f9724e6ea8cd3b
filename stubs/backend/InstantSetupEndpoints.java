package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;

/**
 * Stand-in for the app's backend server: setting up the instant (short-time) service. A company
 * buys the service per hospital ("hospitals".instantDeadline): a year from the later of today and
 * the current instantDeadline (buyType 1), or up to the hospital's own service deadline (buyType
 * 0, priced by the month), at the prices of "instantServicePrices" ({months, amount}: 1 and 12);
 * the purchase is paid through the payment stand-ins (WeChat Pay's prepay in AccountEndpoints,
 * Alipay here) and takes effect when its pay record is paid (creditPurchase). The company keeps
 * its instant packages ("instantMeals": companyId, mealName, mealDes, cover, introduceUrl) and puts
 * them on a hospital's shelf at a price ("instantHospitalMeals": hospitalId, mealId, mealName,
 * amount; its id is the app's priceId).
 */
public class InstantSetupEndpoints {

    static final String AGREEMENT_URL = "http://service.example/public/page/member/agreement";

    static void register(EndpointTable table) {
        // the service per hospital, and its purchase
        table.put("/api/immediately/service/get/hospital/list", InstantSetupEndpoints::hospitals);           // InstantServiceHospitalBean: the company's hospitals, deadlines and prices
        table.put("/api/immediately/service/hospital/pay/app/alipay", InstantSetupEndpoints::alipayPurchase); // AlipayParams: a pay record (hospitalId, buyType) for Alipay
        // the company's packages
        table.put("/api/immediately/service/get/setmeal/list", InstantSetupEndpoints::meals);                 // StandardBean: the company's packages
        table.put("/api/immediately/service/get/setmeal/info", InstantSetupEndpoints::meal);                  // StandardList: one package by mealId
        table.put("/api/immediately/service/save/setmeal", InstantSetupEndpoints::saveMeal);                  // BaseResponse: a new package (no mealId) or the package's cover, name, description, introduction
        table.put("/api/immediately/service/del/setmeal", InstantSetupEndpoints::deleteMeal);                 // BaseResponse: the package by mealId, off every shelf too
        // a hospital's shelf
        table.put("/api/immediately/service/get/hospital/setmeal/list", InstantSetupEndpoints::hospitalMeals); // StandardBean: the packages on hospitalId's shelf, with their prices
        table.put("/api/immediately/service/add/hospital/setmeal", InstantSetupEndpoints::shelveMeal);         // BaseResponse: mealId on hospitalId's shelf with mealName and amount (or its new name and price)
        table.put("/api/immediately/service/del/hospital/setmeal", InstantSetupEndpoints::unshelveMeal);       // BaseResponse: the shelf entry priceId removed
    }

    // ---- the service per hospital

    static JsonObject hospitals(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject hospital : call.records.where("hospitals", hospital -> HomeEndpoints.ofCompany(hospital, call.companyId()))) {
            JsonObject item = new JsonObject();
            item.addProperty("hospitalId", Records.text(hospital, "id"));
            item.addProperty("hospitalName", Records.text(hospital, "name"));
            item.addProperty("hospitalDeadline", time(hospital, "deadline"));
            item.addProperty("instantDeadline", time(hospital, "instantDeadline"));
            item.addProperty("amount", price(call.records, hospital, 0));
            item.addProperty("yearAmount", price(call.records, hospital, 1));
            item.addProperty("protocolUrl", AGREEMENT_URL);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject alipayPurchase(Call call) {
        JsonObject hospital = purchasable(call);
        JsonObject record = new JsonObject();
        record.addProperty("type", "InstantService");
        record.addProperty("hospitalId", Records.text(hospital, "id"));
        record.addProperty("buyType", call.number("buyType", 0));
        return AccountEndpoints.aliPrepay(call, record, price(call.records, hospital, call.number("buyType", 0)));
    }

    /** The hospital of the purchase (hospitalId, buyType): the company's, in service, with a year left for a yearly one. */
    private static JsonObject purchasable(Call call) {
        JsonObject hospital = OrderEndpoints.companyHospital(call, call.text("hospitalId"));
        long deadline = time(hospital, "deadline");
        if (deadline <= System.currentTimeMillis()) {
            throw Call.refuse("您当前医院已经到期，请续费后操作！");
        }
        if (call.number("buyType", 0) == 1 && yearEnd(hospital) > dayStart(deadline)) {
            throw Call.refuse("医院服务期不足一年，请按月购买");
        }
        return hospital;
    }

    /**
     * The paid pay record of an instant-service purchase takes effect once: a yearly one moves the
     * hospital's instantDeadline on a year, a monthly one to the hospital's own deadline.
     */
    static void creditPurchase(Records records, JsonObject payRecord) {
        if (!"InstantService".equals(Records.text(payRecord, "type")) || Records.number(payRecord, "state") != 1
                || Records.flag(payRecord, "credited")) {
            return;
        }
        JsonObject hospital = records.find("hospitals", "id", Records.text(payRecord, "hospitalId"));
        if (hospital == null) {
            return;
        }
        int buyType = Records.number(payRecord, "buyType");
        payRecord.addProperty("amount", price(records, hospital, buyType));
        hospital.addProperty("instantDeadline", buyType == 1 ? yearEnd(hospital) : time(hospital, "deadline"));
        payRecord.addProperty("companyId", Records.text(hospital, "companyId"));
        payRecord.addProperty("hospitalName", Records.text(hospital, "name"));
        payRecord.addProperty("paidTime", System.currentTimeMillis());
        payRecord.addProperty("credited", true);
    }

    /** What the hospital's purchase costs: a year (buyType 1), or every month started up to the hospital's deadline. */
    private static double price(Records records, JsonObject hospital, int buyType) {
        if (buyType == 1) {
            return monthsPrice(records, 12);
        }
        ZonedDateTime from = zoned(Math.max(time(hospital, "instantDeadline"), System.currentTimeMillis()));
        ZonedDateTime to = zoned(time(hospital, "deadline"));
        long months = ChronoUnit.MONTHS.between(from, to);
        if (from.plusMonths(months).isBefore(to)) {
            months++;
        }
        return Math.round(Math.max(0, months) * monthsPrice(records, 1) * 100) / 100.0;
    }

    private static double monthsPrice(Records records, int months) {
        JsonObject price = records.find("instantServicePrices", "months", String.valueOf(months));
        if (price == null) {
            throw Call.refuse("即时服务价格未设置");
        }
        return Double.parseDouble(Records.text(price, "amount"));
    }

    /** The start of the day a year after the later of today and the hospital's instantDeadline. */
    private static long yearEnd(JsonObject hospital) {
        long from = Math.max(time(hospital, "instantDeadline"), System.currentTimeMillis());
        return dayStart(zoned(from).plusYears(1).toInstant().toEpochMilli());
    }

    private static long dayStart(long millis) {
        return zoned(millis).truncatedTo(ChronoUnit.DAYS).toInstant().toEpochMilli();
    }

    private static ZonedDateTime zoned(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
    }

    // ---- the company's packages

    static JsonObject meals(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject meal : call.records.where("instantMeals", meal -> HomeEndpoints.ofCompany(meal, call.companyId()))) {
            list.add(mealRow(meal, null));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject meal(Call call) {
        return mealRow(companyMeal(call, call.text("mealId")), null);
    }

    static JsonObject saveMeal(Call call) {
        for (String[] field : new String[][]{{"cover", "请添加封面图！"}, {"mealName", "请输入套餐名称！"}, {"mealDes", "请输入套餐描述！"}}) {
            if (call.text(field[0]).isEmpty()) {
                throw Call.refuse(field[1]);
            }
        }
        JsonObject meal;
        if (call.text("mealId").isEmpty()) {
            meal = new JsonObject();
            meal.addProperty("companyId", call.companyId());
            meal.addProperty("createTime", System.currentTimeMillis());
            call.records.add("instantMeals", meal);
        } else {
            meal = companyMeal(call, call.text("mealId"));
        }
        meal.addProperty("cover", call.text("cover"));
        meal.addProperty("mealName", call.text("mealName"));
        meal.addProperty("mealDes", call.text("mealDes"));
        meal.addProperty("introduceUrl", call.text("introduceUrl"));
        return null;
    }

    static JsonObject deleteMeal(Call call) {
        JsonObject meal = companyMeal(call, call.text("mealId"));
        String mealId = Records.text(meal, "id");
        for (JsonObject shelved : call.records.where("instantHospitalMeals", shelved -> mealId.equals(Records.text(shelved, "mealId")))) {
            call.records.remove("instantHospitalMeals", Records.text(shelved, "id"));
        }
        call.records.remove("instantMeals", mealId);
        return null;
    }

    // ---- a hospital's shelf

    static JsonObject hospitalMeals(Call call) {
        String hospitalId = Records.text(OrderEndpoints.companyHospital(call, call.text("hospitalId")), "id");
        JsonArray list = new JsonArray();
        for (JsonObject shelved : call.records.where("instantHospitalMeals", shelved -> hospitalId.equals(Records.text(shelved, "hospitalId")))) {
            JsonObject meal = call.records.find("instantMeals", "id", Records.text(shelved, "mealId"));
            if (meal != null) {
                list.add(mealRow(meal, shelved));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject shelveMeal(Call call) {
        JsonObject hospital = OrderEndpoints.companyHospital(call, call.text("hospitalId"));
        if (time(hospital, "instantDeadline") <= System.currentTimeMillis()) {
            throw Call.refuse("该医院未开通即时服务");
        }
        JsonObject meal = companyMeal(call, call.text("mealId"));
        if (call.text("mealName").isEmpty()) {
            throw Call.refuse("请输入套餐名称！");
        }
        double amount;
        try {
            amount = Double.parseDouble(call.text("amount"));
        } catch (NumberFormatException e) {
            throw Call.refuse("请输入正确的套餐价格！");
        }
        if (amount <= 0) {
            throw Call.refuse("请输入正确的套餐价格！");
        }
        String hospitalId = Records.text(hospital, "id");
        String mealId = Records.text(meal, "id");
        JsonObject shelved = null;
        for (JsonObject candidate : call.records.where("instantHospitalMeals", candidate -> hospitalId.equals(Records.text(candidate, "hospitalId"))
                && mealId.equals(Records.text(candidate, "mealId")))) {
            shelved = candidate;
        }
        if (shelved == null) {
            shelved = new JsonObject();
            shelved.addProperty("companyId", call.companyId());
            shelved.addProperty("hospitalId", hospitalId);
            shelved.addProperty("mealId", mealId);
            call.records.add("instantHospitalMeals", shelved);
        }
        shelved.addProperty("mealName", call.text("mealName"));
        shelved.addProperty("amount", Math.round(amount * 100) / 100.0);
        return null;
    }

    static JsonObject unshelveMeal(Call call) {
        JsonObject shelved = call.records.find("instantHospitalMeals", "id", call.text("priceId"));
        if (shelved == null || !HomeEndpoints.ofCompany(shelved, call.companyId())) {
            throw Call.refuse("该套餐不在此医院");
        }
        call.records.remove("instantHospitalMeals", Records.text(shelved, "id"));
        return null;
    }

    // ---- shared

    /** StandardList row of a package; on a shelf, with the shelf's name, price and priceId. */
    private static JsonObject mealRow(JsonObject meal, JsonObject shelved) {
        JsonObject row = new JsonObject();
        row.addProperty("mealId", Records.text(meal, "id"));
        row.addProperty("cover", Records.text(meal, "cover"));
        row.addProperty("mealName", Records.text(shelved != null ? shelved : meal, "mealName"));
        row.addProperty("mealDes", Records.text(meal, "mealDes"));
        row.addProperty("introduceUrl", Records.text(meal, "introduceUrl"));
        row.addProperty("amount", shelved != null ? shelved.get("amount").getAsDouble() : 0);
        if (shelved != null) {
            row.addProperty("priceId", Records.text(shelved, "id"));
        }
        return row;
    }

    private static JsonObject companyMeal(Call call, String mealId) {
        JsonObject meal = call.records.find("instantMeals", "id", mealId);
        if (meal == null || !HomeEndpoints.ofCompany(meal, call.companyId())) {
            throw Call.refuse("套餐不存在");
        }
        return meal;
    }

    private static long time(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsLong() : 0;
    }
}
