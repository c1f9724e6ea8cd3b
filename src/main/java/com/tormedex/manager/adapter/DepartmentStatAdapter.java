package com.tormedex.manager.adapter;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import app.sysinfo.NumberFormats;
import com.tormedex.manager.R;
import com.tormedex.manager.model.report.DepartmentList;

import java.util.List;

public class DepartmentStatAdapter extends b_2<DepartmentList, c_2> {

    public DepartmentStatAdapter(List<DepartmentList> list) {
        super(R.layout.item_department_stat,list);
    }

    @Override
    public void Z(List<DepartmentList> list) {
        super.Z(list);
    }


    @Override
    protected void q(c_2 baseViewHolder, DepartmentList data) {
        baseViewHolder.n(R.id.item_department_title_tv,data.getDepartmentName());
        baseViewHolder.n(R.id.item_order_count_tv,data.getAddOrderCount()+"单");
        // Amounts use the simple float format followed by the currency suffix.
        baseViewHolder.n(R.id.item_price_tv,NumberFormats.formatFloatSimple(data.getNeedPayAmount())+"元");
        baseViewHolder.n(R.id.item_offer_tv,data.getDays()+"天");
        baseViewHolder.n(R.id.item_card_tv,data.getPersonCount()+"人");
        // The zero check guards the per-person average against dividing by zero. Zero persons
        // shows as "0天/人".
        if (data.getPersonCount() > 0) {
            baseViewHolder.n(R.id.item_avr_tv,data.getDays()/data.getPersonCount()+"天/人");
        } else {
            baseViewHolder.n(R.id.item_avr_tv,"0天/人");
        }
    }
}
