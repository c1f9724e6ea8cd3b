/*
 * Fills each payment record row with the amount, the WeChat and merchant order numbers, and an
 * old-record label shown only when isOld is true, and registers both copy buttons as child click
 * targets for the host screen.
 */
package com.tormedex.manager.adapter.refund;

import android.view.View;

import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.refundNote.PaymentRecordList;

import java.util.List;

/**
 * 退款单--付款记录adapter
 */
public class PaymentRecordAdapter extends BaseQuickAdapter<PaymentRecordList, BaseViewHolder> {

    public PaymentRecordAdapter(List<PaymentRecordList> data) {
        super(R.layout.item_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PaymentRecordList item) {
        helper.setText(R.id.tv_payment_amount, NumberFormats.formatMinDecimals(item.getAmount()));
        helper.setText(R.id.tv_order_no, "微信订单号：" + item.getWxOrderNo());
        helper.setText(R.id.tv_business_order_no, "商户订单号：" + item.getBusinessOrderNo());
        helper.addOnClickListener(R.id.tv_copy_order_no, R.id.tv_copy_business_order_no);
        // The label is set to visible or gone on every bind, so a reused row never keeps a
        // previous record's label.
        helper.getView(R.id.tv_label_old).setVisibility(item.isOld() ? View.VISIBLE : View.GONE);
    }
}
