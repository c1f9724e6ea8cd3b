/*
 * Renders each insurance item as one item_layout_insurance row showing the application number, the
 * insuring company, the covered escorter count in parentheses, and the amount formatted by
 * NumberFormats.formatFloatSimple. It keeps no state and registers no child click targets.
 */
package com.tormedex.manager.adapter.insurance;

import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.insuranceServices.InsuranceItem;

import java.util.List;

public class InsuranceItemAdapter extends BaseQuickAdapter<InsuranceItem, BaseViewHolder> {

    public InsuranceItemAdapter(List<InsuranceItem> data) {
        super(R.layout.item_layout_insurance,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InsuranceItem item) {
        helper.setText(R.id.item_policy_no,"投保单号："+item.getOrderNo());
        helper.setText(R.id.item_safe_company,"保险机构："+item.getInsureCompany());
        helper.setText(R.id.amount_contain_content,"（"+item.getEscorterNum()+"人）");
        helper.setText(R.id.invoice_money,NumberFormats.formatFloatSimple(item.getAmount()));
    }
}
