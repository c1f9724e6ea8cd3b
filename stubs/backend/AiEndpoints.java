package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the app's backend server: the AI care assistant. Its functions ("aiFunctions"),
 * the replies to questions it does not answer ("aiTips"), the conditions to ask about
 * ("sicknesses"), and each account's saved chats ("aiChatFiles": the chat is a JSON file the app
 * uploads to OSS; the record keeps its address and title). The answer stream
 * (ChatStreamHandler's POST of plain JSON, answered with text lines) is not an AI: it answers
 * plainly, naming the question it got, so the app's chat runs.
 */
public class AiEndpoints {

    public static final String STREAM_PATH = "/api/ai/chat/stream";

    static void register(EndpointTable table) {
        table.put("/api/ai/get/function/list", AiEndpoints::functions);                 // AiFeatureBean: the assistant's functions in their order
        table.put("/api/ai/get/not/support/question/tips", AiEndpoints::tips);          // NonMedicalQaPrompt: the replies to questions it does not answer
        table.put("/api/sickness/list", AiEndpoints::sicknesses);                      // SelectiveConditionBean: the conditions, by their letter
        table.put("/api/ai/save/chatFile", AiEndpoints::saveChat);                     // BaseResponse: a new chat (no historyId) or the chat's title and file
        table.put("/api/ai/get/chatFile/list", AiEndpoints::chats);                    // HistoryBean: the account's chats, last used first
        table.put("/api/ai/update/chatFile/lastTime", AiEndpoints::touchChat);         // BaseResponse: the chat of historyId used now
        table.put("/api/ai/del/chatFile", AiEndpoints::deleteChat);                    // BaseResponse: the chat of historyId removed
    }

    static JsonObject functions(Call call) {
        List<JsonObject> functions = call.records.all("aiFunctions");
        JsonArray list = new JsonArray();
        functions.stream().sorted(java.util.Comparator.comparingInt(function -> Records.number(function, "orderIndex")))
                .forEach(function -> list.add(Records.shown(function)));
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject tips(Call call) {
        JsonObject tips = call.records.all("aiTips").get(0);
        JsonObject answer = new JsonObject();
        answer.addProperty("nonMedicalTextQa", Records.text(tips, "nonMedicalTextQa"));
        answer.addProperty("nonMedicalImageQa", Records.text(tips, "nonMedicalImageQa"));
        return answer;
    }

    static JsonObject sicknesses(Call call) {
        JsonArray list = new JsonArray();
        call.records.all("sicknesses").stream().sorted(java.util.Comparator.comparing(sickness -> Records.text(sickness, "letters")))
                .forEach(sickness -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("illnessName", Records.text(sickness, "illnessName"));
                    item.addProperty("letters", Records.text(sickness, "letters"));
                    list.add(item);
                });
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject chat(Call call) {
        JsonObject chat = call.records.find("aiChatFiles", "historyId", call.text("historyId"));
        if (chat == null || !Records.text(call.account(), "id").equals(Records.text(chat, "accountId"))) {
            throw Call.refuse("该对话不存在");
        }
        return chat;
    }

    static JsonObject saveChat(Call call) {
        JsonObject chat;
        if (call.text("historyId").isEmpty()) {
            if (call.text("chatFilePath").isEmpty()) {
                throw Call.refuse("对话文件为空");
            }
            chat = new JsonObject();
            chat.addProperty("accountId", Records.text(call.account(), "id"));
            call.records.add("aiChatFiles", chat);
            chat.addProperty("historyId", Records.text(chat, "id"));
        } else {
            chat = chat(call);
        }
        if (!call.text("title").isEmpty()) {
            chat.addProperty("title", call.text("title"));
        }
        if (!call.text("chatFilePath").isEmpty()) {
            chat.addProperty("url", call.text("chatFilePath"));
        }
        chat.addProperty("time", System.currentTimeMillis());
        return null;
    }

    static JsonObject chats(Call call) {
        String accountId = Records.text(call.account(), "id");
        JsonArray list = new JsonArray();
        call.records.where("aiChatFiles", chat -> accountId.equals(Records.text(chat, "accountId"))).stream()
                .sorted((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()))
                .forEach(chat -> {
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"historyId", "title", "url"}) {
                        item.addProperty(field, Records.text(chat, field));
                    }
                    item.addProperty("time", chat.get("time").getAsLong());
                    list.add(item);
                });
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject touchChat(Call call) {
        chat(call).addProperty("time", System.currentTimeMillis());
        return null;
    }

    static JsonObject deleteChat(Call call) {
        call.records.remove("aiChatFiles", Records.text(chat(call), "id"));
        return null;
    }

    /**
     * The answer stream: {qaType, question, imageUrl, newDialog, messages} in, text lines out (the
     * suggested questions of a department, or the answer); a token it did not hand out gets 401.
     */
    static void stream(HttpExchange exchange, Records records) throws IOException {
        JsonObject request;
        try (InputStream in = exchange.getRequestBody()) {
            request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        String token = exchange.getRequestHeaders().getFirst("token");
        StringBuilder text = new StringBuilder();
        int status = 200;
        synchronized (records) {
            if (token == null || records.find("sessions", "token", token) == null) {
                status = 401;
                JsonObject error = new JsonObject();
                error.addProperty("type", "unauthorized");
                error.addProperty("message", "登录超时");
                JsonObject body = new JsonObject();
                body.add("error", error);
                text.append(body);
            } else {
                String question = Records.text(request, "question");
                int earlier = request.has("messages") ? request.getAsJsonArray("messages").size() : 0;
                switch (Records.number(request, "qaType")) {
                    case 2:   // a department's suggested questions, one a line
                        text.append("患者饮食需要注意什么？\n如何预防压疮？\n术后多久可以下床活动？\n");
                        break;
                    case 4:   // a picture: what was read from it
                        text.append("图片（").append(Records.text(request, "imageUrl")).append("）中的内容已读取。\n");
                        break;
                    default:
                        text.append("您的问题：").append(question).append("\n");
                        text.append("陪护助手的回答：请遵医嘱，").append(question.isEmpty() ? "" : "关于“" + question + "”，")
                                .append("如有不适请及时告知医护人员。");
                        if (earlier > 0) {
                            text.append("\n（已结合之前的 ").append(earlier).append(" 条对话）");
                        }
                        text.append("\n");
                }
            }
        }
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/plain;charset=UTF-8" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
