package com.tormedex.manager.adapter.ai;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;
import app.sysinfo.e_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ai.HistoryList;

import java.util.List;

public class HistoryAdapter extends b_2<HistoryList, c_2> {
    public HistoryAdapter(List<HistoryList> data) {
        super(R.layout.item_history, data);
    }

    @Override
    protected void q(c_2 helper, HistoryList item) {
        // The time uses pattern e_2.h, while account deadlines use e_2.c.
        helper.n(R.id.tv_time, e_2.T(item.getTime(), e_2.h));
        helper.n(R.id.tv_title, item.getTitle());
        helper.c(R.id.iv_delete, R.id.iv_stick);
    }
}
