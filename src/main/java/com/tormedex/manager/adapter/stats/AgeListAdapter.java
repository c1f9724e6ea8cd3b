package com.tormedex.manager.adapter.stats;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.report.AgeList;

import java.util.List;

/**
 * A report's breakdown, one group per row: its label, the number of people in it and their share
 * of the total as a bar and a percentage.
 */
public class AgeListAdapter extends BaseQuickAdapter<AgeList, BaseViewHolder> {

    public AgeListAdapter(List<AgeList> data) {
        super(R.layout.item_age_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgeList item) {
        helper.setText(R.id.tv_age_label, item.getLabel());
        helper.setText(R.id.tv_age_num, item.getNum() + "人");
        ((ProgressBar) helper.getView(R.id.pb_age_percent)).setProgress((int) item.getPercent());
        helper.setText(R.id.tv_age_percent, NumberFormats.formatMinDecimals(item.getPercent()) + "%");
    }
}
