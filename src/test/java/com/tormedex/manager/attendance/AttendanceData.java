package com.tormedex.manager.attendance;

import backend.Records;

import com.google.gson.JsonObject;
import com.tormedex.manager.AppDriver;

/** Attendance records a test starts from (a clock group, its places and members) and the device's position. */
final class AttendanceData {

    private AttendanceData() {
    }

    /** A free-time group (type 1) of the seeded company, working every day. */
    static JsonObject group(Records records, String name) {
        JsonObject group = new JsonObject();
        group.addProperty("companyId", "company-1");
        group.addProperty("name", name);
        group.addProperty("type", 1);
        for (int day = 1; day <= 7; day++) {
            group.addProperty("weekDay" + day, true);
        }
        return records.add("clockGroups", group);
    }

    static JsonObject place(Records records, JsonObject group, String name, double latitude, double longitude, int range) {
        JsonObject place = new JsonObject();
        place.addProperty("groupId", Records.text(group, "id"));
        place.addProperty("companyId", "company-1");
        place.addProperty("posName", name);
        place.addProperty("address", name);
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        place.addProperty("range", range);
        return records.add("clockPlaces", place);
    }

    static JsonObject member(Records records, JsonObject group, String personId, String userType) {
        JsonObject member = new JsonObject();
        member.addProperty("groupId", Records.text(group, "id"));
        member.addProperty("companyId", "company-1");
        member.addProperty("personId", personId);
        member.addProperty("userType", userType);
        return records.add("clockMembers", member);
    }

    /** A punch of the person at the time (type 1 going to work, 2 leaving), as the clock screen's mark leaves it. */
    static JsonObject punch(Records records, JsonObject group, String personId, String userType, long time, int type, String address) {
        JsonObject punch = new JsonObject();
        punch.addProperty("companyId", "company-1");
        punch.addProperty("groupId", Records.text(group, "id"));
        punch.addProperty("personId", personId);
        punch.addProperty("userType", userType);
        punch.addProperty("clockTime", time);
        punch.addProperty("type", type);
        punch.addProperty("exceptionType", 1);
        punch.addProperty("address", address);
        punch.addProperty("latitude", 23.1291);
        punch.addProperty("longitude", 113.2871);
        return records.add("punches", punch);
    }

    /** The user allows location (and storage, asked together) and the device is at the place. */
    static void beAt(AppDriver app, double latitude, double longitude, String placeName) {
        app.allow("ACCESS_FINE_LOCATION", "ACCESS_COARSE_LOCATION", "WRITE_EXTERNAL_STORAGE");
        app.locate(latitude, longitude, placeName);
    }
}
