/*
 * Renders hospital rows with name, phone line and a visible or invisible icon from
 * isShowHospitalNurToUser, and reports taps on three child views through the adapter's child click
 * listener.
 */
package com.tormedex.manager.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Hospital;

import java.util.List;

public class HospitalAdapter extends BaseQuickAdapter<Hospital, BaseViewHolder> {


    public HospitalAdapter(List<Hospital> list) {
        super(R.layout.item_hospital_list,list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Hospital data) {
        baseViewHolder.setText(R.id.item_hospital_title_tv,data.getName());
        // An empty or null phone number shows the placeholder text after the label instead of a
        // blank.
        baseViewHolder.setText(R.id.item_hospital_content_tv,TextUtils.isEmpty(data.getPhoneNo())?"联系电话：暂无":"联系电话："+data.getPhoneNo());
        baseViewHolder.setImageResource(R.id.item_hospital_show_iv,data.isShowHospitalNurToUser() ?R.mipmap.visible_icon:R.mipmap.invisible_icon);
        baseViewHolder.addOnClickListener(R.id.item_hospital_content_tv,R.id.item_hospital_show_iv,R.id.item_hospital_title_view);
    }
}
