package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend server: attendance (clock-in). Clock groups ("clockGroups": the
 * rule: type 1 free / 2 fixed times, weekDay1..7 Monday..Sunday, work times and windows), their
 * places ("clockPlaces") and members ("clockMembers": personId + userType), and the punches
 * ("punches": one per clock-in, type 1 going to work / 2 leaving, exceptionType 1 normal / 2 late
 * / 3 early). Day records and month statistics are computed from the punches and the rule.
 */
public class AttendanceEndpoints {

    static final String CARER = "ESCORTER";
    static final String MANAGER = "ESCORT_COMPANY_MANAGER";
    static final long MINUTE = 60 * 1000;

    static void register(EndpointTable table) {
        // own clock-in (manager /api/work/..., carer /api/escortor/work/...)
        for (String side : new String[]{"/api/work/signIn", "/api/escortor/work/signIn"}) {
            table.put(side + "/get/current/rule", AttendanceEndpoints::currentRule);          // PunchCardSettings: the group of the signed-in person (code 1: none)
            table.put(side + "/self/record/tody", AttendanceEndpoints::todayRecord);          // PunchRecordList: today's punches of the signed-in person
            table.put(side + "/mark", AttendanceEndpoints::mark);                             // BaseResponse: a punch at lon/lat, inside a place of the group
            table.put(side + "/self/record/month/list", AttendanceEndpoints::monthRecords);   // PunchRecordBean: one day record per day of date's month up to today
            table.put(side + "/self/record/month/statics", AttendanceEndpoints::monthSummary); // AttendanceSummary: the month's counts (year, month)
            table.put(side + "/get/shouldAttendanceDays", call -> dayList(call, "should"));    // ClockStatisticDetailBean: work days of the month
            table.put(side + "/get/realAttendanceDays", call -> dayList(call, "real"));        // ClockStatisticDetailBean: days punched
            table.put(side + "/get/restDays", call -> dayList(call, "rest"));                  // ClockStatisticDetailBean: days off
            table.put(side + "/get/absenteeismDays", call -> dayList(call, "absent"));         // ClockStatisticDetailBean: work days not punched
            table.put(side + "/get/beLateDays", call -> punchList(call, "late"));              // ClockStatisticDetailBeanTwo: late punches with minutes
            table.put(side + "/get/leaveEarlyDays", call -> punchList(call, "early"));         // ClockStatisticDetailBeanTwo: early punches with minutes
            table.put(side + "/get/missClockCount", call -> punchList(call, "miss"));          // ClockStatisticDetailBeanTwo: work days missing a punch
        }
        // clock groups (manager)
        table.put("/api/work/signIn/get/workSigninRule/list", AttendanceEndpoints::groupList);         // ClockGroupList: the company's groups, by name
        table.put("/api/work/signIn/add/workSigninRule", AttendanceEndpoints::addGroup);               // BaseResponse
        table.put("/api/work/signIn/update/workSigninRule", AttendanceEndpoints::updateGroup);         // BaseResponse
        table.put("/api/work/signIn/set/workSigninRule/name", AttendanceEndpoints::renameGroup);       // BaseResponse
        table.put("/api/work/signIn/del/workSigninRule", AttendanceEndpoints::deleteGroup);            // BaseResponse: with its places and members
        table.put("/api/work/signIn/get/workSigninRule/info", AttendanceEndpoints::groupInfo);         // PunchCardSettings
        table.put("/api/work/signIn/get/workSigninRule/place/list", AttendanceEndpoints::groupInfo);   // PunchCardSettings.addressList
        table.put("/api/work/signIn/get/workSigninRule/person/list", AttendanceEndpoints::groupInfo);  // PunchCardSettings.personList
        table.put("/api/work/signIn/save/workSigninRulePlace", AttendanceEndpoints::savePlace);        // BaseResponse
        table.put("/api/work/signIn/del/workSigninRulePlace", AttendanceEndpoints::deletePlace);       // BaseResponse
        table.put("/api/work/signIn/get/manager/list", AttendanceEndpoints::managers);                 // GroupPersonnel: the company's managers
        table.put("/api/work/signIn/get/hospital/workSigninRule/list", AttendanceEndpoints::hospitalCarers); // PunchCardSettings.list: carers of a hospital
        table.put("/api/work/signIn/save/workSigninRuleUser/escorter", call -> addMember(call, CARER, "escorterId")); // PunchCardSettings
        table.put("/api/work/signIn/save/workSigninRuleUser/manager", call -> addMember(call, MANAGER, "adminId"));   // PunchCardSettings
        table.put("/api/work/signIn/del/workSigninRuleUser", AttendanceEndpoints::deleteMember);       // PunchCardSettings
        // records of the staff (manager)
        table.put("/api/work/signIn/group/record", AttendanceEndpoints::groupRecord);                  // PunchRecordBean: a group's members on date
        table.put("/api/work/signIn/manager/record", AttendanceEndpoints::managerRecord);               // PunchRecordBean: the company's managers on date
        table.put("/api/work/signIn/escorter/record", AttendanceEndpoints::carerRecord);               // PunchRecordBean: the carers of hospitalId on date
    }

    // ---- own clock-in

    static JsonObject currentRule(Call call) {
        JsonObject group = groupOf(call.records, personId(call));
        if (group == null) {
            throw Call.refuse("1", "你当前不属于任何打卡组");
        }
        return settings(call.records, group);
    }

    static JsonObject todayRecord(Call call) {
        String personId = personId(call);
        return dayRecord(call.records, person(call.records, personId, call.isManager() ? MANAGER : CARER), personId, LocalDate.now());
    }

    static JsonObject mark(Call call) {
        String personId = personId(call);
        JsonObject group = groupOf(call.records, personId);
        if (group == null) {
            throw Call.refuse("你当前不属于任何打卡组");
        }
        double lon = Double.parseDouble(call.text("lon").isEmpty() ? "0" : call.text("lon"));
        double lat = Double.parseDouble(call.text("lat").isEmpty() ? "0" : call.text("lat"));
        boolean inside = false;
        for (JsonObject place : places(call.records, Records.text(group, "id"))) {
            inside |= distance(lat, lon, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble())
                    <= Records.number(place, "range");
        }
        if (!inside) {
            throw Call.refuse("超出管理员指定打卡范围");
        }
        long now = System.currentTimeMillis();
        LocalDate today = LocalDate.now();
        List<JsonObject> todays = punchesOn(call.records, personId, today);
        boolean goingToWork = todays.stream().noneMatch(punch -> Records.number(punch, "type") == 1);
        int exceptionType = 1;
        if (Records.number(group, "type") == 2) {
            long gotoWork = onDay(group, "gotoWorkTime", today);
            long afterWork = onDay(group, "afterWorkTime", today);
            if (goingToWork && now > gotoWork) {
                exceptionType = 2;
            } else if (!goingToWork && now < afterWork) {
                exceptionType = 3;
            }
        }
        JsonObject punch = new JsonObject();
        punch.addProperty("companyId", call.companyId());
        punch.addProperty("groupId", Records.text(group, "id"));
        punch.addProperty("personId", personId);
        punch.addProperty("userType", call.isManager() ? MANAGER : CARER);
        punch.addProperty("clockTime", now);
        punch.addProperty("type", goingToWork ? 1 : 2);
        punch.addProperty("exceptionType", exceptionType);
        punch.addProperty("address", call.text("address"));
        punch.addProperty("cityCode", call.text("cityCode"));
        punch.addProperty("longitude", lon);
        punch.addProperty("latitude", lat);
        call.records.add("punches", punch);
        return null;
    }

    static JsonObject monthRecords(Call call) {
        String personId = personId(call);
        JsonObject person = person(call.records, personId, call.isManager() ? MANAGER : CARER);
        LocalDate date = Instant.ofEpochMilli(Long.parseLong(call.text("date"))).atZone(ZoneId.systemDefault()).toLocalDate();
        JsonArray list = new JsonArray();
        for (LocalDate day = date.withDayOfMonth(1); day.getMonth() == date.getMonth() && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            list.add(dayRecord(call.records, person, personId, day));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject monthSummary(Call call) {
        String personId = personId(call);
        YearMonth month = YearMonth.of(call.number("year", 0), call.number("month", 0));
        JsonObject answer = new JsonObject();
        answer.addProperty("shouldAttendanceDays", days(call.records, personId, month, "should").size());
        answer.addProperty("realAttendanceDays", days(call.records, personId, month, "real").size());
        answer.addProperty("restDays", days(call.records, personId, month, "rest").size());
        answer.addProperty("absenteeismDays", days(call.records, personId, month, "absent").size());
        answer.addProperty("beLateDays", punches(call.records, personId, month, "late").size());
        answer.addProperty("leaveEarlyDays", punches(call.records, personId, month, "early").size());
        answer.addProperty("missClockCount", punches(call.records, personId, month, "miss").size());
        return answer;
    }

    /** The month's counts (as monthSummary) with the days of one kind. */
    static JsonObject dayList(Call call, String kind) {
        YearMonth month = YearMonth.of(call.number("year", 0), call.number("month", 0));
        JsonArray list = new JsonArray();
        for (LocalDate day : days(call.records, personId(call), month, kind)) {
            list.add(startOf(day));
        }
        JsonObject answer = monthSummary(call);
        answer.add("list", list);
        return answer;
    }

    /** The month's counts (as monthSummary) with the punches of one kind. */
    static JsonObject punchList(Call call, String kind) {
        YearMonth month = YearMonth.of(call.number("year", 0), call.number("month", 0));
        JsonObject answer = monthSummary(call);
        answer.add("list", punches(call.records, personId(call), month, kind));
        return answer;
    }

    // ---- clock groups

    static JsonObject groupList(Call call) {
        String companyId = call.companyId();
        String name = call.text("name");
        JsonArray list = new JsonArray();
        for (JsonObject group : call.records.where("clockGroups", group -> HomeEndpoints.ofCompany(group, companyId)
                && Records.text(group, "name").contains(name))) {
            String groupId = Records.text(group, "id");
            JsonObject item = new JsonObject();
            item.addProperty("groupId", groupId);
            item.addProperty("name", Records.text(group, "name"));
            item.addProperty("type", Records.number(group, "type"));
            item.addProperty("personNum", call.records.count("clockMembers", member -> Records.text(member, "groupId").equals(groupId)));
            item.addProperty("placeNum", places(call.records, groupId).size());
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject addGroup(Call call) {
        String name = call.text("name");
        if (name.isEmpty()) {
            throw Call.refuse("请输入组名称！");
        }
        String companyId = call.companyId();
        if (call.records.count("clockGroups", group -> HomeEndpoints.ofCompany(group, companyId) && Records.text(group, "name").equals(name)) > 0) {
            throw Call.refuse("该打卡组名称已存在");
        }
        JsonObject group = new JsonObject();
        group.addProperty("companyId", companyId);
        writeRule(call, group);
        call.records.add("clockGroups", group);
        return null;
    }

    static JsonObject updateGroup(Call call) {
        JsonObject group = group(call);
        writeRule(call, group);
        return null;
    }

    static JsonObject renameGroup(Call call) {
        JsonObject group = group(call);
        if (call.text("name").isEmpty()) {
            throw Call.refuse("请输入组名称！");
        }
        group.addProperty("name", call.text("name"));
        return null;
    }

    static JsonObject deleteGroup(Call call) {
        String groupId = Records.text(group(call), "id");
        call.records.remove("clockGroups", groupId);
        call.records.all("clockPlaces").removeIf(place -> Records.text(place, "groupId").equals(groupId));
        call.records.all("clockMembers").removeIf(member -> Records.text(member, "groupId").equals(groupId));
        return null;
    }

    static JsonObject groupInfo(Call call) {
        return settings(call.records, group(call));
    }

    static JsonObject savePlace(Call call) {
        JsonObject group = group(call);
        if (call.text("latitude").isEmpty() || call.text("longitude").isEmpty()) {
            throw Call.refuse("请选择打卡地点");
        }
        JsonObject place = new JsonObject();
        place.addProperty("groupId", Records.text(group, "id"));
        place.addProperty("companyId", Records.text(group, "companyId"));
        place.addProperty("address", call.text("address"));
        place.addProperty("posName", call.text("posName"));
        place.addProperty("range", call.number("range", 300));
        place.addProperty("latitude", Double.parseDouble(call.text("latitude")));
        place.addProperty("longitude", Double.parseDouble(call.text("longitude")));
        place.addProperty("cityCode", call.text("cityCode"));
        call.records.add("clockPlaces", place);
        return null;
    }

    static JsonObject deletePlace(Call call) {
        JsonObject place = call.records.find("clockPlaces", "id", call.text("placeId"));
        if (place == null || !Records.text(place, "companyId").equals(call.companyId())) {
            throw Call.refuse("打卡地点不存在");
        }
        call.records.remove("clockPlaces", call.text("placeId"));
        return null;
    }

    static JsonObject managers(Call call) {
        String companyId = call.companyId();
        JsonArray list = new JsonArray();
        for (JsonObject manager : call.records.where("managers", manager -> Records.text(manager, "companyId").equals(companyId))) {
            list.add(person(call.records, Records.text(manager, "id"), MANAGER));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject hospitalCarers(Call call) {
        String companyId = call.companyId();
        String hospitalName = Records.text(call.records.find("hospitals", "id", call.text("hospitalId")), "name");
        JsonArray list = new JsonArray();
        for (JsonObject carer : call.records.where("carers", carer -> Records.text(carer, "escortCompanyId").equals(companyId)
                && !Records.flag(carer, "departed") && (call.text("hospitalId").isEmpty() || Records.text(carer, "hospital").equals(hospitalName)))) {
            list.add(person(call.records, Records.text(carer, "id"), CARER));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** Adds the people of idField (ids joined by commas) to the group. */
    static JsonObject addMember(Call call, String userType, String idField) {
        JsonObject group = group(call);
        for (String personId : call.text(idField).split(",")) {
            JsonObject person = person(call.records, personId.trim(), userType);
            if (person == null || !Records.text(person, "companyId").equals(call.companyId())) {
                throw Call.refuse("人员不存在");
            }
            // a person clocks in with one group: joining this one leaves the other
            call.records.all("clockMembers").removeIf(member -> Records.text(member, "personId").equals(personId.trim()));
            JsonObject member = new JsonObject();
            member.addProperty("groupId", Records.text(group, "id"));
            member.addProperty("companyId", Records.text(group, "companyId"));
            member.addProperty("personId", personId.trim());
            member.addProperty("userType", userType);
            call.records.add("clockMembers", member);
        }
        return settings(call.records, group);
    }

    static JsonObject deleteMember(Call call) {
        String personId = call.text("personId");
        String companyId = call.companyId();
        if (!call.records.all("clockMembers").removeIf(member -> Records.text(member, "personId").equals(personId)
                && Records.text(member, "companyId").equals(companyId))) {
            throw Call.refuse("该人员不在打卡组内");
        }
        return null;
    }

    // ---- records of the staff

    /** The members of groupId, or of every group of the company when groupId is empty ("全部分组"). */
    static JsonObject groupRecord(Call call) {
        String companyId = call.companyId();
        String groupId = call.text("groupId").isEmpty() ? "" : Records.text(group(call), "id");
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject member : call.records.where("clockMembers", member -> Records.text(member, "companyId").equals(companyId)
                && (groupId.isEmpty() || Records.text(member, "groupId").equals(groupId)))) {
            people.add(person(call.records, Records.text(member, "personId"), Records.text(member, "userType")));
        }
        List<JsonObject> places = call.records.where("clockPlaces", place -> Records.text(place, "companyId").equals(companyId)
                && (groupId.isEmpty() || Records.text(place, "groupId").equals(groupId)));
        return staffRecord(call, people, places);
    }

    static JsonObject managerRecord(Call call) {
        String companyId = call.companyId();
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject manager : call.records.where("managers", manager -> Records.text(manager, "companyId").equals(companyId))) {
            people.add(person(call.records, Records.text(manager, "id"), MANAGER));
        }
        return staffRecord(call, people, new ArrayList<>());
    }

    static JsonObject carerRecord(Call call) {
        List<JsonObject> people = new ArrayList<>();
        for (com.google.gson.JsonElement carer : hospitalCarers(call).getAsJsonArray("list")) {
            people.add(carer.getAsJsonObject());
        }
        return staffRecord(call, people, new ArrayList<>());
    }

    private static JsonObject staffRecord(Call call, List<JsonObject> people, List<JsonObject> places) {
        LocalDate day = call.text("date").isEmpty() ? LocalDate.now()
                : Instant.ofEpochMilli(Long.parseLong(call.text("date"))).atZone(ZoneId.systemDefault()).toLocalDate();
        JsonObject company = call.company();
        JsonArray list = new JsonArray();
        for (JsonObject person : people) {
            if (person != null) {
                list.add(dayRecord(call.records, person, Records.text(person, "personId"), day));
            }
        }
        JsonArray addressList = new JsonArray();
        places.forEach(place -> addressList.add(address(place)));
        JsonObject answer = new JsonObject();
        answer.addProperty("companyName", Records.text(company, "name"));
        answer.addProperty("companyLatitude", company.has("lat") ? company.get("lat").getAsDouble() : 0);
        answer.addProperty("companyLongitude", company.has("lon") ? company.get("lon").getAsDouble() : 0);
        answer.add("list", list);
        answer.add("addressList", addressList);
        return answer;
    }

    // ---- helpers

    private static String personId(Call call) {
        return Records.text(call.account(), "id");
    }

    /** A manager or carer as PersonList (personId, escorterId or adminId, name, headUrl, ...), or null. */
    static JsonObject person(Records records, String personId, String userType) {
        boolean carer = CARER.equals(userType);
        JsonObject account = records.find(carer ? "carers" : "managers", "id", personId);
        if (account == null) {
            return null;
        }
        String name = carer ? Records.text(account, "name")
                : Records.text(account, "actualName").isEmpty() ? Records.text(account, "account") : Records.text(account, "actualName");
        String headUrl = Records.text(account, carer ? "avater" : "cover");
        String phone = Records.text(account, carer ? "phone" : "tel");
        JsonObject person = new JsonObject();
        person.addProperty("personId", personId);
        person.addProperty(carer ? "escorterId" : "adminId", personId);
        person.addProperty("userType", userType);
        person.addProperty("name", name);
        person.addProperty("headUrl", headUrl);
        person.addProperty("avater", headUrl);
        person.addProperty("mobile", phone);
        person.addProperty("phone", phone);
        // gender: 1 male, 2 female; sex: 1 male, 0 female
        int gender = Records.number(account, "gender");
        person.addProperty("sex", gender == 1 ? 1 : gender == 2 ? 0 : -1);
        person.addProperty("gender", Records.number(account, "gender"));
        person.addProperty("companyId", Records.text(account, carer ? "escortCompanyId" : "companyId"));
        person.addProperty("age", Records.number(account, "age"));
        JsonObject member = records.find("clockMembers", "personId", personId);
        person.addProperty("groupId", Records.text(member, "groupId"));
        return person;
    }

    private static JsonObject groupOf(Records records, String personId) {
        JsonObject member = records.find("clockMembers", "personId", personId);
        return member == null ? null : records.find("clockGroups", "id", Records.text(member, "groupId"));
    }

    /** The group named by groupId, of the signed-in manager's company. */
    private static JsonObject group(Call call) {
        JsonObject group = call.records.find("clockGroups", "id", call.text("groupId"));
        if (group == null || !Records.text(group, "companyId").equals(call.companyId())) {
            throw Call.refuse("打卡组不存在");
        }
        return group;
    }

    private static List<JsonObject> places(Records records, String groupId) {
        return records.where("clockPlaces", place -> Records.text(place, "groupId").equals(groupId));
    }

    private static void writeRule(Call call, JsonObject group) {
        if (!call.text("name").isEmpty()) {
            group.addProperty("name", call.text("name"));
        }
        group.addProperty("type", call.number("type", 1));
        for (int day = 1; day <= 7; day++) {
            group.addProperty("weekDay" + day, Boolean.parseBoolean(call.text("weekDay" + day)));
        }
        for (String field : new String[]{"gotoWorkTime", "afterWorkTime"}) {
            group.addProperty(field, call.text(field).isEmpty() ? 0 : Long.parseLong(call.text(field)));
        }
        for (String field : new String[]{"canGotoWorkStartMinute", "canGotoWorkEndMinute", "canAfterWorkStartMinute", "canAfterWorkEndMinute"}) {
            group.addProperty(field, call.number(field, 0));
        }
    }

    /** PunchCardSettings of a group: the rule, its places (addressList) and members (personList). */
    private static JsonObject settings(Records records, JsonObject group) {
        String groupId = Records.text(group, "id");
        JsonObject answer = Records.shown(group);
        answer.remove("id");
        answer.remove("companyId");
        answer.addProperty("groupId", groupId);
        JsonArray addressList = new JsonArray();
        places(records, groupId).forEach(place -> addressList.add(address(place)));
        JsonArray personList = new JsonArray();
        for (JsonObject member : records.where("clockMembers", member -> Records.text(member, "groupId").equals(groupId))) {
            JsonObject person = person(records, Records.text(member, "personId"), Records.text(member, "userType"));
            if (person != null) {
                personList.add(person);
            }
        }
        answer.add("addressList", addressList);
        answer.add("personList", personList);
        return answer;
    }

    private static JsonObject address(JsonObject place) {
        JsonObject address = Records.shown(place);
        address.addProperty("placeId", Records.text(place, "id"));
        address.remove("id");
        return address;
    }

    /** A rule's time of day (kept as a moment on any day) on the given day. */
    private static long onDay(JsonObject group, String field, LocalDate day) {
        LocalTime time = Instant.ofEpochMilli(group.get(field).getAsLong()).atZone(ZoneId.systemDefault()).toLocalTime();
        return day.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static long startOf(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static List<JsonObject> punchesOn(Records records, String personId, LocalDate day) {
        long start = startOf(day);
        long end = startOf(day.plusDays(1));
        return records.where("punches", punch -> Records.text(punch, "personId").equals(personId)
                && punch.get("clockTime").getAsLong() >= start && punch.get("clockTime").getAsLong() < end);
    }

    private static boolean isWorkDay(JsonObject group, LocalDate day) {
        return group != null && Records.flag(group, "weekDay" + day.getDayOfWeek().getValue());
    }

    /** PunchRecordList of one person on one day. */
    private static JsonObject dayRecord(Records records, JsonObject person, String personId, LocalDate day) {
        JsonObject group = groupOf(records, personId);
        JsonArray gotoWorkList = new JsonArray();
        JsonArray afterWorkList = new JsonArray();
        JsonObject start = null;
        JsonObject end = null;
        for (JsonObject punch : punchesOn(records, personId, day)) {
            JsonObject work = new JsonObject();
            work.addProperty("clockTime", punch.get("clockTime").getAsLong());
            work.addProperty("type", Records.number(punch, "type"));
            work.addProperty("exceptionType", Records.number(punch, "exceptionType"));
            work.addProperty("address", Records.text(punch, "address"));
            if (Records.number(punch, "type") == 1) {
                gotoWorkList.add(work);
                start = start == null ? punch : start;
            } else {
                afterWorkList.add(work);
                end = punch;
            }
        }
        boolean workDay = isWorkDay(group, day);
        boolean past = day.isBefore(LocalDate.now());
        JsonObject record = new JsonObject();
        record.addProperty("personId", personId);
        record.addProperty("name", Records.text(person, "name"));
        record.addProperty("headUrl", Records.text(person, "headUrl"));
        record.addProperty("userType", Records.text(person, "userType"));
        record.addProperty("day", day.getDayOfMonth());
        record.addProperty("weekend", !workDay);
        record.addProperty("startTime", start == null ? 0 : start.get("clockTime").getAsLong());
        record.addProperty("startPoint", Records.text(start, "address"));
        record.addProperty("startlongitude", start == null ? 0 : start.get("longitude").getAsDouble());
        record.addProperty("startlatitude", start == null ? 0 : start.get("latitude").getAsDouble());
        record.addProperty("gotoWorkExceptionState", start == null ? 0 : Records.number(start, "exceptionType"));
        record.addProperty("endTime", end == null ? 0 : end.get("clockTime").getAsLong());
        record.addProperty("endPoint", Records.text(end, "address"));
        record.addProperty("endlongitude", end == null ? 0 : end.get("longitude").getAsDouble());
        record.addProperty("endlatitude", end == null ? 0 : end.get("latitude").getAsDouble());
        record.addProperty("afterWorkExceptionState", end == null ? 0 : Records.number(end, "exceptionType"));
        boolean missGotoWork = workDay && start == null;
        boolean missAfterWork = workDay && end == null && past;
        record.addProperty("missGotoWork", missGotoWork);
        record.addProperty("missAfterWork", missAfterWork);
        boolean exception = (missGotoWork && past) || missAfterWork
                || (start != null && Records.number(start, "exceptionType") != 1) || (end != null && Records.number(end, "exceptionType") != 1);
        record.addProperty("hasException", exception);
        record.addProperty("isAnomalous", exception);
        record.addProperty("status", start == null && end == null ? 0 : exception ? 2 : 1);
        record.add("gotoWorkList", gotoWorkList);
        record.add("afterWorkList", afterWorkList);
        return record;
    }

    /** The days of a month up to today: work days (should), punched (real), off (rest), work days not punched (absent). */
    private static List<LocalDate> days(Records records, String personId, YearMonth month, String kind) {
        JsonObject group = groupOf(records, personId);
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            boolean workDay = isWorkDay(group, day);
            boolean punched = !punchesOn(records, personId, day).isEmpty();
            boolean counted = kind.equals("should") ? workDay
                    : kind.equals("real") ? punched
                    : kind.equals("rest") ? !workDay
                    : workDay && !punched && day.isBefore(LocalDate.now());
            if (counted) {
                days.add(day);
            }
        }
        return days;
    }

    /** ClockStatisticDetailList items: late or early punches (minutes off the rule), or work days missing a punch. */
    private static JsonArray punches(Records records, String personId, YearMonth month, String kind) {
        JsonObject group = groupOf(records, personId);
        JsonArray list = new JsonArray();
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            List<JsonObject> todays = punchesOn(records, personId, day);
            JsonObject item = new JsonObject();
            item.addProperty("dateTime", startOf(day));
            if (group != null && Records.number(group, "type") == 2) {
                item.addProperty("gotoWorkTime", onDay(group, "gotoWorkTime", day));
                item.addProperty("afterWorkTime", onDay(group, "afterWorkTime", day));
            }
            if (kind.equals("miss")) {
                boolean hasGoto = todays.stream().anyMatch(punch -> Records.number(punch, "type") == 1);
                boolean hasAfter = todays.stream().anyMatch(punch -> Records.number(punch, "type") == 2);
                if (isWorkDay(group, day) && day.isBefore(LocalDate.now()) && !todays.isEmpty() && !(hasGoto && hasAfter)) {
                    list.add(item);
                }
                continue;
            }
            int wanted = kind.equals("late") ? 2 : 3;
            for (JsonObject punch : todays) {
                if (Records.number(punch, "exceptionType") == wanted) {
                    long ruleTime = onDay(group, wanted == 2 ? "gotoWorkTime" : "afterWorkTime", day);
                    JsonObject late = item.deepCopy();
                    late.addProperty("dateTime", punch.get("clockTime").getAsLong());
                    late.addProperty("minute", (int) (Math.abs(punch.get("clockTime").getAsLong() - ruleTime) / MINUTE));
                    list.add(late);
                }
            }
        }
        return list;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
