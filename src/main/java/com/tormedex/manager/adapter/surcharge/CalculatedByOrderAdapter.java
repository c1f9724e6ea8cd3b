package com.tormedex.manager.adapter.surcharge;

import android.widget.TextView;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.surcharge.CalculatedByOrderList;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

public class CalculatedByOrderAdapter extends b_2<CalculatedByOrderList, c_2> {

    public CalculatedByOrderAdapter(List<CalculatedByOrderList> data) {
        super(R.layout.item_calculated_by_order, data);
    }

    @Override
    protected void q(c_2 helper, CalculatedByOrderList item) {
        String itemName = "项目：" + item.getItemName();
        final TextView tvItemName = helper.e(R.id.tv_project_name);
        // The span runs from index 3, just past "项目：", to the end of the text. The receipt line
        // below does the same after "收款：".
        tvItemName.setText(
                SpanUtils.buildColoredSpan(Z, itemName,R.color.grey_96,3,itemName.length(),13,true)
        );
        String receiptMoney = "收款：" + NumberFormats.formatAmount(item.getTotalAmount()) + "元";
        ((TextView) helper.e(R.id.tv_total_receipt)).setText(
                SpanUtils.buildColoredSpan(Z, receiptMoney,R.color.receipt_red,3,receiptMoney.length(),13,false)
        );

    }
}
