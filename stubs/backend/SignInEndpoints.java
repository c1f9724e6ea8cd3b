/*
 * Registers the start-up and sign-in routes on an EndpointTable and answers each one from the
 * shared Records collections, throwing Call.refuse with a message when a request fails. Logins by
 * password and by SMS code both end in openSession, which stores a random token in "sessions" and
 * returns it. SMS texts are stored in "smsCodes" and printed to standard output rather than sent.
 * useCode accepts only the newest code for that phone and purpose, only within five minutes, and
 * then removes it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the app's backend server: the endpoints of the start (StartActivity) and the
 * sign-in screens (LoginActivity), for managers and carers.
 */
public class SignInEndpoints {

    /** How long an SMS code stays good. */
    static final long CODE_LIFETIME = 5 * 60 * 1000;

    static void register(EndpointTable table) {
        // start
        table.open("/api/sys/get/gaode/key", SignInEndpoints::mapKey);            // MapApikey
        table.open("/api/sys/version/info", SignInEndpoints::latestVersion);      // UpVersionRes: newest of "versions" for type+os
        table.open("/api/sys/funnel/mark", SignInEndpoints::funnelMark);          // BaseResponse: adds to "funnelMarks"
        table.open("/api/sys/mobile/head/list", SignInEndpoints::mobileHeads);    // PhoneNumber
        table.open("/api/sys/city/treelist", SignInEndpoints::regions);           // AddressRes: the "regions" tree
        // sign-in
        table.open("/api/user/login", SignInEndpoints::managerLogin);             // UserRes: manager account + password
        table.open("/api/escorter/login", SignInEndpoints::carerLogin);           // NurseUserRes: carer phone + password
        table.open("/api/user/get/login/verfy/code", SignInEndpoints::sendLoginCode); // BaseResponse: SMS code to a carer
        table.open("/api/user/login/by/mobile", SignInEndpoints::mobileLogin);    // UserRes: carer phone + SMS code
        table.open("/api/escort/company/manager/forget/password", SignInEndpoints::managerForgotPassword); // NursesBoundDepartmentList: the password by SMS to the manager's phone
    }

    static JsonObject mapKey(Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("apikey", Records.text(call.records.find("settings", "id", "settings"), "gaodeKey"));
        return answer;
    }

    static JsonObject latestVersion(Call call) {
        JsonObject latest = null;
        for (JsonObject version : call.records.where("versions", v -> Records.text(v, "type").equals(call.text("type"))
                && Records.text(v, "os").equals(call.text("os")))) {
            if (latest == null || Records.number(version, "innerversion") > Records.number(latest, "innerversion")) {
                latest = version;
            }
        }
        if (latest == null) {
            throw Call.refuse("暂无版本信息");
        }
        JsonObject answer = new JsonObject();
        answer.add("upVersion", Records.shown(latest));
        return answer;
    }

    static JsonObject funnelMark(Call call) {
        JsonObject mark = call.params.deepCopy();
        mark.addProperty("time", System.currentTimeMillis());
        call.records.add("funnelMarks", mark);
        return null;
    }

    static JsonObject mobileHeads(Call call) {
        JsonObject answer = new JsonObject();
        answer.add("headList", call.records.find("settings", "id", "settings").get("mobileHeads").deepCopy());
        return answer;
    }

    static JsonObject regions(Call call) {
        JsonArray child = new JsonArray();
        for (JsonObject province : call.records.all("regions")) {
            child.add(province.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("child", child);
        return answer;
    }

    static JsonObject managerLogin(Call call) {
        String username = call.text("username");
        JsonObject manager = call.records.find("managers", "account", username);
        if (manager == null) {
            manager = call.records.find("managers", "tel", username);
        }
        if (manager == null) {
            throw Call.refuse("账号不存在");
        }
        if (!Records.text(manager, "password").equals(call.text("password"))) {
            throw Call.refuse("账号或密码错误");
        }
        if (Records.flag(manager, "isLock")) {
            throw Call.refuse("账号已被锁定，请联系本公司管理员");
        }
        return userAnswer(call, "manager", manager);
    }

    static JsonObject carerLogin(Call call) {
        JsonObject carer = call.records.find("carers", "phone", call.text("phone"));
        if (carer == null) {
            throw Call.refuse("账号不存在");
        }
        if (!Records.text(carer, "password").equals(call.text("password"))) {
            throw Call.refuse("账号或密码错误");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("token", openSession(call.records, "carer", carer));
        answer.addProperty("userId", Records.text(carer, "id"));
        return answer;
    }

    static JsonObject sendLoginCode(Call call) {
        if (call.records.find("carers", "phone", call.text("tel")) == null) {
            throw Call.refuse("该手机号未注册");
        }
        sendCode(call.records, call.text("tel"), "login");
        return null;
    }

    static JsonObject mobileLogin(Call call) {
        String tel = call.text("tel");
        boolean carer = call.number("type", 1) == 1;
        JsonObject account = call.records.find(carer ? "carers" : "managers", carer ? "phone" : "tel", tel);
        if (account == null) {
            throw Call.refuse("该手机号未注册");
        }
        useCode(call.records, tel, "login", call.text("verifyCode"));
        return userAnswer(call, carer ? "carer" : "manager", account);
    }

    static JsonObject managerForgotPassword(Call call) {
        JsonObject manager = call.records.find("managers", "account", call.text("account"));
        if (manager == null) {
            throw Call.refuse("账号不存在");
        }
        // the account's password goes to its phone by SMS
        sendMessage(call.records, Records.text(manager, "tel"), "password", Records.text(manager, "password"));
        JsonObject answer = new JsonObject();
        answer.addProperty("tel", Records.text(manager, "tel"));
        return answer;
    }

    /** UserRes: the user the app keeps (token, id, the name the home shows). */
    static JsonObject userAnswer(Call call, String role, JsonObject account) {
        JsonObject user = new JsonObject();
        user.addProperty("token", openSession(call.records, role, account));
        user.addProperty("userId", Records.text(account, "id"));
        if (role.equals("manager")) {
            // A company account goes by its company's name.
            user.addProperty("nickname", Records.text(call.records.find("companies", "id", Records.text(account, "companyId")), "name"));
            user.addProperty("actualName", Records.text(account, "actualName"));
            // the manager's own profile (PersonalInformationActivity)
            for (String field : new String[]{"gender", "birthday", "personalProfile", "videoUrl"}) {
                user.add(field, account.get(field));
            }
        } else {
            user.addProperty("nickname", Records.text(account, "name"));
            user.addProperty("actualName", Records.text(account, "name"));
        }
        user.addProperty("cover", Records.text(account, role.equals("manager") ? "cover" : "avater"));
        user.addProperty("bindWeixin", Records.flag(account, "bindWeixin"));
        user.add("accountList", new JsonArray());
        JsonObject answer = new JsonObject();
        answer.add("user", user);
        return answer;
    }

    /** Hands out a token for the account and keeps it in "sessions". */
    static String openSession(Records records, String role, JsonObject account) {
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        session.addProperty("role", role);
        session.addProperty("accountId", Records.text(account, "id"));
        session.addProperty("createTime", System.currentTimeMillis());
        records.add("sessions", session);
        return Records.text(session, "token");
    }

    /** "Sends" a 6-digit code: kept in "smsCodes" and printed, as the phone would show it. */
    static String sendCode(Records records, String tel, String purpose) {
        return sendMessage(records, tel, purpose, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
    }

    /** "Sends" a text by SMS: kept in "smsCodes" (as its code) and printed. */
    static String sendMessage(Records records, String tel, String purpose, String text) {
        JsonObject sms = new JsonObject();
        sms.addProperty("tel", tel);
        sms.addProperty("purpose", purpose);
        sms.addProperty("code", text);
        sms.addProperty("createTime", System.currentTimeMillis());
        records.add("smsCodes", sms);
        System.out.println("[backend] SMS to " + tel + ": " + Records.text(sms, "code"));
        return Records.text(sms, "code");
    }

    /** Checks the newest code sent to the phone for the purpose and uses it up. */
    static void useCode(Records records, String tel, String purpose, String code) {
        List<JsonObject> sent = records.where("smsCodes", sms -> Records.text(sms, "tel").equals(tel)
                && Records.text(sms, "purpose").equals(purpose));
        JsonObject newest = sent.isEmpty() ? null : sent.get(sent.size() - 1);
        if (newest == null || System.currentTimeMillis() - newest.get("createTime").getAsLong() > CODE_LIFETIME) {
            throw Call.refuse("验证码已失效，请重新获取");
        }
        if (!Records.text(newest, "code").equals(code)) {
            throw Call.refuse("验证码错误");
        }
        records.remove("smsCodes", Records.text(newest, "id"));
    }
}
