package com.tormedex.manager.adapter.ai;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;
import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ai.HistoryList;

import java.util.List;

public class HistoryAdapter extends b_2<HistoryList, c_2> {
    public HistoryAdapter(List<HistoryList> data) {
        super(R.layout.item_history, data);
    }

    @Override
    protected void q(c_2 helper, HistoryList item) {
        // The time uses pattern DateUtil2.minutePattern, while account deadlines use DateUtil2.datePattern.
        helper.n(R.id.tv_time, DateUtil2.formatDateTime(item.getTime(), DateUtil2.minutePattern));
        helper.n(R.id.tv_title, item.getTitle());
        helper.c(R.id.iv_delete, R.id.iv_stick);
    }
}
