/*
 * Renders a list of date types, showing each bean's name and a check-mark image only where the
 * bean's isSelect flag is true; the selection itself lives in the beans.
 */
package com.tormedex.manager.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DateTypeBean;

import java.util.List;

public class DateTypeAdapter extends BaseQuickAdapter<DateTypeBean, BaseViewHolder> {


    public DateTypeAdapter(List<DateTypeBean> list) {
        super(R.layout.item_date_type_select,list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DateTypeBean data) {
        baseViewHolder.setText(R.id.item_date_type_title_tv,data.getName());
        baseViewHolder.getView(R.id.item_date_type_select_iv).setVisibility(data.isSelect()?View.VISIBLE:View.GONE);
    }
}
