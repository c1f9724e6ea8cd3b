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
        String code = "weixin://wxpay/bizpayurl?pr=" + Long.toString(System.nanoTime(), 36);
        JsonObject payment = pendingPayment(call, order, 1, Double.parseDouble(call.text("amount")), code);
        JsonObject answer = new JsonObject();
        answer.addProperty("payCode", code);
        answer.addProperty("time", payment.get("createTime").getAsLong());
        return answer;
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
}
