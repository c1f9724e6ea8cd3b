package com.tormedex.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.UnassignedCarerList;

import java.util.List;

/**
 * The carers not yet assigned to a hospital, each with a check box (ivCheck) and a delete button
 * (ivDelete), both child clicks.
 */
public class CarerAdapter extends BaseQuickAdapter<UnassignedCarerList, BaseViewHolder> {

    public CarerAdapter(List<UnassignedCarerList> data) {
        super(R.layout.item_unassigned_carer, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnassignedCarerList item) {
        helper.setImageResource(R.id.ivCheck, item.isCheck() ? R.mipmap.select_green : R.mipmap.not_select);
        helper.setText(R.id.tv_carer_name, item.getNurseName());
        helper.setText(R.id.tv_carer_gender_age, item.getGender() + "  " + item.getAge() + "岁");
        helper.setText(R.id.tv_carer_tel, item.getTel());
        helper.addOnClickListener(R.id.ivCheck, R.id.ivDelete);
    }
}
