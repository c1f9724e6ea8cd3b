/*
 * Binds each pre-dispatch record into a patient reservation row: the avatar loaded with Glide, the
 * patient name, the reservation date, the assigned worker and the daily wage. The confirm button
 * is the only child view registered for clicks, so a host handles it through its item-child click
 * listener.
 */
package com.tormedex.manager.adapter.agreement;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tormedex.manager.R;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordList;

import java.util.List;

/**
 * 患者预约记录适配器
 */

public class PatientScheduleAdapter extends BaseQuickAdapter<PreDispatchRecordList, BaseViewHolder> {
    public PatientScheduleAdapter(List<PreDispatchRecordList> data) {
        super(R.layout.list_item_patient_schedule, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreDispatchRecordList item) {
        // A new RequestOptions is built on every bind, and its only setting is the placeholder
        // shown while the avatar loads.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_default_user_asset);
        Glide.with(mContext).load(item.getPatientHeadUrl()).apply(options)
                .into((ImageView) helper.getView(R.id.ivPatientHeadImage));
        helper.setText(R.id.tvPatientScheduleName, item.getPatientName());
        helper.setText(R.id.tvSchedulePlanTime, "预约日期：" + DateUtil2.formatDateOrZeros(item.getPreTime(), DateUtil2.datePattern));
        helper.setText(R.id.tvScheduleWorkerWage,  NumberFormats.formatFloatSimple(item.getAmount()));
        helper.setText(R.id.tvScheduleArrangingWorker, "安排护工：" + item.getName());
        // This is the last write to the wage view, so it is what the row shows: the formatted
        // amount followed by '/天'.
        helper.setText(R.id.tvScheduleWorkerWage, NumberFormats.formatFloatSimple(item.getAmount())+"/天");
        // The host tells the confirm tap apart by this view ID in its child click callback.
        helper.addOnClickListener(R.id.tvConfirmBtn);
    }
}
