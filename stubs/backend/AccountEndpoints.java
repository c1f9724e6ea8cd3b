package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.tormedex.manager.utils.HashUtil;

import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the app's backend server: accounts beyond the sign-in itself. Registering carers
 * and companies, the demo (experience) accounts, resetting and changing passwords, WeChat sign-in
 * and binding (an auth code is exchanged for the WeChat user it stands for, as WeChat's server
 * would: the "weixinCodes" records, {code, openid}, are what WeChat handed out), the binding QR
 * codes, the company's online-payment switch, and WeChat Pay's prepay orders ("payRecords") with
 * their payment check.
 */
public class AccountEndpoints {

    static void register(EndpointTable table) {
        // registering
        table.open("/api/escorter/get/register/varCode", AccountEndpoints::carerRegisterCode);           // BaseResponse: SMS code for a new carer's phone
        table.open("/api/escorter/register", AccountEndpoints::registerCarer);                            // BaseResponse: adds to "carers"
        table.open("/api/escort/company/check/whether/register", AccountEndpoints::companyRegistered);   // HasBeen: has = a company of that name exists
        table.open("/api/escort/company/get/register/verfy/code", AccountEndpoints::companyRegisterCode); // BaseResponse: SMS code for a new company's phone
        table.open("/api/escort/company/register", AccountEndpoints::registerCompany);                    // BaseResponse: adds to "companies" and "managers"
        // demo (experience) accounts
        table.open("/api/experience/user/get/account/list", AccountEndpoints::experienceAccounts);        // AdminBean: managers marked "experience"
        table.open("/api/experience/user/send/validate/code", AccountEndpoints::experienceCode);          // BaseResponse: SMS code to the visitor
        table.open("/api/experience/user/validate/validate/code", AccountEndpoints::experienceVisitor);   // BaseResponse: adds to "experienceVisitors"
        // passwords
        table.open("/api/user/send/forget/pwd/validate/code", AccountEndpoints::resetPasswordCode);       // BaseResponse: SMS code to a manager's phone
        table.open("/api/user/reset/pwd", AccountEndpoints::resetPassword);                               // BaseResponse: the manager's new password
        table.put("/api/user/update/pwd", AccountEndpoints::changeManagerPassword);                      // BaseResponse: oldPwd checked, newPwd kept
        table.put("/api/escorter/update/password", AccountEndpoints::changeCarerPassword);               // BaseResponse: the carer's new password
        // WeChat sign-in and binding
        table.open("/api/weixin/login/manager", call -> weixinLogin(call, "manager"));                    // UserRes: the manager bound to the WeChat user, or the list to pick from
        table.open("/api/weixin/login/escorter", call -> weixinLogin(call, "carer"));                     // UserRes: the same for carers
        table.open("/api/weixin/login/manager/accountId", call -> weixinAccountLogin(call, "manager"));   // UserRes: one account of that list
        table.open("/api/weixin/login/escorter/accountId", call -> weixinAccountLogin(call, "carer"));    // UserRes
        table.open("/api/weixin/login/remove/weixin/bind", AccountEndpoints::removeWeixinBinding);        // BaseResponse: accountId + userType (0 manager, 1 carer)
        table.put("/api/user/bindWeixin/escortApp", call -> bindWeixin(call, "manager"));                 // BaseResponse: binds the code's WeChat user to the manager
        table.put("/api/escorter/bindWeixin/escortApp", call -> bindWeixin(call, "carer"));               // BaseResponse: the same for the carer
        table.put("/api/user/bind/weixin", AccountEndpoints::bindingQrCode);                              // Qrcode: the official account's QR code that binds the manager
        table.put("/api/escorter/finice/receivables/qrcode", AccountEndpoints::receivablesQrCode);        // Qrcode: the carer's receivables QR code
        // company settings
        table.put("/api/escort/company/set/onlinePay", AccountEndpoints::setOnlinePay);                  // BaseResponse: the company's onlinePay
        // WeChat Pay: prepay orders, and the check after WeChat's answer
        table.put("/api/escort/vertical/screen/app/wxpay", call -> wxPrepay(call, "verticalScreen"));     // WxPayParams
        table.put("/api/hospital/pay/app/wxpay", call -> wxPrepay(call, "buyHospital"));                  // WxPayParams
        table.put("/api/immediately/service/hospital/pay/app/wxpay", call -> wxPrepay(call, "InstantService")); // WxPayParams
        table.put("/api/account/recharge/app/wxpay", call -> wxPrepay(call, "WalletRecharge"));           // WxPayParams
        table.put("/api/data/screen/app/wxpay", call -> wxPrepay(call, "DisplayScreen"));                 // WxPayParams
        table.put("/api/hospital/pay/app/alipay", call -> aliPrepay(call, purchase(call, "buyHospital"), null)); // AlipayParams: the same purchase as its WeChat Pay sibling
        table.put("/api/hospital/pay/check", AccountEndpoints::payCheck);                                 // PayState: state 1 once the pay record is paid
    }

    // ---- registering

    static JsonObject carerRegisterCode(Call call) {
        String tel = call.text("tel");
        if (call.records.find("carers", "phone", tel) != null) {
            throw Call.refuse("该手机号已注册");
        }
        SignInEndpoints.sendCode(call.records, tel, "register");
        return null;
    }

    static JsonObject registerCarer(Call call) {
        String tel = call.text("tel");
        if (call.records.find("carers", "phone", tel) != null) {
            throw Call.refuse("该手机号已注册");
        }
        if (!call.text("password").equals(call.text("confirmPassword"))) {
            throw Call.refuse("两次密码不一致");
        }
        SignInEndpoints.useCode(call.records, tel, "register", call.text("verCode"));
        JsonObject carer = new JsonObject();
        carer.addProperty("phone", tel);
        carer.addProperty("tel", tel);
        carer.addProperty("password", call.text("password"));
        carer.addProperty("name", "");
        carer.addProperty("escortCompanyId", "");
        carer.addProperty("isCert", false);
        carer.addProperty("bindWeixin", false);
        carer.addProperty("bindWeixinEscortApp", false);
        carer.add("intentionHospital", new JsonArray());
        call.records.add("carers", carer);
        String id = Records.text(carer, "id");
        carer.addProperty("cId", id);
        carer.addProperty("escorterId", id);
        return null;
    }

    static JsonObject companyRegistered(Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("has", call.records.find("companies", "name", call.text("name")) != null);
        return answer;
    }

    static JsonObject companyRegisterCode(Call call) {
        SignInEndpoints.sendCode(call.records, call.text("tel"), "companyRegister");
        return null;
    }

    static JsonObject registerCompany(Call call) {
        String name = call.text("name");
        if (call.records.find("companies", "name", name) != null) {
            throw Call.refuse("该公司已注册");
        }
        if (call.records.find("managers", "account", call.text("account")) != null) {
            throw Call.refuse("该登录账号已存在");
        }
        SignInEndpoints.useCode(call.records, call.text("tel"), "companyRegister", call.text("verifyCode"));
        JsonObject company = new JsonObject();
        company.addProperty("name", name);
        company.addProperty("brandName", name);
        company.addProperty("certificationState", 0);
        company.addProperty("contactor", call.text("realName"));
        company.addProperty("contactTel", call.text("tel"));
        company.addProperty("onlinePay", false);
        company.addProperty("weixinBusinessNum", "");
        call.records.add("companies", company);
        company.addProperty("organId", Records.text(company, "id"));
        company.addProperty("walletId", "wallet-" + Records.text(company, "id"));
        // the one who registers is the company's first manager, with every permission
        JsonArray codes = new JsonArray();
        for (JsonObject permission : call.records.all("permissions")) {
            codes.add(Records.text(permission, "code"));
        }
        JsonObject manager = new JsonObject();
        manager.addProperty("account", call.text("account"));
        manager.addProperty("password", call.text("password"));
        manager.addProperty("tel", call.text("tel"));
        manager.addProperty("actualName", call.text("realName"));
        manager.addProperty("cover", "");
        manager.addProperty("companyId", Records.text(company, "id"));
        manager.addProperty("bindWeixin", false);
        manager.addProperty("isAdShield", false);
        manager.add("permissionCodes", codes);
        call.records.add("managers", manager);
        return null;
    }

    // ---- demo accounts

    static JsonObject experienceAccounts(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject manager : call.records.where("managers", manager -> Records.flag(manager, "experience"))) {
            JsonObject item = new JsonObject();
            item.addProperty("adminId", Records.text(manager, "id"));
            item.addProperty("account", Records.text(manager, "account"));
            item.addProperty("pwd", Records.text(manager, "password"));
            item.addProperty("name", Records.text(manager, "actualName"));
            item.addProperty("tel", Records.text(manager, "tel"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject experienceCode(Call call) {
        SignInEndpoints.sendCode(call.records, call.text("tel"), "experience");
        return null;
    }

    static JsonObject experienceVisitor(Call call) {
        SignInEndpoints.useCode(call.records, call.text("tel"), "experience", call.text("verifyCode"));
        JsonObject visitor = new JsonObject();
        visitor.addProperty("tel", call.text("tel"));
        visitor.addProperty("name", call.text("name"));
        visitor.addProperty("time", System.currentTimeMillis());
        call.records.add("experienceVisitors", visitor);
        return null;
    }

    // ---- passwords

    /** The manager whose phone (or account) this is. */
    private static JsonObject managerByPhone(Call call, String phone) {
        JsonObject manager = call.records.find("managers", "tel", phone);
        if (manager == null) {
            manager = call.records.find("managers", "account", phone);
        }
        if (manager == null) {
            throw Call.refuse("该手机号未注册");
        }
        return manager;
    }

    static JsonObject resetPasswordCode(Call call) {
        JsonObject manager = managerByPhone(call, call.text("phone"));
        SignInEndpoints.sendCode(call.records, Records.text(manager, "tel"), "resetPassword");
        return null;
    }

    static JsonObject resetPassword(Call call) {
        JsonObject manager = managerByPhone(call, call.text("phone"));
        SignInEndpoints.useCode(call.records, Records.text(manager, "tel"), "resetPassword", call.text("vercode"));
        manager.addProperty("password", call.text("password"));
        return null;
    }

    static JsonObject changeManagerPassword(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        JsonObject manager = call.account();
        if (!Records.text(manager, "password").equals(call.text("oldPwd"))) {
            throw Call.refuse("旧密码错误");
        }
        manager.addProperty("password", call.text("newPwd"));
        return null;
    }

    static JsonObject changeCarerPassword(Call call) {
        if (call.isManager()) {
            throw Call.refuse("非护工账号");
        }
        String password = call.text("password");
        if (password.length() < 6) {
            throw Call.refuse("密码不完整");
        }
        call.account().addProperty("password", password);
        return null;
    }

    // ---- WeChat

    /** The WeChat user (openid) an auth code stands for; a code is good once. */
    private static String weixinUser(Call call) {
        JsonObject code = call.records.find("weixinCodes", "code", call.text("code"));
        if (code == null || call.text("code").isEmpty()) {
            throw Call.refuse("微信授权失败，请重试");
        }
        call.records.remove("weixinCodes", Records.text(code, "id"));
        return Records.text(code, "openid");
    }

    private static String collection(String role) {
        return role.equals("manager") ? "managers" : "carers";
    }

    static JsonObject weixinLogin(Call call, String role) {
        String openid = weixinUser(call);
        List<JsonObject> bound = call.records.where(collection(role), account -> openid.equals(Records.text(account, "weixinOpenId")));
        if (bound.isEmpty()) {
            throw Call.refuse("该微信未绑定账号，请使用账号密码登录后在设置中绑定");
        }
        if (bound.size() == 1) {
            return SignInEndpoints.userAnswer(call, role, bound.get(0));
        }
        // several accounts: the list to pick from; the pick is good for these accounts only
        JsonObject offer = new JsonObject();
        offer.addProperty("role", role);
        offer.addProperty("openid", openid);
        JsonArray accountIds = new JsonArray();
        JsonArray accountList = new JsonArray();
        for (JsonObject account : bound) {
            accountIds.add(Records.text(account, "id"));
            accountList.add(listEntry(call, role, account));
        }
        offer.add("accountIds", accountIds);
        call.records.add("weixinOffers", offer);
        JsonObject user = new JsonObject();
        user.add("accountList", accountList);
        JsonObject answer = new JsonObject();
        answer.add("user", user);
        return answer;
    }

    /** WeChatLoginList: one account bound to the WeChat user. */
    private static JsonObject listEntry(Call call, String role, JsonObject account) {
        boolean manager = role.equals("manager");
        JsonObject company = call.records.find("companies", "id", Records.text(account, manager ? "companyId" : "escortCompanyId"));
        JsonObject entry = new JsonObject();
        entry.addProperty("accountId", Records.text(account, "id"));
        entry.addProperty("account", Records.text(account, manager ? "account" : "phone"));
        entry.addProperty("name", Records.text(account, manager ? "actualName" : "name"));
        entry.addProperty("tel", Records.text(account, manager ? "tel" : "phone"));
        entry.addProperty("headUrl", Records.text(account, manager ? "cover" : "avater"));
        entry.addProperty("companyName", Records.text(company, "name"));
        return entry;
    }

    /** The WeChat sign-in offer that lists this account, or null. */
    private static JsonObject offerOf(Call call, String role, String accountId) {
        List<JsonObject> offers = call.records.where("weixinOffers", offer -> Records.text(offer, "role").equals(role)
                && Records.contains(offer, "accountIds", accountId));
        return offers.isEmpty() ? null : offers.get(offers.size() - 1);
    }

    static JsonObject weixinAccountLogin(Call call, String role) {
        String accountId = call.text("accountId");
        JsonObject offer = offerOf(call, role, accountId);
        JsonObject account = call.records.find(collection(role), "id", accountId);
        if (offer == null || account == null || !Records.text(offer, "openid").equals(Records.text(account, "weixinOpenId"))) {
            throw Call.refuse("请重新使用微信登录");
        }
        call.records.remove("weixinOffers", Records.text(offer, "id"));
        return SignInEndpoints.userAnswer(call, role, account);
    }

    static JsonObject removeWeixinBinding(Call call) {
        String role = call.number("userType", 0) == 0 ? "manager" : "carer";
        String accountId = call.text("accountId");
        JsonObject account = call.records.find(collection(role), "id", accountId);
        boolean own = call.session != null && Records.text(call.session, "role").equals(role)
                && Records.text(call.session, "accountId").equals(accountId);
        if (account == null || (!own && offerOf(call, role, accountId) == null)) {
            throw Call.refuse("无法解除该账号的微信绑定");
        }
        account.remove("weixinOpenId");
        account.addProperty("bindWeixinEscortApp", false);
        return null;
    }

    static JsonObject bindWeixin(Call call, String role) {
        if (call.isManager() != role.equals("manager")) {
            throw Call.refuse("账号类型不符");
        }
        String openid = weixinUser(call);
        JsonObject account = call.account();
        account.addProperty("weixinOpenId", openid);
        account.addProperty("bindWeixinEscortApp", true);
        return null;
    }

    static JsonObject bindingQrCode(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        // the official account's QR code carries a ticket that binds whoever scans it to this manager
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticket", UUID.randomUUID().toString().replace("-", ""));
        ticket.addProperty("accountId", Records.text(call.account(), "id"));
        ticket.addProperty("createTime", System.currentTimeMillis());
        call.records.add("weixinBindTickets", ticket);
        JsonObject answer = new JsonObject();
        answer.addProperty("qrCodeString", "http://weixin.example/q/" + Records.text(ticket, "ticket"));
        return answer;
    }

    static JsonObject receivablesQrCode(Call call) {
        if (call.isManager()) {
            throw Call.refuse("非护工账号");
        }
        JsonObject carer = call.account();
        JsonObject answer = new JsonObject();
        answer.addProperty("qrCodeString", "http://pay.example/receivables?escorterId=" + Records.text(carer, "id"));
        return answer;
    }

    // ---- company settings

    static JsonObject setOnlinePay(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        JsonElement onlinePay = call.params.get("onlinePay");
        if (onlinePay == null || onlinePay.isJsonNull()) {
            throw Call.refuse("缺少参数 onlinePay");
        }
        call.company().addProperty("onlinePay", onlinePay.getAsBoolean());
        return null;
    }

    // ---- Alipay

    /**
     * An Alipay order for what the screen buys (its type and the purchase's own fields already on the record),
     * unpaid until its state is set to 1; the pay string names the amount when one is given.
     */
    static JsonObject aliPrepay(Call call, JsonObject record, Object amount) {
        keepPayRecord(call, record, 2, "ALI");
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"payRecordId", "payOderNo", "payOrderId"}) {
            answer.addProperty(field, Records.text(record, field));
        }
        answer.addProperty("payInfo", "app_id=standin&biz_content={\"out_trade_no\":\"" + Records.text(record, "payOderNo")
                + (amount == null ? "" : "\",\"total_amount\":\"" + amount) + "\"}&sign=" + UUID.randomUUID().toString().replace("-", ""));
        return answer;
    }

    /** The pay record of what the screen buys: its type and the purchase's parameters as sent. */
    private static JsonObject purchase(Call call, String type) {
        JsonObject record = call.params.deepCopy();
        record.remove("requestDate");
        record.addProperty("type", type);
        return record;
    }

    /** Keeps the pay record, unpaid, for the signed-in account, and gives it its ids and order number. */
    private static void keepPayRecord(Call call, JsonObject record, int payWay, String prefix) {
        record.addProperty("payWay", payWay);
        record.addProperty("state", 0);
        record.addProperty("accountId", Records.text(call.account(), "id"));
        record.addProperty("createTime", System.currentTimeMillis());
        call.records.add("payRecords", record);
        String id = Records.text(record, "id");
        record.addProperty("payRecordId", id);
        record.addProperty("payOderNo", prefix + System.currentTimeMillis() + id.replaceAll("\\D", ""));
        record.addProperty("payOrderId", "order-" + id);
    }

    // ---- WeChat Pay

    /**
     * A prepay order of WeChat Pay for what the screen buys (its parameters kept on the record),
     * unpaid until WeChat's notice sets its state to 1.
     */
    static JsonObject wxPrepay(Call call, String type) {
        JsonObject record = purchase(call, type);
        if ("verticalScreen".equals(type)) {
            record.add("screenAccountId", record.get("accountId"));     // the standing screen's account bought
        }
        keepPayRecord(call, record, 1, "WX");
        record.addProperty("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"payRecordId", "payOderNo", "payOrderId", "prepayId"}) {
            answer.addProperty(field, Records.text(record, field));
        }
        answer.addProperty("partnerId", "standin-partner");
        answer.addProperty("packageValue", "Sign=WXPay");
        answer.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        answer.addProperty("sign", HashUtil.hash(Records.text(answer, "prepayId") + Records.text(answer, "nonceStr")));
        return answer;
    }

    static JsonObject payCheck(Call call) {
        JsonObject record = call.records.find("payRecords", "payRecordId", call.text("payRecordId"));
        if (record == null) {
            throw Call.refuse("未查询到支付记录");
        }
        FinanceEndpoints.creditRecharge(call.records, record);
        ValueAddedEndpoints.creditPurchase(call.records, record);
        VerticalScreenEndpoints.creditPurchase(call.records, record);
        DisplayScreenEndpoints.creditScreen(call.records, record);
        InstantSetupEndpoints.creditPurchase(call.records, record);
        JsonObject answer = new JsonObject();
        answer.addProperty("state", Records.number(record, "state"));
        return answer;
    }
}
