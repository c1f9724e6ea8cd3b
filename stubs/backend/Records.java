package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the app's backend server: the records it keeps, one list of JSON objects per
 * collection (companies, managers, carers, hospitals, orders, sessions, ...), each with an "id".
 * Loaded from the seed file, changed only by the endpoints (and by tests that set up data).
 */
public class Records {

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private long nextId = 1;
    private Path fileStore;

    public static Records load(Path seed) throws IOException {
        Records records = new Records();
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> collection : root.entrySet()) {
            for (JsonElement record : collection.getValue().getAsJsonArray()) {
                records.add(collection.getKey(), record.getAsJsonObject());
            }
        }
        return records;
    }

    /** The folder whose files the server serves by GET (documents the endpoints make go there). */
    public Path fileStore() {
        return fileStore;
    }

    void setFileStore(Path fileStore) {
        this.fileStore = fileStore;
    }

    /** The live list of a collection (empty and kept once asked for). */
    public synchronized List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, name -> new ArrayList<>());
    }

    /** Adds a record, giving it an "id" when it has none; returns it. */
    public synchronized JsonObject add(String collection, JsonObject record) {
        if (!record.has("id")) {
            record.addProperty("id", collection + "-" + (nextId++));
        }
        all(collection).add(record);
        return record;
    }

    public synchronized JsonObject find(String collection, String field, String value) {
        for (JsonObject record : all(collection)) {
            if (value != null && value.equals(text(record, field))) {
                return record;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> where(String collection, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject record : all(collection)) {
            if (test.test(record)) {
                found.add(record);
            }
        }
        return found;
    }

    public synchronized int count(String collection, Predicate<JsonObject> test) {
        return where(collection, test).size();
    }

    public synchronized boolean remove(String collection, String id) {
        return all(collection).removeIf(record -> id != null && id.equals(text(record, "id")));
    }

    /** A field as text, "" when absent or null. */
    public static String text(JsonObject record, String field) {
        JsonElement value = record == null ? null : record.get(field);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static int number(JsonObject record, String field) {
        JsonElement value = record == null ? null : record.get(field);
        return value == null || value.isJsonNull() || value.getAsString().isEmpty() ? 0 : value.getAsInt();
    }

    public static boolean flag(JsonObject record, String field) {
        JsonElement value = record == null ? null : record.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    public static boolean contains(JsonObject record, String arrayField, String value) {
        JsonElement array = record == null ? null : record.get(arrayField);
        if (array == null || !array.isJsonArray()) {
            return false;
        }
        for (JsonElement item : (JsonArray) array) {
            if (item.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A copy of a record as the app may see it: without its password. */
    public static JsonObject shown(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("password");
        return copy;
    }
}
