/*
 * Renders one chip per MonthBean, showing the month name and a highlighted or plain style taken
 * from the bean's checked flag. Selection lives in the beans, so a caller toggles isChecked and
 * refreshes the adapter. The stored Context is used only to resolve colour resources.
 */
package com.tormedex.manager.adapter.nurse;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.MonthBean;

import java.util.List;

public class MonthAdapter extends BaseQuickAdapter<MonthBean, BaseViewHolder> {

    private Context context;

    public MonthAdapter(int layoutResId, List<MonthBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthBean item) {
        helper.setText(R.id.tv_month, item.getMonthName());
        // Both branches set the background and the text colour, so a recycled chip never keeps the
        // style of a previous month.
        if (item.isChecked()){
            helper.getView(R.id.tv_month).setBackgroundResource(R.drawable.month_select_screenage);
            helper.setTextColor(R.id.tv_month,context.getResources().getColor(R.color.col_060));
        }else {
            helper.getView(R.id.tv_month).setBackgroundResource(R.color.normal_background);
            helper.setTextColor(R.id.tv_month,context.getResources().getColor(R.color.deep_gray));
        }



    }
}
