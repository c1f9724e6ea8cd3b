/*
 * Binds each HistoryList to an item_history row showing its formatted time and title. mTv_name and
 * mTv_delete are exposed as clickable children, so the host's child-click listener receives taps
 * on either together with the row position.
 */
package com.tormedex.manager.adapter.ai;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ai.HistoryList;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<HistoryList, BaseViewHolder> {
    public HistoryAdapter(List<HistoryList> data) {
        super(R.layout.item_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryList item) {
        // The time uses pattern DateUtil2.minutePattern, while account deadlines use DateUtil2.datePattern.
        helper.setText(R.id.tv_time, DateUtil2.formatDateTime(item.getTime(), DateUtil2.minutePattern));
        helper.setText(R.id.tv_title, item.getTitle());
        helper.addOnClickListener(R.id.mTv_name, R.id.mTv_delete);
    }
}
