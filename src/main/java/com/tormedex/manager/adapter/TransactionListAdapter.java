package com.tormedex.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.enums.PaymentType;
import com.tormedex.manager.model.TransactionDetailList;

import java.util.List;

/**
 * One payment or refund per row, with the columns of the exported table. 复制 is a child click;
 * the screen copies the merchant order number.
 */
public class TransactionListAdapter extends BaseQuickAdapter<TransactionDetailList, BaseViewHolder> {

    public TransactionListAdapter(List<TransactionDetailList> data) {
        super(R.layout.item_transaction_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransactionDetailList item) {
        helper.setText(R.id.tv_transaction_hospital, "医院名称：" + item.getHospitalName());
        helper.setText(R.id.tv_transaction_patient, "患者姓名：" + item.getPatientName());
        helper.setText(R.id.tv_transaction_holder, "接单人：" + item.getHolderName());
        helper.setText(R.id.tv_transaction_order_no, "订单号：" + item.getOrderNo());
        helper.setText(R.id.tv_transaction_order_time, "下单时间：" + DateUtil2.formatDateOrZeros(item.getOrderTime(), DateUtil2.minutePattern));
        helper.setText(R.id.tv_transaction_pay_time, "支付/退款时间：" + DateUtil2.formatDateOrZeros(item.getPayTime(), DateUtil2.minutePattern));
        // "ONLINE" is online, anything else offline; type 1 is a payment, anything else a refund.
        String type = ("ONLINE".equals(item.getPayType()) ? "线上" : "线下") + (item.getType() == 1 ? "支付" : "退款");
        helper.setText(R.id.tv_transaction_type, "支付类型：" + type);
        helper.setText(R.id.tv_transaction_pay_way, "支付方式：" + payWayName(item.getPayWay()));
        helper.setText(R.id.tv_transaction_amount, "金额：" + NumberFormats.formatMinDecimals(item.getAmount()) + "元");
        helper.setText(R.id.tv_transaction_remark, "备注：" + item.getRemark());
        helper.setText(R.id.tv_transaction_pay_order_no, "商户订单号：" + item.getPayOrderNo());
        helper.addOnClickListener(R.id.tv_transaction_copy);
    }

    /**
     * The label of a PaymentType code, "" for an unknown code.
     */
    private static String payWayName(String payWay) {
        for (PaymentType paymentType : PaymentType.values()) {
            if (paymentType.getType().equals(payWay)) {
                return paymentType.name();
            }
        }
        return "";
    }
}
