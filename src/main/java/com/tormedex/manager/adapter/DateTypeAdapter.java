package com.tormedex.manager.adapter;

import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DateTypeBean;

import java.util.List;

public class DateTypeAdapter extends b_2<DateTypeBean, c_2> {


    public DateTypeAdapter(List<DateTypeBean> list) {
        super(R.layout.item_date_type_select,list);
    }

    @Override
    protected void q(c_2 baseViewHolder, DateTypeBean data) {
        baseViewHolder.n(R.id.item_date_type_title_tv,data.getName());
        // GONE rather than INVISIBLE, so unselected rows leave no space for the check icon.
        baseViewHolder.e(R.id.item_date_type_select_iv).setVisibility(data.isSelect()?View.VISIBLE:View.GONE);
    }
}
