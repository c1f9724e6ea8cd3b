/*
 * Shows month names in a selectable list and swaps text and background colours for the checked
 * month.
 */
package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;

import com.tormedex.manager.R;
import com.tormedex.manager.model.MonthBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MonthAdapter extends BaseQuickAdapter<MonthBean, BaseViewHolder> {
    public MonthAdapter(List<MonthBean> data) {
        super(R.layout.item_month_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthBean item) {
        helper.setText(R.id.tv_name, item.getMonthName());
        // A checked month gets white text on an orange background, and an unchecked month gets
        // dark text on white. Both branches set both colours, so a recycled row never keeps a
        // previous highlight.
        if (item.isChecked()) {
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.white));
            helper.getView(2131298778).setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ff971a));
        } else {
            helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.black_3));
            helper.getView(2131298778).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }
}
