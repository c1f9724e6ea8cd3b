package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the app's backend server: the company's data display screens (big screens showing a
 * hospital's or the company's figures). The price menu is the "dataScreenPrices" records (month,
 * amount), the display styles the "dataScreenTemplates" records (templateCode, content = its
 * picture, sourceType 0 hospital / 1 company, canUse). A screen ("dataScreens") is made unpaid by
 * its configuration and listed once paid: paid through the WeChat Pay stand-in (AccountEndpoints'
 * "payRecords" of type DisplayScreen, paid only when their state is 1) or Alipay, each payment moves
 * its "deadline" on by its months.
 */
public class DisplayScreenEndpoints {

    static void register(EndpointTable table) {
        table.put("/api/data/screen/get/price/list", DisplayScreenEndpoints::prices);                  // PriceMenuBean: the price menu by months
        table.put("/api/data/screen/get/template/list", DisplayScreenEndpoints::templates);            // TemplateBean: the display styles of sourceType
        table.put("/api/data/screen/get/buy/order/list", DisplayScreenEndpoints::screens);             // DisplayPurchaseRecordBean: the company's paid screens, newest first, with the renewal (the menu's shortest term)
        table.put("/api/data/screen/create/or/config/buyOrder", DisplayScreenEndpoints::saveScreen);   // DisplayPurchaseRecordItem: a new unpaid screen (no screenId) or the screen's configuration; its screenId
        table.put("/api/data/screen/get/visitCode", DisplayScreenEndpoints::newVisitCode);             // NewAccessCodeBean: a new access code for the screen
        table.put("/api/data/screen/set/cancel", DisplayScreenEndpoints::cancel);                      // BaseResponse: the screen cancelled (invaildTime, invaildName)
        table.put("/api/data/screen/app/alipay", DisplayScreenEndpoints::alipay);                      // AlipayParams: an Alipay pay record (screenId, month)
        // WeChat Pay's /api/data/screen/app/wxpay is AccountEndpoints' prepay order
    }

    private static final Random RANDOM = new Random();

    static JsonObject prices(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject price : menu(call.records)) {
            JsonObject item = new JsonObject();
            item.addProperty("month", Records.number(price, "month"));
            item.addProperty("amount", Float.parseFloat(Records.text(price, "amount")));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject templates(Call call) {
        JsonObject answer = new JsonObject();
        answer.add("projectTemplateList", templateList(call.records, call.number("sourceType", 0)));
        return answer;
    }

    static JsonObject screens(Call call) {
        String companyId = call.companyId();
        List<JsonObject> screens = call.records.where("dataScreens", screen -> companyId.equals(Records.text(screen, "companyId"))
                && screen.get("deadline").getAsLong() > 0);
        screens.sort(Comparator.comparingLong((JsonObject screen) -> screen.get("createTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject screen : screens) {
            JsonObject item = screen.deepCopy();
            item.remove("companyId");
            item.remove("createTime");
            item.add("projectTemplateList", templateList(call.records, 0));
            item.add("companyTemplateList", templateList(call.records, 1));
            list.add(item);
        }
        List<JsonObject> menu = menu(call.records);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("month", menu.isEmpty() ? 0 : Records.number(menu.get(0), "month"));
        answer.addProperty("amount", menu.isEmpty() ? 0f : Float.parseFloat(Records.text(menu.get(0), "amount")));
        return answer;
    }

    static JsonObject saveScreen(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        String screenId = call.text("screenId");
        JsonObject screen = null;
        if (!screenId.isEmpty()) {
            screen = ownScreen(call);
        }
        int sourceType = screen == null ? call.number("sourceType", 0) : Records.number(screen, "sourceType");
        if (call.text("remark").isEmpty()) {
            throw Call.refuse("请填写备注");
        }
        String templateCode = call.text("templateCode");
        JsonObject template = null;
        for (JsonObject item : call.records.where("dataScreenTemplates", item -> Records.number(item, "sourceType") == sourceType)) {
            if (Records.text(item, "templateCode").equals(templateCode)) {
                template = item;
            }
        }
        boolean kept = screen != null && templateCode.equals(Records.text(screen, "templateCode"));
        if (template == null || !Records.flag(template, "canUse") && !kept) {
            throw Call.refuse("请选择展示数据样式");
        }
        JsonObject hospital = null;
        JsonObject department = null;
        if (sourceType == 0) {
            hospital = call.records.find("hospitals", "id", call.text("hospitalId"));
            if (hospital == null || !HomeEndpoints.ofCompany(hospital, call.companyId())) {
                throw Call.refuse("请选择医院");
            }
            if (!call.text("departmentId").isEmpty()) {
                department = call.records.find("departments", "id", call.text("departmentId"));
                if (department == null || !Records.text(department, "hospitalId").equals(Records.text(hospital, "id"))) {
                    throw Call.refuse("科室不属于该医院");
                }
            }
        }
        if (screen == null) {
            screen = new JsonObject();
            screen.addProperty("companyId", call.companyId());
            screen.addProperty("sourceType", sourceType);
            screen.addProperty("deadline", 0L);
            screen.addProperty("invaildTime", 0L);
            screen.addProperty("invaildName", "");
            screen.addProperty("createTime", System.currentTimeMillis());
            call.records.add("dataScreens", screen);
            String id = Records.text(screen, "id");
            screen.addProperty("screenId", id);
            screen.addProperty("linkUrl", "http://screen.example/data/" + id);
            screen.addProperty("visitCode", visitCode());
        }
        screen.addProperty("remark", call.text("remark"));
        screen.addProperty("dateType", call.number("dateType", 0));
        screen.addProperty("templateCode", templateCode);
        screen.addProperty("hospitalId", hospital == null ? "" : Records.text(hospital, "id"));
        screen.addProperty("hospitalName", hospital == null ? "" : Records.text(hospital, "name"));
        screen.addProperty("departmentId", department == null ? "" : Records.text(department, "id"));
        screen.addProperty("departmentName", department == null ? "" : Records.text(department, "name"));
        JsonObject answer = new JsonObject();
        answer.addProperty("screenId", Records.text(screen, "screenId"));
        return answer;
    }

    static JsonObject newVisitCode(Call call) {
        JsonObject screen = ownScreen(call);
        screen.addProperty("visitCode", visitCode());
        JsonObject answer = new JsonObject();
        answer.addProperty("visitCode", Records.text(screen, "visitCode"));
        return answer;
    }

    static JsonObject cancel(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        JsonObject screen = ownScreen(call);
        JsonObject manager = call.account();
        String name = Records.text(manager, "actualName");
        screen.addProperty("invaildTime", System.currentTimeMillis());
        screen.addProperty("invaildName", name.isEmpty() ? Records.text(manager, "account") : name);
        return null;
    }

    static JsonObject alipay(Call call) {
        JsonObject screen = ownScreen(call);
        int month = call.number("month", 0);
        JsonObject price = price(call.records, month);
        if (price == null) {
            throw Call.refuse("没有" + month + "个月的价格");
        }
        JsonObject record = new JsonObject();
        record.addProperty("type", "DisplayScreen");
        record.addProperty("screenId", Records.text(screen, "screenId"));
        record.addProperty("month", month);
        return AccountEndpoints.aliPrepay(call, record, Records.text(price, "amount"));
    }

    /** A paid DisplayScreen pay record moves its screen's deadline on by its months (from now when it has run out), once. */
    static void creditScreen(Records records, JsonObject payRecord) {
        if (!"DisplayScreen".equals(Records.text(payRecord, "type")) || Records.number(payRecord, "state") != 1
                || Records.flag(payRecord, "credited")) {
            return;
        }
        JsonObject screen = records.find("dataScreens", "screenId", Records.text(payRecord, "screenId"));
        int month = Records.number(payRecord, "month");
        JsonObject price = price(records, month);
        if (screen == null || price == null || screen.get("invaildTime").getAsLong() != 0) {
            return;
        }
        long now = System.currentTimeMillis();
        long from = Math.max(screen.get("deadline").getAsLong(), now);
        screen.addProperty("deadline", Instant.ofEpochMilli(from).atZone(ZoneId.systemDefault()).plusMonths(month).toInstant().toEpochMilli());
        payRecord.addProperty("amount", Float.parseFloat(Records.text(price, "amount")));
        payRecord.addProperty("paidTime", now);
        payRecord.addProperty("credited", true);
    }

    /** The screen of screenId if it is the signed-in company's and not cancelled. */
    private static JsonObject ownScreen(Call call) {
        JsonObject screen = call.records.find("dataScreens", "screenId", call.text("screenId"));
        if (screen == null || !call.companyId().equals(Records.text(screen, "companyId"))) {
            throw Call.refuse("展示屏不存在");
        }
        if (screen.get("invaildTime").getAsLong() != 0) {
            throw Call.refuse("该展示屏已注销");
        }
        return screen;
    }

    private static List<JsonObject> menu(Records records) {
        List<JsonObject> menu = new ArrayList<>(records.all("dataScreenPrices"));
        menu.sort(Comparator.comparingInt(price -> Records.number(price, "month")));
        return menu;
    }

    private static JsonObject price(Records records, int month) {
        return records.find("dataScreenPrices", "month", String.valueOf(month));
    }

    private static JsonArray templateList(Records records, int sourceType) {
        JsonArray list = new JsonArray();
        for (JsonObject template : records.where("dataScreenTemplates", template -> Records.number(template, "sourceType") == sourceType)) {
            list.add(template(template));
        }
        return list;
    }

    private static JsonObject template(JsonObject template) {
        JsonObject item = new JsonObject();
        item.addProperty("templateCode", Records.text(template, "templateCode"));
        item.addProperty("content", Records.text(template, "content"));
        item.addProperty("canUse", Records.flag(template, "canUse"));
        return item;
    }

    private static String visitCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}
