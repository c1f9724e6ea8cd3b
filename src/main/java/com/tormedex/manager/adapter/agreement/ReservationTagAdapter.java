/*
 * Binds each pre-dispatch record into a reservation card showing the date, the wage, an expired
 * mark and a wrapping list of nurse names. A record is marked expired when the start of today,
 * taken from ClockTimer, is after the start of its reserved day. The comma-separated name field is
 * split into Nur objects and shown through a nested adapter that is built on every bind. Cancel
 * and confirm are registered as child clicks for the host.
 */
package com.tormedex.manager.adapter.agreement;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tormedex.manager.R;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordList;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.CustomFlexboxLayoutManager;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 预约记录适配器
 */

public class ReservationTagAdapter extends BaseQuickAdapter<PreDispatchRecordList, BaseViewHolder> {
    public ReservationTagAdapter(List<PreDispatchRecordList> data) {
        super(R.layout.list_item_reservation_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PreDispatchRecordList item) {
        helper.setText(R.id.tvSchedulePlanTime, "预约日期：" + DateUtil2.formatDateOrZeros(item.getPreTime(), DateUtil2.datePattern));
        helper.setText(R.id.tvScheduleWorkerWage, NumberFormats.formatFloatSimple(item.getAmount()));
        // Both times are cut to the start of their day, so a reservation later today is not
        // marked. For example, one for today at 18:00 checked at 09:00 has an equal day start and
        // stays valid, while one for yesterday shows the mark.
        long preDispatchTime = DateUtil2.getDayStart(item.getPreTime());
        long todayTime = DateUtil2.getDayStart(ClockTimer.getInstance().getTime());
        boolean isInvalid = DateUtil2.isAfter(new Date(todayTime), new Date(preDispatchTime));
        helper.getView(R.id.ivStateInvalidMark).setVisibility(isInvalid ? View.VISIBLE : View.GONE);
        List<Nur> nurseList = new ArrayList<>();
        // A name of "A,B" gives two chips. An empty name gives one chip with empty text, because
        // splitting an empty string returns one empty element.
        String[] nurseNames = item.getName().split(",");
        for (String name : nurseNames) {
            Nur nurse = new Nur();
            nurse.setName(name);
            nurseList.add(nurse);
        }
        // A new layout manager and adapter are created on every bind and replace those a recycled
        // view held. FlexWrap.WRAP lets the name chips flow onto further lines.
        FlexboxLayoutManager layoutManager = new CustomFlexboxLayoutManager(mContext);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        RecyclerView rvNurseName = helper.getView(R.id.rvList);
        rvNurseName.setLayoutManager(layoutManager);
        rvNurseName.setAdapter(new BaseQuickAdapter<Nur, BaseViewHolder>(R.layout.list_item_nurse_name_for_reservation_tag, nurseList) {
            @Override
            protected void convert(BaseViewHolder helper, Nur item) {
                helper.setText(R.id.tvNurseName, item.getName());
            }
        });
        helper.addOnClickListener(R.id.tvCancelBtn, R.id.tvConfirmBtn);
    }
}
