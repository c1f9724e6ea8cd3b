package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Stand-in for the app's backend server: the manager's own screens beside the home's first loads
 * (HomeEndpoints): system messages, tutorials, the console scan, the manager's profile and the
 * company certification.
 */
public class ManagerEndpoints {

    /** Where the web console's QR codes send the scanning app (their toUrl). */
    public static final String SCENE_CONFIRM = "/api/sys/scan/scene/confirm";
    /** How long a console QR code stays good. */
    static final long SCENE_LIFETIME = 5 * 60 * 1000;
    /** The key the console's QR codes are DES-encrypted with (the app's scan screen decrypts them). */
    static final String QRCODE_KEY = "YOUR_QRCODE_DES_KEY";

    /** Rows per page of the paged lists. */
    static final int PAGE_SIZE = 10;

    static void register(EndpointTable table) {
        table.put("/api/user/get/message/list", ManagerEndpoints::messages);      // NewsRes: the account's messages, newest first, a page (rollCount = pages)
        table.put("/api/user/clean/message", ManagerEndpoints::cleanMessages);    // BaseResponse: deletes the account's messages
        table.put("/api/sys/tutorial/list", ManagerEndpoints::tutorials);        // VideoTutorialBean: the tutorials (code, name, fileUrl) by code
        table.put("/api/user/update/manger/info", ManagerEndpoints::updateProfile); // BaseResponse: the manager's name, avatar, gender, birthday, profile, video
        table.put("/api/escort/company/certification/apply", ManagerEndpoints::applyCertification); // BaseResponse: the company's certification details, state 1 (审核中)
        table.put(SCENE_CONFIRM, ManagerEndpoints::confirmScene);                  // BaseResponse: the scanned console scene (redisKey) confirmed by the manager
    }

    static JsonObject messages(Call call) {
        String receiverId = Records.text(call.account(), "id");
        List<JsonObject> found = call.records.where("messages", message -> Records.text(message, "receiverId").equals(receiverId));
        found.sort(Comparator.comparingLong((JsonObject message) -> message.has("time") ? message.get("time").getAsLong() : 0).reversed());
        JsonArray news = new JsonArray();
        for (JsonObject message : page(found, call.number("pageNumber", 1))) {
            JsonObject item = Records.shown(message);
            // a message names what it is about (an order number, a complaint, an evaluation) in its id
            if (message.has("targetId")) {
                item.addProperty("id", Records.text(message, "targetId"));
            }
            news.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("news", news);
        answer.addProperty("rollCount", pages(found.size()));
        return answer;
    }

    static JsonObject cleanMessages(Call call) {
        String receiverId = Records.text(call.account(), "id");
        for (JsonObject message : call.records.where("messages", message -> Records.text(message, "receiverId").equals(receiverId))) {
            call.records.remove("messages", Records.text(message, "id"));
        }
        return null;
    }

    static JsonObject tutorials(Call call) {
        List<JsonObject> found = call.records.where("tutorials", tutorial -> true);
        found.sort(Comparator.comparing((JsonObject tutorial) -> Records.text(tutorial, "code")));
        JsonArray list = new JsonArray();
        for (JsonObject tutorial : found) {
            list.add(Records.shown(tutorial));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject updateProfile(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        JsonObject manager = call.account();
        for (String field : new String[]{"actualName", "cover", "gender", "personalProfile", "videoUrl"}) {
            manager.addProperty(field, call.text(field));
        }
        manager.addProperty("birthday", Long.parseLong(call.text("birthday").isEmpty() ? "0" : call.text("birthday")));
        return null;
    }

    static JsonObject applyCertification(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        JsonObject company = call.company();
        int state = Records.number(company, "certificationState");
        if (state == 1 || state == 2) {
            throw Call.refuse(state == 1 ? "认证审核中，请耐心等待" : "企业已认证");
        }
        for (String field : new String[]{"contactor", "contactTel", "legalPerson", "businessLicense", "taxNo", "email"}) {
            if (call.text(field).isEmpty()) {
                throw Call.refuse("请完善认证信息");
            }
            company.addProperty(field, call.text(field));
        }
        company.addProperty("contactGender", call.number("contactGender", 1));
        company.addProperty("legalGender", call.number("legalGender", 1));
        company.addProperty("certificationState", 1);
        company.addProperty("certificationApplyTime", System.currentTimeMillis());
        return null;
    }

    /**
     * The web console's side of a scan: opens a scene (kept in "consoleScenes" under its redisKey)
     * and returns the text of the QR code the console shows for it, DES-encrypted JSON
     * {redisKey, sceneType, toUrl} as the scan screen decrypts it.
     */
    public static String openConsoleScene(Records records, int sceneType) throws Exception {
        JsonObject scene = new JsonObject();
        scene.addProperty("redisKey", UUID.randomUUID().toString().replace("-", ""));
        scene.addProperty("sceneType", sceneType);
        scene.addProperty("createTime", System.currentTimeMillis());
        records.add("consoleScenes", scene);
        JsonObject code = new JsonObject();
        code.addProperty("redisKey", Records.text(scene, "redisKey"));
        code.addProperty("sceneType", sceneType);
        code.addProperty("toUrl", SCENE_CONFIRM);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(QRCODE_KEY.getBytes(StandardCharsets.UTF_8)));
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(new byte[]{2, 4, 6, 8, 1, 3, 5, 7}));
        return Base64.getEncoder().encodeToString(cipher.doFinal(code.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static JsonObject confirmScene(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        JsonObject scene = call.records.find("consoleScenes", "redisKey", call.text("redisKey"));
        if (scene == null || !Records.text(scene, "confirmedBy").isEmpty()
                || System.currentTimeMillis() - scene.get("createTime").getAsLong() > SCENE_LIFETIME) {
            throw Call.refuse("二维码已失效，请刷新后重新扫码");
        }
        scene.addProperty("confirmedBy", Records.text(call.account(), "id"));
        scene.addProperty("companyId", call.companyId());
        scene.addProperty("confirmTime", System.currentTimeMillis());
        return null;
    }

    /** The records of a page (pageNumber from 1). */
    static List<JsonObject> page(List<JsonObject> all, int pageNumber) {
        int from = Math.min(all.size(), Math.max(0, pageNumber - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static int pages(int count) {
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }
}
