/*
 * Serves the carer insurance calls by reading and changing shared JSON records through Records, so
 * each handler sees what earlier calls stored. newOrder checks the product, term, start day and
 * each carer's age from the ID card, then stores an order whose insured carers get orderDetailIds
 * of the form orderNo-1, orderNo-2 and so on. Later calls find those carers by that id: tagging,
 * case reports, replacement (the entry is overwritten in place and an insuranceChanges record
 * keeps the old carer) and invoicing (paid orders in no batch receive the batch's invoiceId). No
 * order state is stored; state() works it out at call time from the closed and payed flags, the
 * pay deadline and the policy dates. Policy, endorsement and invoice PDFs are built by pdf() and
 * written by keepFile() each time they are asked for.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend server: carers' accident insurance. The platform's products
 * ("insuranceProducts"), the company's insurance registration (on its "companies" record), the
 * policies bought by a company for its carers or by a carer for self ("insuranceOrders", each with
 * its insured carers in escorterList), replacements of an insured carer ("insuranceChanges"),
 * reported cases ("insuranceCases") and invoices ("insuranceInvoices"). A policy's state follows
 * from its payment and its dates; payment is never made here (an order stays unpaid until a test
 * sets "payed"). Policy and endorsement documents are PDF files (a zip of one PDF per carer for a
 * policy of several carers) written into the server's file store and served from there.
 */
public class InsuranceEndpoints {

    static final long DAY = 24L * 60 * 60 * 1000;
    /** How long an unpaid order may be paid before it closes. */
    static final long PAY_TIME = DAY;
    /** A policy ending within this time is "due soon". */
    static final long DUE_SOON = 30 * DAY;
    static final String FILES_HOST = "http://files.example";

    // InsuranceStatus labels
    static final int WAIT_PAY = 1, WAIT_BEGIN = 2, IN_FORCE = 3, DUE = 4, ENDED = 5, CLOSED = 6;

    static void register(EndpointTable table) {
        // products and purchase
        table.put("/api/escorter/insure/get/product/list", InsuranceEndpoints::products);      // InsurancePackageBean
        table.put("/api/escorter/insure/get/product/info", InsuranceEndpoints::product);       // InsurancePackageDetailBean by mealId
        table.put("/api/escorter/insure/calculate/price", InsuranceEndpoints::price);          // TaInsuranceList: amount for mealId, dateNum months, escorterNum carers
        table.put("/api/escorter/insure/crate/order", InsuranceEndpoints::companyOrder);       // InsureBean: the company's order for escorterList (JSON)
        table.put("/api/escortor/insure/self/crate/order", InsuranceEndpoints::selfOrder);     // InsureBean: the signed-in carer's order for self
        table.put("/api/buz/get/escorter/list/for/insure", InsuranceEndpoints::carersToInsure);   // NursRes: the company's carers (of a hospital) with their policies
        // the company's insurance registration
        table.put("/api/escorter/insure/get/company/insure/info", InsuranceEndpoints::companyInfo); // BasicInsuranceInfo: registration and order counts
        table.put("/api/escorter/insure/get/company/insure/info/register/verfy/code", InsuranceEndpoints::registerCode); // SMS code to tel
        table.put("/api/escorter/insure/company/insure/info/register", InsuranceEndpoints::registerCompany); // tel + verify + email
        // policies
        table.put("/api/escorter/insure/get/order/page/list", InsuranceEndpoints::orderPage);  // InsuranceOrderBean: the company's orders in a state, by page
        table.put("/api/escortor/insure/self/get/order/list", InsuranceEndpoints::selfOrders); // InsuranceOrderBean: the carer's own orders in a state
        table.put("/api/escorter/insure/get/order/info", InsuranceEndpoints::orderInfo);       // InsuranceOrderList by orderId
        table.put("/api/escorter/insure/get/pay/info", InsuranceEndpoints::payInfo);           // InsureBean: payed
        table.put("/api/escorter/insure/get/pay/url", InsuranceEndpoints::payUrl);             // InsureBean: payUrl of an unpaid order
        table.put("/api/escorter/insure/get/elec/policy", InsuranceEndpoints::policyDocument); // InsureBean: policyUrl (PDF, zip for several carers)
        table.put("/api/escorter/insure/get/detail/of/escorter", InsuranceEndpoints::insuredRows); // TaInsuranceBean / InsuranceOrderBean: one row per policy and insured carer
        // the insured carers of the company's policies ("from the carer angle")
        table.put("/api/escorter/insure/get/escorter/insure/order/detail/page/list/from/escorter/angle", InsuranceEndpoints::carerRowPage); // InsuranceOrderBean: by hospitalId, keywords, state (0 all), tagName, page
        table.put("/api/escorter/insure/get/escorter/insure/order/detail/tagName/list/from/escorter/angle", InsuranceEndpoints::tagNames); // TagBean: the tags given on those rows
        table.put("/api/escorter/insure/set/escorter/insure/order/detail/tagName", InsuranceEndpoints::setTagName); // orderDetailId + tagName ("" removes it)
        table.put("/api/escorter/insure/get/escorter/insure/order/detail/list/from/escorter/angle", InsuranceEndpoints::carerRowsBought); // InsuranceOrderBean: rows of policies ordered from buyStartTime to buyEndTime
        // invoices: a batch of the company's paid policies; it is issued by the insurer (state 2), never here
        table.put("/api/escorter/insure/un/invoice/order/list", InsuranceEndpoints::uninvoicedOrders); // InsuranceBean: paid policies in no batch, with their total
        table.put("/api/escorter/insure/create/invoice", InsuranceEndpoints::createInvoice);           // a batch (state 1, being issued) of those policies
        table.put("/api/escorter/insure/get/batch/invoice/list", InsuranceEndpoints::invoices);         // InvoiceBean: batches made from the day of startTime to the day of endTime
        table.put("/api/escorter/insure/get/batch/invoice/info", InsuranceEndpoints::invoiceInfo);     // InvoiceItem by invoiceId
        table.put("/api/escorter/insure/get/order/of/invoice/list", InsuranceEndpoints::invoiceOrders); // InsuranceOrderBean: the policies of a batch
        // cases reported on a policy; the insurer handles them (state 2), never here
        table.put("/api/escorter/insure/report", InsuranceEndpoints::reportCase);                      // ResultBean: a case (state 1) of an insured carer of a policy
        table.put("/api/escorter/insure/get/reprot/page/list", InsuranceEndpoints::casePage);          // CaseManagementBean: the cases in a status, by page (the company's, or the carer's own)
        // replacing an insured carer
        table.put("/api/escorter/insure/change/escorter", InsuranceEndpoints::changeCarer);    // orderDetailId -> newEscorterId
        table.put("/api/escorter/insure/get/change/record/page/list", InsuranceEndpoints::orderChanges); // ReplacementRecordBean of one order
        table.put("/api/escorter/insure/get/elec/endorse", InsuranceEndpoints::endorsement);   // InsureBean: endorseUrl (PDF) of a change
        table.put("/api/escorter/insure/get/all/change/record/page/list", InsuranceEndpoints::companyChanges); // ReplacementRecordBean: the company's changes made from the day of startTime to the day of endTime
    }

    // ---- products and purchase

    static JsonObject products(Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject product : call.records.all("insuranceProducts")) {
            list.add(productRow(product));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject product(Call call) {
        JsonObject product = product(call.records, call.text("mealId"));
        JsonObject answer = productRow(product);
        for (String field : new String[]{"featureUrl", "detailPicUrl", "claimsUrl"}) {
            answer.addProperty(field, Records.text(product, field));
        }
        JsonArray protocols = new JsonArray();
        for (JsonElement protocol : product.getAsJsonArray("protocolList")) {
            JsonObject item = protocol.getAsJsonObject();
            keepFile(call.records, Records.text(item, "url"), pdf(Records.text(item, "name") + " / " + Records.text(product, "mealId"),
                    "Insurance clause of product " + Records.text(product, "mealId"), "Insurer: " + Records.text(product, "insureCompany")));
            protocols.add(item.deepCopy());
        }
        answer.add("protocolList", protocols);
        if (call.isManager()) {
            JsonObject company = call.company();
            answer.addProperty("companyName", Records.text(company, "name"));
            answer.addProperty("taxNo", Records.text(company, "taxNo"));
            answer.addProperty("email", insureEmail(company));
        }
        return answer;
    }

    /** The company's carers, of one hospital when hospitalId is given, each with the policies covering them. */
    static JsonObject carersToInsure(Call call) {
        String companyId = call.companyId();
        JsonObject hospital = call.text("hospitalId").isEmpty() ? null : call.records.find("hospitals", "id", call.text("hospitalId"));
        long now = System.currentTimeMillis();
        JsonArray nurs = new JsonArray();
        for (JsonObject carer : CarerEndpoints.employed(call.records, companyId)) {
            if (hospital != null && !Records.text(hospital, "id").equals(Records.text(carer, "hospitalId"))) {
                continue;
            }
            JsonObject item = Records.shown(carer);
            item.addProperty("cId", Records.text(carer, "id"));
            item.addProperty("isCert", Records.flag(carer, "isCert"));
            JsonArray insureList = new JsonArray();
            for (JsonObject order : call.records.where("insuranceOrders", order -> covers(order, Records.text(carer, "id")))) {
                int state = state(order, now);
                if (state <= DUE) {
                    JsonObject policy = productRow(product(call.records, Records.text(order, "mealId")));
                    policy.addProperty("state", state);
                    policy.add("startTime", order.get("startTime"));
                    policy.add("endTime", order.get("endTime"));
                    insureList.add(policy);
                }
            }
            item.add("insureList", insureList);
            nurs.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("nurs", nurs);
        return answer;
    }

    static JsonObject price(Call call) {
        JsonObject product = product(call.records, call.text("mealId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("mealId", Records.text(product, "mealId"));
        answer.addProperty("amount", amount(product, call.number("dateNum", 12), call.number("escorterNum", 0)));
        return answer;
    }

    static JsonObject companyOrder(Call call) {
        if (!call.isManager()) {
            throw Call.refuse("非管理员账号");
        }
        JsonObject company = call.company();
        if (!Records.flag(company, "canBuySafe")) {
            throw Call.refuse("贵公司暂不支持购买保险业务");
        }
        if (Records.text(company, "insureTel").isEmpty()) {
            throw Call.refuse("请先完善公司投保信息");
        }
        JsonElement given = call.params.get("escorterList");
        JsonArray chosen = given == null || given.isJsonNull() ? new JsonArray()
                : given.isJsonArray() ? given.getAsJsonArray() : JsonParser.parseString(given.getAsString()).getAsJsonArray();
        if (chosen.size() == 0) {
            throw Call.refuse("请添加保障人员");
        }
        JsonArray insured = new JsonArray();
        for (JsonElement element : chosen) {
            JsonObject item = element.getAsJsonObject();
            JsonObject carer = call.records.find("carers", "id", Records.text(item, "escorterId"));
            if (carer == null || !HomeEndpoints.ofCompany(carer, call.companyId())) {
                throw Call.refuse("护工不存在");
            }
            insured.add(insuredCarer(carer, Records.text(item, "tagName")));
        }
        JsonObject order = newOrder(call, insured);
        order.addProperty("companyId", call.companyId());
        return orderAnswer(order);
    }

    static JsonObject selfOrder(Call call) {
        if (call.isManager()) {
            throw Call.refuse("非护工账号");
        }
        JsonObject carer = call.account();
        JsonArray insured = new JsonArray();
        insured.add(insuredCarer(carer, ""));
        JsonObject order = newOrder(call, insured);
        order.addProperty("companyId", Records.text(carer, "escortCompanyId"));
        order.addProperty("buyerId", Records.text(carer, "id"));
        order.addProperty("self", true);
        return orderAnswer(order);
    }

    private static JsonObject newOrder(Call call, JsonArray insured) {
        JsonObject product = product(call.records, call.text("mealId"));
        int dateNum = call.number("dateNum", 0);
        if (dateNum < 1 || dateNum > 12) {
            throw Call.refuse("请选择保险期限");
        }
        long now = System.currentTimeMillis();
        long startTime = call.text("startTime").isEmpty() ? startOfDay(now + DAY) : Long.parseLong(call.text("startTime"));
        if (startTime < startOfDay(now)) {
            throw Call.refuse("保障起期不能早于今天");
        }
        for (JsonElement element : insured) {
            String idCardNum = Records.text(element.getAsJsonObject(), "idCardNum");
            int age = age(idCardNum, now);
            if (age < 0) {
                throw Call.refuse(Records.text(element.getAsJsonObject(), "escorterName") + "的身份证号有误");
            }
            if (age < 18 || age > 65) {
                throw Call.refuse(Records.text(element.getAsJsonObject(), "escorterName") + "的年龄不在18至65岁之间，不能购保");
            }
        }
        JsonObject order = new JsonObject();
        String orderNo = "TB" + DateTimeFormatter.ofPattern("yyyyMMdd").format(ZonedDateTime.now()) + String.format("%04d", call.records.all("insuranceOrders").size() + 1);
        order.addProperty("id", "insure-" + orderNo);
        order.addProperty("orderId", "insure-" + orderNo);
        order.addProperty("orderNo", orderNo);
        order.addProperty("mealId", Records.text(product, "mealId"));
        order.addProperty("mealName", Records.text(product, "mealName"));
        order.addProperty("insureCompany", Records.text(product, "insureCompany"));
        order.addProperty("reportPhone", Records.text(product, "reportPhone"));
        order.addProperty("dateNum", dateNum);
        order.addProperty("startTime", startTime);
        order.addProperty("endTime", ZonedDateTime.ofInstant(Instant.ofEpochMilli(startTime), ZoneId.systemDefault()).plusMonths(dateNum).toInstant().toEpochMilli());
        order.addProperty("amount", amount(product, dateNum, insured.size()));
        order.addProperty("createTime", now);
        order.addProperty("deadline", now + PAY_TIME);
        order.addProperty("payed", false);
        int index = 1;
        for (JsonElement element : insured) {
            element.getAsJsonObject().addProperty("orderDetailId", orderNo + "-" + (index++));
        }
        order.add("escorterList", insured);
        return call.records.add("insuranceOrders", order);
    }

    private static JsonObject orderAnswer(JsonObject order) {
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", Records.text(order, "id"));
        answer.addProperty("payed", false);
        return answer;
    }

    private static JsonObject insuredCarer(JsonObject carer, String tagName) {
        JsonObject item = new JsonObject();
        item.addProperty("escorterId", Records.text(carer, "id"));
        item.addProperty("escorterName", Records.text(carer, "name"));
        item.addProperty("idCardNum", Records.text(carer, "idCardNum"));
        item.addProperty("headUrl", Records.text(carer, "avater"));
        item.addProperty("hospitalName", Records.text(carer, "hospital"));
        item.addProperty("tagName", tagName);
        return item;
    }

    /** Price of dateNum months for each carer: the yearly price for 12 months when there is one, else months times the monthly price. */
    static double amount(JsonObject product, int dateNum, int escorterNum) {
        boolean yearly = dateNum == 12 && product.has("yearAmount") && !product.get("yearAmount").isJsonNull();
        double each = yearly ? product.get("yearAmount").getAsDouble()
                : product.has("monthAmount") && !product.get("monthAmount").isJsonNull() ? product.get("monthAmount").getAsDouble() * dateNum
                : product.get("yearAmount").getAsDouble() * dateNum / 12;
        return Math.round(each * escorterNum * 100) / 100.0;
    }

    // ---- the company's insurance registration

    static JsonObject companyInfo(Call call) {
        JsonObject company = call.company();
        String companyId = Records.text(company, "id");
        long now = System.currentTimeMillis();
        JsonObject answer = new JsonObject();
        answer.addProperty("canBuySafe", Records.flag(company, "canBuySafe"));
        answer.addProperty("hasCompanyInsureInfo", !Records.text(company, "insureTel").isEmpty());
        answer.addProperty("companyName", Records.text(company, "name"));
        answer.addProperty("taxNo", Records.text(company, "taxNo"));
        answer.addProperty("address", Records.text(company, "address"));
        answer.addProperty("licenseUrl", Records.text(company, "licenseUrl"));
        answer.addProperty("email", insureEmail(company));
        Predicate<JsonObject> ofCompany = order -> companyId.equals(Records.text(order, "companyId")) && !Records.flag(order, "self");
        answer.addProperty("waitPayOrderNum", call.records.count("insuranceOrders", order -> ofCompany.test(order) && state(order, now) == WAIT_PAY));
        answer.addProperty("waitBeginOrderNum", call.records.count("insuranceOrders", order -> ofCompany.test(order) && state(order, now) == WAIT_BEGIN));
        answer.addProperty("dueOrderNum", call.records.count("insuranceOrders", order -> ofCompany.test(order) && state(order, now) == DUE));
        return answer;
    }

    static JsonObject registerCode(Call call) {
        String tel = call.text("tel");
        if (!tel.matches("1\\d{10}")) {
            throw Call.refuse("请输入正确的手机号码！");
        }
        SignInEndpoints.sendCode(call.records, tel, "insureRegister");
        return null;
    }

    static JsonObject registerCompany(Call call) {
        String tel = call.text("tel");
        String email = call.text("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw Call.refuse("邮箱格式错误！");
        }
        SignInEndpoints.useCode(call.records, tel, "insureRegister", call.text("verify"));
        JsonObject company = call.company();
        company.addProperty("insureTel", tel);
        company.addProperty("insureEmail", email);
        return null;
    }

    private static String insureEmail(JsonObject company) {
        String email = Records.text(company, "insureEmail");
        return email.isEmpty() ? Records.text(company, "email") : email;
    }

    // ---- policies

    static JsonObject orderPage(Call call) {
        String companyId = call.companyId();
        int state = call.number("state", -1);
        long now = System.currentTimeMillis();
        List<JsonObject> found = call.records.where("insuranceOrders", order -> companyId.equals(Records.text(order, "companyId"))
                && !Records.flag(order, "self") && (state < 0 || state(order, now) == state));
        found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return page(found, call.number("pageNumber", 1), order -> orderRow(call.records, order, now));
    }

    static JsonObject selfOrders(Call call) {
        String carerId = Records.text(call.account(), "id");
        int state = call.number("state", -1);
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject order : call.records.where("insuranceOrders", order -> Records.flag(order, "self")
                && carerId.equals(Records.text(order, "buyerId")) && (state < 0 || state(order, now) == state))) {
            list.add(orderRow(call.records, order, now));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalCount", list.size());
        return answer;
    }

    static JsonObject orderInfo(Call call) {
        return orderRow(call.records, visibleOrder(call, call.text("orderId")), System.currentTimeMillis());
    }

    static JsonObject payInfo(Call call) {
        JsonObject order = visibleOrder(call, call.text("orderId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", Records.text(order, "id"));
        answer.addProperty("payed", Records.flag(order, "payed"));
        return answer;
    }

    static JsonObject payUrl(Call call) {
        JsonObject order = visibleOrder(call, call.text("orderId"));
        if (state(order, System.currentTimeMillis()) != WAIT_PAY) {
            throw Call.refuse(Records.flag(order, "payed") ? "订单已支付" : "订单已关闭");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", Records.text(order, "id"));
        answer.addProperty("payUrl", "http://pay.example/insurance/pay?orderId=" + Records.text(order, "id")
                + "&amount=" + order.get("amount").getAsDouble());
        answer.addProperty("payed", false);
        return answer;
    }

    static JsonObject policyDocument(Call call) {
        JsonObject order = visibleOrder(call, call.text("orderId"));
        if (!Records.flag(order, "payed")) {
            throw Call.refuse("保单尚未生成");
        }
        JsonArray insured = order.getAsJsonArray("escorterList");
        String base = "insurance/policy-" + Records.text(order, "orderNo");
        String url;
        if (insured.size() == 1) {
            url = keepFile(call.records, FILES_HOST + "/" + base + ".pdf", policyPdf(order, insured.get(0).getAsJsonObject()));
        } else {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (JsonElement element : insured) {
                    JsonObject carer = element.getAsJsonObject();
                    out.putNextEntry(new ZipEntry(Records.text(carer, "orderDetailId") + ".pdf"));
                    out.write(policyPdf(order, carer));
                    out.closeEntry();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            url = keepFile(call.records, FILES_HOST + "/" + base + ".zip", zip.toByteArray());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", Records.text(order, "id"));
        answer.addProperty("policyUrl", url);
        answer.addProperty("payed", true);
        return answer;
    }

    private static byte[] policyPdf(JsonObject order, JsonObject carer) {
        return pdf("Policy " + policyNo(order) + "-" + Records.text(carer, "orderDetailId"),
                "Order " + Records.text(order, "orderNo") + ", product " + Records.text(order, "mealId"),
                "Insured: " + Records.text(carer, "escorterId") + " / ID card " + Records.text(carer, "idCardNum"),
                "From " + date(order.get("startTime").getAsLong()) + " to " + date(order.get("endTime").getAsLong()),
                "Premium: " + order.get("amount").getAsDouble());
    }

    /** One row per policy and insured carer: a carer's policies (escorterId), or a search by name or ID card (keywords). */
    static JsonObject insuredRows(Call call) {
        String escorterId = call.text("escorterId");
        String keywords = call.text("keywords");
        long now = System.currentTimeMillis();
        List<JsonObject> orders;
        if (call.isManager()) {
            String companyId = call.companyId();
            orders = call.records.where("insuranceOrders", order -> companyId.equals(Records.text(order, "companyId")));
        } else {
            String carerId = Records.text(call.account(), "id");
            if (!escorterId.isEmpty() && !escorterId.equals(carerId)) {
                throw Call.refuse("只能查看自己的保险");
            }
            escorterId = carerId;
            orders = call.records.all("insuranceOrders");
        }
        String carerId = escorterId;
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            for (JsonElement element : order.getAsJsonArray("escorterList")) {
                JsonObject carer = element.getAsJsonObject();
                if ((carerId.isEmpty() || carerId.equals(Records.text(carer, "escorterId")))
                        && (keywords.isEmpty() || Records.text(carer, "escorterName").contains(keywords)
                        || Records.text(carer, "idCardNum").contains(keywords))) {
                    list.add(insuredRow(order, carer, now));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalCount", list.size());
        return answer;
    }

    // ---- the insured carers of the company's policies

    /** The company's paid policies, one row per insured carer, each with the carer record it covers. */
    private static List<JsonObject[]> carerRows(Call call) {
        String companyId = call.companyId();
        List<JsonObject[]> rows = new ArrayList<>();
        for (JsonObject order : call.records.where("insuranceOrders", order -> companyId.equals(Records.text(order, "companyId"))
                && Records.flag(order, "payed") && !Records.flag(order, "closed"))) {
            for (JsonElement element : order.getAsJsonArray("escorterList")) {
                rows.add(new JsonObject[]{order, element.getAsJsonObject()});
            }
        }
        rows.sort((a, b) -> Long.compare(b[0].get("createTime").getAsLong(), a[0].get("createTime").getAsLong()));
        return rows;
    }

    /** Rows of a hospital ("" all), matching the keywords (name or ID card) and in a state (0 all). */
    private static List<JsonObject[]> filteredCarerRows(Call call, boolean byTag) {
        String hospitalId = call.text("hospitalId");
        String keywords = call.text("keywords");
        int state = call.number("state", 0);
        String tagName = call.text("tagName");
        long now = System.currentTimeMillis();
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject[] row : carerRows(call)) {
            JsonObject carer = call.records.find("carers", "id", Records.text(row[1], "escorterId"));
            if ((hospitalId.isEmpty() || hospitalId.equals(Records.text(carer, "hospitalId")))
                    && (keywords.isEmpty() || Records.text(row[1], "escorterName").contains(keywords) || Records.text(row[1], "idCardNum").contains(keywords))
                    && (state == 0 || state(row[0], now) == state)
                    && (!byTag || tagName.isEmpty() || tagName.equals(Records.text(row[1], "tagName")))) {
                found.add(row);
            }
        }
        return found;
    }

    private static JsonObject carerRow(Call call, JsonObject[] row, long now) {
        JsonObject item = insuredRow(row[0], row[1], now);
        JsonObject carer = call.records.find("carers", "id", Records.text(row[1], "escorterId"));
        JsonObject hospital = call.records.find("hospitals", "id", Records.text(carer, "hospitalId"));
        item.addProperty("hospitalName", hospital == null ? Records.text(carer, "hospital") : Records.text(hospital, "name"));
        item.addProperty("orderTime", row[0].get("createTime").getAsLong());
        return item;
    }

    static JsonObject carerRowPage(Call call) {
        long now = System.currentTimeMillis();
        List<JsonObject[]> found = filteredCarerRows(call, true);
        int size = 10;
        int pageNumber = call.number("pageNumber", 1);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (pageNumber - 1) * size); i < Math.min(found.size(), pageNumber * size); i++) {
            list.add(carerRow(call, found.get(i), now));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", (found.size() + size - 1) / size);
        answer.addProperty("totalCount", found.size());
        return answer;
    }

    static JsonObject tagNames(Call call) {
        java.util.Set<String> tags = new java.util.LinkedHashSet<>();
        for (JsonObject[] row : filteredCarerRows(call, false)) {
            if (!Records.text(row[1], "tagName").isEmpty()) {
                tags.add(Records.text(row[1], "tagName"));
            }
        }
        JsonArray list = new JsonArray();
        tags.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject setTagName(Call call) {
        String orderDetailId = call.text("orderDetailId");
        for (JsonObject[] row : carerRows(call)) {
            if (orderDetailId.equals(Records.text(row[1], "orderDetailId"))) {
                row[1].addProperty("tagName", call.text("tagName"));
                return null;
            }
        }
        throw Call.refuse("保单不存在");
    }

    static JsonObject carerRowsBought(Call call) {
        long from = call.text("buyStartTime").isEmpty() ? 0 : startOfDay(Long.parseLong(call.text("buyStartTime")));
        long to = call.text("buyEndTime").isEmpty() ? Long.MAX_VALUE : startOfDay(Long.parseLong(call.text("buyEndTime"))) + DAY;
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject[] row : carerRows(call)) {
            long created = row[0].get("createTime").getAsLong();
            if (created >= from && created < to) {
                list.add(carerRow(call, row, now));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalCount", list.size());
        return answer;
    }

    // ---- invoices

    private static List<JsonObject> uninvoiced(Call call) {
        String companyId = call.companyId();
        return call.records.where("insuranceOrders", order -> companyId.equals(Records.text(order, "companyId"))
                && !Records.flag(order, "self") && Records.flag(order, "payed") && !Records.flag(order, "closed")
                && Records.text(order, "invoiceId").isEmpty());
    }

    static JsonObject uninvoicedOrders(Call call) {
        JsonArray list = new JsonArray();
        double total = 0;
        for (JsonObject order : uninvoiced(call)) {
            JsonObject item = new JsonObject();
            item.addProperty("orderId", Records.text(order, "id"));
            item.addProperty("orderNo", Records.text(order, "orderNo"));
            item.addProperty("safeOrderNo", policyNo(order));
            item.addProperty("insureCompany", Records.text(order, "insureCompany"));
            item.addProperty("escorterNum", order.getAsJsonArray("escorterList").size());
            item.addProperty("amount", amount(order));
            total += amount(order);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalAmount", Math.round(total * 100) / 100.0);
        return answer;
    }

    static JsonObject createInvoice(Call call) {
        List<JsonObject> orders = uninvoiced(call);
        if (orders.isEmpty()) {
            throw Call.refuse("暂无未开票的保单");
        }
        JsonObject invoice = new JsonObject();
        invoice.addProperty("companyId", call.companyId());
        invoice.addProperty("dateTime", System.currentTimeMillis());
        invoice.addProperty("state", 1);
        double total = 0;
        for (JsonObject order : orders) {
            total += amount(order);
        }
        invoice.addProperty("amount", Math.round(total * 100) / 100.0);
        invoice.addProperty("orderCount", orders.size());
        call.records.add("insuranceInvoices", invoice);
        for (JsonObject order : orders) {
            order.addProperty("invoiceId", Records.text(invoice, "id"));
        }
        return null;
    }

    /** InvoiceItem; an issued batch (state 2) has its e-invoice PDF. */
    private static JsonObject invoiceRow(Records records, JsonObject invoice) {
        JsonObject row = Records.shown(invoice);
        row.addProperty("invoiceId", Records.text(invoice, "id"));
        if (Records.number(invoice, "state") == 2) {
            row.addProperty("invoiceUrl", keepFile(records, FILES_HOST + "/insurance/invoice-" + Records.text(invoice, "id") + ".pdf",
                    pdf("E-invoice " + Records.text(invoice, "id"), "Company " + Records.text(invoice, "companyId"),
                            "Policies: " + Records.number(invoice, "orderCount"), "Amount: " + invoice.get("amount").getAsDouble(),
                            "Date: " + date(invoice.get("dateTime").getAsLong()))));
        }
        return row;
    }

    private static JsonObject companyInvoice(Call call, String invoiceId) {
        JsonObject invoice = call.records.find("insuranceInvoices", "id", invoiceId);
        if (invoice == null || !call.companyId().equals(Records.text(invoice, "companyId"))) {
            throw Call.refuse("账单不存在");
        }
        return invoice;
    }

    static JsonObject invoices(Call call) {
        String companyId = call.companyId();
        long from = call.text("startTime").isEmpty() ? 0 : startOfDay(Long.parseLong(call.text("startTime")));
        long to = call.text("endTime").isEmpty() ? Long.MAX_VALUE : startOfDay(Long.parseLong(call.text("endTime"))) + DAY;
        List<JsonObject> found = call.records.where("insuranceInvoices", invoice -> companyId.equals(Records.text(invoice, "companyId"))
                && invoice.get("dateTime").getAsLong() >= from && invoice.get("dateTime").getAsLong() < to);
        found.sort((a, b) -> Long.compare(b.get("dateTime").getAsLong(), a.get("dateTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject invoice : found) {
            list.add(invoiceRow(call.records, invoice));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject invoiceInfo(Call call) {
        return invoiceRow(call.records, companyInvoice(call, call.text("invoiceId")));
    }

    static JsonObject invoiceOrders(Call call) {
        JsonObject invoice = companyInvoice(call, call.text("invoiceId"));
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (JsonObject order : call.records.where("insuranceOrders", order -> Records.text(invoice, "id").equals(Records.text(order, "invoiceId")))) {
            list.add(orderRow(call.records, order, now));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("totalCount", list.size());
        return answer;
    }

    // ---- cases

    static JsonObject reportCase(Call call) {
        JsonObject order = visibleOrder(call, call.text("orderId"));
        JsonObject insured = null;
        for (JsonElement element : order.getAsJsonArray("escorterList")) {
            if (call.text("escorterId").equals(Records.text(element.getAsJsonObject(), "escorterId"))) {
                insured = element.getAsJsonObject();
            }
        }
        if (insured == null) {
            throw Call.refuse("该护工不在此保单中");
        }
        int state = state(order, System.currentTimeMillis());
        if (state != IN_FORCE && state != DUE && state != ENDED) {
            throw Call.refuse("保单未生效，不能报案");
        }
        int caseType = call.number("caseType", 0);
        if (caseType <= 0 || !String.valueOf(caseType).matches("1?2?3?")) {
            throw Call.refuse("请选择案件类型!");
        }
        JsonObject report = new JsonObject();
        report.addProperty("companyId", Records.text(order, "companyId"));
        report.addProperty("orderId", Records.text(order, "id"));
        report.addProperty("orderNo", Records.text(order, "orderNo"));
        report.addProperty("policyNo", policyNo(order) + "-" + Records.text(insured, "orderDetailId").replaceAll(".*-", ""));
        report.addProperty("mealId", Records.text(order, "mealId"));
        report.addProperty("mealName", Records.text(order, "mealName"));
        report.addProperty("escorterId", Records.text(insured, "escorterId"));
        report.addProperty("escorterName", Records.text(insured, "escorterName"));
        report.addProperty("idCardNum", Records.text(insured, "idCardNum"));
        report.addProperty("headUrl", Records.text(insured, "headUrl"));
        report.addProperty("reportName", call.text("reportName"));
        report.addProperty("tel", call.text("tel"));
        report.addProperty("caseType", caseType);
        report.addProperty("detail", call.text("detail"));
        report.addProperty("reportTime", System.currentTimeMillis());
        report.addProperty("reporterId", Records.text(call.account(), "id"));
        report.addProperty("state", 1);
        call.records.add("insuranceCases", report);
        return null;
    }

    static JsonObject casePage(Call call) {
        int status = call.number("status", 1);
        String companyId = call.companyId();
        String carerId = call.isManager() ? "" : Records.text(call.account(), "id");
        List<JsonObject> found = call.records.where("insuranceCases", report -> companyId.equals(Records.text(report, "companyId"))
                && (carerId.isEmpty() || carerId.equals(Records.text(report, "escorterId")) || carerId.equals(Records.text(report, "reporterId")))
                && Records.number(report, "state") == status);
        found.sort((a, b) -> Long.compare(b.get("reportTime").getAsLong(), a.get("reportTime").getAsLong()));
        return page(found, call.number("pageNumber", 1), report -> {
            JsonObject row = Records.shown(report);
            row.addProperty("caseId", Records.text(report, "id"));
            return row;
        });
    }

    // ---- replacing an insured carer

    static JsonObject changeCarer(Call call) {
        long now = System.currentTimeMillis();
        String orderDetailId = call.text("orderDetailId");
        JsonObject order = null;
        JsonObject old = null;
        for (JsonObject candidate : call.records.where("insuranceOrders", o -> call.companyId().equals(Records.text(o, "companyId")))) {
            for (JsonElement element : candidate.getAsJsonArray("escorterList")) {
                if (orderDetailId.equals(Records.text(element.getAsJsonObject(), "orderDetailId"))) {
                    order = candidate;
                    old = element.getAsJsonObject();
                }
            }
        }
        if (order == null) {
            throw Call.refuse("保单不存在");
        }
        int state = state(order, now);
        if (state != IN_FORCE && state != DUE) {
            throw Call.refuse("仅保障中的保单可以更换护工");
        }
        JsonObject carer = call.records.find("carers", "id", call.text("newEscorterId"));
        if (carer == null || !HomeEndpoints.ofCompany(carer, call.companyId())) {
            throw Call.refuse("护工不存在");
        }
        for (JsonElement element : order.getAsJsonArray("escorterList")) {
            if (Records.text(carer, "id").equals(Records.text(element.getAsJsonObject(), "escorterId"))) {
                throw Call.refuse("该护工已在本保单中");
            }
        }
        int age = age(Records.text(carer, "idCardNum"), now);
        if (age < 18 || age > 65) {
            throw Call.refuse("该护工的年龄不在18至65岁之间，不能购保");
        }
        JsonObject change = new JsonObject();
        change.addProperty("orderId", Records.text(order, "id"));
        change.addProperty("companyId", Records.text(order, "companyId"));
        change.addProperty("safeOrderNo", Records.text(order, "orderNo"));
        change.addProperty("orderDetailId", orderDetailId);
        change.addProperty("oldEscorterId", Records.text(old, "escorterId"));
        change.addProperty("oldEscorterName", Records.text(old, "escorterName"));
        change.addProperty("oldEscorterIdNo", Records.text(old, "idCardNum"));
        change.addProperty("newEscorterId", Records.text(carer, "id"));
        change.addProperty("newEscorterName", Records.text(carer, "name"));
        change.addProperty("newEscorterIdNo", Records.text(carer, "idCardNum"));
        change.addProperty("changeTime", now);
        call.records.add("insuranceChanges", change);
        JsonObject replacement = insuredCarer(carer, Records.text(old, "tagName"));
        for (String field : replacement.keySet()) {
            old.add(field, replacement.get(field));
        }
        return null;
    }

    static JsonObject orderChanges(Call call) {
        JsonObject order = visibleOrder(call, call.text("orderId"));
        return changeList(call.records.where("insuranceChanges", change -> Records.text(order, "id").equals(Records.text(change, "orderId"))), call.records);
    }

    static JsonObject companyChanges(Call call) {
        String companyId = call.companyId();
        long from = call.text("startTime").isEmpty() ? 0 : startOfDay(Long.parseLong(call.text("startTime")));
        long to = call.text("endTime").isEmpty() ? Long.MAX_VALUE : startOfDay(Long.parseLong(call.text("endTime"))) + DAY;
        return changeList(call.records.where("insuranceChanges", change -> companyId.equals(Records.text(change, "companyId"))
                && change.get("changeTime").getAsLong() >= from && change.get("changeTime").getAsLong() < to), call.records);
    }

    static JsonObject changeList(List<JsonObject> changes, Records records) {
        changes.sort((a, b) -> Long.compare(b.get("changeTime").getAsLong(), a.get("changeTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject change : changes) {
            JsonObject row = Records.shown(change);
            row.addProperty("changeRecordId", Records.text(change, "id"));
            JsonObject order = records.find("insuranceOrders", "id", Records.text(change, "orderId"));
            for (JsonElement element : order.getAsJsonArray("escorterList")) {
                if (Records.text(change, "orderDetailId").equals(Records.text(element.getAsJsonObject(), "orderDetailId"))) {
                    row.addProperty("nowEscorterName", Records.text(element.getAsJsonObject(), "escorterName"));
                    row.addProperty("nowEscorterIdNo", Records.text(element.getAsJsonObject(), "idCardNum"));
                }
            }
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", list.size());
        answer.addProperty("totalCount", list.size());
        return answer;
    }

    static JsonObject endorsement(Call call) {
        JsonObject change = call.records.find("insuranceChanges", "id", call.text("changeRecordId"));
        if (change == null || !call.companyId().equals(Records.text(change, "companyId"))) {
            throw Call.refuse("换人记录不存在");
        }
        String url = keepFile(call.records, FILES_HOST + "/insurance/endorse-" + Records.text(change, "id") + ".pdf",
                pdf("Endorsement " + Records.text(change, "id"), "Order " + Records.text(change, "safeOrderNo"),
                        "Insured " + Records.text(change, "oldEscorterId") + " (" + Records.text(change, "oldEscorterIdNo") + ") replaced by "
                                + Records.text(change, "newEscorterId") + " (" + Records.text(change, "newEscorterIdNo") + ")",
                        "On " + date(change.get("changeTime").getAsLong())));
        JsonObject answer = new JsonObject();
        answer.addProperty("endorseUrl", url);
        return answer;
    }

    // ---- shared

    /** A policy's state (InsuranceStatus label) from its payment and dates at the time now. */
    static int state(JsonObject order, long now) {
        if (Records.flag(order, "closed")) {
            return CLOSED;
        }
        if (!Records.flag(order, "payed")) {
            return now > order.get("deadline").getAsLong() ? CLOSED : WAIT_PAY;
        }
        long start = order.get("startTime").getAsLong();
        long end = order.get("endTime").getAsLong();
        return now < start ? WAIT_BEGIN : now >= end ? ENDED : end - now <= DUE_SOON ? DUE : IN_FORCE;
    }

    /** The policy number, given once the order is paid. */
    static String policyNo(JsonObject order) {
        return Records.flag(order, "payed") ? "BD" + Records.text(order, "orderNo").substring(2) : "";
    }

    /** InsuranceOrderList: the order with its state, policy numbers and insured carers. */
    static JsonObject orderRow(Records records, JsonObject order, long now) {
        JsonObject row = Records.shown(order);
        row.addProperty("orderId", Records.text(order, "id"));
        row.addProperty("state", state(order, now));
        row.addProperty("escorterNum", order.getAsJsonArray("escorterList").size());
        JsonObject invoice = records.find("insuranceInvoices", "id", Records.text(order, "invoiceId"));
        if (invoice != null && Records.number(invoice, "state") == 2) {
            row.addProperty("invoiceUrl", Records.text(invoiceRow(records, invoice), "invoiceUrl"));
        }
        row.addProperty("orderTime", order.get("createTime").getAsLong());
        String policyNo = policyNo(order);
        if (!policyNo.isEmpty()) {
            row.addProperty("policyNo", policyNo);
        }
        JsonArray insured = row.getAsJsonArray("escorterList");
        if (insured.size() == 1) {
            // a policy of one carer (a carer's own, say) names that carer
            for (String field : new String[]{"escorterId", "escorterName", "idCardNum"}) {
                row.addProperty(field, Records.text(insured.get(0).getAsJsonObject(), field));
            }
            row.addProperty("idNumber", Records.text(insured.get(0).getAsJsonObject(), "idCardNum"));
        }
        for (JsonElement element : insured) {
            JsonObject carer = element.getAsJsonObject();
            carer.addProperty("orderNo", Records.text(order, "orderNo"));
            carer.addProperty("mealId", Records.text(order, "mealId"));
            carer.addProperty("mealName", Records.text(order, "mealName"));
            if (!policyNo.isEmpty()) {
                carer.addProperty("policyNo", policyNo + "-" + Records.text(carer, "orderDetailId").replaceAll(".*-", ""));
            }
        }
        return row;
    }

    /** TaInsuranceList / InsuranceOrderList row of one insured carer of a policy. */
    static JsonObject insuredRow(JsonObject order, JsonObject carer, long now) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"orderNo", "mealId", "mealName", "insureCompany", "reportPhone", "invoiceUrl"}) {
            row.addProperty(field, Records.text(order, field));
        }
        for (String field : new String[]{"escorterId", "escorterName", "idCardNum", "tagName", "orderDetailId", "hospitalName"}) {
            row.addProperty(field, Records.text(carer, field));
        }
        row.addProperty("orderId", Records.text(order, "id"));
        row.addProperty("idNumber", Records.text(carer, "idCardNum"));
        for (String field : new String[]{"startTime", "endTime", "createTime", "dateNum"}) {
            row.add(field, order.get(field));
        }
        row.addProperty("amount", amount(order) / order.getAsJsonArray("escorterList").size());
        row.addProperty("escorterNum", 1);
        row.addProperty("state", state(order, now));
        String policyNo = policyNo(order);
        if (!policyNo.isEmpty()) {
            row.addProperty("policyNo", policyNo + "-" + Records.text(carer, "orderDetailId").replaceAll(".*-", ""));
        }
        return row;
    }

    private static double amount(JsonObject order) {
        return order.get("amount").getAsDouble();
    }

    /** An order the signed-in account may see: its company's, or a carer's own. */
    static JsonObject visibleOrder(Call call, String orderId) {
        JsonObject order = call.records.find("insuranceOrders", "id", orderId);
        boolean visible = order != null && (call.isManager() ? call.companyId().equals(Records.text(order, "companyId"))
                : Records.text(call.account(), "id").equals(Records.text(order, "buyerId"))
                || covers(order, Records.text(call.account(), "id")));
        if (!visible) {
            throw Call.refuse("保单不存在");
        }
        return order;
    }

    /** Whether a policy in force covers the carer (the carer's hasSafe / hasInsure). */
    static boolean insured(Records records, String carerId) {
        long now = System.currentTimeMillis();
        return records.count("insuranceOrders", order -> covers(order, carerId)
                && (state(order, now) == IN_FORCE || state(order, now) == DUE)) > 0;
    }

    static boolean covers(JsonObject order, String carerId) {
        for (JsonElement element : order.getAsJsonArray("escorterList")) {
            if (carerId.equals(Records.text(element.getAsJsonObject(), "escorterId"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject product(Records records, String mealId) {
        JsonObject product = records.find("insuranceProducts", "mealId", mealId);
        if (product == null) {
            throw Call.refuse("保险产品不存在");
        }
        return product;
    }

    private static JsonObject productRow(JsonObject product) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"mealId", "mealName", "cover", "des", "insureCompany"}) {
            row.addProperty(field, Records.text(product, field));
        }
        for (String field : new String[]{"monthAmount", "yearAmount"}) {
            if (product.has(field) && !product.get(field).isJsonNull()) {
                row.add(field, product.get(field));
            }
        }
        return row;
    }

    /** A page of rows (10 a page) with rollCount, the number of pages, and totalCount. */
    static JsonObject page(List<JsonObject> found, int pageNumber, java.util.function.Function<JsonObject, JsonObject> row) {
        int size = 10;
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (pageNumber - 1) * size); i < Math.min(found.size(), pageNumber * size); i++) {
            list.add(row.apply(found.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", (found.size() + size - 1) / size);
        answer.addProperty("totalCount", found.size());
        return answer;
    }

    /** Age in whole years from an 18-digit ID card number (its birth date), -1 when it has none. */
    static int age(String idCardNum, long now) {
        if (idCardNum == null || !idCardNum.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        java.time.LocalDate birth;
        try {
            birth = java.time.LocalDate.parse(idCardNum.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (java.time.format.DateTimeParseException e) {
            return -1;
        }
        return java.time.Period.between(birth, Instant.ofEpochMilli(now).atZone(ZoneId.systemDefault()).toLocalDate()).getYears();
    }

    static long startOfDay(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String date(long time) {
        return DateTimeFormatter.ISO_LOCAL_DATE.format(Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()));
    }

    /** Writes a document into the server's file store under the address's path; returns the address. */
    static String keepFile(Records records, String url, byte[] content) {
        Path file = records.fileStore().resolve(java.net.URI.create(url).getPath().replaceFirst("^/+", "")).normalize();
        try {
            Files.createDirectories(file.getParent());
            Files.write(file, content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return url;
    }

    /** A one-page PDF showing the lines (ASCII text, Helvetica). */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.length());
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            out.append(String.format("%010d 00000 n \n", offset));
        }
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
