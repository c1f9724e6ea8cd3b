package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend server: the company's roles ("roles": companyId, name, functionIds
 * (ids of "permissions"), adminIds, hospitalIds) and manager accounts ("managers": account, password,
 * name, tel, isLock, isOnlySelf, isAdmin for the company's own account). A manager holds the
 * permission codes of the account itself (permissionCodes) and of every role the manager is in.
 * Also the hospitals' departments as the department management keeps them (service types, hotline)
 * and the hospital nurses given a department account ("nurses": tel, name; "departmentNurses":
 * departmentId, nurseId, nurseName, tel, startTime) and the company data shown to them ("dataAuths":
 * hospitalId, functionCode, nurseId, remark, departmentIds, questionnaireIds, startTime).
 */
public class PermissionEndpoints {

    /** Where a hospital's or department's receiving QR code sends the scanning customer (to order there). */
    static final String RECEIVING_CODE_URL = InsuranceEndpoints.FILES_HOST + "/escort/order";

    static void register(EndpointTable table) {
        table.put("/api/escort/company/role/list", PermissionEndpoints::roles);                     // RoleBean: the company's roles with their counts
        table.put("/api/escort/company/role/save", PermissionEndpoints::saveRole);                  // RoleList: a new role (name) or a renamed one (roleId)
        table.put("/api/escort/company/role/del", PermissionEndpoints::deleteRole);                 // BaseResponse: roleId
        table.put("/api/escort/company/role/app/function/list", PermissionEndpoints::roleFunctions); // GetPermissionBean: every function, has = the role holds it
        table.put("/api/escort/company/role/app/function/save", PermissionEndpoints::saveRoleFunctions); // BaseResponse: roleId + appFunctionIds ("a,b")
        table.put("/api/escort/company/manager/list", PermissionEndpoints::managers);               // AdminBean: the company's managers
        table.put("/api/escort/company/manager/save", PermissionEndpoints::saveManager);            // AdministratorId: a new manager or an edited one (adminId)
        table.put("/api/escort/company/manager/del", PermissionEndpoints::deleteManager);           // BaseResponse: adminId (not the company's own account)
        table.put("/api/escort/company/manager/lock", PermissionEndpoints::lockManager);            // BaseResponse: adminId + isLock
        table.put("/api/escort/company/set/manager/onlySeeOrderBySelfAccept", PermissionEndpoints::onlySelf); // BaseResponse: adminId + isOnlySelf
        table.put("/api/escort/company/role/manager/list", PermissionEndpoints::roleManagers);      // AdminBean: the managers of roleId
        table.put("/api/escort/company/role/manager/save", call -> addToRole(call, "adminIds"));    // BaseResponse: roleId + adminIds ("a,b") joined to the role
        table.put("/api/escort/company/role/manager/del", call -> removeFromRole(call, "adminIds", "adminId")); // BaseResponse: roleId + adminId
        table.put("/api/escort/company/role/hospital/list", PermissionEndpoints::roleHospitals);    // ProjectServerListBean: the hospitals of roleId
        table.put("/api/escort/company/role/hospital/save", call -> addToRole(call, "hospitalIds")); // BaseResponse: roleId + hospitalIds ("a,b") bound to the role
        table.put("/api/escort/company/role/hospital/del", call -> removeFromRole(call, "hospitalIds", "hospitalId")); // BaseResponse: roleId + hospitalId
        table.put("/api/escort/company/update/info", PermissionEndpoints::updateCompany);           // BaseResponse: the company's logo, brand, phone, address and place, texts, pictures
        table.put("/api/buz/getservicetype/department/list", PermissionEndpoints::serviceDepartments); // DepartmentsRes: the departments of hospital cId with their service types and receiving codes
        table.put("/api/buz/update/servicetype/department", PermissionEndpoints::setServiceType);   // BaseResponse: departmentId's one-to-one (type 0) or one-to-many (type 1) care on or off (check)
        table.put("/api/buz/set/hospital/phoneNo", PermissionEndpoints::setHotline);                // BaseResponse: the hotline phoneNo of hospitalId
        table.put("/api/buz/set/hospital/showEscorter", PermissionEndpoints::setShowCarers);        // BaseResponse: whether hospitalId shows its carers to users
        table.put("/api/order/statistics/finished/by/department", PermissionEndpoints::departmentStatistics); // DepartmentStatisticsBean: departmentId's orders finished in year/month, by day, with their service days
        table.put("/api/buz/escort/department/nurse/list", PermissionEndpoints::departmentNurses);  // NursesBoundDepartmentBean: the nurses given an account of departmentId, a page
        table.put("/api/buz/department/auth/to/nurse", PermissionEndpoints::authorizeNurse);       // BindNursesDepartment: the nurse of tel (named nurseName) gets departmentId's data from startTime
        table.put("/api/buz/del/department/auth/nurse", PermissionEndpoints::removeNurse);         // BaseResponse: nurseId loses departmentId
        table.put("/api/hospital/get/nurse/list", PermissionEndpoints::hospitalNurses);             // NurseAuthInfo: the nurses with an account of a department of hospitalId
        table.put("/api/escort/data/auth/check/function/is/authed", PermissionEndpoints::functionAuthed); // DataAuthorizationList: whether functionCode of hospitalId is given to a nurse
        table.put("/api/escort/data/auth/to/nurse", PermissionEndpoints::authorizeData);            // NurseList: functionCode of hospitalId given to nurseId (remark); authId
        table.put("/api/escort/data/auth/edit/department", call -> editDataAuth(call, "departmentIds")); // NurseList: the departments (departmentIds "a,b") an authorization shows
        table.put("/api/escort/data/auth/edit/questionnaire", call -> editDataAuth(call, "questionnaireIds")); // NurseList: its questionnaires
        table.put("/api/escort/data/auth/edit/dataStartTime", call -> editDataAuth(call, "startTime")); // NurseList: the day its data starts
        table.put("/api/escort/data/auth/get/function/auth/detail/info", PermissionEndpoints::functionAuthDetail); // AuthInfoBean: the nurses given functionCode of hospitalId
        table.put("/api/escort/data/auth/remove", PermissionEndpoints::removeDataAuth);            // NurseList: authId withdrawn
        // the figures of hospitalId the data authorization shows (DataAuthorizationList; rates in %)
        table.put("/api/order/get/turnover/by/time", PermissionEndpoints::turnover);                // amount: the attendance days' price of startTime..endTime
        table.put("/api/order/get/addorderCount/by/time", PermissionEndpoints::newOrders);          // count: orders made in startTime..endTime
        table.put("/api/buz/get/escorter/total/count", call -> carerFigure(call, "totalCount", null)); // totalCount: the hospital's employed carers
        table.put("/api/buz/get/escorter/certificate/rate", PermissionEndpoints::certificateRate);  // list [{rate}]: share of carers with a certificate
        table.put("/api/statistices/get/escorter/insure/rate", call -> carerFigure(call, "rate", carer -> InsuranceEndpoints.insured(call.records, Records.text(carer, "id")))); // rate: share insured
        table.put("/api/statistices/get/escorter/isAuthentication/rate", call -> carerFigure(call, "rate", carer -> Records.flag(carer, "CertificationStatus"))); // rate: share real-name authenticated
        table.put("/api/statistices/get/escorter/lost/rate/by/time", PermissionEndpoints::lostRate); // rate: carers who left in startTime..endTime of those there then
        table.put("/api/statistices/get/escorter/service/good/rate/by/time", call -> goodRate(call, true)); // rate: carers' evaluations of 4 stars or more
        table.put("/api/buz/get/escort/service/good/rate/by/time", call -> goodRate(call, false));  // rate: orders' evaluations of 4 stars or more
        table.put("/api/questionnaire/list", PermissionEndpoints::questionnaires);                  // QuestionnaireList: the company's questionnaires
    }

    /** Whether a manager holds a permission code, of the account itself or of one of its roles. */
    static boolean granted(Records records, JsonObject manager, String code) {
        if (Records.contains(manager, "permissionCodes", code)) {
            return true;
        }
        JsonObject permission = records.find("permissions", "code", code);
        String managerId = Records.text(manager, "id");
        return permission != null && records.count("roles", role -> Records.contains(role, "adminIds", managerId)
                && Records.contains(role, "functionIds", Records.text(permission, "id"))) > 0;
    }

    private static void requireManager(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
    }

    private static JsonObject role(Call call) {
        requireManager(call);
        JsonObject role = call.records.find("roles", "id", call.text("roleId"));
        if (role == null || !HomeEndpoints.ofCompany(role, call.companyId())) {
            throw Call.refuse("角色不存在");
        }
        return role;
    }

    private static JsonObject manager(Call call, String adminId) {
        requireManager(call);
        JsonObject manager = call.records.find("managers", "id", adminId);
        if (manager == null || !HomeEndpoints.ofCompany(manager, call.companyId())) {
            throw Call.refuse("管理员不存在");
        }
        return manager;
    }

    private static int size(JsonObject record, String arrayField) {
        return record.has(arrayField) ? record.getAsJsonArray(arrayField).size() : 0;
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static JsonObject roles(Call call) {
        requireManager(call);
        String companyId = call.companyId();
        JsonArray list = new JsonArray();
        for (JsonObject role : call.records.where("roles", role -> HomeEndpoints.ofCompany(role, companyId))) {
            JsonObject row = new JsonObject();
            row.addProperty("roleId", Records.text(role, "id"));
            row.addProperty("name", Records.text(role, "name"));
            row.addProperty("adminCount", size(role, "adminIds"));
            row.addProperty("authCount", size(role, "functionIds"));
            row.addProperty("hospitalCount", size(role, "hospitalIds"));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject saveRole(Call call) {
        requireManager(call);
        String name = call.text("name");
        if (name.isEmpty()) {
            throw Call.refuse("请输入角色名称！");
        }
        String companyId = call.companyId();
        String roleId = call.text("roleId");
        if (call.records.count("roles", role -> HomeEndpoints.ofCompany(role, companyId) && name.equals(Records.text(role, "name"))
                && !roleId.equals(Records.text(role, "id"))) > 0) {
            throw Call.refuse("角色名称已存在");
        }
        JsonObject role;
        if (roleId.isEmpty()) {
            role = new JsonObject();
            role.addProperty("companyId", companyId);
            role.add("functionIds", new JsonArray());
            role.add("adminIds", new JsonArray());
            role.add("hospitalIds", new JsonArray());
            call.records.add("roles", role);
        } else {
            role = role(call);
        }
        role.addProperty("name", name);
        JsonObject answer = new JsonObject();
        answer.addProperty("roleId", Records.text(role, "id"));
        answer.addProperty("name", name);
        return answer;
    }

    static JsonObject deleteRole(Call call) {
        call.records.remove("roles", Records.text(role(call), "id"));
        return null;
    }

    static JsonObject roleFunctions(Call call) {
        JsonObject role = role(call);
        JsonArray list = new JsonArray();
        for (JsonObject permission : call.records.all("permissions")) {
            JsonObject row = Records.shown(permission);
            row.addProperty("has", Records.contains(role, "functionIds", Records.text(permission, "id")));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject saveRoleFunctions(Call call) {
        JsonObject role = role(call);
        JsonArray functionIds = new JsonArray();
        for (String id : ids(call.text("appFunctionIds"))) {
            if (call.records.find("permissions", "id", id) == null) {
                throw Call.refuse("权限不存在");
            }
            functionIds.add(id);
        }
        role.add("functionIds", functionIds);
        return null;
    }

    private static JsonObject adminRow(Records records, JsonObject manager) {
        String managerId = Records.text(manager, "id");
        JsonObject row = new JsonObject();
        row.addProperty("adminId", managerId);
        row.addProperty("account", Records.text(manager, "account"));
        row.addProperty("name", Records.text(manager, "name").isEmpty() ? Records.text(manager, "actualName") : Records.text(manager, "name"));
        row.addProperty("tel", Records.text(manager, "tel"));
        row.addProperty("isLock", Records.flag(manager, "isLock"));
        row.addProperty("isAdmin", Records.flag(manager, "isAdmin"));
        row.addProperty("isOnlySelf", Records.flag(manager, "isOnlySelf"));
        row.addProperty("authCount", records.count("roles", role -> Records.contains(role, "adminIds", managerId)));
        return row;
    }

    static JsonObject managers(Call call) {
        requireManager(call);
        String companyId = call.companyId();
        JsonArray list = new JsonArray();
        for (JsonObject manager : call.records.where("managers", manager -> HomeEndpoints.ofCompany(manager, companyId))) {
            list.add(adminRow(call.records, manager));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject saveManager(Call call) {
        requireManager(call);
        String account = call.text("account");
        String adminId = call.text("adminId");
        if (call.text("name").isEmpty() || account.isEmpty()) {
            throw Call.refuse("请填写管理员姓名和账号");
        }
        JsonObject same = call.records.find("managers", "account", account);
        if (same != null && !Records.text(same, "id").equals(adminId)) {
            throw Call.refuse("该账号已存在");
        }
        JsonObject manager;
        if (adminId.isEmpty()) {
            if (call.text("password").isEmpty()) {
                throw Call.refuse("请输入密码");
            }
            manager = new JsonObject();
            manager.addProperty("companyId", call.companyId());
            manager.add("permissionCodes", new JsonArray());
            call.records.add("managers", manager);
        } else {
            manager = manager(call, adminId);
        }
        manager.addProperty("name", call.text("name"));
        manager.addProperty("account", account);
        manager.addProperty("tel", call.text("tel"));
        manager.addProperty("isLock", Boolean.parseBoolean(call.text("isLock")));
        manager.addProperty("isOnlySelf", Boolean.parseBoolean(call.text("isOnlySelf")));
        if (!call.text("password").isEmpty()) {
            manager.addProperty("password", call.text("password"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("adminId", Records.text(manager, "id"));
        return answer;
    }

    static JsonObject deleteManager(Call call) {
        JsonObject manager = manager(call, call.text("adminId"));
        if (Records.flag(manager, "isAdmin") || manager == call.account()) {
            throw Call.refuse("不能删除该管理员");
        }
        String managerId = Records.text(manager, "id");
        for (JsonObject role : call.records.all("roles")) {
            remove(role, "adminIds", managerId);
        }
        call.records.remove("managers", managerId);
        return null;
    }

    static JsonObject lockManager(Call call) {
        JsonObject manager = manager(call, call.text("adminId"));
        if (Records.flag(manager, "isAdmin")) {
            throw Call.refuse("不能锁定该管理员");
        }
        manager.addProperty("isLock", call.text("isLock").isEmpty() ? !Records.flag(manager, "isLock") : Boolean.parseBoolean(call.text("isLock")));
        return null;
    }

    static JsonObject onlySelf(Call call) {
        JsonObject manager = manager(call, call.text("adminId"));
        manager.addProperty("isOnlySelf", Boolean.parseBoolean(call.text("isOnlySelf")));
        return null;
    }

    static JsonObject roleManagers(Call call) {
        JsonObject role = role(call);
        JsonArray list = new JsonArray();
        for (JsonObject manager : call.records.where("managers", manager -> Records.contains(role, "adminIds", Records.text(manager, "id")))) {
            list.add(adminRow(call.records, manager));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject roleHospitals(Call call) {
        JsonObject role = role(call);
        JsonArray list = new JsonArray();
        for (JsonElement row : HomeEndpoints.serviceHospitals(call).getAsJsonArray("list")) {
            if (Records.contains(role, "hospitalIds", Records.text(row.getAsJsonObject(), "hospitalId"))) {
                list.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", list.size());
        return answer;
    }

    static JsonObject updateCompany(Call call) {
        requireManager(call);
        if (!granted(call.records, call.account(), "002")) {
            throw Call.refuse("暂无权限，请联系本公司管理员授权");
        }
        if (call.text("brandName").isEmpty()) {
            throw Call.refuse("请输入品牌缩写！");
        }
        JsonObject company = call.company();
        for (String field : new String[]{"icon", "brandName", "tel", "address", "companyDes", "introduce", "mpName", "mpQrcodePicUrl", "companyImage"}) {
            company.addProperty(field, call.text(field));
        }
        if (!call.text("address").isEmpty()) {
            company.addProperty("lon", Double.parseDouble(call.text("longitude")));
            company.addProperty("lat", Double.parseDouble(call.text("latitude")));
        }
        return null;
    }

    private static JsonObject companyHospital(Call call, String hospitalId) {
        requireManager(call);
        return OrderEndpoints.companyHospital(call, hospitalId);
    }

    /** A department's service type: on unless switched off. */
    private static boolean serviceOn(JsonObject department, String type) {
        return !department.has(type) || Records.flag(department, type);
    }

    static JsonObject serviceDepartments(Call call) {
        JsonObject hospital = companyHospital(call, call.text("cId"));
        String hospitalId = Records.text(hospital, "id");
        JsonArray list = new JsonArray();
        for (JsonObject department : call.records.where("departments", department -> hospitalId.equals(Records.text(department, "hospitalId")))) {
            String departmentId = Records.text(department, "id");
            JsonObject row = OrderEndpoints.withCId(department);
            row.addProperty("oneToMore", serviceOn(department, "oneToMore"));
            row.addProperty("specially", serviceOn(department, "specially"));
            row.addProperty("stop", Records.flag(department, "stop"));
            row.addProperty("authNurse", call.records.count("departmentNurses", nurse -> departmentId.equals(Records.text(nurse, "departmentId"))) > 0);
            row.addProperty("qrCode", RECEIVING_CODE_URL + "?departmentId=" + departmentId);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("departments", list);
        answer.addProperty("hospitalQrCode", RECEIVING_CODE_URL + "?hospitalId=" + hospitalId);
        return answer;
    }

    static JsonObject setServiceType(Call call) {
        companyHospital(call, call.text("cId"));
        if (!granted(call.records, call.account(), "008002")) {
            throw Call.refuse("暂无权限，请联系本公司管理员授权");
        }
        JsonObject department = call.records.find("departments", "id", call.text("departmentId"));
        if (department == null || !call.text("cId").equals(Records.text(department, "hospitalId"))) {
            throw Call.refuse("科室不存在");
        }
        String type = call.number("type", 1) == 0 ? "specially" : "oneToMore";
        String other = "specially".equals(type) ? "oneToMore" : "specially";
        boolean check = Boolean.parseBoolean(call.text("check"));
        if (!check && !serviceOn(department, other)) {
            throw Call.refuse("照护类型不能同时关闭");
        }
        department.addProperty(type, check);
        return null;
    }

    static JsonObject setHotline(Call call) {
        JsonObject hospital = companyHospital(call, call.text("hospitalId"));
        if (call.text("phoneNo").isEmpty()) {
            throw Call.refuse("请输入手机号码");
        }
        hospital.addProperty("phoneNo", call.text("phoneNo"));
        return null;
    }

    static JsonObject setShowCarers(Call call) {
        companyHospital(call, call.text("hospitalId")).addProperty("showHospitalNurToUser", Boolean.parseBoolean(call.text("showHospitalNurToUser")));
        return null;
    }

    private static JsonObject companyDepartment(Call call) {
        requireManager(call);
        JsonObject department = call.records.find("departments", "id", call.text("departmentId"));
        if (department == null || !HomeEndpoints.ofCompany(department, call.companyId())) {
            throw Call.refuse("科室不存在");
        }
        return department;
    }

    static JsonObject departmentStatistics(Call call) {
        String departmentId = Records.text(companyDepartment(call), "id");
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        java.time.LocalDate first = java.time.LocalDate.of(call.number("year", 2000), call.number("month", 1), 1);
        long[] month = {first.atStartOfDay(zone).toInstant().toEpochMilli(), first.plusMonths(1).atStartOfDay(zone).toInstant().toEpochMilli()};
        List<JsonObject> finished = ReportEndpoints.orders(call, order -> Records.number(order, "state") == 2
                && ReportEndpoints.within(order, "endTime", month)
                && order.has("address") && departmentId.equals(Records.text(order.getAsJsonObject("address"), "departId")));
        java.util.Map<String, JsonObject> days = new java.util.TreeMap<>();
        int totalDays = 0;
        for (JsonObject order : finished) {
            String endDay = java.time.Instant.ofEpochMilli(order.get("endTime").getAsLong()).atZone(zone).toLocalDate().toString();
            int served = ReportEndpoints.attendanceDays(call, java.util.Collections.singletonList(order), new long[]{0, Long.MAX_VALUE / 2}).size();
            totalDays += served;
            JsonObject day = days.computeIfAbsent(endDay, key -> {
                JsonObject row = new JsonObject();
                row.addProperty("endDay", key);
                row.addProperty("finishOrderCount", 0);
                row.addProperty("totalDays", 0);
                return row;
            });
            day.addProperty("finishOrderCount", Records.number(day, "finishOrderCount") + 1);
            day.addProperty("totalDays", Records.number(day, "totalDays") + served);
        }
        JsonArray list = new JsonArray();
        days.values().forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("totalOrderCount", finished.size());
        answer.addProperty("totalDays", totalDays);
        answer.add("list", list);
        return answer;
    }

    static JsonObject departmentNurses(Call call) {
        String departmentId = Records.text(companyDepartment(call), "id");
        List<JsonObject> found = call.records.where("departmentNurses", nurse -> departmentId.equals(Records.text(nurse, "departmentId")));
        JsonArray list = new JsonArray();
        for (JsonObject nurse : ManagerEndpoints.page(found, call.number("pageNumber", 1))) {
            JsonObject row = new JsonObject();
            row.addProperty("nurseId", Records.text(nurse, "nurseId"));
            row.addProperty("nurseName", Records.text(nurse, "nurseName"));
            row.addProperty("tel", Records.text(nurse, "tel"));
            row.addProperty("startTime", nurse.get("startTime").getAsLong());
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", found.size());
        return answer;
    }

    /** The hospital nurse of a phone number, made on first use. */
    static JsonObject nurseOfTel(Records records, String tel, String name) {
        JsonObject nurse = records.find("nurses", "tel", tel);
        if (nurse == null) {
            nurse = new JsonObject();
            nurse.addProperty("tel", tel);
            nurse.addProperty("name", name);
            records.add("nurses", nurse);
        }
        return nurse;
    }

    static JsonObject authorizeNurse(Call call) {
        JsonObject department = companyDepartment(call);
        if (!granted(call.records, call.account(), "008001")) {
            throw Call.refuse("暂无权限，请联系本公司管理员授权");
        }
        String tel = call.text("tel");
        if (tel.isEmpty() || call.text("startTime").isEmpty() || "0".equals(call.text("startTime"))) {
            throw Call.refuse("请填写手机号和授权日期");
        }
        String departmentId = Records.text(department, "id");
        JsonObject nurse = nurseOfTel(call.records, tel, call.text("nurseName"));
        String nurseId = Records.text(nurse, "id");
        if (call.records.count("departmentNurses", bound -> departmentId.equals(Records.text(bound, "departmentId"))
                && nurseId.equals(Records.text(bound, "nurseId"))) > 0) {
            throw Call.refuse("该护士已授权此科室");
        }
        JsonObject bound = new JsonObject();
        bound.addProperty("companyId", call.companyId());
        bound.addProperty("hospitalId", Records.text(department, "hospitalId"));
        bound.addProperty("departmentId", departmentId);
        bound.addProperty("nurseId", nurseId);
        bound.addProperty("nurseName", call.text("nurseName"));
        bound.addProperty("tel", tel);
        bound.addProperty("startTime", Long.parseLong(call.text("startTime")));
        call.records.add("departmentNurses", bound);
        JsonObject answer = new JsonObject();
        answer.addProperty("nurseId", nurseId);
        return answer;
    }

    static JsonObject removeNurse(Call call) {
        String departmentId = Records.text(companyDepartment(call), "id");
        String nurseId = call.text("nurseId");
        List<JsonObject> bound = call.records.where("departmentNurses", nurse -> departmentId.equals(Records.text(nurse, "departmentId"))
                && nurseId.equals(Records.text(nurse, "nurseId")));
        if (bound.isEmpty()) {
            throw Call.refuse("该护士未授权此科室");
        }
        call.records.remove("departmentNurses", Records.text(bound.get(0), "id"));
        return null;
    }

    static JsonObject hospitalNurses(Call call) {
        String hospitalId = Records.text(companyHospital(call, call.text("hospitalId")), "id");
        JsonArray list = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject bound : call.records.where("departmentNurses", bound -> hospitalId.equals(Records.text(bound, "hospitalId")))) {
            String nurseId = Records.text(bound, "nurseId");
            if (seen.contains(nurseId)) {
                continue;
            }
            seen.add(nurseId);
            JsonObject row = new JsonObject();
            row.addProperty("nurseId", nurseId);
            row.addProperty("nurseName", Records.text(bound, "nurseName"));
            row.addProperty("tel", Records.text(bound, "tel"));
            row.addProperty("account", Records.text(bound, "tel"));
            row.addProperty("headUrl", "");
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static List<JsonObject> dataAuths(Call call, String functionCode, String hospitalId) {
        String companyId = call.companyId();
        return call.records.where("dataAuths", auth -> HomeEndpoints.ofCompany(auth, companyId)
                && functionCode.equals(Records.text(auth, "functionCode")) && hospitalId.equals(Records.text(auth, "hospitalId")));
    }

    static JsonObject functionAuthed(Call call) {
        String hospitalId = Records.text(companyHospital(call, call.text("hospitalId")), "id");
        JsonObject answer = new JsonObject();
        answer.addProperty("functionCode", call.text("functionCode"));
        answer.addProperty("hasAuth", !dataAuths(call, call.text("functionCode"), hospitalId).isEmpty());
        return answer;
    }

    static JsonObject authorizeData(Call call) {
        String hospitalId = Records.text(companyHospital(call, call.text("hospitalId")), "id");
        if (!granted(call.records, call.account(), "038")) {
            throw Call.refuse("暂无权限，请联系本公司管理员授权");
        }
        String functionCode = call.text("functionCode");
        String nurseId = call.text("nurseId");
        if (functionCode.isEmpty()) {
            throw Call.refuse("请授权数据！");
        }
        if (call.records.count("departmentNurses", bound -> hospitalId.equals(Records.text(bound, "hospitalId"))
                && nurseId.equals(Records.text(bound, "nurseId"))) == 0) {
            throw Call.refuse("该护士不是本医院的护士");
        }
        JsonObject auth = null;
        for (JsonObject given : dataAuths(call, functionCode, hospitalId)) {
            if (nurseId.equals(Records.text(given, "nurseId"))) {
                auth = given;
            }
        }
        if (auth == null) {
            auth = new JsonObject();
            auth.addProperty("companyId", call.companyId());
            auth.addProperty("hospitalId", hospitalId);
            auth.addProperty("functionCode", functionCode);
            auth.addProperty("nurseId", nurseId);
            auth.addProperty("departmentIds", "");
            auth.addProperty("questionnaireIds", "");
            auth.addProperty("startTime", 0L);
            auth.addProperty("createTime", System.currentTimeMillis());
            call.records.add("dataAuths", auth);
        }
        auth.addProperty("remark", call.text("remark"));
        JsonObject answer = new JsonObject();
        answer.addProperty("authId", Records.text(auth, "id"));
        answer.addProperty("nurseId", nurseId);
        return answer;
    }

    private static JsonObject dataAuth(Call call) {
        requireManager(call);
        JsonObject auth = call.records.find("dataAuths", "id", call.text("authId"));
        if (auth == null || !HomeEndpoints.ofCompany(auth, call.companyId())) {
            throw Call.refuse("授权记录不存在");
        }
        return auth;
    }

    static JsonObject editDataAuth(Call call, String field) {
        JsonObject auth = dataAuth(call);
        if ("startTime".equals(field)) {
            auth.addProperty(field, call.text(field).isEmpty() ? 0L : Long.parseLong(call.text(field)));
        } else {
            auth.addProperty(field, call.text(field));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("authId", Records.text(auth, "id"));
        return answer;
    }

    static JsonObject functionAuthDetail(Call call) {
        String hospitalId = Records.text(companyHospital(call, call.text("hospitalId")), "id");
        JsonArray nurseList = new JsonArray();
        for (JsonObject auth : dataAuths(call, call.text("functionCode"), hospitalId)) {
            JsonObject nurse = call.records.find("nurses", "id", Records.text(auth, "nurseId"));
            JsonObject row = new JsonObject();
            row.addProperty("authId", Records.text(auth, "id"));
            row.addProperty("nurseId", Records.text(auth, "nurseId"));
            row.addProperty("nurseName", Records.text(auth, "remark").isEmpty() ? Records.text(nurse, "name") : Records.text(auth, "remark"));
            row.addProperty("tel", Records.text(nurse, "tel"));
            row.addProperty("startTime", auth.get("startTime").getAsLong());
            JsonArray departmentList = new JsonArray();
            for (String id : ids(Records.text(auth, "departmentIds"))) {
                JsonObject department = call.records.find("departments", "id", id);
                JsonObject item = new JsonObject();
                item.addProperty("departmentId", id);
                item.addProperty("departmentName", Records.text(department, "name"));
                departmentList.add(item);
            }
            row.add("departmentList", departmentList);
            JsonArray questionnaireList = new JsonArray();
            for (String id : ids(Records.text(auth, "questionnaireIds"))) {
                JsonObject item = new JsonObject();
                item.addProperty("questionnaireId", id);
                item.addProperty("questionId", id);
                item.addProperty("title", Records.text(call.records.find("questionnaires", "id", id), "title"));
                questionnaireList.add(item);
            }
            row.add("questionnaireList", questionnaireList);
            String detailCode = call.text("functionCode") + "001";
            JsonObject detail = null;
            for (JsonObject given : dataAuths(call, detailCode, hospitalId)) {
                if (Records.text(auth, "nurseId").equals(Records.text(given, "nurseId"))) {
                    detail = given;
                }
            }
            row.addProperty("hasDetailAuth", detail != null);
            row.addProperty("detailId", Records.text(detail, "id"));
            nurseList.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("nurseList", nurseList);
        return answer;
    }

    static JsonObject removeDataAuth(Call call) {
        call.records.remove("dataAuths", Records.text(dataAuth(call), "id"));
        return null;
    }

    private static List<JsonObject> hospitalOrders(Call call) {
        String hospitalId = Records.text(companyHospital(call, call.text("hospitalId")), "id");
        return ReportEndpoints.orders(call, order -> hospitalId.equals(ReportEndpoints.hospitalId(order)));
    }

    static JsonObject turnover(Call call) {
        JsonObject answer = new JsonObject();
        answer.addProperty("amount", ReportEndpoints.sum(ReportEndpoints.attendanceDays(call, hospitalOrders(call), ReportEndpoints.range(call)), day -> true, "price"));
        return answer;
    }

    static JsonObject newOrders(Call call) {
        long[] range = ReportEndpoints.range(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("count", ReportEndpoints.count(hospitalOrders(call), order -> ReportEndpoints.within(order, "createTime", range)));
        return answer;
    }

    static float percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 10000f / whole) / 100f;
    }

    private static List<JsonObject> hospitalCarers(Call call) {
        String hospitalId = Records.text(companyHospital(call, call.text("hospitalId")), "id");
        List<JsonObject> carers = new ArrayList<>();
        for (JsonObject carer : CarerEndpoints.employed(call.records, call.companyId())) {
            if (hospitalId.equals(Records.text(carer, "hospitalId"))) {
                carers.add(carer);
            }
        }
        return carers;
    }

    /** The hospital's employed carers counted (totalCount), or the share of them passing the test (rate). */
    static JsonObject carerFigure(Call call, String field, java.util.function.Predicate<JsonObject> test) {
        List<JsonObject> carers = hospitalCarers(call);
        JsonObject answer = new JsonObject();
        if (test == null) {
            answer.addProperty(field, carers.size());
        } else {
            answer.addProperty(field, percent(ReportEndpoints.count(carers, test), carers.size()));
        }
        return answer;
    }

    static JsonObject certificateRate(Call call) {
        JsonObject rate = carerFigure(call, "rate", carer -> Records.flag(carer, "isCert"));
        JsonArray list = new JsonArray();
        list.add(rate);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject lostRate(Call call) {
        String hospitalId = Records.text(companyHospital(call, call.text("hospitalId")), "id");
        long[] range = ReportEndpoints.range(call);
        String companyId = call.companyId();
        List<JsonObject> there = call.records.where("carers", carer -> companyId.equals(Records.text(carer, "escortCompanyId"))
                && hospitalId.equals(Records.text(carer, "hospitalId"))
                && (!Records.flag(carer, "departed") || ReportEndpoints.within(carer, "departTime", range)));
        JsonObject answer = new JsonObject();
        answer.addProperty("rate", percent(ReportEndpoints.count(there, carer -> Records.flag(carer, "departed")), there.size()));
        return answer;
    }

    /** The share of the hospital's evaluations in the range (each carer's, or each order's) of 4 stars or more. */
    static JsonObject goodRate(Call call, boolean ofCarers) {
        String hospitalId = Records.text(companyHospital(call, call.text("hospitalId")), "id");
        long[] range = ReportEndpoints.range(call);
        String companyId = call.companyId();
        int good = 0;
        int all = 0;
        for (JsonObject evaluation : call.records.where("evaluations", evaluation -> HomeEndpoints.ofCompany(evaluation, companyId)
                && hospitalId.equals(Records.text(evaluation, "hospitalId")) && ReportEndpoints.within(evaluation, "createTime", range))) {
            if (!ofCarers) {
                all++;
                good += ReportEndpoints.good(evaluation) ? 1 : 0;
            } else if (evaluation.has("evaluateNurs")) {
                for (JsonElement nurse : evaluation.getAsJsonArray("evaluateNurs")) {
                    all++;
                    good += ReportEndpoints.good(nurse.getAsJsonObject()) ? 1 : 0;
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("rate", percent(good, all));
        return answer;
    }

    static JsonObject questionnaires(Call call) {
        requireManager(call);
        String companyId = call.companyId();
        JsonArray list = new JsonArray();
        for (JsonObject questionnaire : call.records.where("questionnaires", questionnaire -> HomeEndpoints.ofCompany(questionnaire, companyId))) {
            JsonObject row = new JsonObject();
            row.addProperty("questionnaireId", Records.text(questionnaire, "id"));
            row.addProperty("questionId", Records.text(questionnaire, "id"));
            row.addProperty("title", Records.text(questionnaire, "title"));
            row.addProperty("questionName", Records.text(questionnaire, "title"));
            long created = questionnaire.has("createDate") ? questionnaire.get("createDate").getAsLong() : 0;
            row.addProperty("createDate", created);
            row.addProperty("createTime", created);
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    /** Joins the ids of the call's field (managers or hospitals of the company) to the role. */
    static JsonObject addToRole(Call call, String field) {
        JsonObject role = role(call);
        String collection = "adminIds".equals(field) ? "managers" : "hospitals";
        List<String> ids = ids(call.text(field));
        if (ids.isEmpty()) {
            throw Call.refuse("adminIds".equals(field) ? "请选择管理员！" : "请选择绑定医院！");
        }
        JsonArray array = role.has(field) ? role.getAsJsonArray(field) : new JsonArray();
        for (String id : ids) {
            JsonObject record = call.records.find(collection, "id", id);
            if (record == null || !HomeEndpoints.ofCompany(record, call.companyId())) {
                throw Call.refuse("adminIds".equals(field) ? "管理员不存在" : "医院不存在");
            }
            if (!Records.contains(role, field, id)) {
                array.add(id);
            }
        }
        role.add(field, array);
        return null;
    }

    static JsonObject removeFromRole(Call call, String field, String param) {
        JsonObject role = role(call);
        if (!remove(role, field, call.text(param))) {
            throw Call.refuse("adminIds".equals(field) ? "该管理员不在此角色中" : "该医院未绑定此角色");
        }
        return null;
    }

    private static boolean remove(JsonObject record, String arrayField, String value) {
        if (!record.has(arrayField)) {
            return false;
        }
        JsonArray kept = new JsonArray();
        boolean removed = false;
        for (JsonElement item : record.getAsJsonArray(arrayField)) {
            if (item.getAsString().equals(value)) {
                removed = true;
            } else {
                kept.add(item);
            }
        }
        record.add(arrayField, kept);
        return removed;
    }
}
