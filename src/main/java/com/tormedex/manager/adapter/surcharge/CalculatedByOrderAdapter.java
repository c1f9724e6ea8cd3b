/*
 * Binds per-order totals, showing each project name and total received amount as labelled text
 * whose value part is coloured through SpanUtils.
 */
package com.tormedex.manager.adapter.surcharge;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.surcharge.CalculatedByOrderList;
import com.tormedex.manager.utils.SpanUtils;

import java.util.List;

public class CalculatedByOrderAdapter extends BaseQuickAdapter<CalculatedByOrderList, BaseViewHolder> {

    public CalculatedByOrderAdapter(List<CalculatedByOrderList> data) {
        super(R.layout.item_calculated_by_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalculatedByOrderList item) {
        String itemName = "项目：" + item.getItemName();
        final TextView tvItemName = helper.getView(R.id.tv_project_name);
        // The span runs from index 3, just past the three-character label 项目：, to the end, so only
        // the project name takes grey_96.
        tvItemName.setText(
                SpanUtils.buildColoredSpan(mContext, itemName,R.color.grey_96,3,itemName.length(),13,true)
        );
        // Same range for the amount: from index 3, past 收款：, to the end, coloured receipt_red,
        // with the last flag false instead of true.
        String receiptMoney = "收款：" + NumberFormats.formatAmount(item.getTotalAmount()) + "元";
        ((TextView) helper.getView(R.id.tv_total_receipt)).setText(
                SpanUtils.buildColoredSpan(mContext, receiptMoney,R.color.receipt_red,3,receiptMoney.length(),13,false)
        );

    }
}
