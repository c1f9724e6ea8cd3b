/*
 * Shows weekday labels as toggle chips, where a checked day gets the rounded selected shape and
 * white text.
 */
package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;

import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.WeekBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WeekAdapter extends BaseQuickAdapter<WeekBean, BaseViewHolder> {
    public WeekAdapter(List<WeekBean> data) {
        super(R.layout.item_week_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeekBean item) {
        helper.setText(R.id.tv_text,item.getDayTime());
        if(item.isCheck()){
            helper.setBackgroundRes(R.id.tv_text, R.drawable.big_radius_select_shape);
            helper.setTextColor(R.id.tv_text,ContextCompat.getColor(mContext,R.color.white));
        }else{
            // Background resource 0 removes the selected shape that a recycled view may still
            // carry from a checked day.
            helper.setBackgroundRes(R.id.tv_text, 0);
            helper.setTextColor(R.id.tv_text,ContextCompat.getColor(mContext,R.color.color_2b2d2d));
        }
    }
}
