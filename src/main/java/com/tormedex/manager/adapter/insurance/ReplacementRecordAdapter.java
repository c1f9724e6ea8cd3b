/*
 * Binds one replacement record to an item_replacement_record row. It shows the policy number, the
 * change time at minute precision, and the old and new escorter names, each with its ID number in
 * brackets. Only item_replacement_open is registered for clicks, which the list owner handles.
 */
package com.tormedex.manager.adapter.insurance;

import app.sysinfo.DateUtil2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.instantService.ReplacementRecordList;

import java.util.List;

public class ReplacementRecordAdapter extends BaseQuickAdapter<ReplacementRecordList, BaseViewHolder> {

    public ReplacementRecordAdapter(List<ReplacementRecordList> data) {
        super(R.layout.item_replacement_record,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplacementRecordList item) {

        helper.setText(R.id.item_safe_order_no,"保单号："+item.getSafeOrderNo());
        helper.setText(R.id.item_replacement_time, DateUtil2.formatDateOrZeros(item.getChangeTime(), DateUtil2.minutePattern));
        helper.setText(R.id.item_old_name,item.getOldEscorterName());
        helper.setText(R.id.item_new_name,item.getNowEscorterName());
        helper.setText(R.id.item_old_idCard,"（"+item.getOldEscorterIdNo()+")");
        helper.setText(R.id.item_new_idCard,"（"+item.getNowEscorterIdNo()+")");

        helper.addOnClickListener(R.id.item_replacement_open);
    }
}
