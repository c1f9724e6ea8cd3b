package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the map's place search service (the keyword search the map SDKs send to their own
 * hosts, pointed here by the same setting as the app's hosts): GET /ws/place/v1/search?keyword=
 * &page_size= answers the places whose name or address holds the keyword, from the records that
 * have a position (lat, lon): "places", "hospitals" and "companies"; adCode is their district code.
 */
public class PlaceSearch {

    public static final String PATH = "/ws/place/v1/search";

    static JsonObject search(Records records, String keyword, int pageSize) {
        JsonArray data = new JsonArray();
        for (String collection : new String[]{"places", "hospitals", "companies"}) {
            List<JsonObject> found = records.where(collection, place -> place.has("lat") && place.has("lon")
                    && !keyword.isEmpty() && (Records.text(place, "name").contains(keyword) || Records.text(place, "address").contains(keyword)));
            for (JsonObject place : found) {
                if (data.size() >= pageSize) {
                    break;
                }
                JsonObject location = new JsonObject();
                location.addProperty("lat", place.get("lat").getAsDouble());
                location.addProperty("lng", place.get("lon").getAsDouble());
                JsonObject adInfo = new JsonObject();
                adInfo.addProperty("adcode", Records.text(place, "adCode"));
                adInfo.addProperty("city", Records.text(place, "city"));
                JsonObject item = new JsonObject();
                item.addProperty("title", Records.text(place, "name"));
                item.addProperty("address", Records.text(place, "address"));
                item.add("location", location);
                item.add("ad_info", adInfo);
                data.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("count", data.size());
        answer.add("data", data);
        return answer;
    }
}
