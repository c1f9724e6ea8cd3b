package com.tormedex.manager.adapter;

import android.text.TextUtils;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Hospital;

import java.util.List;

public class HospitalAdapter extends b_2<Hospital, c_2> {


    public HospitalAdapter(List<Hospital> list) {
        super(R.layout.item_hospital_list,list);
    }

    @Override
    protected void q(c_2 baseViewHolder, Hospital data) {
        baseViewHolder.n(R.id.item_hospital_title_tv,data.getName());
        // TextUtils.isEmpty treats both null and "" as having no phone number, and shows the
        // placeholder text.
        baseViewHolder.n(R.id.item_hospital_content_tv,TextUtils.isEmpty(data.getPhoneNo())?"联系电话：暂无":"联系电话："+data.getPhoneNo());
        // The icon reflects whether this hospital's staff are shown to users.
        baseViewHolder.k(R.id.item_hospital_show_iv,data.isShowHospitalNurToUser() ?R.mipmap.visible_icon:R.mipmap.invisible_icon);
        baseViewHolder.c(R.id.item_hospital_content_tv,R.id.item_hospital_show_iv,R.id.item_hospital_title_view);
    }
}
