package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's backend server: the manager's own screens beside the home's first loads
 * (HomeEndpoints): system messages, tutorials, the console scan, the manager's profile and the
 * company certification.
 */
public class ManagerEndpoints {

    /** Rows per page of the paged lists. */
    static final int PAGE_SIZE = 10;

    static void register(EndpointTable table) {
        table.put("/api/user/get/message/list", ManagerEndpoints::messages);      // NewsRes: the account's messages, newest first, a page (rollCount = pages)
        table.put("/api/user/clean/message", ManagerEndpoints::cleanMessages);    // BaseResponse: deletes the account's messages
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

    /** The records of a page (pageNumber from 1). */
    static List<JsonObject> page(List<JsonObject> all, int pageNumber) {
        int from = Math.min(all.size(), Math.max(0, pageNumber - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    static int pages(int count) {
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }
}
