package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's backend server: salary, settlement and finance. Figures are computed from
 * the records:
 * - carer settlement statements: one per order and carer, from the order's attendance days
 *   ("checkworkRecords": price is the customer's, escorterPrice the carer's share) of orders that
 *   ended (state 2) or had their labour settled ("settlements"); the statement's own state is kept in
 *   "carerStatements" (orderId, nurseId, state 2 not paid / 1 paid / 3 void, payType, invalidReason);
 * - carer salary: per carer and month, the statements finished in the month (not void), with the
 *   bonuses and deductions of "salaryAdjustments"; confirmation and payment kept in "salaryDetails";
 * - the company wallet: a balance on the company ("walletAmount") moved only with a flow entry in
 *   "companyFlows" (type 1 in, 2 out): paid recharges, settlements paid from the wallet,
 *   withdrawals ("withdrawals", state AUDITING / PAYING / COMPLETE / AUDITFAIL);
 * - the carer's wallet is the carer's "availableAmount" with its "fundsFlows" (as CarerAppEndpoints);
 * - transaction details: the order payments and refunds ("payments", type 1 paid / 0 refunded);
 * - WeChat direct payment: the company's weixinBusinessNum / weixinBusinessAPIv2Key;
 * - fee-rate reduction applications: "feeRateApplications" (state 1 applying, 2 granted, 3 failed).
 */
public class FinanceEndpoints {

    static final long DAY = 24L * 60 * 60 * 1000;
    /** Settlements a company may withdraw a month. */
    static final int WITHDRAWALS_A_MONTH = 4;
    /** The withdrawal fee, percent. */
    static final double WITHDRAW_FEE_RATE = 0.6;
    static final int PAGE = 20;

    static void register(EndpointTable table) {
        // carer settlement statements [019]
        table.put("/api/escorter/settlement/order/group/list", FinanceEndpoints::statements);       // CaregiverBillingBean: statements finished in startTime..endTime (or of orderId), by patientName, paged
        table.put("/api/escorter/settlement/detail", FinanceEndpoints::statement);                   // CaregiverBillingList: one statement (orderId, nurseId) with its days
        table.put("/api/order/re/create/settlement/record", FinanceEndpoints::recreateStatements);  // BaseResponse: the order's statements made again from its days (void ones open again)
        table.put("/api/escorter/settlement/pay", FinanceEndpoints::payStatement);                    // BaseResponse: paid (payType 1 from the company wallet to the carer's, 2 by other means)
        table.put("/api/escorter/settlement/update/fee/info", FinanceEndpoints::updateStatementFee); // BaseResponse: the carer's share of the days recordIds (type 1 percent, 2 amount)
        table.put("/api/escorter/settlement/invalided", FinanceEndpoints::voidStatement);            // BaseResponse: void, with invalidReason
        // carer salary [020]
        table.put("/api/salary/detail/summary/list", FinanceEndpoints::salaryMonths);                // SalaryGenerationBean: the months of year (of hospitalId)
        table.put("/api/salary/detail/list", FinanceEndpoints::salaries);                            // SalaryDetailsBean: a month's salaries, by name, managerConfirmed, payed
        table.put("/api/salary/detail/of/escorter", FinanceEndpoints::salary);                       // SalaryDetailsList: one carer's month
        table.put("/api/salary/manager/confirm", FinanceEndpoints::confirmSalaries);                 // BaseResponse: escorterSalaryDetailIds confirmed
        table.put("/api/salary/manager/add", call -> adjustSalaries(call, 1));                        // BaseResponse: a bonus (amount, remark) on each of escorterSalaryDetailIds
        table.put("/api/salary/manager/deduction", call -> adjustSalaries(call, 2));                  // BaseResponse: a deduction
        // company wallet [022]
        table.put("/api/company/finance/info", FinanceEndpoints::walletInfo);                        // WalletInfo: balance, bound bank card, withdrawals left this month
        table.put("/api/company/finance/account/detail", FinanceEndpoints::walletFlows);             // Funds: the wallet's flow, newest first, paged
        table.put("/api/company/finance/settlement/list", FinanceEndpoints::withdrawals);            // Withdraw: the withdrawals, newest first, paged
        table.put("/api/company/finance/settlement", FinanceEndpoints::withdraw);                    // BaseResponse: a withdrawal to the bound card (amount)
        table.put("/api/company/finance/get/bind/bank/verfy/code", FinanceEndpoints::bankCardCode);  // BaseResponse: SMS code to the company's phone
        table.put("/api/company/finance/bind/bank", FinanceEndpoints::bindBankCard);                 // BaseResponse: the company's bank card (SMS code checked)
        table.put("/api/account/recharge/app/alipay", FinanceEndpoints::alipayRecharge);             // AlipayParams: a recharge pay record (walletId, amount) for Alipay
        // transaction details [032001]
        table.put("/api/pay/pay/and/refund/record/page/list", FinanceEndpoints::transactions);      // TransactionDetailBean: payments (type 1) and refunds (type 2) in startTime..endTime's day
        // WeChat direct payment [024]
        table.put("/api/escort/company/set/wx/direct/pay/info", FinanceEndpoints::openDirectPay);    // BaseResponse: merchant number and APIv2 key
        table.put("/api/escort/company/update/wx/direct/pay/info", FinanceEndpoints::changeDirectPayKey); // BaseResponse: a new APIv2 key
        table.put("/api/escort/company/relieve/wx/direct/pay/info", FinanceEndpoints::closeDirectPay); // BaseResponse: merchant released
        // WeChat fee-rate reduction [034]
        table.put("/api/order/get/new/user/order/rate", FinanceEndpoints::newUserOrderRate);         // CompanyRateBean: share of online payments in startTime..endTime
        table.put("/api/wxpay/feerate/get/reduce/apply/verfy/code", FinanceEndpoints::feeRateCode);  // BaseResponse: SMS code to tel
        table.put("/api/wxpay/feerate/reduce/apply", FinanceEndpoints::applyFeeRate);                // BaseResponse: an application (tel, verifyCode)
        table.put("/api/wxpay/feerate/organ/record/list", FinanceEndpoints::feeRateApplications);    // CompanyRateList: the applications, newest first
    }

    // ---- carer settlement statements

    /** The orders of the company that can be settled: ended, or with their labour settled. */
    private static List<JsonObject> settledOrders(Call call) {
        String companyId = call.companyId();
        return call.records.where("orders", order -> HomeEndpoints.ofCompany(order, companyId)
                && (Records.number(order, "state") == 2 || call.records.count("settlements", settlement ->
                Records.text(settlement, "orderId").equals(Records.text(order, "id"))) > 0));
    }

    private static List<JsonObject> days(Records records, String orderId, String nurseId) {
        List<JsonObject> days = records.where("checkworkRecords", day -> Records.text(day, "orderId").equals(orderId)
                && (nurseId == null || Records.text(day, "escorterId").equals(nurseId)));
        days.sort(Comparator.comparingLong(day -> (long) number(day, "day")));
        return days;
    }

    /** The statement record of an order's carer, made (not paid) the first time it is asked for. */
    private static JsonObject statementRecord(Records records, JsonObject order, String nurseId) {
        String orderId = Records.text(order, "id");
        for (JsonObject statement : records.where("carerStatements", statement -> Records.text(statement, "orderId").equals(orderId)
                && Records.text(statement, "nurseId").equals(nurseId))) {
            return statement;
        }
        JsonObject statement = new JsonObject();
        statement.addProperty("orderId", orderId);
        statement.addProperty("nurseId", nurseId);
        statement.addProperty("companyId", Records.text(order, "companyId"));
        statement.addProperty("state", 2);
        long finish = order.has("finishTime") ? order.get("finishTime").getAsLong() : System.currentTimeMillis();
        statement.addProperty("finishTime", finish);
        return records.add("carerStatements", statement);
    }

    /** The order's statements, one per carer who has days on it. */
    private static List<JsonObject> statementsOf(Records records, JsonObject order) {
        List<String> carers = new ArrayList<>();
        for (JsonObject day : days(records, Records.text(order, "id"), null)) {
            if (!carers.contains(Records.text(day, "escorterId"))) {
                carers.add(Records.text(day, "escorterId"));
            }
        }
        List<JsonObject> statements = new ArrayList<>();
        for (String nurseId : carers) {
            statements.add(statementRecord(records, order, nurseId));
        }
        return statements;
    }

    /** CaregiverBillingList of a statement: the order, the carer, the amounts of its days. */
    private static JsonObject statementAnswer(Records records, JsonObject statement) {
        JsonObject order = records.find("orders", "id", Records.text(statement, "orderId"));
        String nurseId = Records.text(statement, "nurseId");
        JsonObject carer = records.find("carers", "id", nurseId);
        double total = 0;
        double fee = 0;
        JsonArray list = new JsonArray();
        for (JsonObject day : days(records, Records.text(statement, "orderId"), nurseId)) {
            double price = number(day, "price");
            double share = number(day, "escorterPrice");
            total += price;
            fee += share;
            JsonObject item = new JsonObject();
            item.addProperty("recordId", Records.text(day, "id"));
            item.addProperty("startTime", (long) number(day, "day"));
            item.addProperty("endTime", (long) number(day, "day") + DAY - 1);
            item.addProperty("serviceDays", 1);
            item.addProperty("unitPrice", price);
            item.addProperty("totalPrice", price);
            item.addProperty("fee", share);
            item.addProperty("realAmout", share);
            list.add(item);
        }
        JsonObject company = records.find("companies", "id", Records.text(statement, "companyId"));
        double serviceFeeRate = number(company, "serviceFeeRate");
        JsonObject answer = new JsonObject();
        answer.addProperty("orderId", Records.text(statement, "orderId"));
        answer.addProperty("state", Records.number(statement, "state"));
        answer.addProperty("payType", Records.number(statement, "payType"));
        answer.addProperty("invalidReason", Records.text(statement, "invalidReason"));
        answer.addProperty("finishTime", statement.get("finishTime").getAsLong());
        answer.addProperty("nurseId", nurseId);
        answer.addProperty("nurseName", Records.text(carer, "name"));
        answer.addProperty("nurseTel", Records.text(carer, "phone"));
        answer.addProperty("headUrl", Records.text(carer, "avater"));
        answer.addProperty("isSelf", true);
        answer.addProperty("customer", Records.text(order, "patientName"));
        answer.addProperty("customTel", Records.text(order, "patientPhone"));
        answer.addProperty("serviceAddress", Records.text(order, "serviceAddress").isEmpty()
                ? Records.text(order, "hospitalName") : Records.text(order, "serviceAddress"));
        answer.addProperty("hospitalName", Records.text(order, "hospitalName"));
        answer.addProperty("departmentName", Records.text(order.getAsJsonObject("address"), "departName"));
        answer.addProperty("serviceDays", list.size());
        answer.addProperty("totalAmount", money(total));
        answer.addProperty("fee", money(total - fee)); // what the company keeps: the export's 管理费
        answer.addProperty("nurseAmount", money(fee));
        answer.addProperty("rate", total == 0 ? 0 : money(fee / total * 100));
        answer.addProperty("serviceFeeRate", serviceFeeRate);
        answer.addProperty("serviceFee", money(fee * serviceFeeRate / 100));
        answer.addProperty("hasSalary", records.count("salaryDetails", detail -> Records.text(detail, "nurseId").equals(nurseId)
                && Records.text(detail, "month").equals(YearMonth.from(date(statement.get("finishTime").getAsLong())).toString())
                && Records.flag(detail, "managerConfirmed")) > 0);
        answer.add("list", list);
        return answer;
    }

    static JsonObject statements(Call call) {
        String orderId = call.text("orderId");
        String patientName = call.text("patientName");
        long start = call.text("startTime").isEmpty() ? 0 : Long.parseLong(call.text("startTime"));
        long end = call.text("endTime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.text("endTime"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : settledOrders(call)) {
            if ((!orderId.isEmpty() && !Records.text(order, "id").equals(orderId))
                    || !Records.text(order, "patientName").contains(patientName)) {
                continue;
            }
            for (JsonObject statement : statementsOf(call.records, order)) {
                long finish = statement.get("finishTime").getAsLong();
                if (!orderId.isEmpty() || (finish >= start && finish <= end)) {
                    found.add(statement);
                }
            }
        }
        found.sort(Comparator.comparingLong((JsonObject statement) -> statement.get("finishTime").getAsLong()).reversed());
        return page(call, found, statement -> statementAnswer(call.records, statement));
    }

    /** A statement of the company's order, or a refusal. */
    private static JsonObject statementOf(Call call) {
        JsonObject order = OrderEndpoints.companyOrder(call, call.text("orderId"));
        for (JsonObject statement : statementsOf(call.records, order)) {
            if (Records.text(statement, "nurseId").equals(call.text("nurseId"))) {
                return statement;
            }
        }
        throw Call.refuse("结算单不存在");
    }

    static JsonObject statement(Call call) {
        return statementAnswer(call.records, statementOf(call));
    }

    static JsonObject recreateStatements(Call call) {
        JsonObject order = OrderEndpoints.companyOrder(call, call.text("orderId"));
        if (Records.number(order, "state") != 2 && call.records.count("settlements", settlement ->
                Records.text(settlement, "orderId").equals(Records.text(order, "id"))) == 0) {
            throw Call.refuse("订单尚未结束，无法生成结算单");
        }
        for (JsonObject statement : statementsOf(call.records, order)) {
            if (Records.number(statement, "state") == 3) {
                statement.addProperty("state", 2);
                statement.remove("invalidReason");
            }
        }
        return null;
    }

    static JsonObject payStatement(Call call) {
        JsonObject statement = statementOf(call);
        if (Records.number(statement, "state") != 2) {
            throw Call.refuse(Records.number(statement, "state") == 1 ? "该结算单已发放" : "该结算单已作废");
        }
        int payType = call.number("payType", 2);
        if (payType == 1) {
            JsonObject answer = statementAnswer(call.records, statement);
            double fee = answer.get("nurseAmount").getAsDouble();
            JsonObject company = call.company();
            if (number(company, "walletAmount") < fee) {
                throw Call.refuse("公司账户余额不足，请先充值");
            }
            JsonObject carer = call.records.find("carers", "id", Records.text(statement, "nurseId"));
            moveCompanyMoney(call.records, company, -fee, "护工" + Records.text(carer, "name") + "劳务费发放");
            CarerAppEndpoints.moveMoney(call, carer, money(fee - answer.get("serviceFee").getAsDouble()), "劳务费");
        }
        statement.addProperty("state", 1);
        statement.addProperty("payType", payType);
        statement.addProperty("payTime", System.currentTimeMillis());
        return null;
    }

    static JsonObject updateStatementFee(Call call) {
        List<JsonObject> days = new ArrayList<>();
        String companyId = call.companyId();
        for (String recordId : call.text("recordIds").split(",")) {
            JsonObject day = call.records.find("checkworkRecords", "id", recordId.trim());
            JsonObject order = day == null ? null : call.records.find("orders", "id", Records.text(day, "orderId"));
            if (order == null || !HomeEndpoints.ofCompany(order, companyId)) {
                throw Call.refuse("服务记录不存在");
            }
            JsonObject statement = statementRecord(call.records, order, Records.text(day, "escorterId"));
            if (Records.number(statement, "state") != 2) {
                throw Call.refuse("已发放或作废的结算单不能修改");
            }
            days.add(day);
        }
        double value = Double.parseDouble(call.text("value").isEmpty() ? "0" : call.text("value"));
        double total = 0;
        for (JsonObject day : days) {
            total += number(day, "price");
        }
        int type = call.number("type", 1);
        if (value < 0 || (type == 1 && value > 100) || (type == 2 && value > total)) {
            throw Call.refuse(type == 1 ? "不能大于100%！" : "不能大于订单总额！");
        }
        for (JsonObject day : days) {
            double share = type == 1 ? number(day, "price") * value / 100
                    : total == 0 ? 0 : value * number(day, "price") / total;
            day.addProperty("escorterPrice", money(share));
        }
        return null;
    }

    static JsonObject voidStatement(Call call) {
        JsonObject statement = statementOf(call);
        if (call.text("invalidReason").isEmpty()) {
            throw Call.refuse("请输入作废的原因！");
        }
        if (Records.number(statement, "state") != 2) {
            throw Call.refuse("只有未发放的结算单可以作废");
        }
        statement.addProperty("state", 3);
        statement.addProperty("invalidReason", call.text("invalidReason"));
        return null;
    }

    // ---- carer salary

    /** The salary record of a carer's month, made the first time it is asked for. */
    private static JsonObject salaryRecord(Records records, String companyId, String nurseId, YearMonth month) {
        for (JsonObject detail : records.where("salaryDetails", detail -> Records.text(detail, "nurseId").equals(nurseId)
                && Records.text(detail, "month").equals(month.toString()))) {
            return detail;
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("companyId", companyId);
        detail.addProperty("nurseId", nurseId);
        detail.addProperty("month", month.toString());
        detail.addProperty("createTime", System.currentTimeMillis());
        return records.add("salaryDetails", detail);
    }

    /** The carers of the company with statements (not void) finished in the month, of the hospital when given. */
    static List<JsonObject> salaryRecords(Call call, YearMonth month, String hospitalId) {
        List<String> carers = new ArrayList<>();
        for (JsonObject order : settledOrders(call)) {
            if (!hospitalId.isEmpty() && !Records.text(order, "hospitalId").equals(hospitalId)
                    && !Records.text(order, "channelId").equals(hospitalId)) {
                continue;
            }
            for (JsonObject statement : statementsOf(call.records, order)) {
                if (Records.number(statement, "state") != 3 && YearMonth.from(date(statement.get("finishTime").getAsLong())).equals(month)
                        && !carers.contains(Records.text(statement, "nurseId"))) {
                    carers.add(Records.text(statement, "nurseId"));
                }
            }
        }
        List<JsonObject> details = new ArrayList<>();
        for (String nurseId : carers) {
            details.add(salaryRecord(call.records, call.companyId(), nurseId, month));
        }
        return details;
    }

    /** SalaryDetailsList of a salary record: the month's statements of the carer and the adjustments. */
    static JsonObject salaryAnswer(Records records, JsonObject detail) {
        String nurseId = Records.text(detail, "nurseId");
        YearMonth month = YearMonth.parse(Records.text(detail, "month"));
        double total = 0;
        double share = 0;
        int days = 0;
        for (JsonObject statement : records.where("carerStatements", statement -> Records.text(statement, "nurseId").equals(nurseId)
                && Records.number(statement, "state") != 3 && YearMonth.from(date(statement.get("finishTime").getAsLong())).equals(month))) {
            JsonObject amounts = statementAnswer(records, statement);
            total += amounts.get("totalAmount").getAsDouble();
            share += amounts.get("nurseAmount").getAsDouble();
            days += amounts.get("serviceDays").getAsInt();
        }
        double increase = 0;
        double reduce = 0;
        List<String> increaseRemarks = new ArrayList<>();
        List<String> reduceRemarks = new ArrayList<>();
        for (JsonObject adjustment : records.where("salaryAdjustments", adjustment -> Records.text(adjustment, "salaryDetailId").equals(Records.text(detail, "id")))) {
            if (Records.number(adjustment, "type") == 1) {
                increase += number(adjustment, "amount");
                increaseRemarks.add(Records.text(adjustment, "remark"));
            } else {
                reduce += number(adjustment, "amount");
                reduceRemarks.add(Records.text(adjustment, "remark"));
            }
        }
        JsonObject carer = records.find("carers", "id", nurseId);
        JsonObject answer = new JsonObject();
        answer.addProperty("escorterSalaryDetailId", Records.text(detail, "id"));
        answer.addProperty("nurseId", nurseId);
        answer.addProperty("nurseName", Records.text(carer, "name"));
        answer.addProperty("headUrl", Records.text(carer, "avater"));
        answer.addProperty("createTime", detail.get("createTime").getAsLong());
        answer.addProperty("serviceDays", days);
        answer.addProperty("totalAmount", money(total));
        answer.addProperty("rateAmount", money(share));
        answer.addProperty("rate", total == 0 ? 0 : money(share / total * 100));
        answer.addProperty("increaseAmount", money(increase));
        answer.addProperty("reduceAmount", money(reduce));
        answer.addProperty("increaseRemark", String.join("；", increaseRemarks));
        answer.addProperty("reduceRemark", String.join("；", reduceRemarks));
        answer.addProperty("realAmount", money(share + increase - reduce));
        answer.addProperty("managerConfirmed", Records.flag(detail, "managerConfirmed"));
        answer.addProperty("payed", Records.flag(detail, "payed"));
        answer.addProperty("payType", Records.number(detail, "payType"));
        return answer;
    }

    static JsonObject salaryMonths(Call call) {
        int year = call.number("year", LocalDate.now().getYear());
        JsonArray list = new JsonArray();
        for (int month = 12; month >= 1; month--) {
            YearMonth yearMonth = YearMonth.of(year, month);
            if (yearMonth.isAfter(YearMonth.now())) {
                continue;
            }
            List<JsonObject> details = salaryRecords(call, yearMonth, call.text("hospitalId"));
            if (details.isEmpty()) {
                continue;
            }
            double total = 0, rate = 0, reduce = 0, increase = 0, should = 0;
            boolean allConfirm = true, allPay = true;
            long created = Long.MAX_VALUE;
            for (JsonObject detail : details) {
                JsonObject salary = salaryAnswer(call.records, detail);
                total += salary.get("totalAmount").getAsDouble();
                rate += salary.get("rateAmount").getAsDouble();
                reduce += salary.get("reduceAmount").getAsDouble();
                increase += salary.get("increaseAmount").getAsDouble();
                should += salary.get("realAmount").getAsDouble();
                allConfirm &= Records.flag(detail, "managerConfirmed");
                allPay &= Records.flag(detail, "payed");
                created = Math.min(created, detail.get("createTime").getAsLong());
            }
            JsonObject item = new JsonObject();
            item.addProperty("month", month);
            item.addProperty("createTime", created);
            item.addProperty("personCount", details.size());
            item.addProperty("totalAmount", money(total));
            item.addProperty("rateAmount", money(rate));
            item.addProperty("reduceAmount", money(reduce));
            item.addProperty("increaseAmount", money(increase));
            item.addProperty("shouldAmount", money(should));
            item.addProperty("allConfirm", allConfirm);
            item.addProperty("allPay", allPay);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject salaries(Call call) {
        YearMonth month = YearMonth.of(call.number("year", 0), call.number("month", 0));
        String name = call.text("name");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject detail : salaryRecords(call, month, call.text("hospitalId"))) {
            JsonObject carer = call.records.find("carers", "id", Records.text(detail, "nurseId"));
            if (Records.text(carer, "name").contains(name)
                    && (call.text("managerConfirmed").isEmpty() || Records.flag(detail, "managerConfirmed") == Boolean.parseBoolean(call.text("managerConfirmed")))
                    && (call.text("payed").isEmpty() || Records.flag(detail, "payed") == Boolean.parseBoolean(call.text("payed")))) {
                found.add(detail);
            }
        }
        return page(call, found, detail -> salaryAnswer(call.records, detail));
    }

    static JsonObject salary(Call call) {
        YearMonth month = YearMonth.of(call.number("year", 0), call.number("month", 0));
        for (JsonObject detail : salaryRecords(call, month, "")) {
            if (Records.text(detail, "nurseId").equals(call.text("nurseId"))) {
                return salaryAnswer(call.records, detail);
            }
        }
        throw Call.refuse("该护工本月没有工资");
    }

    /** The company's salary records named by escorterSalaryDetailIds (joined by commas). */
    private static List<JsonObject> salaryRecordsNamed(Call call) {
        List<JsonObject> details = new ArrayList<>();
        for (String id : call.text("escorterSalaryDetailIds").split(",")) {
            JsonObject detail = call.records.find("salaryDetails", "id", id.trim());
            if (detail == null || !Records.text(detail, "companyId").equals(call.companyId())) {
                throw Call.refuse("工资单不存在");
            }
            details.add(detail);
        }
        return details;
    }

    static JsonObject confirmSalaries(Call call) {
        for (JsonObject detail : salaryRecordsNamed(call)) {
            detail.addProperty("managerConfirmed", true);
            detail.addProperty("confirmTime", System.currentTimeMillis());
        }
        return null;
    }

    static JsonObject adjustSalaries(Call call, int type) {
        double amount = Double.parseDouble(call.text("amount").isEmpty() ? "0" : call.text("amount"));
        if (amount <= 0) {
            throw Call.refuse("请输入金额！");
        }
        if (call.text("remark").isEmpty()) {
            throw Call.refuse("请输入备注！");
        }
        for (JsonObject detail : salaryRecordsNamed(call)) {
            if (Records.flag(detail, "managerConfirmed")) {
                throw Call.refuse("已确认的工资不能再调整");
            }
            JsonObject adjustment = new JsonObject();
            adjustment.addProperty("salaryDetailId", Records.text(detail, "id"));
            adjustment.addProperty("type", type);
            adjustment.addProperty("amount", money(amount));
            adjustment.addProperty("remark", call.text("remark"));
            adjustment.addProperty("createTime", System.currentTimeMillis());
            call.records.add("salaryAdjustments", adjustment);
        }
        return null;
    }

    // ---- company wallet

    /** Moves the company's balance by the amount (negative out) with a flow entry. */
    static void moveCompanyMoney(Records records, JsonObject company, double amount, String description) {
        company.addProperty("walletAmount", money(number(company, "walletAmount") + amount));
        JsonObject flow = new JsonObject();
        flow.addProperty("companyId", Records.text(company, "id"));
        flow.addProperty("type", amount >= 0 ? 1 : 2);
        flow.addProperty("amount", money(Math.abs(amount)));
        flow.addProperty("discription", description);
        flow.addProperty("createTime", System.currentTimeMillis());
        records.add("companyFlows", flow);
    }

    /** A paid recharge goes into the wallet it was for (a company's or a carer's), once. */
    static void creditRecharge(Records records, JsonObject payRecord) {
        if (!"WalletRecharge".equals(Records.text(payRecord, "type")) || Records.number(payRecord, "state") != 1
                || Records.flag(payRecord, "credited")) {
            return;
        }
        double amount = number(payRecord, "amount");
        String walletId = Records.text(payRecord, "walletId");
        JsonObject company = records.find("companies", "walletId", walletId);
        JsonObject carer = records.find("carers", "walletId", walletId);
        if (company != null) {
            moveCompanyMoney(records, company, amount, "账户充值");
        } else if (carer != null) {
            double balance = number(carer, "availableAmount") + amount;
            carer.addProperty("availableAmount", money(balance));
            JsonObject flow = new JsonObject();
            flow.addProperty("carerId", Records.text(carer, "id"));
            flow.addProperty("amount", money(amount));
            flow.addProperty("balance", money(balance));
            flow.addProperty("title", "钱包充值");
            flow.addProperty("createTime", System.currentTimeMillis());
            records.add("fundsFlows", flow);
        } else {
            return;
        }
        payRecord.addProperty("credited", true);
    }

    private static int withdrawalsLeft(Call call) {
        String companyId = call.companyId();
        YearMonth now = YearMonth.now();
        return WITHDRAWALS_A_MONTH - call.records.count("withdrawals", withdrawal -> Records.text(withdrawal, "companyId").equals(companyId)
                && YearMonth.from(date(withdrawal.get("createTime").getAsLong())).equals(now));
    }

    static JsonObject walletInfo(Call call) {
        JsonObject company = call.company();
        String companyId = call.companyId();
        double income = 0;
        for (JsonObject flow : call.records.where("companyFlows", flow -> Records.text(flow, "companyId").equals(companyId) && Records.number(flow, "type") == 1)) {
            income += number(flow, "amount");
        }
        double withdrawn = 0;
        for (JsonObject withdrawal : call.records.where("withdrawals", withdrawal -> Records.text(withdrawal, "companyId").equals(companyId)
                && !Records.text(withdrawal, "state").equals("AUDITFAIL"))) {
            withdrawn += number(withdrawal, "amount");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("amount", number(company, "walletAmount"));
        answer.addProperty("availableAmount", number(company, "walletAmount"));
        answer.addProperty("name", Records.text(company, "name"));
        answer.addProperty("tel", Records.text(company, "contactTel"));
        answer.addProperty("bindBankCard", !Records.text(company, "bindBankNum").isEmpty());
        answer.addProperty("bindBankName", Records.text(company, "bindBankName"));
        answer.addProperty("bindBankNum", Records.text(company, "bindBankNum"));
        answer.addProperty("bankCardName", Records.text(company, "bankCardHolder"));
        answer.addProperty("bankCardNum", Records.text(company, "bindBankNum"));
        answer.addProperty("bankCardBranchName", Records.text(company, "bankCardBranchName"));
        answer.addProperty("feeRate", WITHDRAW_FEE_RATE);
        answer.addProperty("withDrawCount", withdrawalsLeft(call));
        answer.addProperty("totalIncome", money(income));
        answer.addProperty("totalWithdraw", money(withdrawn));
        return answer;
    }

    static JsonObject walletFlows(Call call) {
        String companyId = call.companyId();
        List<JsonObject> flows = call.records.where("companyFlows", flow -> Records.text(flow, "companyId").equals(companyId));
        flows.sort(Comparator.comparingLong((JsonObject flow) -> flow.get("createTime").getAsLong()).reversed());
        return page(call, flows, Records::shown);
    }

    static JsonObject withdrawals(Call call) {
        String companyId = call.companyId();
        List<JsonObject> withdrawals = call.records.where("withdrawals", withdrawal -> Records.text(withdrawal, "companyId").equals(companyId));
        withdrawals.sort(Comparator.comparingLong((JsonObject withdrawal) -> withdrawal.get("createTime").getAsLong()).reversed());
        return page(call, withdrawals, Records::shown);
    }

    static JsonObject withdraw(Call call) {
        JsonObject company = call.company();
        double amount = Double.parseDouble(call.text("amount").isEmpty() ? "0" : call.text("amount"));
        if (Records.text(company, "bindBankNum").isEmpty()) {
            throw Call.refuse("请先绑定银行卡");
        }
        if (amount < 20) {
            throw Call.refuse("提现金额20元起！");
        }
        if (amount > number(company, "walletAmount")) {
            throw Call.refuse("提现金额不可大于余额!");
        }
        if (withdrawalsLeft(call) <= 0) {
            throw Call.refuse("本月结算次数已用完");
        }
        double fee = money(amount * WITHDRAW_FEE_RATE / 100);
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("companyId", call.companyId());
        withdrawal.addProperty("amount", money(amount));
        withdrawal.addProperty("feeRate", WITHDRAW_FEE_RATE);
        withdrawal.addProperty("fee", fee);
        withdrawal.addProperty("realAmount", money(amount - fee));
        withdrawal.addProperty("state", "AUDITING");
        withdrawal.addProperty("bankName", Records.text(company, "bindBankName"));
        withdrawal.addProperty("bankNum", Records.text(company, "bindBankNum"));
        withdrawal.addProperty("createTime", System.currentTimeMillis());
        call.records.add("withdrawals", withdrawal);
        moveCompanyMoney(call.records, company, -amount, "结算到银行卡");
        return null;
    }

    static JsonObject bankCardCode(Call call) {
        SignInEndpoints.sendCode(call.records, Records.text(call.account(), "tel"), "bindBank");
        return null;
    }

    static JsonObject bindBankCard(Call call) {
        JsonObject company = call.company();
        for (String field : new String[]{"name", "bankCardBranchName", "bindBankNum", "bindBankName"}) {
            if (call.text(field).isEmpty()) {
                throw Call.refuse("请填写完整的银行卡信息");
            }
        }
        String tel = Records.text(call.account(), "tel");
        SignInEndpoints.useCode(call.records, tel, "bindBank", sentCode(call.records, tel, "bindBank", call.text("phoneCode")));
        company.addProperty("bankCardHolder", call.text("name"));
        company.addProperty("bankCardBranchName", call.text("bankCardBranchName"));
        company.addProperty("bindBankNum", call.text("bindBankNum"));
        company.addProperty("bindBankName", call.text("bindBankName"));
        return null;
    }

    /** The code as sent when the typed one is the same number (the app sends the code as a number: 012345 as 12345). */
    private static String sentCode(Records records, String tel, String purpose, String typed) {
        for (JsonObject sms : records.where("smsCodes", sms -> Records.text(sms, "tel").equals(tel) && Records.text(sms, "purpose").equals(purpose))) {
            if (typed.matches("\\d+") && Integer.parseInt(Records.text(sms, "code")) == Integer.parseInt(typed)) {
                return Records.text(sms, "code");
            }
        }
        return typed;
    }

    static JsonObject alipayRecharge(Call call) {
        double amount = Double.parseDouble(call.text("amount").isEmpty() ? "0" : call.text("amount"));
        if (amount <= 0) {
            throw Call.refuse("金额必须大于0 ！");
        }
        JsonObject record = new JsonObject();
        record.addProperty("type", "WalletRecharge");
        record.addProperty("walletId", call.text("walletId"));
        record.addProperty("amount", money(amount));
        return AccountEndpoints.aliPrepay(call, record, money(amount));
    }

    // ---- transaction details

    static JsonObject transactions(Call call) {
        String companyId = call.companyId();
        long start = call.text("startTime").isEmpty() ? 0 : Long.parseLong(call.text("startTime"));
        long endDay = call.text("endTime").isEmpty() ? System.currentTimeMillis() : Long.parseLong(call.text("endTime"));
        long end = date(endDay).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<JsonObject> payments = call.records.where("payments", payment -> HomeEndpoints.ofCompany(payment, companyId)
                && !Records.flag(payment, "pending") && payment.get("createTime").getAsLong() >= start && payment.get("createTime").getAsLong() < end);
        payments.sort(Comparator.comparingLong((JsonObject payment) -> payment.get("createTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject payment : payments) {
            JsonObject order = call.records.find("orders", "id", Records.text(payment, "orderId"));
            JsonObject item = new JsonObject();
            item.addProperty("orderId", Records.text(payment, "orderId"));
            item.addProperty("orderNo", Records.text(order, "orderNumber"));
            item.addProperty("hospitalId", Records.text(order, "hospitalId"));
            item.addProperty("hospitalName", Records.text(order, "hospitalName"));
            item.addProperty("patientName", Records.text(order, "patientName"));
            item.addProperty("holderName", Records.text(order, "contactName"));
            item.addProperty("orderTime", order == null || !order.has("createTime") ? 0 : order.get("createTime").getAsLong());
            item.addProperty("type", Records.number(payment, "type") == 0 ? 2 : 1);
            item.addProperty("payTime", payment.get("createTime").getAsLong());
            item.addProperty("amount", number(payment, "amount"));
            item.addProperty("payType", Records.flag(payment, "isLine") ? "ONLINE" : "UNDERLINE");
            item.addProperty("payWay", payWay(Records.number(payment, "mode"), Records.flag(payment, "isLine")));
            item.addProperty("remark", Records.text(payment, "remark"));
            item.addProperty("payOrderNo", Records.text(payment, "businessOrderNo"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", list.size());
        return answer;
    }

    /** The PaymentType code of a payment's mode (1 WeChat, 2 Alipay, 3 cash, 6 POS, 7 transfer), online or not. */
    private static String payWay(int mode, boolean online) {
        switch (mode) {
            case 1: return online ? "WEIXIN" : "OFFLINE_WEIXIN";
            case 2: return online ? "ALIPAY" : "OFFLINE_ALIPAY";
            case 3: return "CASH";
            case 6: return "POS";
            case 7: return "TRANS";
            default: return "FACE2FACE";
        }
    }

    // ---- WeChat direct payment

    static JsonObject openDirectPay(Call call) {
        String merchantNo = call.text("weixinBusinessNum");
        String key = call.text("weixinBusinessAPIv2Key");
        if (merchantNo.isEmpty()) {
            throw Call.refuse("请输入微信商户号！");
        }
        if (key.length() != 32) {
            throw Call.refuse("APIv2密钥应为32位");
        }
        JsonObject company = call.company();
        company.addProperty("weixinBusinessNum", merchantNo);
        company.addProperty("weixinBusinessAPIv2Key", key);
        return null;
    }

    static JsonObject changeDirectPayKey(Call call) {
        JsonObject company = call.company();
        if (Records.text(company, "weixinBusinessNum").isEmpty()) {
            throw Call.refuse("尚未开通微信直连支付");
        }
        if (call.text("weixinBusinessAPIv2Key").length() != 32) {
            throw Call.refuse("APIv2密钥应为32位");
        }
        company.addProperty("weixinBusinessAPIv2Key", call.text("weixinBusinessAPIv2Key"));
        return null;
    }

    static JsonObject closeDirectPay(Call call) {
        JsonObject company = call.company();
        company.addProperty("weixinBusinessNum", "");
        company.remove("weixinBusinessAPIv2Key");
        return null;
    }

    // ---- WeChat fee-rate reduction

    static JsonObject newUserOrderRate(Call call) {
        String companyId = call.companyId();
        long start = call.text("startTime").isEmpty() ? 0 : Long.parseLong(call.text("startTime"));
        long end = call.text("endTime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(call.text("endTime"));
        List<JsonObject> payments = call.records.where("payments", payment -> HomeEndpoints.ofCompany(payment, companyId)
                && Records.number(payment, "type") == 1 && payment.get("createTime").getAsLong() >= start && payment.get("createTime").getAsLong() <= end);
        long online = payments.stream().filter(payment -> Records.flag(payment, "isLine")).count();
        JsonObject answer = new JsonObject();
        answer.addProperty("rate", payments.isEmpty() ? 0 : money(online * 100.0 / payments.size()));
        answer.addProperty("feeRate", number(call.company(), "wxFeeRate") == 0 ? 0.6 : number(call.company(), "wxFeeRate"));
        return answer;
    }

    static JsonObject feeRateCode(Call call) {
        String tel = call.text("tel");
        if (!tel.matches("1\\d{10}")) {
            throw Call.refuse("请输入正确的手机号");
        }
        String companyId = call.companyId();
        if (call.records.count("feeRateApplications", application -> Records.text(application, "companyId").equals(companyId)
                && Records.number(application, "state") == 1) > 0) {
            throw Call.refuse("已有申请在审核中");
        }
        SignInEndpoints.sendCode(call.records, tel, "feeRate");
        return null;
    }

    static JsonObject applyFeeRate(Call call) {
        String tel = call.text("tel");
        SignInEndpoints.useCode(call.records, tel, "feeRate", call.text("verifyCode"));
        JsonObject company = call.company();
        long now = System.currentTimeMillis();
        JsonObject application = new JsonObject();
        application.addProperty("companyId", Records.text(company, "id"));
        application.addProperty("state", 1);
        application.addProperty("applyTime", now);
        application.addProperty("tel", tel);
        application.addProperty("applyName", Records.text(company, "contactor"));
        application.addProperty("bussinessName", Records.text(company, "name"));
        application.addProperty("bussinessNo", Records.text(company, "weixinBusinessNum"));
        application.addProperty("feeRate", number(company, "wxFeeRate") == 0 ? 0.6 : number(company, "wxFeeRate"));
        call.records.add("feeRateApplications", application);
        return null;
    }

    static JsonObject feeRateApplications(Call call) {
        String companyId = call.companyId();
        List<JsonObject> applications = call.records.where("feeRateApplications", application -> Records.text(application, "companyId").equals(companyId));
        applications.sort(Comparator.comparingLong((JsonObject application) -> application.get("applyTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        applications.forEach(application -> list.add(Records.shown(application)));
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    // ---- helpers

    /** One page (pageNumber, PAGE a page) of the items as list, with rollCount = the number of pages. */
    private static JsonObject page(Call call, List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> shape) {
        int pageNumber = Math.max(1, call.number("pageNumber", 1));
        JsonArray list = new JsonArray();
        for (int i = (pageNumber - 1) * PAGE; i < Math.min(items.size(), pageNumber * PAGE); i++) {
            list.add(shape.apply(items.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", (items.size() + PAGE - 1) / PAGE);
        return answer;
    }

    static double number(JsonObject record, String field) {
        String text = Records.text(record, field);
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static LocalDate date(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
