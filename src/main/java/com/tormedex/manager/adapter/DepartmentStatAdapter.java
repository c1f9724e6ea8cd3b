/*
 * Binds per-department statistic rows: name, order count, amount formatted by NumberFormats, total
 * days, person count and days per person, each with its unit suffix appended.
 */
package com.tormedex.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.NumberFormats;
import com.tormedex.manager.R;
import com.tormedex.manager.model.report.DepartmentList;

import java.util.List;

public class DepartmentStatAdapter extends BaseQuickAdapter<DepartmentList, BaseViewHolder> {

    public DepartmentStatAdapter(List<DepartmentList> list) {
        super(R.layout.item_department_stat,list);
    }

    @Override
    public void setNewData(List<DepartmentList> list) {
        super.setNewData(list);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, DepartmentList data) {
        baseViewHolder.setText(R.id.item_department_title_tv,data.getDepartmentName());
        baseViewHolder.setText(R.id.item_order_count_tv,data.getAddOrderCount()+"单");
        baseViewHolder.setText(R.id.item_price_tv,NumberFormats.formatFloatSimple(data.getNeedPayAmount())+"元");
        baseViewHolder.setText(R.id.item_offer_tv,data.getDays()+"天");
        baseViewHolder.setText(R.id.item_card_tv,data.getPersonCount()+"人");
        // The average is days divided by person count; this guard keeps a zero person count out of
        // the division and shows the zero-days-per-person text instead.
        if (data.getPersonCount() > 0) {
            baseViewHolder.setText(R.id.item_avr_tv,data.getDays()/data.getPersonCount()+"天/人");
        } else {
            baseViewHolder.setText(R.id.item_avr_tv,"0天/人");
        }
    }
}
