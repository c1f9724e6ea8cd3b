package com.tormedex.manager.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.DateTimeBean;

import java.util.List;

/**
 * The days of a month to pick an end date from: the picked day is highlighted, days that cannot be
 * picked are grey.
 */
public class DateTimeAdapter extends BaseQuickAdapter<DateTimeBean, BaseViewHolder> {

    public DateTimeAdapter(List<DateTimeBean> data) {
        super(R.layout.item_date_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DateTimeBean item) {
        helper.setText(R.id.tv_date_time_day, item.getName());
        int color;
        if (item.isSelect()) {
            color = R.color.theme_colorAccent;
        } else if (item.isClick()) {
            color = R.color.textColor2;
        } else {
            color = R.color.color_gray_7f;
        }
        helper.setTextColor(R.id.tv_date_time_day, ContextCompat.getColor(mContext, color));
    }
}
