/*
 * Registers the value-added routes with table.put and serves each one from the shared Records,
 * mostly filtered to the caller's companyId; company-owned records go through companyRecord before
 * they are changed or removed. The purchase and ID-check lists walk their matches from the end, so
 * the last added come first, ten to a page, with rollCount as the page count. creditPurchase
 * handles a buyHospital pay record in state 1 that is not yet credited: it extends the hospital's
 * deadline by the bought months, starting from the old deadline or from now if that is later. It
 * then fills in the record's company, hospital name, price and paid time and marks it credited,
 * which is what hospitalPurchases lists. Poster templates and mini-program codes are built as
 * one-colour PNGs, zips and zxing QR codes and stored through InsuranceEndpoints.keepFile.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

/**
 * Stand-in for the app's backend server: the value-added services a company buys and sets up
 * (hospital service subscriptions, packages and shelves, screens, ads, mini programs, posters,
 * gifts). Prices come from the "hospitalPrices" records (vipLevel, months, amount); a subscription
 * is paid through the WeChat Pay stand-in ("payRecords" of type buyHospital, paid only when their
 * state is 1) and then moves the hospital's "deadline" on by its months.
 */
public class ValueAddedEndpoints {

    static final int PAGE_SIZE = 10;

    static void register(EndpointTable table) {
        // hospital service subscriptions
        table.put("/api/buz/get/hospital/price/list", ValueAddedEndpoints::hospitalPrices);                // ProjectPackagePriceBean: the price menu of vipLevel
        table.put("/api/company/finance/hospital/buy/record/list", ValueAddedEndpoints::hospitalPurchases); // MemberPurchaseHistoryBean: the company's paid subscriptions, newest first, paged
        // hospitals not (yet) the company's: listed to be bought (their deadline and protectTime), bound to the company before paying
        table.put("/api/buz/get/notsignhospital/page/list", ValueAddedEndpoints::notSignedHospitals);     // HospitalsRes: the hospitals not of the company, pages of 10 (rollCount pages)
        table.put("/api/buz/get/notsignhospital/list", ValueAddedEndpoints::notSignedHospitals);          // HospitalsRes: those whose name holds name
        table.put("/api/escort/company/hospital/bind", ValueAddedEndpoints::bindHospital);                 // BaseResponse: hospitalId becomes the company's
        // mini programs
        table.put("/api/alone/xcx/get/info", ValueAddedEndpoints::ownMiniProgram);                         // SmallProgramBean: the company's own-brand mini program (no name before it applies, appid "---" until it has one)
        table.put("/api/alone/xcx/submit/info", ValueAddedEndpoints::applyForMiniProgram);                 // BaseResponse: the application (name) kept in "miniPrograms"
        // carer WeChat groups (listed by HomeEndpoints' /api/group/qrcode/qymp/list)
        table.put("/api/group/qrcode/save", ValueAddedEndpoints::saveGroup);                               // BaseResponse: a new group (no groupId) or the group's name, QR code, deadline and hospitals
        table.put("/api/group/qrcode/delete", ValueAddedEndpoints::deleteGroup);                           // BaseResponse: the group of groupId removed
        // gifts customers send to carers: the platform's "gifts", each company's shelf "companyGifts", the gifts sent "giftOrders"
        table.put("/api/gift/get/all/list", ValueAddedEndpoints::gifts);                                   // GiftItemBean: every gift with the company's price, whether it is on its shelf, how many were sent
        table.put("/api/gift/up", ValueAddedEndpoints::giftUp);                                            // BaseResponse: the gift on the company's shelf at price (also a new price)
        table.put("/api/gift/down", ValueAddedEndpoints::giftDown);                                        // BaseResponse: the gift off the company's shelf
        table.put("/api/gift/get/order/list", ValueAddedEndpoints::giftOrders);                            // GiftRecordBean: the company's gifts sent from startTime to the end of endTime's day, newest first
        // company advertisements ("advertisements": companyId, adPosition, cover, orderIndex)
        table.put("/api/company/advertisement/get/list", ValueAddedEndpoints::advertisements);             // AdSettingBean: the company's ads of adPosition in their order
        table.put("/api/company/advertisement/add", ValueAddedEndpoints::addAdvertisement);                // BaseResponse: a new ad (cover) at orderIndex
        table.put("/api/company/advertisement/del", ValueAddedEndpoints::deleteAdvertisement);             // BaseResponse: the ad of advertisementId removed
        table.put("/api/company/advertisement/sort", ValueAddedEndpoints::sortAdvertisements);             // BaseResponse: data = [{advertisementId, orderIndex}], the new order
        // real-name ID checks ("idChecks"), paid from the company's wallet unless the company checks free
        table.put("/api/authentication/realName/IdNum/check/whether/has/record", ValueAddedEndpoints::lastIdCheck); // IdentityVerificationL: the company's last check of name + idCardNum (has false when none)
        table.put("/api/authentication/realName/IdNum/check/for/org", ValueAddedEndpoints::checkId);                // IdentityVerificationL: a new check, its fee taken (payWay 2)
        table.put("/api/authentication/realName/IdNum/check/record", ValueAddedEndpoints::idChecks);                // IdentityVerificationB: the company's checks, newest first, paged
        // marketing posters
        table.put("/api/material/get/template/list", ValueAddedEndpoints::materialTemplates);               // MaterialBean: the poster templates ("materialTemplates") by scene
        // the company's standard care packages ("standardMeals") and their categories ("mealCategories"); the nursing items they hold
        // ("nursingItems": name, category) are listed by CarePlanEndpoints' /api/escort/setmeal/nursing/item/list
        table.put("/api/escort/setmeal/normal/list", ValueAddedEndpoints::standardMeals);                  // StandardPackageBean: the company's standard packages with their category and items
        table.put("/api/escort/setmeal/and/or/update", ValueAddedEndpoints::saveStandardMeal);             // BaseResponse: a new package (no setMealCId) or the package's category, cover, name, description, items, details
        table.put("/api/escort/setmeal/recommend", ValueAddedEndpoints::recommendStandardMeal);            // BaseResponse: the package's isRecommend
        table.put("/api/escort/setmeal/delete", ValueAddedEndpoints::deleteStandardMeal);                  // BaseResponse: the package removed
        table.put("/api/escort/setmeal/info", ValueAddedEndpoints::mealInfo);                              // PackageDetailsBean: package setMealCId with its items by category; with hospitalId, as on that shelf (its name, prices)
        table.put("/api/escort/setmeal/type/list", ValueAddedEndpoints::mealCategories);                   // PackageManagementBean: the company's categories in their order
        table.put("/api/escort/setmeal/add/type", ValueAddedEndpoints::saveMealCategory);                  // BaseResponse: a new category (typeName, index) or a renamed one (typeId)
        table.put("/api/escort/setmeal/del/type", ValueAddedEndpoints::deleteMealCategory);                // BaseResponse: a category no package is in, removed
        // a hospital's package shelf: its packages are the "meals" orders are made with (in "mealTypes" named after the package's category)
        table.put("/api/escort/setmeal/hospital/list", ValueAddedEndpoints::shelfMeals);                   // StandardPackageBean: the packages on hospitalId's shelf with their prices
        table.put("/api/escort/setmeal/save", ValueAddedEndpoints::saveShelfMeal);                         // BaseResponse: a standard package (mealId) put on hospitalId's shelf, or a shelf package (hospitalMealId) renamed / repriced
        table.put("/api/escort/setmeal/del", ValueAddedEndpoints::deleteShelfMeal);                        // BaseResponse: the shelf package taken off
        table.put("/api/buz/get/hlyllXcxQrcodePath", ValueAddedEndpoints::orderingCode);                   // Qrcode: the company's ordering mini-program code (made once, again on reCreate), its own mini program's code, the official-account menu links
    }

    // ---- hospital service subscriptions

    static JsonObject hospitalPrices(Call call) {
        int vipLevel = call.number("vipLevel", 1);
        JsonArray list = new JsonArray();
        for (JsonObject price : call.records.where("hospitalPrices", price -> Records.number(price, "vipLevel") == vipLevel)) {
            JsonObject item = new JsonObject();
            item.addProperty("amount", Records.text(price, "amount"));
            item.addProperty("months", Records.number(price, "months"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject hospitalPurchases(Call call) {
        String companyId = call.companyId();
        List<JsonObject> paid = call.records.where("payRecords", record -> "buyHospital".equals(Records.text(record, "type"))
                && Records.flag(record, "credited") && companyId.equals(Records.text(record, "companyId")));
        JsonArray list = new JsonArray();
        int pageNumber = call.number("pageNumber", 1);
        for (int i = paid.size() - 1 - (pageNumber - 1) * PAGE_SIZE, shown = 0; i >= 0 && shown < PAGE_SIZE; i--, shown++) {
            JsonObject record = paid.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("recordId", Records.text(record, "id"));
            item.addProperty("hospitalName", Records.text(record, "hospitalName"));
            item.addProperty("months", Records.number(record, "months"));
            item.addProperty("amount", record.get("amount").getAsFloat());
            item.addProperty("buyDate", record.get("paidTime").getAsLong());
            item.addProperty("invoiceId", Records.text(record, "invoiceId"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", (paid.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    static JsonObject notSignedHospitals(Call call) {
        String companyId = call.companyId();
        String name = call.text("name");
        List<JsonObject> found = call.records.where("hospitals", hospital -> !HomeEndpoints.ofCompany(hospital, companyId)
                && Records.text(hospital, "name").contains(name));
        boolean paged = call.path.endsWith("/page/list");
        int pageNumber = Math.max(1, call.number("pageNumber", 1));
        JsonArray list = new JsonArray();
        for (int i = paged ? (pageNumber - 1) * PAGE_SIZE : 0; i < (paged ? Math.min(found.size(), pageNumber * PAGE_SIZE) : found.size()); i++) {
            JsonObject item = Records.shown(found.get(i));
            item.addProperty("cId", Records.text(found.get(i), "id"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("hospitals", list);
        answer.addProperty("rollCount", paged ? (found.size() + PAGE_SIZE - 1) / PAGE_SIZE : found.size());
        return answer;
    }

    static JsonObject bindHospital(Call call) {
        JsonObject hospital = call.records.find("hospitals", "id", call.text("hospitalId"));
        if (hospital == null) {
            throw Call.refuse("医院不存在");
        }
        hospital.remove("escortCompanyId");
        hospital.addProperty("companyId", call.companyId());
        return null;
    }

    // ---- carer WeChat groups

    static final long DAY = 24L * 60 * 60 * 1000;

    static JsonObject saveGroup(Call call) {
        String companyId = call.companyId();
        if (call.text("groupName").isEmpty() || call.text("groupQRCode").isEmpty()) {
            throw Call.refuse("请填写群名称并上传群二维码");
        }
        JsonObject group = call.records.find("enterpriseGroups", "groupId", call.text("groupId"));
        if (group == null || !companyId.equals(Records.text(group, "companyId"))) {
            group = new JsonObject();
            group.addProperty("companyId", companyId);
            call.records.add("enterpriseGroups", group);
            group.addProperty("groupId", Records.text(group, "id"));
        }
        long deadline = Long.parseLong(call.text("deadline"));
        group.addProperty("groupName", call.text("groupName"));
        group.addProperty("groupQRCode", call.text("groupQRCode"));
        group.addProperty("deadline", deadline);
        long now = System.currentTimeMillis();
        group.addProperty("expiration", deadline < now);
        group.addProperty("dueExpiration", deadline >= now && deadline - now < 7 * DAY);
        JsonArray hospitals = new JsonArray();
        for (String hospitalId : call.text("hospitalIds").split(",")) {
            JsonObject hospital = call.records.find("hospitals", "id", hospitalId.trim());
            if (hospital != null) {
                JsonObject address = new JsonObject();
                address.addProperty("hospitalId", hospitalId.trim());
                address.addProperty("hospitalName", Records.text(hospital, "name"));
                hospitals.add(address);
            }
        }
        group.add("list", hospitals);
        return null;
    }

    static JsonObject deleteGroup(Call call) {
        JsonObject group = call.records.find("enterpriseGroups", "groupId", call.text("groupId"));
        if (group == null || !call.companyId().equals(Records.text(group, "companyId"))) {
            throw Call.refuse("该群不存在");
        }
        call.records.remove("enterpriseGroups", Records.text(group, "id"));
        return null;
    }

    // ---- gifts

    static JsonObject gifts(Call call) {
        String companyId = call.companyId();
        JsonArray list = new JsonArray();
        for (JsonObject gift : call.records.all("gifts")) {
            String giftId = Records.text(gift, "id");
            JsonObject shelf = shelf(call.records, companyId, giftId);
            JsonObject item = new JsonObject();
            item.addProperty("giftId", giftId);
            item.addProperty("name", Records.text(gift, "name"));
            item.addProperty("cover", Records.text(gift, "cover"));
            item.addProperty("price", (shelf == null ? gift : shelf).get("price").getAsFloat());
            item.addProperty("isOpen", shelf != null && Records.flag(shelf, "isOpen"));
            item.addProperty("totalCount", call.records.count("giftOrders", order -> companyId.equals(Records.text(order, "companyId"))
                    && giftId.equals(Records.text(order, "giftId"))));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject shelf(Records records, String companyId, String giftId) {
        for (JsonObject shelf : records.where("companyGifts", shelf -> companyId.equals(Records.text(shelf, "companyId")))) {
            if (giftId.equals(Records.text(shelf, "giftId"))) {
                return shelf;
            }
        }
        return null;
    }

    static JsonObject giftUp(Call call) {
        String giftId = call.text("giftId");
        if (call.records.find("gifts", "id", giftId) == null) {
            throw Call.refuse("礼物不存在");
        }
        float price = call.text("price").isEmpty() ? 0 : Float.parseFloat(call.text("price"));
        if (price <= 0) {
            throw Call.refuse("定价需大于0！");
        }
        String companyId = call.companyId();
        JsonObject shelf = shelf(call.records, companyId, giftId);
        if (shelf == null) {
            shelf = new JsonObject();
            shelf.addProperty("companyId", companyId);
            shelf.addProperty("giftId", giftId);
            call.records.add("companyGifts", shelf);
        }
        shelf.addProperty("price", price);
        shelf.addProperty("isOpen", true);
        return null;
    }

    static JsonObject giftDown(Call call) {
        JsonObject shelf = shelf(call.records, call.companyId(), call.text("giftId"));
        if (shelf == null || !Records.flag(shelf, "isOpen")) {
            throw Call.refuse("该礼物未上架");
        }
        shelf.addProperty("isOpen", false);
        return null;
    }

    static JsonObject giftOrders(Call call) {
        String companyId = call.companyId();
        long start = Long.parseLong(call.text("startTime"));
        long end = Long.parseLong(call.text("endTime")) + DAY;
        List<JsonObject> orders = call.records.where("giftOrders", order -> companyId.equals(Records.text(order, "companyId"))
                && order.get("sendTime").getAsLong() >= start && order.get("sendTime").getAsLong() < end);
        JsonArray list = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            JsonObject gift = call.records.find("gifts", "id", Records.text(order, "giftId"));
            JsonObject carer = call.records.find("carers", "id", Records.text(order, "escorterId"));
            JsonObject item = new JsonObject();
            item.addProperty("customName", Records.text(order, "customName"));
            item.addProperty("customTel", Records.text(order, "customTel"));
            item.addProperty("escorterName", Records.text(carer, "name"));
            item.addProperty("escorterTel", Records.text(carer, "phone"));
            item.addProperty("sendTime", order.get("sendTime").getAsLong());
            item.addProperty("giftName", Records.text(gift, "name"));
            item.addProperty("giftAmount", order.get("amount").getAsFloat());
            item.addProperty("remark", Records.text(order, "remark"));
            item.addProperty("giftCoverUrl", Records.text(gift, "cover"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    // ---- company advertisements

    static List<JsonObject> advertisementsOf(Call call) {
        String companyId = call.companyId();
        int position = call.number("adPosition", 1);
        List<JsonObject> ads = call.records.where("advertisements", ad -> companyId.equals(Records.text(ad, "companyId"))
                && Records.number(ad, "adPosition") == position);
        ads.sort(java.util.Comparator.comparingInt(ad -> Records.number(ad, "orderIndex")));
        return ads;
    }

    static JsonObject advertisements(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject ad : advertisementsOf(call)) {
            JsonObject item = new JsonObject();
            item.addProperty("advertisementId", Records.text(ad, "id"));
            item.addProperty("cover", Records.text(ad, "cover"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject addAdvertisement(Call call) {
        if (call.text("cover").isEmpty()) {
            throw Call.refuse("请上传广告图片");
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("companyId", call.companyId());
        ad.addProperty("adPosition", call.number("adPosition", 1));
        ad.addProperty("cover", call.text("cover"));
        ad.addProperty("orderIndex", call.number("orderIndex", advertisementsOf(call).size() + 1));
        call.records.add("advertisements", ad);
        return null;
    }

    static JsonObject deleteAdvertisement(Call call) {
        JsonObject ad = call.records.find("advertisements", "id", call.text("advertisementId"));
        if (ad == null || !call.companyId().equals(Records.text(ad, "companyId"))) {
            throw Call.refuse("广告不存在");
        }
        call.records.remove("advertisements", Records.text(ad, "id"));
        return null;
    }

    static JsonObject sortAdvertisements(Call call) {
        String companyId = call.companyId();
        for (com.google.gson.JsonElement element : com.google.gson.JsonParser.parseString(call.text("data")).getAsJsonArray()) {
            JsonObject order = element.getAsJsonObject();
            JsonObject ad = call.records.find("advertisements", "id", Records.text(order, "advertisementId"));
            if (ad != null && companyId.equals(Records.text(ad, "companyId"))) {
                ad.addProperty("orderIndex", Records.number(order, "orderIndex"));
            }
        }
        return null;
    }

    // ---- real-name ID checks

    /** What one check costs a company (yuan). */
    static final float REAL_NAME_CHECK_FEE = 2f;

    /** The company information's check fee and whether the company's wallet covers it. */
    static void addCheckFee(JsonObject companyInfo) {
        companyInfo.addProperty("realNameDdNumberCheckFee", REAL_NAME_CHECK_FEE);
        companyInfo.addProperty("realNameDdNumberCheckFeeEnough", FinanceEndpoints.number(companyInfo, "walletAmount") >= REAL_NAME_CHECK_FEE);
    }

    static JsonObject idCheckShown(JsonObject check) {
        JsonObject item = Records.shown(check);
        item.addProperty("recordId", Records.text(check, "id"));
        item.addProperty("has", true);
        return item;
    }

    static JsonObject lastIdCheck(Call call) {
        String companyId = call.companyId();
        JsonObject last = null;
        for (JsonObject check : call.records.where("idChecks", check -> companyId.equals(Records.text(check, "companyId"))
                && call.text("name").equals(Records.text(check, "name")) && call.text("idCardNum").equalsIgnoreCase(Records.text(check, "idCardNum")))) {
            last = check;
        }
        if (last == null) {
            JsonObject none = new JsonObject();
            none.addProperty("has", false);
            return none;
        }
        return idCheckShown(last);
    }

    /**
     * The ID registry stands in for the national one: the people this backend knows by ID number
     * (carers and their idCardNum). 1 = name and number match, 2 = the number is someone else's,
     * 3 = no record of the number.
     */
    static JsonObject checkId(Call call) {
        String name = call.text("name");
        String idCardNum = call.text("idCardNum");
        if (name.isEmpty() || idCardNum.isEmpty()) {
            throw Call.refuse("请输入姓名和身份证号码");
        }
        JsonObject company = call.company();
        int payWay = call.number("payWay", 2);
        boolean free = Records.flag(company, "realNameIdNumberCheckFree");
        if (!free && payWay == 2) {
            if (FinanceEndpoints.number(company, "walletAmount") < REAL_NAME_CHECK_FEE) {
                throw Call.refuse("余额不足，请先充值");
            }
            FinanceEndpoints.moveCompanyMoney(call.records, company, -REAL_NAME_CHECK_FEE, "身份证实名查验");
        }
        JsonObject person = null;
        for (JsonObject carer : call.records.where("carers", carer -> idCardNum.equalsIgnoreCase(Records.text(carer, "idCardNum")))) {
            person = carer;
        }
        int bizCode = person == null ? 3 : name.equals(Records.text(person, "name")) ? 1 : 2;
        JsonObject check = new JsonObject();
        check.addProperty("companyId", Records.text(company, "id"));
        check.addProperty("name", name);
        check.addProperty("idCardNum", idCardNum);
        check.addProperty("bizCode", bizCode);
        check.addProperty("resultMessage", bizCode == 1 ? "姓名与身份证号一致" : bizCode == 2 ? "姓名与身份证号不一致" : "库中无此号码");
        check.addProperty("payWay", free ? 1 : payWay);
        check.addProperty("payed", !free && payWay == 2);
        check.addProperty("queryTime", System.currentTimeMillis());
        check.addProperty("queryName", Records.text(call.account(), "actualName"));
        call.records.add("idChecks", check);
        return idCheckShown(check);
    }

    static JsonObject idChecks(Call call) {
        String companyId = call.companyId();
        List<JsonObject> checks = call.records.where("idChecks", check -> companyId.equals(Records.text(check, "companyId")));
        JsonArray list = new JsonArray();
        int pageNumber = call.number("pageNumber", 1);
        for (int i = checks.size() - 1 - (pageNumber - 1) * PAGE_SIZE, shown = 0; i >= 0 && shown < PAGE_SIZE; i--, shown++) {
            list.add(idCheckShown(checks.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", (checks.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return answer;
    }

    // ---- marketing posters

    static JsonObject materialTemplates(Call call) {
        java.util.Map<String, JsonArray> scenes = new java.util.LinkedHashMap<>();
        for (JsonObject template : call.records.all("materialTemplates")) {
            // the platform's template files, kept in the file store to be downloaded: a thumbnail, and the
            // template's pieces zipped in mbN/ (N the template's number): plain background and logo pictures
            int colour = 0xFF000000 | ((Records.text(template, "code").hashCode() * 0x9E3779B1) >>> 8); // spread: near codes, far colours
            String thumbnail = Records.text(template, "thumbnailUrl");
            if (!java.nio.file.Files.exists(call.records.fileStore().resolve(java.net.URI.create(thumbnail).getPath().substring(1)))) {
                InsuranceEndpoints.keepFile(call.records, thumbnail, plainPng(150, 267, colour));
            }
            String zip = Records.text(template, "templateUrl");
            if (!java.nio.file.Files.exists(call.records.fileStore().resolve(java.net.URI.create(zip).getPath().substring(1)))) {
                String number = Records.text(template, "code").replaceAll("\\D", "").replaceFirst("^0+", "");
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(bytes)) {
                    out.putNextEntry(new java.util.zip.ZipEntry("mb" + number + "/moban" + number + "_bg_img.jpg"));
                    out.write(plainPng(750, 1334, colour));
                    out.putNextEntry(new java.util.zip.ZipEntry("mb" + number + "/moban" + number + "_logo.png"));
                    out.write(plainPng(120, 120, 0xFF000000 | ~colour));
                    // the pieces some templates read beside them: template 1's QR frame, template 5's icon and
                    // two pictures, and the title font (a copy of a font this machine has, ziti.ttf here)
                    for (String piece : new String[]{"1/zhuopaimoban1_erweima_icon.png", "5/moban5_icon.png", "5/moban5_tu1_img.png", "5/moban5_tu2_img.png"}) {
                        if (piece.startsWith(number + "/")) {
                            out.putNextEntry(new java.util.zip.ZipEntry("mb" + piece));
                            out.write(plainPng(240, 240, 0xFF000000 | ~colour));
                        }
                    }
                    out.putNextEntry(new java.util.zip.ZipEntry("mb" + number + "/" + (number.equals("5") ? "jijiaziti.ttf" : "ziti.ttf")));
                    out.write(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/backend/ziti.ttf")));
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
                InsuranceEndpoints.keepFile(call.records, zip, bytes.toByteArray());
            }
            JsonObject item = new JsonObject();
            for (String field : new String[]{"code", "templateUrl"}) {
                item.addProperty(field, Records.text(template, field));
            }
            // the thumbnail, loaded by the phone's image loader, at the stand-in's own address (the kept file)
            java.net.URI kept = java.net.URI.create(thumbnail);
            item.addProperty("thumbnailUrl", System.getProperty(BackendServer.PROPERTY, kept.getScheme() + "://" + kept.getAuthority()) + kept.getPath());
            scenes.computeIfAbsent(Records.text(template, "materialScene"), scene -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        scenes.forEach((scene, templates) -> {
            JsonObject item = new JsonObject();
            item.addProperty("materialScene", scene);
            item.add("templateList", templates);
            list.add(item);
        });
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    // ---- standard care packages

    static JsonObject companyRecord(Call call, String collection, String id, String missing) {
        JsonObject record = call.records.find(collection, "id", id);
        if (record == null || !call.companyId().equals(Records.text(record, "companyId"))) {
            throw Call.refuse(missing);
        }
        return record;
    }

    static JsonObject standardMealShown(Records records, JsonObject meal) {
        JsonObject item = new JsonObject();
        item.addProperty("mealId", Records.text(meal, "id"));
        item.addProperty("name", Records.text(meal, "name"));
        item.addProperty("des", Records.text(meal, "des"));
        item.addProperty("coverUrl", Records.text(meal, "coverUrl"));
        item.addProperty("introduces", Records.text(meal, "introduces"));
        item.addProperty("recommended", Records.flag(meal, "recommended"));
        item.addProperty("typeId", Records.text(meal, "typeId"));
        item.addProperty("type", Records.text(records.find("mealCategories", "id", Records.text(meal, "typeId")), "typeName"));
        JsonArray itemList = new JsonArray();
        itemsByCategory(records, meal).forEach((category, nursingItems) -> {
            JsonObject group = new JsonObject();
            group.addProperty("itemTypeId", category);
            group.addProperty("itemTypeName", category);
            JsonArray shown = new JsonArray();
            nursingItems.forEach(nursingItem -> shown.add(nursingItemShown(nursingItem)));
            group.add("itemMapList", shown);
            itemList.add(group);
        });
        item.add("itemList", itemList);
        return item;
    }

    /** A standard package's care items (its itemIds), grouped by their category in the order they come. */
    static java.util.Map<String, List<JsonObject>> itemsByCategory(Records records, JsonObject standard) {
        java.util.Map<String, List<JsonObject>> kinds = new java.util.LinkedHashMap<>();
        for (String itemId : Records.text(standard, "itemIds").split(",")) {
            JsonObject nursingItem = records.find("nursingItems", "id", itemId.trim());
            if (nursingItem != null) {
                kinds.computeIfAbsent(Records.text(nursingItem, "category"), category -> new java.util.ArrayList<>()).add(nursingItem);
            }
        }
        return kinds;
    }

    static JsonObject nursingItemShown(JsonObject nursingItem) {
        JsonObject item = new JsonObject();
        item.addProperty("itemId", Records.text(nursingItem, "id"));
        item.addProperty("itemName", Records.text(nursingItem, "name"));
        return item;
    }

    static JsonObject standardMeals(Call call) {
        String companyId = call.companyId();
        JsonArray list = new JsonArray();
        for (JsonObject meal : call.records.where("standardMeals", meal -> companyId.equals(Records.text(meal, "companyId")))) {
            list.add(standardMealShown(call.records, meal));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject saveStandardMeal(Call call) {
        for (String[] required : new String[][]{{"typeId", "请选择所属分类！"}, {"coverUrl", "请添加封面图！"}, {"mealName", "请输入套餐名称！"},
                {"mealDes", "请输入套餐描述！"}, {"itemList", "请选择包含项目！"}}) {
            if (call.text(required[0]).isEmpty()) {
                throw Call.refuse(required[1]);
            }
        }
        companyRecord(call, "mealCategories", call.text("typeId"), "分类不存在");
        JsonObject meal;
        if (call.text("setMealCId").isEmpty()) {
            meal = new JsonObject();
            meal.addProperty("companyId", call.companyId());
            meal.addProperty("recommended", false);
            call.records.add("standardMeals", meal);
        } else {
            meal = companyRecord(call, "standardMeals", call.text("setMealCId"), "套餐不存在");
        }
        meal.addProperty("typeId", call.text("typeId"));
        meal.addProperty("coverUrl", call.text("coverUrl"));
        meal.addProperty("name", call.text("mealName"));
        meal.addProperty("des", call.text("mealDes"));
        meal.addProperty("itemIds", call.text("itemList"));
        meal.addProperty("introduces", call.text("introduces"));
        return null;
    }

    static JsonObject recommendStandardMeal(Call call) {
        companyRecord(call, "standardMeals", call.text("setMealCId"), "套餐不存在")
                .addProperty("recommended", Boolean.parseBoolean(call.text("isRecommend")));
        return null;
    }

    static JsonObject deleteStandardMeal(Call call) {
        JsonObject meal = companyRecord(call, "standardMeals", call.text("setMealCId"), "套餐不存在");
        call.records.remove("standardMeals", Records.text(meal, "id"));
        return null;
    }

    static JsonObject mealInfo(Call call) {
        String companyId = call.companyId();
        String setMealCId = call.text("setMealCId");
        String hospitalId = call.text("hospitalId");
        JsonObject standard = call.records.find("standardMeals", "id", setMealCId);
        JsonObject shelf = null;
        for (JsonObject meal : call.records.where("meals", meal -> !hospitalId.isEmpty() && companyId.equals(Records.text(meal, "companyId"))
                && hospitalId.equals(Records.text(meal, "hospitalId")) && setMealCId.equals(Records.text(meal, "standardMealId")))) {
            shelf = meal;
        }
        if (shelf == null && (standard == null || !companyId.equals(Records.text(standard, "companyId")))) {
            throw Call.refuse("套餐不存在");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("setMealCId", setMealCId);
        answer.addProperty("setMealCover", shelf == null ? Records.text(standard, "coverUrl") : Records.text(shelf, "cover"));
        answer.addProperty("setMealTitle", shelf == null ? Records.text(standard, "name") : Records.text(shelf, "name"));
        answer.addProperty("setMealDescription", Records.text(standard, "des"));
        answer.addProperty("introduces", Records.text(standard, "introduces"));
        if (shelf != null) {
            answer.addProperty("specialPrice", FinanceEndpoints.number(shelf, "oneToOne"));
            answer.addProperty("turnPrice", FinanceEndpoints.number(shelf, "oneToMore"));
        }
        JsonArray list = new JsonArray();
        itemsByCategory(call.records, standard).forEach((category, nursingItems) -> {
            JsonObject group = new JsonObject();
            group.addProperty("typeName", category);
            JsonArray names = new JsonArray();
            nursingItems.forEach(nursingItem -> names.add(Records.text(nursingItem, "name")));
            group.add("list", names);
            group.addProperty("count", names.size());
            list.add(group);
        });
        answer.add("list", list);
        return answer;
    }

    static JsonObject mealCategories(Call call) {
        String companyId = call.companyId();
        JsonArray list = new JsonArray();
        call.records.where("mealCategories", category -> companyId.equals(Records.text(category, "companyId"))).stream()
                .sorted(java.util.Comparator.comparingInt(category -> Records.number(category, "index")))
                .forEach(category -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("typeId", Records.text(category, "id"));
                    item.addProperty("typeName", Records.text(category, "typeName"));
                    item.addProperty("index", Records.number(category, "index"));
                    list.add(item);
                });
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject saveMealCategory(Call call) {
        if (call.text("typeName").isEmpty()) {
            throw Call.refuse("请输入分类名称");
        }
        JsonObject category;
        if (call.text("typeId").isEmpty()) {
            category = new JsonObject();
            category.addProperty("companyId", call.companyId());
            call.records.add("mealCategories", category);
        } else {
            category = companyRecord(call, "mealCategories", call.text("typeId"), "分类不存在");
        }
        category.addProperty("typeName", call.text("typeName"));
        category.addProperty("index", call.number("index", 0));
        return null;
    }

    static JsonObject deleteMealCategory(Call call) {
        JsonObject category = companyRecord(call, "mealCategories", call.text("typeId"), "分类不存在");
        String typeId = Records.text(category, "id");
        if (call.records.count("standardMeals", meal -> typeId.equals(Records.text(meal, "typeId"))) > 0) {
            throw Call.refuse("该分类下还有套餐，不能删除");
        }
        call.records.remove("mealCategories", typeId);
        return null;
    }

    // ---- hospital package shelves

    static JsonObject shelfMeals(Call call) {
        String companyId = call.companyId();
        String hospitalId = call.text("hospitalId");
        JsonArray list = new JsonArray();
        for (JsonObject meal : call.records.where("meals", meal -> companyId.equals(Records.text(meal, "companyId"))
                && hospitalId.equals(Records.text(meal, "hospitalId")))) {
            JsonObject standard = call.records.find("standardMeals", "id", Records.text(meal, "standardMealId"));
            JsonObject item = standard == null ? new JsonObject() : standardMealShown(call.records, standard);
            item.addProperty("hospitalMealId", Records.text(meal, "id"));
            item.addProperty("mealId", Records.text(meal, "standardMealId"));
            item.addProperty("name", Records.text(meal, "name"));
            item.addProperty("coverUrl", Records.text(meal, "cover"));
            item.addProperty("oneToOneCarePrice", FinanceEndpoints.number(meal, "oneToOne"));
            item.addProperty("turnCarePrice", FinanceEndpoints.number(meal, "oneToMore"));
            item.addProperty("type", Records.text(call.records.find("mealTypes", "id", Records.text(meal, "mealTypeId")), "name"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject saveShelfMeal(Call call) {
        String companyId = call.companyId();
        if (call.text("name").isEmpty()) {
            throw Call.refuse("请输入套餐名称");
        }
        double oneToOne = call.text("oneToOneCarePrice").isEmpty() ? 0 : Double.parseDouble(call.text("oneToOneCarePrice"));
        double turn = call.text("turnCarePrice").isEmpty() ? 0 : Double.parseDouble(call.text("turnCarePrice"));
        if (oneToOne <= 0 && turn <= 0) {
            throw Call.refuse("请输入价格");
        }
        JsonObject meal;
        if (!call.text("hospitalMealId").isEmpty()) {
            meal = companyRecord(call, "meals", call.text("hospitalMealId"), "套餐不存在");
        } else {
            JsonObject standard = companyRecord(call, "standardMeals", call.text("mealId"), "套餐不存在");
            JsonObject hospital = call.records.find("hospitals", "id", call.text("hospitalId"));
            if (hospital == null || !companyId.equals(Records.text(hospital, "companyId"))) {
                throw Call.refuse("请选择医院");
            }
            String hospitalId = Records.text(hospital, "id");
            String typeName = Records.text(call.records.find("mealCategories", "id", Records.text(standard, "typeId")), "typeName");
            JsonObject type = null;
            for (JsonObject mealType : call.records.where("mealTypes", mealType -> hospitalId.equals(Records.text(mealType, "hospitalId"))
                    && typeName.equals(Records.text(mealType, "name")))) {
                type = mealType;
            }
            if (type == null) {
                type = new JsonObject();
                type.addProperty("hospitalId", hospitalId);
                type.addProperty("companyId", companyId);
                type.addProperty("name", typeName);
                call.records.add("mealTypes", type);
            }
            meal = new JsonObject();
            meal.addProperty("hospitalId", hospitalId);
            meal.addProperty("companyId", companyId);
            meal.addProperty("mealTypeId", Records.text(type, "id"));
            meal.addProperty("standardMealId", Records.text(standard, "id"));
            meal.addProperty("cover", Records.text(standard, "coverUrl"));
            call.records.add("meals", meal);
        }
        meal.addProperty("name", call.text("name"));
        meal.addProperty("oneToOne", oneToOne);
        meal.addProperty("oneToMore", turn);
        return null;
    }

    static JsonObject deleteShelfMeal(Call call) {
        JsonObject meal = companyRecord(call, "meals", call.text("hospitalMealId"), "套餐不存在");
        call.records.remove("meals", Records.text(meal, "id"));
        return null;
    }

    // ---- mini programs

    static final String MINI_PROGRAM_HOST = "https://oss.example";

    static JsonObject orderingCode(Call call) {
        JsonObject company = call.company();
        String companyId = Records.text(company, "id");
        String page = "pages/company/hospital/hospital?id=" + companyId + "&type=escortCompany";
        JsonObject code = call.records.find("miniProgramCodes", "companyId", companyId);
        if (code == null || "true".equals(call.text("reCreate"))) {
            call.records.all("miniProgramCodes").removeIf(old -> companyId.equals(Records.text(old, "companyId")));
            code = new JsonObject();
            code.addProperty("companyId", companyId);
            code.addProperty("page", page);
            call.records.add("miniProgramCodes", code);
            code.addProperty("path", InsuranceEndpoints.keepFile(call.records,
                    System.getProperty(BackendServer.PROPERTY, MINI_PROGRAM_HOST) + "/xcx/" + Records.text(code, "id") + ".png", qrPng(page)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("hlyllXcxQrcodePath", Records.text(code, "path"));
        JsonObject applet = call.records.find("miniPrograms", "companyId", companyId);
        answer.addProperty("aloneXcxQrcodePath", Records.number(applet, "state") == 2 ? Records.text(applet, "qrcodePath") : "");
        answer.addProperty("orderLink", MINI_PROGRAM_HOST + "/h5/order?companyId=" + companyId);
        answer.addProperty("orderListLink", MINI_PROGRAM_HOST + "/h5/order/list?companyId=" + companyId);
        return answer;
    }

    static JsonObject ownMiniProgram(Call call) {
        JsonObject applet = call.records.find("miniPrograms", "companyId", call.companyId());
        JsonObject answer = new JsonObject();
        for (String field : new String[]{"name", "appid", "appsecret", "version"}) {
            answer.addProperty(field, Records.text(applet, field));
        }
        answer.addProperty("deadline", applet == null ? 0 : applet.get("deadline").getAsLong());
        if (Records.text(applet, "appid").isEmpty()) {
            answer.addProperty("appid", "---");                                  // the app's mark for "no own mini program"
        }
        return answer;
    }

    static JsonObject applyForMiniProgram(Call call) {
        String name = call.text("name");
        if (name.isEmpty()) {
            throw Call.refuse("请输入小程序名称！");
        }
        String companyId = call.companyId();
        JsonObject applet = call.records.find("miniPrograms", "companyId", companyId);
        if (applet == null) {
            applet = new JsonObject();
            applet.addProperty("companyId", companyId);
            applet.addProperty("state", 1);          // applied; the platform registers it (state 2) and hands out its code
            applet.addProperty("deadline", 0L);
            call.records.add("miniPrograms", applet);
        }
        applet.addProperty("name", name);
        applet.addProperty("applyTime", System.currentTimeMillis());
        return null;
    }

    /** A picture of one colour. */
    static byte[] plainPng(int width, int height, int argb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new java.awt.Color(argb, true));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A QR code (black on white PNG) of the text, as WeChat makes a mini-program code. */
    static byte[] qrPng(String text) {
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 240, 240);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                    java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
                }
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (com.google.zxing.WriterException | java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * After WeChat Pay's notice (the pay record's state 1): a paid subscription moves its hospital's
     * deadline on by its months, from the old deadline or, once that has passed, from now. Once.
     */
    static void creditPurchase(Records records, JsonObject payRecord) {
        if (!"buyHospital".equals(Records.text(payRecord, "type")) || Records.number(payRecord, "state") != 1
                || Records.flag(payRecord, "credited")) {
            return;
        }
        JsonObject hospital = records.find("hospitals", "id", Records.text(payRecord, "hospitalId"));
        if (hospital == null) {
            return;
        }
        int months = Records.number(payRecord, "months");
        int vipLevel = Records.number(payRecord, "vipLevel");
        JsonObject price = null;
        for (JsonObject item : records.where("hospitalPrices", item -> Records.number(item, "vipLevel") == vipLevel
                && Records.number(item, "months") == months)) {
            price = item;
        }
        long now = System.currentTimeMillis();
        long deadline = hospital.has("deadline") ? hospital.get("deadline").getAsLong() : 0;
        ZonedDateTime from = Instant.ofEpochMilli(Math.max(deadline, now)).atZone(ZoneId.systemDefault());
        hospital.addProperty("deadline", from.plusMonths(months).toInstant().toEpochMilli());
        JsonObject manager = records.find("managers", "id", Records.text(payRecord, "accountId"));
        payRecord.addProperty("companyId", Records.text(manager, "companyId"));
        payRecord.addProperty("hospitalName", Records.text(hospital, "name"));
        payRecord.addProperty("amount", price == null ? 0f : Float.parseFloat(Records.text(price, "amount")));
        payRecord.addProperty("paidTime", now);
        payRecord.addProperty("credited", true);
    }
}
