/*
 * Binds each pre-dispatch record into a caregiver reservation row with the date, the assigned
 * worker names and the formatted daily wage with a '/天' suffix. Cancel and confirm are registered
 * as child clicks, which the host tells apart by view ID.
 */
package com.tormedex.manager.adapter.agreement;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordList;

import java.util.List;

/**
 * 护工预约记录适配器
 */

public class WorkerScheduleAdapter extends BaseQuickAdapter<PreDispatchRecordList, BaseViewHolder> {
    public WorkerScheduleAdapter(List<PreDispatchRecordList> data) {
        super(R.layout.list_item_worker_schedule, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreDispatchRecordList item) {
        helper.setText(R.id.tvSchedulePlanTime, "预约日期：" + DateUtil2.formatDateOrZeros(item.getPreTime(), DateUtil2.datePattern));
        // Unlike ReservationTagAdapter, the worker names appear as one raw string, commas
        // included.
        helper.setText(R.id.tvScheduleArrangingWorker, "安排护工：" + item.getName());
        helper.setText(R.id.tvScheduleWorkerWage, NumberFormats.formatFloatSimple(item.getAmount()) + "/天");
        helper.addOnClickListener(R.id.tvCancelBtn, R.id.tvConfirmBtn);
    }
}
