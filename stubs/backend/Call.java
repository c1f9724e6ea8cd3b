package backend;

import com.google.gson.JsonObject;

/**
 * Stand-in for the app's backend server: one decrypted request as an endpoint sees it, with the
 * signed-in account of its token (null on the open endpoints before sign-in).
 */
public class Call {

    /** A rule the request breaks: answered with success=false and this message. */
    public static class Refusal extends RuntimeException {
        /** The answer's code ("400" unless the app expects another one for this refusal). */
        public final String code;

        public Refusal(String message) {
            this("400", message);
        }

        public Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final String path;
    public final JsonObject params;
    public final String token;
    public final Records records;
    /** The "sessions" record of the token, or null. */
    public final JsonObject session;

    public Call(String path, JsonObject params, String token, Records records, JsonObject session) {
        this.path = path;
        this.params = params;
        this.token = token;
        this.records = records;
        this.session = session;
    }

    public String text(String name) {
        return Records.text(params, name).trim();
    }

    public int number(String name, int fallback) {
        String value = text(name);
        return value.isEmpty() ? fallback : (int) Double.parseDouble(value);
    }

    public boolean isManager() {
        return session != null && "manager".equals(Records.text(session, "role"));
    }

    /** The signed-in manager or carer record. */
    public JsonObject account() {
        if (session == null) {
            throw new Refusal("请先登录");
        }
        return records.find(isManager() ? "managers" : "carers", "id", Records.text(session, "accountId"));
    }

    /** The company of the signed-in account. */
    public JsonObject company() {
        JsonObject account = account();
        String companyId = Records.text(account, isManager() ? "companyId" : "escortCompanyId");
        return records.find("companies", "id", companyId);
    }

    public String companyId() {
        return Records.text(company(), "id");
    }

    public static Refusal refuse(String message) {
        return new Refusal(message);
    }

    public static Refusal refuse(String code, String message) {
        return new Refusal(code, message);
    }
}
