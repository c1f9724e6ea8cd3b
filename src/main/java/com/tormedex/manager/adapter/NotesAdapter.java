/*
 * Binds an order note to a row showing its text, edit time and author, and registers the delete
 * button as a child-click view. The delete tap reaches the host only through the adapter's
 * item-child click listener.
 */
package com.tormedex.manager.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ListNotes;

import java.text.ParseException;
import java.util.List;

/**
 * 订单备注适配器
 */
public class NotesAdapter extends BaseQuickAdapter<ListNotes,BaseViewHolder> {

    public NotesAdapter(List<ListNotes> data) {
        super(R.layout.item_note,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListNotes item) {

        helper.setText(R.id.notes,item.getRemark());

        long editTime = item.getEditTime();
        try {

           // If formatting throws, tv_time is not set in this bind.
           helper.setText(R.id.tv_time, DateUtil2.formatDateTime(editTime, DateUtil2.minutePattern));
        } catch (Exception e) {
            e.printStackTrace();
        }

        helper.setText(R.id.remarker,"备注人："+item.getRemarkerName());

        // Delete taps are delivered to the adapter's item-child click listener with this row's
        // position.
        helper.addOnClickListener(R.id.delete);
    }
}
