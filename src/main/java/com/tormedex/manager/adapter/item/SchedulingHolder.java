/*
 * Binds a schedule entry: package name, price with a yuan sign, address and patient name, then
 * formats the time range and billing text according to getBillMode.
 */
package com.tormedex.manager.adapter.item;

import android.content.Context;
import android.widget.TextView;

import app.network.BaseHolder;
import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;

import com.tormedex.manager.R;
import com.tormedex.manager.model.Scheduling;

import java.util.Map;

@LayoutRes(R.layout.node_item_scheduling)
public class SchedulingHolder extends BaseHolder {


    @BindView
    TextView mPackageName;
    @BindView
    TextView mTime;
    @BindView
    TextView mAddress;
    @BindView
    TextView mPayType;
    @BindView
    TextView mName;
    @BindView
    TextView mPrice;

    @Override
    protected void bindPosition(Context context, Object object, Map extras, int position, int max) {
        super.bindPosition(context, object, extras, position, max);
        Scheduling scheduling = (Scheduling) object;
        mPackageName.setText(scheduling.getName());
        mPrice.setText("¥" + scheduling.getPrice());
        mAddress.setText(scheduling.getAddress());
        mName.setText(scheduling.getPatientName());

        // Mode 0 bills by the hour, showing times to the minute and the hours between end and
        // start; mode 1 bills by the day with dates only and the days between. Any other mode
        // leaves mTime and mPayType with their previous text.
        switch (scheduling.getBillMode()){
            case 0:
                mTime.setText(DateUtil2.formatDateTime(scheduling.getStartTime(), DateUtil2.dottedMinutePattern) +
                        " - " + DateUtil2.formatDateTime(scheduling.getEndTime(), DateUtil2.dottedMinutePattern));
                // End time is passed first, then start; the result is wrapped as "按小时（共N小时）", so 8
                // hours reads 共8小时.
                mPayType.setText("按小时（共" + DateUtil2
                        .hoursBetween(scheduling.getEndTime(), scheduling.getStartTime())+"小时）");
                break;
            case 1:
                mTime.setText(DateUtil2.formatDateTime(scheduling.getStartTime(), DateUtil2.dottedDatePattern) +
                        " - " + DateUtil2.formatDateTime(scheduling.getEndTime(), DateUtil2.dottedDatePattern));
                mPayType.setText("按天数（共" + DateUtil2
                        .daysBetween(scheduling.getEndTime(), scheduling.getStartTime())+"天）");
                break;
        }
    }
}
