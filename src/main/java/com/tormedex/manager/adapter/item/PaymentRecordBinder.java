/*
 * Binds one group of payment records into a swipe list by building a HolderAdapter of
 * PaymentRecordHolder rows. Each row receives the order number and the isOver flag through a
 * shared options map. The flag is fixed when the binder is constructed.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.widget.BaseAdapter;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.adapter.ItemEventListener;
import com.tormedex.manager.model.PaymentRecord;
import com.tormedex.widget.SwipeListView.SwipeListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentRecordBinder {

    @BindView
    public SwipeListView mRecordList;
    BaseAdapter adapter;
    boolean isOver;

    public PaymentRecordBinder(boolean isOver) {
        this.isOver = isOver;
    }

    /**
     * mRecordList is dereferenced directly, so it must be injected before this is called.
     */
    public void bindRecords(String dateKey, List<PaymentRecord> records,
                            ItemEventListener listener, Context context, String orderNum) {

        Map map = new HashMap();
        map.put("orderNum", orderNum);
        map.put("isOver", isOver);
        adapter = new HolderAdapter<>(records, PaymentRecordHolder.class
                , map, listener);
        // A right view width of 0 leaves no swipe-revealed area on the rows.
        mRecordList.setRightViewWidth(0);
        mRecordList.setAdapter(adapter);
    }
}
