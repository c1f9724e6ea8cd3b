package com.tormedex.manager.adapter;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ListNotes;

import java.text.ParseException;
import java.util.List;

/**
 * 订单备注适配器
 */
public class NotesAdapter extends b_2<ListNotes,c_2> {

    public NotesAdapter(List<ListNotes> data) {
        super(R.layout.item_note,data);
    }

    @Override
    protected void q(c_2 helper, ListNotes item) {

        helper.n(R.id.notes,item.getRemark());

        long editTime = item.getEditTime();
        // On a ParseException tv_time keeps its old text. On a recycled row that is the previous
        // note's time.
        try {

           helper.n(R.id.tv_time, DateUtil2.formatDateTime(editTime, DateUtil2.minutePattern));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        helper.n(R.id.remarker,"备注人："+item.getRemarkerName());

        helper.c(R.id.delete);
    }
}
