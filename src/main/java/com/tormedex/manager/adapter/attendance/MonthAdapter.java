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
    protected void q(BaseViewHolder helper, MonthBean item) {
        helper.n(R.id.tv_name, item.getMonthName());
        // The checked month inverts the colors, showing white text on orange instead of dark text
        // on white. Both branches set both colors, so reused cells do not keep a stale highlight.
        if (item.isChecked()) {
            helper.o(R.id.tv_name, ContextCompat.getColor(Z, R.color.white));
            helper.e(2131298778).setBackgroundColor(ContextCompat.getColor(Z, R.color.color_ff971a));
        } else {
            helper.o(R.id.tv_name, ContextCompat.getColor(Z, R.color.black_3));
            helper.e(2131298778).setBackgroundColor(ContextCompat.getColor(Z, R.color.white));
        }
    }
}
