/*
 * Renders day chips, styling selected ones with white text on a green background and the others
 * with grey text on the plain background.
 */
package com.tormedex.manager.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.SelectDateBean;

import java.util.List;

public class SelectDateAdapter extends BaseQuickAdapter<SelectDateBean, BaseViewHolder> {

    public SelectDateAdapter(List<SelectDateBean> list) {
        super(R.layout.item_select_date_list,list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SelectDateBean data) {
        // Both branches set text colour and background, so a recycled chip never keeps the style
        // of the day it showed before.
        if (data.isSelected()){
            baseViewHolder.setTextColor(R.id.item_select_date_title_tv, ContextCompat.getColor(mContext,R.color.white));
            baseViewHolder.setBackgroundRes(R.id.item_select_date_title_tv,R.drawable.green_select_date_bg);
        }else {
            baseViewHolder.setTextColor(R.id.item_select_date_title_tv, ContextCompat.getColor(mContext,R.color.chat_gray));
            baseViewHolder.setBackgroundRes(R.id.item_select_date_title_tv,R.drawable.select_date_bg);
        }
        baseViewHolder.setText(R.id.item_select_date_title_tv,data.getDay());
    }
}
