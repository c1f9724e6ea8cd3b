/*
 * Binds each pre-dispatch record into one row of the pending meal-package list: the patient
 * avatar, name, package name, amount, pre-dispatch time and address. Only the send-order button is
 * registered as a child click, so a host reacts to it through the adapter's item-child click
 * listener and tells it apart by view ID.
 */
package com.tormedex.manager.adapter.agreement;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordList;
import com.tormedex.manager.utils.GlideImageLoader;

import java.util.List;

/**
 * 待安排套餐适配器
 */

public class PatientMealAdapter extends BaseQuickAdapter<PreDispatchRecordList, BaseViewHolder> {
    public PatientMealAdapter(List<PreDispatchRecordList> data) {
        super(R.layout.list_item_patient_meal, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreDispatchRecordList item) {
        // The default user image is shown as the placeholder while the avatar URL loads.
        GlideImageLoader.loadWithPlaceholder(helper.itemView.getContext(), item.getPatientHeadUrl(), R.mipmap.ic_default_user_asset,
                (ImageView) helper.getView(R.id.ivPatientHeadPortrait));
        helper.setText(R.id.tvPatientName, item.getPatientName());
        helper.setText(R.id.tvPatientMealInfo, "套餐：" + item.getMealName());
        helper.setText(R.id.tvServicePrice, NumberFormats.formatFloatSimple(item.getAmount()));
        // The pre-dispatch time uses the minute pattern, while the schedule and reservation
        // adapters show only the date.
        helper.setText(R.id.tvMealRemainingTime, "预派时间：" + DateUtil2.formatDateOrZeros(item.getPreTime(), DateUtil2.minutePattern));
        helper.setText(R.id.tvAddress, "地点：" + item.getAddress());
        helper.addOnClickListener(R.id.btnSendOrder);
    }
}
