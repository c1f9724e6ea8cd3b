package com.tormedex.manager.adapter.insurance;

import app.sysinfo.NumberFormats;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.insuranceServices.InsuranceItem;

import java.util.List;

public class InsuranceItemAdapter extends b_2<InsuranceItem, c_2> {

    public InsuranceItemAdapter(List<InsuranceItem> data) {
        super(R.layout.item_layout_insurance,data);
    }

    @Override
    protected void q(c_2 helper, InsuranceItem item) {
        helper.n(R.id.item_policy_no,"投保单号："+item.getOrderNo());
        helper.n(R.id.item_safe_company,"保险机构："+item.getInsureCompany());
        helper.n(R.id.amount_contain_content,"（"+item.getEscorterNum()+"人）");
        helper.n(R.id.invoice_money,NumberFormats.formatFloatSimple(item.getAmount()));
    }
}
