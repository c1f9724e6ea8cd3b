package com.tormedex.manager.adapter.refund;

import android.view.View;

import app.sysinfo.NumberFormats;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.refundNote.PaymentRecordList;

import java.util.List;

/**
 * 退款单--付款记录adapter
 */
public class PaymentRecordAdapter extends b_2<PaymentRecordList, c_2> {

    public PaymentRecordAdapter(List<PaymentRecordList> data) {
        super(R.layout.item_record, data);
    }

    @Override
    protected void q(c_2 helper, PaymentRecordList item) {
        helper.n(R.id.tv_payment_amount, NumberFormats.formatMinDecimals(item.getAmount()));
        helper.n(R.id.tv_order_no, "微信订单号：" + item.getWxOrderNo());
        helper.n(R.id.tv_business_order_no, "商户订单号：" + item.getBusinessOrderNo());
        helper.c(R.id.tv_copy_order_no, R.id.tv_copy_business_order_no);
        // The old label is made GONE rather than invisible, so when isOld is false it takes no
        // space and the row closes up.
        helper.e(R.id.tv_label_old).setVisibility(item.isOld() ? View.VISIBLE : View.GONE);
    }
}
