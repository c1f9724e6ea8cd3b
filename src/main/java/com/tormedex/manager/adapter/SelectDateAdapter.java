package com.tormedex.manager.adapter;

import android.support.v4.content.ContextCompat;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.SelectDateBean;

import java.util.List;

public class SelectDateAdapter extends b_2<SelectDateBean, c_2> {

    public SelectDateAdapter(List<SelectDateBean> list) {
        super(R.layout.item_select_date_list,list);
    }

    @Override
    protected void q(c_2 baseViewHolder, SelectDateBean data) {
        // Both branches set the text colour and the background. This stops a recycled cell from
        // keeping the selected style.
        if (data.isSelected()){
            baseViewHolder.o(R.id.item_select_date_title_tv, ContextCompat.getColor(Z,R.color.white));
            baseViewHolder.h(R.id.item_select_date_title_tv,R.drawable.green_select_date_bg);
        }else {
            baseViewHolder.o(R.id.item_select_date_title_tv, ContextCompat.getColor(Z,R.color.chat_gray));
            baseViewHolder.h(R.id.item_select_date_title_tv,R.drawable.select_date_bg);
        }
        baseViewHolder.n(R.id.item_select_date_title_tv,data.getDay());
    }
}
