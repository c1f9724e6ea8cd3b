package com.tormedex.manager.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A map of named values, used for small ad-hoc records (list rows, event payloads, request
 * parameters), with typed reads. A missing or unreadable number reads as 0, a missing boolean as
 * false, a missing string as null.
 */
public class JsonMap extends HashMap<String, Object> {

    /**
     * The JSON object text as a JsonMap: nested objects become JsonMaps, arrays Lists. Text that
     * is no JSON object gives an empty map.
     */
    public static JsonMap parseJson(String json) {
        if (json == null) {
            return new JsonMap();
        }
        try {
            return fromJsonObject(new JSONObject(json));
        } catch (JSONException e) {
            return new JsonMap();
        }
    }

    private static JsonMap fromJsonObject(JSONObject object) throws JSONException {
        JsonMap map = new JsonMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJsonValue(object.get(key)));
        }
        return map;
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return fromJsonObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInteger(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0L : (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0d : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(value.toString());
    }

    /**
     * The list under key, each entry as a JsonMap; empty when there is none.
     */
    @SuppressWarnings("unchecked")
    public List<JsonMap> getList(String key) {
        List<JsonMap> result = new ArrayList<>();
        Object value = get(key);
        if (value instanceof List) {
            for (Object item : (List<Object>) value) {
                if (item instanceof JsonMap) {
                    result.add((JsonMap) item);
                } else if (item instanceof Map) {
                    JsonMap map = new JsonMap();
                    map.putAll((Map<String, Object>) item);
                    result.add(map);
                }
            }
        }
        return result;
    }
}
