package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the app's backend server: the money and service side of an order (OrderDetailActivity's
 * entries and the Orders tab): pre-dispatch, settlement, payments, refunds, arrears, surcharges,
 * invoices, bed-monitoring devices. Orders are kept as {@link OrderEndpoints} keeps them (id, companyId,
 * state, takerId, cope from the attendance days, arrears); the endpoints here keep their paid (money
 * received less money refunded) as "payments" come and go.
 */
public class OrderMoneyEndpoints {

    static void register(EndpointTable table) {
        // pre-dispatch: carers reserved for an order's coming days ("preDispatchRecords")
        table.put("/api/order/service/pre/list", OrderMoneyEndpoints::preDispatches);            // PreDispatchRecordBean: the order's reservations, soonest first
        table.put("/api/order/handle/service/pre", OrderMoneyEndpoints::closePreDispatch);       // BaseResponse: a reservation arranged as service (recordId): it leaves the list
        table.put("/api/order/cancle/service/pre", OrderMoneyEndpoints::closePreDispatch);        // BaseResponse: a reservation cancelled (recordId)
        // payments
        table.put("/api/order/get/payment/record", OrderMoneyEndpoints::paymentRecords);        // PaymentRecordsRes: the order's payments and refunds, newest first
        table.put("/api/order/add/or/update/payment/record", OrderMoneyEndpoints::savePayment); // BaseResponse: a payment booked by hand (cash, transfer, POS) added or changed
        table.put("/api/order/delete/payment/record", OrderMoneyEndpoints::deletePayment);      // BaseResponse: a payment booked by hand removed
        table.put("/api/pay/micropay", OrderMoneyEndpoints::micropay);                          // ScanPayRes: the customer's pay code charged: a payment waiting for the customer (cId)
        table.put("/api/pay/check/pay/is/success", OrderMoneyEndpoints::payState);              // ScanPayResultRes: payType 1 once the customer has paid
        table.put("/api/pay/create/weixin/pay/qrCode", OrderMoneyEndpoints::payQrCode);         // GetDecoderBean: a WeChat pay code for the customer to scan (manager)
        table.put("/api/escortor/order/create/weixin/pay/qrCode", OrderMoneyEndpoints::payQrCode); // GetDecoderBean: the same for the carer's order
        // settlement
        table.put("/api/order/endinfo/refund", OrderMoneyEndpoints::settlementPreview);        // CheckComputRes: received / consumed / owed / to refund
        table.put("/api/order/end/order", OrderMoneyEndpoints::endOrder);                      // BaseResponse: order ended (state 2), a refund record for what was paid over
        // refunds
        table.put("/api/order/get/refund/record/list", OrderMoneyEndpoints::refundRecords);    // RefundBean: refunds by state, hospital, time, patient name; paged
        table.put("/api/order/online/pay/info/for/refund", OrderMoneyEndpoints::onlinePaymentsOfRefund); // PaymentRecordBean: the refund's order's online payments
        table.put("/api/order/serial/number/refund", OrderMoneyEndpoints::refund);             // BaseResponse: refund done, booked on the order
        // arrears
        table.put("/api/order/get/arrears/list", OrderMoneyEndpoints::arrearOrders);            // ArrearOrdersRes: orders owing money (hospital cId, department departId)
        table.put("/api/urgePayment/order/info/list", OrderMoneyEndpoints::urgeBilling);        // GetBillingInformationBean: what SMS reminders to orderIds cost
        table.put("/api/urgePayment/execute", OrderMoneyEndpoints::urge);                       // BaseResponse: reminders sent, paid from the company wallet (password checked: 204; balance: 212)
        // surcharges: the company's items, and an order's surcharges paid apart from its care money
        table.put("/api/escort/additional/fee/item/list", OrderMoneyEndpoints::surchargeItems);        // AdditionalFee: the company's items, by name
        table.put("/api/escort/additional/fee/save/item", OrderMoneyEndpoints::saveSurchargeItem);     // AdditionalFee: an item added (itemId empty) or changed
        table.put("/api/escort/additional/fee/del/item", OrderMoneyEndpoints::deleteSurchargeItem);    // BaseResponse: an item removed
        table.put("/api/escort/additional/fee/create/order", OrderMoneyEndpoints::addSurcharge);       // BaseResponse: a surcharge on orderId, unpaid (payType 1 online, 2 cash)
        table.put("/api/escort/additional/fee/order/list", OrderMoneyEndpoints::surcharges);          // SurchargeBean: the surcharges of orderId, or of the patient (tel, patientName), or paid in startTime..endTime; newest first
        table.put("/api/escort/additional/fee/cancel/order", OrderMoneyEndpoints::voidSurcharge);     // BaseResponse: an unpaid surcharge void (status 2)
        table.put("/api/escort/additional/fee/order/payed/by/cash", OrderMoneyEndpoints::surchargePaidInCash); // BaseResponse: paid in cash (status 1, payWay 3)
        table.put("/api/escort/additional/fee/order/refund", OrderMoneyEndpoints::refundSurcharge);   // BaseResponse: a refund of a paid surcharge (cash: due until done; online: done)
        // invoices of orders (issued by the platform later: they wait to be accepted)
        table.put("/api/order/crate/invoice", OrderMoneyEndpoints::requestInvoice);               // RequestAnInvoice: an invoice for orderId ("a,b" when combined) over what was paid
        table.put("/api/order/invoice/detail", OrderMoneyEndpoints::invoice);                      // Invoice: one invoice (cid) with its orders
        table.put("/api/company/finance/hospital/buy/crate/invoice", OrderMoneyEndpoints::requestPurchaseInvoice); // RequestAnInvoice: an invoice for paid service purchases (recordIds "a,b")
        // smart bed-monitoring mattresses
        table.put("/api/order/check/is/bind/smart/device", OrderMoneyEndpoints::deviceBound);      // BoundMattressBean: whether a mattress is bound to orderId
        table.put("/api/order/bind/smart/device", OrderMoneyEndpoints::bindDevice);               // BaseResponse: mattress deviceNos (12 digits) bound to orderId, in place of its former one
    }

    // ---- orders ----

    static JsonObject order(Call call, String orderId) {
        return OrderEndpoints.companyOrder(call, orderId);
    }

    static double amount(JsonObject record, String field) {
        String value = Records.text(record, field);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** Money as the app shows it: "200", "12.5". */
    static String money(double value) {
        java.math.BigDecimal decimal = java.math.BigDecimal.valueOf(Math.round(value * 100) / 100.0).stripTrailingZeros();
        return decimal.scale() < 0 ? decimal.setScale(0).toPlainString() : decimal.toPlainString();
    }

    /** Adds to the order's paid money (a refund adds a negative amount) and sets its cope and arrears. */
    static void receive(Call call, JsonObject order, double amount) {
        order.addProperty("paid", Math.round((amount(order, "paid") + amount) * 100) / 100.0);
        OrderEndpoints.updateAmounts(call.records, order);
    }

    static String operatorName(Call call) {
        JsonObject account = call.account();
        String name = Records.text(account, call.isManager() ? "actualName" : "name");
        return name.isEmpty() ? Records.text(account, "account") : name;
    }

    // ---- payments ----

    static JsonObject paymentRecords(Call call) {
        JsonObject order = call.isManager() ? order(call, call.text("orderId")) : call.records.find("orders", "id", call.text("orderId"));
        String orderId = Records.text(order, "id");
        List<JsonObject> payments = call.records.where("payments", payment -> Records.text(payment, "orderId").equals(orderId)
                && !Records.flag(payment, "pending"));
        payments.sort(Comparator.comparingLong((JsonObject payment) -> payment.get("createTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject payment : payments) {
            JsonObject item = Records.shown(payment);
            item.addProperty("cId", Records.text(payment, "id"));
            item.addProperty("isRemark", !Records.text(payment, "remark").isEmpty());
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("paymentRecords", list);
        answer.addProperty("rollCount", list.size());
        return answer;
    }

    /** A payment the order got: type 1 (paid) or 0 (refunded); mode 1 WeChat, 2 Alipay, 3 cash, 6 POS, 7 transfer. */
    static JsonObject addPayment(Call call, JsonObject order, int type, int mode, double amount, String remark, boolean online) {
        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", Records.text(order, "id"));
        payment.addProperty("companyId", Records.text(order, "companyId"));
        payment.addProperty("type", type);
        payment.addProperty("mode", mode);
        payment.addProperty("amount", money(amount));
        payment.addProperty("remark", remark);
        payment.addProperty("isLine", online);
        payment.addProperty("createTime", System.currentTimeMillis());
        payment.addProperty("operateName", operatorName(call));
        call.records.add("payments", payment);
        if (online) {
            payment.addProperty("businessOrderNo", "SH" + Records.text(payment, "id").replaceAll("\\D", "") + System.currentTimeMillis());
        }
        receive(call, order, type == 0 ? -amount : amount);
        return payment;
    }

    static JsonObject savePayment(Call call) {
        JsonObject order = order(call, call.text("orderId"));
        if (Records.number(order, "state") != 1) {
            throw Call.refuse("订单已结束，不能再收款");
        }
        double amount = Double.parseDouble(call.text("amount"));
        if (amount <= 0) {
            throw Call.refuse("收款金额须大于0");
        }
        String cId = call.text("cId");
        if (cId.isEmpty()) {
            addPayment(call, order, 1, call.number("mode", 3), amount, call.text("remarks"), false);
            return null;
        }
        JsonObject payment = call.records.find("payments", "id", cId);
        if (payment == null || !Records.text(payment, "orderId").equals(Records.text(order, "id"))) {
            throw Call.refuse("收款记录不存在");
        }
        if (Records.flag(payment, "isLine")) {
            throw Call.refuse("线上收款不能修改");
        }
        receive(call, order, amount - amount(payment, "amount"));
        payment.addProperty("amount", money(amount));
        payment.addProperty("mode", call.number("mode", 3));
        payment.addProperty("remark", call.text("remarks"));
        return null;
    }

    static JsonObject deletePayment(Call call) {
        JsonObject order = order(call, call.text("orderId"));
        JsonObject payment = call.records.find("payments", "id", call.text("cId"));
        if (payment == null || !Records.text(payment, "orderId").equals(Records.text(order, "id"))) {
            throw Call.refuse("收款记录不存在");
        }
        if (Records.flag(payment, "isLine")) {
            throw Call.refuse("线上收款不能删除");
        }
        receive(call, order, Records.number(payment, "type") == 0 ? amount(payment, "amount") : -amount(payment, "amount"));
        call.records.remove("payments", Records.text(payment, "id"));
        return null;
    }

    /**
     * The customer's side of an online payment (WeChat or Alipay): the customer confirms in the
     * payment app the payment waiting under this pay code or QR code, and it is booked on the order.
     * No payment app runs here, so only a test's own call pays.
     */
    public static boolean customerPays(Records records, String code) {
        synchronized (records) {
            JsonObject payment = records.find("payments", "code", code);
            if (payment == null || !Records.flag(payment, "pending")) {
                return false;
            }
            payment.addProperty("pending", false);
            payment.addProperty("createTime", System.currentTimeMillis());
            payment.addProperty("wxOrderNo", "42000" + System.currentTimeMillis());
            JsonObject order = records.find("orders", "id", Records.text(payment, "orderId"));
            order.addProperty("paid", Math.round((amount(order, "paid") + amount(payment, "amount")) * 100) / 100.0);
            OrderEndpoints.updateAmounts(records, order);
            return true;
        }
    }

    /** An online payment of the order waiting for the customer to pay under the code. */
    static JsonObject pendingPayment(Call call, JsonObject order, int mode, double amount, String code) {
        if (Records.number(order, "state") != 1) {
            throw Call.refuse("订单不在服务中，不能收款");
        }
        if (!(amount > 0)) {
            throw Call.refuse("收款金额须大于0");
        }
        JsonObject payment = new JsonObject();
        payment.addProperty("orderId", Records.text(order, "id"));
        payment.addProperty("companyId", Records.text(order, "companyId"));
        payment.addProperty("type", 1);
        payment.addProperty("mode", mode);
        payment.addProperty("amount", money(amount));
        payment.addProperty("remark", "");
        payment.addProperty("isLine", true);
        payment.addProperty("pending", true);
        payment.addProperty("code", code);
        payment.addProperty("createTime", System.currentTimeMillis());
        payment.addProperty("operateName", operatorName(call));
        call.records.add("payments", payment);
        payment.addProperty("businessOrderNo", "SH" + Records.text(payment, "id").replaceAll("\\D", "") + System.currentTimeMillis());
        return payment;
    }

    static JsonObject micropay(Call call) {
        JsonObject order = order(call, call.text("orderId"));
        boolean alipay = call.number("payType", 0) == 1;
        String code = call.text("tradeNo");
        // WeChat pay codes: 18 digits from 10 to 15; Alipay: 16 to 24 digits from 25 to 30
        if (!(alipay ? code.matches("(2[5-9]|30)\\d{14,22}") : code.matches("1[0-5]\\d{16}"))) {
            throw Call.refuse("无效的" + (alipay ? "支付宝" : "微信") + "付款码，请扫描客户的付款码");
        }
        if (call.records.find("payments", "code", code) != null) {
            throw Call.refuse("该付款码已使用，请客户刷新付款码");
        }
        // Nothing is charged here. The stub checks only the code's format and that the code is
        // unused, then books a pending payment. A real micropay asks WeChat Pay or Alipay to
        // charge the code. Here the payment stays pending until customerPays is called with the
        // same code.
        JsonObject payment = pendingPayment(call, order, alipay ? 2 : 1, Double.parseDouble(call.text("price")), code);
        JsonObject answer = new JsonObject();
        answer.addProperty("cId", Records.text(payment, "id"));
        return answer;
    }

    static JsonObject payState(Call call) {
        JsonObject payment = call.records.find("payments", "id", call.text("cId"));
        if (payment == null || !HomeEndpoints.ofCompany(payment, call.companyId())) {
            throw Call.refuse("收款记录不存在");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("payType", Records.flag(payment, "pending") ? 0 : 1);
        return answer;
    }

    static JsonObject payQrCode(Call call) {
        JsonObject order = call.isManager() ? order(call, call.text("orderId")) : call.records.find("orders", "id", call.text("orderId"));
        if (order == null || !call.isManager() && !Records.text(order, "takerId").equals(Records.text(call.account(), "id"))) {
            throw Call.refuse("订单不存在");
        }
        // The stub builds this pay link itself from the current nanosecond time. WeChat Pay did
        // not issue it, so scanning it pays nothing. Only customerPays settles the pending
        // payment.
        String code = "weixin://wxpay/bizpayurl?pr=" + Long.toString(System.nanoTime(), 36);
        JsonObject payment = pendingPayment(call, order, 1, Double.parseDouble(call.text("amount")), code);
        JsonObject answer = new JsonObject();
        answer.addProperty("payCode", code);
        answer.addProperty("time", payment.get("createTime").getAsLong());
        return answer;
    }

    // ---- arrears ----

    /** What one SMS reminder costs the company. */
    static final double URGE_FEE = 0.1;

    static JsonObject arrearOrders(Call call) {
        String companyId = call.companyId();
        String hospitalId = call.text("cId");
        String departId = call.text("departId");
        JsonArray list = new JsonArray();
        for (JsonObject order : call.records.where("orders", order -> HomeEndpoints.ofCompany(order, companyId)
                && (Records.number(order, "state") == 1 || Records.number(order, "state") == 2))) {
            OrderEndpoints.updateAmounts(call.records, order);
            JsonObject address = order.has("address") && order.get("address").isJsonObject() ? order.getAsJsonObject("address") : new JsonObject();
            if (amount(order, "arrears") <= 0 || !hospitalId.isEmpty() && !Records.text(address, "hospitalId").equals(hospitalId)
                    || !departId.isEmpty() && !Records.text(address, "departId").equals(departId)) {
                continue;
            }
            String orderId = Records.text(order, "id");
            long lastTime = 0;
            for (JsonObject payment : call.records.where("payments", payment -> Records.text(payment, "orderId").equals(orderId)
                    && Records.number(payment, "type") == 1 && !Records.flag(payment, "pending"))) {
                lastTime = Math.max(lastTime, payment.get("createTime").getAsLong());
            }
            JsonObject item = new JsonObject();
            item.addProperty("orderId", orderId);
            item.addProperty("arrears", amount(order, "arrears"));
            item.addProperty("lastTime", lastTime);
            item.addProperty("patientName", Records.text(order, "patientName"));
            item.addProperty("phone", Records.text(order, "patientPhone"));
            item.addProperty("channel", Records.text(order, "channel"));
            item.addProperty("serviceAddress", Records.text(order, "serviceAddress"));
            item.addProperty("hospitalId", Records.text(address, "hospitalId"));
            item.addProperty("hospitalName", Records.text(address, "hospitalName"));
            item.addProperty("departmentId", Records.text(address, "departId"));
            item.addProperty("departmentName", Records.text(address, "departName"));
            item.addProperty("bedNum", Records.text(address, "place").replaceFirst("^_", "").replaceFirst("床$", "")); // the row adds 床
            item.addProperty("isExpediting", urgedToday(call.records, orderId));
            item.addProperty("openOrder", Records.flag(order, "openOrder"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("arrearOrders", list);
        return answer;
    }

    /** Whether an SMS reminder went to the order's customer today. */
    public static boolean urgedToday(Records records, String orderId) {
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        long today = java.time.LocalDate.now(zone).atStartOfDay(zone).toInstant().toEpochMilli();
        return records.count("urgePayments", urge -> Records.text(urge, "orderId").equals(orderId)
                && urge.get("time").getAsLong() >= today) > 0;
    }

    /** The company's orders named in orderIds ("a,b"), owing money. */
    static List<JsonObject> ordersToUrge(Call call) {
        List<JsonObject> orders = new ArrayList<>();
        for (String orderId : call.text("orderIds").split(",")) {
            if (!orderId.trim().isEmpty()) {
                orders.add(order(call, orderId.trim()));
            }
        }
        if (orders.isEmpty()) {
            throw Call.refuse("请选择催费订单");
        }
        return orders;
    }

    static JsonObject urgeBilling(Call call) {
        List<JsonObject> orders = ordersToUrge(call);
        List<String> heads = new ArrayList<>();
        for (JsonObject order : orders) {
            heads.add(Records.text(order, "userHeadUrl"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("serviceFee", URGE_FEE);
        answer.addProperty("totalFee", Math.round(URGE_FEE * orders.size() * 100) / 100.0);
        answer.addProperty("customHeadUrls", String.join(",", heads));
        return answer;
    }

    static JsonObject urge(Call call) {
        List<JsonObject> orders = ordersToUrge(call);
        if (!Records.text(call.account(), "password").equals(call.text("password"))) {
            throw Call.refuse("204", "密码错误");
        }
        JsonObject company = call.company();
        double fee = Math.round(URGE_FEE * orders.size() * 100) / 100.0;
        if (amount(company, "walletAmount") < fee) {
            throw Call.refuse("212", "公司账户余额不足");
        }
        FinanceEndpoints.moveCompanyMoney(call.records, company, -fee, "短信催费");
        for (JsonObject order : orders) {
            JsonObject urge = new JsonObject();
            urge.addProperty("orderId", Records.text(order, "id"));
            urge.addProperty("companyId", Records.text(company, "id"));
            urge.addProperty("phone", Records.text(order, "patientPhone"));
            urge.addProperty("arrears", amount(order, "arrears"));
            urge.addProperty("time", System.currentTimeMillis());
            call.records.add("urgePayments", urge);
            // No SMS goes out in this stub: the reminder text is only printed to standard output.
            // A real backend hands it to an SMS service.
            System.out.println("[backend] SMS to " + Records.text(order, "patientPhone") + ": 欠费" + money(amount(order, "arrears")) + "元，请及时补充费用");
        }
        return null;
    }

    // ---- settlement ----

    static JsonObject settlementPreview(Call call) {
        JsonObject order = order(call, call.text("orderId"));
        if (Records.number(order, "state") != 1) {
            throw Call.refuse("订单不在服务中，无法核算");
        }
        OrderEndpoints.updateAmounts(call.records, order);
        double paid = amount(order, "paid");
        double consumed = amount(order, "cope");
        JsonObject answer = new JsonObject();
        answer.addProperty("reCharged", money(paid));
        answer.addProperty("consumed", money(consumed));
        answer.addProperty("arrears", money(Math.max(0, consumed - paid)));
        answer.addProperty("needRefund", money(Math.max(0, paid - consumed)));
        return answer;
    }

    static JsonObject endOrder(Call call) {
        JsonObject order = order(call, call.text("orderId"));
        if (Records.number(order, "state") != 1) {
            throw Call.refuse("订单不在服务中，无法结束");
        }
        OrderEndpoints.updateAmounts(call.records, order);
        long endTime = call.text("endTime").isEmpty() ? System.currentTimeMillis() : Long.parseLong(call.text("endTime"));
        if ("true".equals(call.text("isSettlementSalary"))) {
            // the carers' labour fees settled up to the end time; the order goes on
            JsonObject settlement = new JsonObject();
            settlement.addProperty("orderId", Records.text(order, "id"));
            settlement.addProperty("companyId", Records.text(order, "companyId"));
            settlement.addProperty("escorterId", Records.text(order, "takerId"));
            settlement.addProperty("endTime", endTime);
            settlement.addProperty("amount", money(amount(order, "cope")));
            settlement.addProperty("createTime", System.currentTimeMillis());
            call.records.add("settlements", settlement);
            return null;
        }
        order.addProperty("state", 2);
        order.addProperty("endTime", endTime);
        order.addProperty("finishTime", System.currentTimeMillis());
        double overpaid = amount(order, "paid") - amount(order, "cope");
        if (overpaid > 0) {
            boolean online = call.records.count("payments", payment -> Records.text(payment, "orderId").equals(Records.text(order, "id"))
                    && Records.flag(payment, "isLine") && Records.number(payment, "type") == 1) > 0;
            JsonObject refund = new JsonObject();
            refund.addProperty("orderId", Records.text(order, "id"));
            refund.addProperty("companyId", Records.text(order, "companyId"));
            refund.addProperty("hospitalId", Records.text(order, "channelId"));
            refund.addProperty("name", Records.text(order, "patientName"));
            refund.addProperty("headUrl", Records.text(order, "userHeadUrl"));
            refund.addProperty("address", Records.text(order, "serviceAddress"));
            refund.addProperty("payWay", online ? 1 : 3);
            refund.addProperty("isOnline", online);
            refund.addProperty("amount", Math.round(overpaid * 100) / 100.0);
            refund.addProperty("state", "REFUND_ING");
            refund.addProperty("createTime", System.currentTimeMillis());
            refund.addProperty("finishTime", 0);
            refund.addProperty("hasCash", false);
            call.records.add("refunds", refund);
        }
        return null;
    }

    // ---- refunds ----

    static JsonObject refundRecords(Call call) {
        String companyId = call.companyId();
        String name = call.text("name");
        String hospitalId = call.text("hospitalId");
        String state = call.text("state");
        long startTime = call.text("startTime").isEmpty() ? 0 : Long.parseLong(call.text("startTime"));
        long endTime = call.text("endTime").isEmpty() ? 0 : Long.parseLong(call.text("endTime"));
        List<JsonObject> refunds = call.records.where("refunds", refund -> HomeEndpoints.ofCompany(refund, companyId)
                && (name.isEmpty() || Records.text(refund, "name").contains(name))
                && (hospitalId.isEmpty() || Records.text(refund, "hospitalId").equals(hospitalId))
                && (state.isEmpty() || Records.text(refund, "state").equals(state))
                && (startTime == 0 || inRange(refund, "SUCCESS_REFUND".equals(state) ? "finishTime" : "createTime", startTime, endTime)));
        refunds.sort(Comparator.comparingLong((JsonObject refund) -> refund.get("createTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject refund : page(refunds, call.number("pageNumber", 1), 10)) {
            JsonObject item = Records.shown(refund);
            item.addProperty("refundId", Records.text(refund, "id"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", (refunds.size() + 9) / 10);
        return answer;
    }

    /** Whether the record's time falls on the days from start to end (the screens show the range as dates). */
    static boolean inRange(JsonObject record, String field, long start, long end) {
        long time = record.has(field) ? record.get(field).getAsLong() : 0;
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        long from = java.time.Instant.ofEpochMilli(start).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant().toEpochMilli();
        long to = java.time.Instant.ofEpochMilli(end).atZone(zone).toLocalDate().plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
        return time >= from && time < to;
    }

    static <T> List<T> page(List<T> all, int pageNumber, int size) {
        int from = Math.max(0, (pageNumber - 1) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static JsonObject refundRecord(Call call, String refundId) {
        JsonObject refund = call.records.find("refunds", "id", refundId);
        if (refund == null || !HomeEndpoints.ofCompany(refund, call.companyId())) {
            throw Call.refuse("退款单不存在");
        }
        return refund;
    }

    static JsonObject onlinePaymentsOfRefund(Call call) {
        JsonObject refund = refundRecord(call, call.text("refundRecordId"));
        JsonArray list = new JsonArray();
        for (JsonObject payment : call.records.where("payments", payment -> Records.text(payment, "orderId").equals(Records.text(refund, "orderId"))
                && Records.flag(payment, "isLine") && Records.number(payment, "type") == 1 && !Records.flag(payment, "pending"))) {
            JsonObject item = new JsonObject();
            item.addProperty("amount", amount(payment, "amount"));
            item.addProperty("wxOrderNo", Records.text(payment, "wxOrderNo"));
            item.addProperty("businessOrderNo", Records.text(payment, "businessOrderNo"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject refund(Call call) {
        JsonObject surcharge = call.records.find("surcharges", "refundId", call.text("cId"));
        if (surcharge != null && HomeEndpoints.ofCompany(surcharge, call.companyId())) {
            return surchargeRefunded(surcharge);
        }
        JsonObject refund = refundRecord(call, call.text("cId"));
        if (!"REFUND_ING".equals(Records.text(refund, "state"))) {
            throw Call.refuse("该退款单已处理");
        }
        double amount = Double.parseDouble(call.text("amount"));
        if (Math.abs(amount - amount(refund, "amount")) > 0.005) {
            throw Call.refuse("退款金额与退款单不符");
        }
        JsonObject order = call.records.find("orders", "id", Records.text(refund, "orderId"));
        if (order != null) {
            // booked by the system: the app lets no one edit a record whose remark starts so
            String remark = "陪护订单退款" + (call.text("remarks").isEmpty() ? "" : "：" + call.text("remarks"));
            addPayment(call, order, 0, Records.number(refund, "payWay"), amount, remark, false);
        }
        refund.addProperty("state", "SUCCESS_REFUND");
        refund.addProperty("finishTime", System.currentTimeMillis());
        refund.addProperty("remark", call.text("remarks"));
        refund.addProperty("operateName", operatorName(call));
        refund.addProperty("hasCash", true);
        return null;
    }

    // ---- surcharges ----

    static JsonObject surchargeItems(Call call) {
        String companyId = call.companyId();
        List<JsonObject> items = call.records.where("surchargeItems", item -> HomeEndpoints.ofCompany(item, companyId));
        items.sort(Comparator.comparing((JsonObject item) -> Records.text(item, "itemName")));
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            JsonObject shown = Records.shown(item);
            shown.addProperty("itemId", Records.text(item, "id"));
            list.add(shown);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject surchargeItem(Call call, String itemId) {
        JsonObject item = call.records.find("surchargeItems", "id", itemId);
        if (item == null || !HomeEndpoints.ofCompany(item, call.companyId())) {
            throw Call.refuse("附加费项目不存在");
        }
        return item;
    }

    static JsonObject saveSurchargeItem(Call call) {
        String name = call.text("itemName").trim();
        if (name.isEmpty()) {
            throw Call.refuse("请输入项目名称");
        }
        double price = call.text("suggestPrice").isEmpty() ? 0 : Double.parseDouble(call.text("suggestPrice"));
        if (!(price > 0)) {
            throw Call.refuse("请输入建议价格");
        }
        String itemId = call.text("itemId");
        String companyId = call.companyId();
        if (call.records.count("surchargeItems", item -> HomeEndpoints.ofCompany(item, companyId)
                && Records.text(item, "itemName").equals(name) && !Records.text(item, "id").equals(itemId)) > 0) {
            throw Call.refuse("该项目已存在");
        }
        JsonObject item = itemId.isEmpty() ? new JsonObject() : surchargeItem(call, itemId);
        item.addProperty("companyId", companyId);
        item.addProperty("itemName", name);
        item.addProperty("suggestPrice", price);
        if (itemId.isEmpty()) {
            call.records.add("surchargeItems", item);
        }
        return null;
    }

    static JsonObject deleteSurchargeItem(Call call) {
        call.records.remove("surchargeItems", Records.text(surchargeItem(call, call.text("itemId")), "id"));
        return null;
    }

    /** Whether the order has surcharges (the detail then offers to view them). */
    public static boolean hasSurcharges(Records records, String orderId) {
        return records.count("surcharges", surcharge -> Records.text(surcharge, "orderId").equals(orderId)) > 0;
    }

    static JsonObject addSurcharge(Call call) {
        JsonObject order = order(call, call.text("orderId"));
        double amount = call.text("amount").isEmpty() ? 0 : Double.parseDouble(call.text("amount"));
        if (!(amount > 0)) {
            throw Call.refuse("请输入收费金额");
        }
        int payType = call.number("payType", 0);
        if (payType != 1 && payType != 2) {
            throw Call.refuse("请选择支付方式");
        }
        JsonObject surcharge = new JsonObject();
        surcharge.addProperty("orderId", Records.text(order, "id"));
        surcharge.addProperty("companyId", Records.text(order, "companyId"));
        surcharge.addProperty("orderNo", Records.text(order, "orderNumber"));
        surcharge.addProperty("patientName", Records.text(order, "patientName"));
        surcharge.addProperty("tel", Records.text(order, "patientPhone"));
        surcharge.addProperty("itemName", call.text("itemName"));
        surcharge.addProperty("amount", Math.round(amount * 100) / 100.0);
        surcharge.addProperty("associateName", call.text("associateName"));
        surcharge.addProperty("associateType", call.number("associateType", 0));
        surcharge.addProperty("remark", call.text("remark"));
        surcharge.addProperty("payType", payType);
        surcharge.addProperty("status", 0);
        surcharge.addProperty("createTime", System.currentTimeMillis());
        surcharge.addProperty("createrName", operatorName(call));
        call.records.add("surcharges", surcharge);
        return null;
    }

    static JsonObject surcharges(Call call) {
        String companyId = call.companyId();
        String orderId = call.text("orderId");
        String tel = call.text("tel");
        String patientName = call.text("patientName");
        // the surcharge statement's export asks by pay time alone (startTime .. endTime)
        boolean byPayTime = orderId.isEmpty() && tel.isEmpty() && patientName.isEmpty() && !call.text("startTime").isEmpty();
        List<JsonObject> surcharges = byPayTime ? ReportEndpoints.surchargesPaid(call, ReportEndpoints.range(call))
                : call.records.where("surcharges", surcharge -> HomeEndpoints.ofCompany(surcharge, companyId)
                && (orderId.isEmpty() ? Records.text(surcharge, "tel").equals(tel) && Records.text(surcharge, "patientName").equals(patientName)
                        : Records.text(surcharge, "orderId").equals(orderId)));
        surcharges.sort(Comparator.comparingLong((JsonObject surcharge) -> surcharge.get("createTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject surcharge : surcharges) {
            JsonObject item = Records.shown(surcharge);
            item.addProperty("extraId", Records.text(surcharge, "id"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    static JsonObject surcharge(Call call, String extraId) {
        JsonObject surcharge = call.records.find("surcharges", "id", extraId);
        if (surcharge == null || !HomeEndpoints.ofCompany(surcharge, call.companyId())) {
            throw Call.refuse("附加费订单不存在");
        }
        return surcharge;
    }

    static JsonObject voidSurcharge(Call call) {
        JsonObject surcharge = surcharge(call, call.text("extraId"));
        if (Records.number(surcharge, "status") != 0) {
            throw Call.refuse("只能作废未支付的附加费");
        }
        surcharge.addProperty("status", 2);
        surcharge.addProperty("invalidTime", System.currentTimeMillis());
        surcharge.addProperty("invalidName", operatorName(call));
        return null;
    }

    static JsonObject surchargePaidInCash(Call call) {
        JsonObject surcharge = surcharge(call, call.text("extraId"));
        if (Records.number(surcharge, "status") != 0) {
            throw Call.refuse("该附加费已支付或已作废");
        }
        surcharge.addProperty("status", 1);
        surcharge.addProperty("payWay", 3);
        surcharge.addProperty("payTime", System.currentTimeMillis());
        return null;
    }

    static JsonObject refundSurcharge(Call call) {
        JsonObject surcharge = surcharge(call, call.text("extraId"));
        if (Records.number(surcharge, "status") != 1 || Records.number(surcharge, "refundState") != 0) {
            throw Call.refuse("该附加费不能退款");
        }
        double amount = call.text("refundAmount").isEmpty() ? 0 : Double.parseDouble(call.text("refundAmount"));
        if (!(amount > 0) || amount > amount(surcharge, "amount") + 0.005) {
            throw Call.refuse("退款金额须大于0且不超过支付金额");
        }
        boolean online = Records.number(surcharge, "payWay") != 3;
        surcharge.addProperty("refundId", Records.text(surcharge, "id") + "-refund");
        surcharge.addProperty("refundAmount", Math.round(amount * 100) / 100.0);
        surcharge.addProperty("refundWay", online ? 1 : 3);
        surcharge.addProperty("refundRemark", call.text("refundRemark"));
        surcharge.addProperty("refundName", operatorName(call));
        surcharge.addProperty("refundCreateTime", System.currentTimeMillis());
        // an online refund goes back to the customer's account at once; a cash one waits for the manager to hand it over
        surcharge.addProperty("refundState", online ? 2 : 1);
        surcharge.addProperty("refundFinishTime", online ? System.currentTimeMillis() : 0);
        return null;
    }

    /** The manager has handed a surcharge's cash refund over (the order refund path, cId = its refundId). */
    static JsonObject surchargeRefunded(JsonObject surcharge) {
        if (Records.number(surcharge, "refundState") != 1) {
            throw Call.refuse("该退款单已处理");
        }
        surcharge.addProperty("refundState", 2);
        surcharge.addProperty("refundFinishTime", System.currentTimeMillis());
        return null;
    }

    // ---- invoices ----

    /** What an order's invoice covers: the money the customer paid for it. */
    public static double invoiceMoney(JsonObject order) {
        return Math.max(0, amount(order, "paid"));
    }

    static JsonObject requestInvoice(Call call) {
        List<JsonObject> orders = new ArrayList<>();
        double total = 0;
        for (String orderId : call.text("orderId").split(",")) {
            if (orderId.trim().isEmpty()) {
                continue;
            }
            JsonObject order = order(call, orderId.trim());
            if (!Records.text(order, "invoiceId").isEmpty()) {
                throw Call.refuse("订单" + Records.text(order, "orderNumber") + "已开过发票");
            }
            orders.add(order);
            total += invoiceMoney(order);
        }
        if (orders.isEmpty()) {
            throw Call.refuse("请选择开票订单");
        }
        if (!(total > 0)) {
            throw Call.refuse("开票金额须大于0");
        }
        JsonObject invoice = newInvoice(call, total);
        JsonArray orderList = new JsonArray();
        for (JsonObject order : orders) {
            JsonObject item = new JsonObject();
            item.addProperty("orderId", Records.text(order, "id"));
            item.addProperty("orderNo", Records.text(order, "orderNumber"));
            orderList.add(item);
        }
        invoice.add("orderList", orderList);
        for (JsonObject order : orders) {
            order.addProperty("invoiceId", Records.text(invoice, "id"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("invoiceId", Records.text(invoice, "id"));
        return answer;
    }

    /** An invoice of the company over total, titled and delivered as the request says (kept in "invoices"). */
    static JsonObject newInvoice(Call call, double total) {
        int type = call.number("applyType", 1);
        int invoiceType = call.number("invoiceType", 1);
        if (call.text("invoiceName").trim().isEmpty() || type == 0 && call.text("taxNo").trim().isEmpty()) {
            throw Call.refuse(type == 0 ? "请填写公司名称和纳税人识别号" : "请填写您的姓名");
        }
        if (invoiceType == 0 && (call.text("addressee").isEmpty() || call.text("addresseeMobile").isEmpty() || call.text("addresseeAddress").isEmpty())) {
            throw Call.refuse("请填写收件信息");
        }
        JsonObject company = call.company();
        JsonObject invoice = new JsonObject();
        invoice.addProperty("companyId", Records.text(company, "id"));
        invoice.addProperty("cusName", Records.text(company, "name"));
        invoice.addProperty("cusTel", Records.text(company, "phone"));
        invoice.addProperty("type", type);
        invoice.addProperty("rise", call.text("invoiceName").trim());
        invoice.addProperty("taxNumber", type == 0 ? call.text("taxNo").trim() : "");
        invoice.addProperty("amount", Math.round(total * 100) / 100.0);
        invoice.addProperty("invoiceType", invoiceType);
        invoice.addProperty("receiver", call.text("addressee"));
        invoice.addProperty("receiverTel", call.text("addresseeMobile"));
        invoice.addProperty("receiverAddress", call.text("addresseeAddress"));
        invoice.addProperty("remark", call.text("remark"));
        invoice.addProperty("state", "WAIT_ACCEPT");
        invoice.addProperty("createDate", System.currentTimeMillis());
        call.records.add("invoices", invoice);
        return invoice;
    }

    static JsonObject requestPurchaseInvoice(Call call) {
        List<JsonObject> purchases = new ArrayList<>();
        double total = 0;
        for (String recordId : call.text("recordIds").split(",")) {
            JsonObject purchase = call.records.find("payRecords", "id", recordId.trim());
            if (purchase == null || !"buyHospital".equals(Records.text(purchase, "type")) || !Records.flag(purchase, "credited")
                    || !Records.text(purchase, "companyId").equals(call.companyId())) {
                continue;
            }
            if (!Records.text(purchase, "invoiceId").isEmpty()) {
                throw Call.refuse("该购买记录已开过发票");
            }
            purchases.add(purchase);
            total += amount(purchase, "amount");
        }
        if (purchases.isEmpty()) {
            throw Call.refuse("请选择待开票项目！");
        }
        if (!(total > 0)) {
            throw Call.refuse("开票金额须大于0");
        }
        JsonObject invoice = newInvoice(call, total);
        invoice.add("orderList", new JsonArray());
        for (JsonObject purchase : purchases) {
            purchase.addProperty("invoiceId", Records.text(invoice, "id"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("invoiceId", Records.text(invoice, "id"));
        return answer;
    }

    static JsonObject invoice(Call call) {
        JsonObject invoice = call.records.find("invoices", "id", call.text("cid"));
        if (invoice == null || !HomeEndpoints.ofCompany(invoice, call.companyId())) {
            throw Call.refuse("发票不存在");
        }
        JsonObject answer = Records.shown(invoice);
        answer.addProperty("cid", Records.text(invoice, "id"));
        JsonArray orders = invoice.getAsJsonArray("orderList");
        answer.addProperty("orderId", orders.size() == 1 ? Records.text(orders.get(0).getAsJsonObject(), "orderId") : "");
        answer.addProperty("orderNum", orders.size() == 1 ? Records.text(orders.get(0).getAsJsonObject(), "orderNo") : "");
        return answer;
    }

    // ---- bed-monitoring mattresses ----

    static JsonObject deviceBound(Call call) {
        JsonObject order = order(call, call.text("orderId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("bind", !Records.text(order, "deviceNos").isEmpty());
        return answer;
    }

    static JsonObject bindDevice(Call call) {
        JsonObject order = order(call, call.text("orderId"));
        String deviceNos = call.text("deviceNos").trim();
        if (!deviceNos.matches("\\d{12}")) {
            throw Call.refuse("无效的床垫编号");
        }
        if (Records.number(order, "state") != 1) {
            throw Call.refuse("订单不在服务中，不能绑定床垫");
        }
        String orderId = Records.text(order, "id");
        if (call.records.count("orders", other -> !Records.text(other, "id").equals(orderId)
                && Records.number(other, "state") == 1 && Records.text(other, "deviceNos").equals(deviceNos)) > 0) {
            throw Call.refuse("该床垫已绑定其他服务中的订单");
        }
        order.addProperty("deviceNos", deviceNos);
        order.addProperty("deviceBindTime", System.currentTimeMillis());
        return null;
    }

    // ---- pre-dispatch ----

    static JsonObject preDispatches(Call call) {
        JsonObject order = order(call, call.text("orderId"));
        String orderId = Records.text(order, "id");
        List<JsonObject> records = call.records.where("preDispatchRecords", record -> Records.text(record, "orderId").equals(orderId));
        records.sort(Comparator.comparingLong((JsonObject record) -> record.get("preTime").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject record : records) {
            JsonObject item = Records.shown(record);
            item.addProperty("recordId", Records.text(record, "id"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("rollCount", list.size());
        return answer;
    }

    /** A carer reserved for the order from a coming day at a day price. */
    static void reserve(Call call, JsonObject order, JsonObject carer, double dayPrice, long day) {
        JsonObject record = new JsonObject();
        record.addProperty("companyId", Records.text(order, "companyId"));
        record.addProperty("orderId", Records.text(order, "id"));
        record.addProperty("patientName", Records.text(order, "patientName"));
        record.addProperty("patientHeadUrl", Records.text(order, "userHeadUrl"));
        record.addProperty("tel", Records.text(order, "patientPhone"));
        record.addProperty("address", Records.text(order, "serviceAddress"));
        record.addProperty("mealName", Records.text(order, "mealName"));
        record.addProperty("escorterId", Records.text(carer, "id"));
        record.addProperty("name", Records.text(carer, "name"));
        record.addProperty("amount", Math.round(dayPrice * 100) / 100.0);
        record.addProperty("preTime", day);
        call.records.add("preDispatchRecords", record);
    }

    static JsonObject preDispatch(Call call) {
        JsonObject record = call.records.find("preDispatchRecords", "id", call.text("recordId"));
        if (record == null || !HomeEndpoints.ofCompany(record, call.companyId())) {
            throw Call.refuse("预约记录不存在");
        }
        return record;
    }

    /** A reservation arranged as service, or cancelled: either way it is no longer reserved. */
    static JsonObject closePreDispatch(Call call) {
        call.records.remove("preDispatchRecords", Records.text(preDispatch(call), "id"));
        return null;
    }
}
