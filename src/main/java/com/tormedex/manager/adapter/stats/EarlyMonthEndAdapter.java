package com.tormedex.manager.adapter.stats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.report.EarlyMonthEndList;

import java.util.List;

/**
 * One cell per month of the personnel report. The display mode picks the figure shown: 1 the
 * head count at the start of the month, 2 at its end, 3 the staff efficiency.
 */
public class EarlyMonthEndAdapter extends BaseQuickAdapter<EarlyMonthEndList, BaseViewHolder> {

    private int displayMode = 1;

    public EarlyMonthEndAdapter(List<EarlyMonthEndList> data) {
        super(R.layout.item_early_month_end, data);
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, EarlyMonthEndList item) {
        helper.setText(R.id.tv_early_month, item.getMonth() + "月");
        String value;
        if (displayMode == 2) {
            value = String.valueOf(item.getEndNum());
        } else if (displayMode == 3) {
            value = item.getHumanEfficiencyRate();
        } else {
            value = String.valueOf(item.getStartNum());
        }
        helper.setText(R.id.tv_early_month_value, value);
    }
}
