/*
 * Binds an operation record to a row showing its service start and end times, unit price, day
 * count, total, fee and real amount. The two times are formatted separately, so a failure in one
 * leaves only that label without a time. Money values go through NumberFormats, except the fee,
 * which uses a local DecimalFormat.
 */
package com.tormedex.manager.adapter;

import android.support.annotation.Nullable;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.OperationRecordList;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.List;

public class OperationRecordAdapter extends BaseQuickAdapter<OperationRecordList,BaseViewHolder> {


    public OperationRecordAdapter(@Nullable List<OperationRecordList> data) {
        super(R.layout.item_operation_record,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationRecordList item) {
        String startTimeText ="";
        long startTime = item.getStartTime();
        try {
            // If formatting throws, the label shows with an empty time and the row is still bound.
            startTimeText = DateUtil2.formatDateTime(startTime, DateUtil2.minutePattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.start_time,"服务开始时间："+startTimeText);

        String endTimeText ="";
        long endTime = item.getEndTime();
        try {
            // Same fallback as the start time: the end label keeps its text with no time.
            endTimeText = DateUtil2.formatDateTime(endTime, DateUtil2.minutePattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.endtime,"服务结束时间：："+endTimeText);

        String unitText= NumberFormats.formatFloatSimple(item.getUnitPrice())+"元";
        helper.setText(R.id.service_unit,unitText);
        // The day count is shown as the raw integer followed by "天", for example 5 shows as "5天".
        String daysText=item.getServiceDays()+"天";
        helper.setText(R.id.serv_days,daysText);

        String totalText = NumberFormats.formatFloatSimple(item.getTotalPrice())+"元";
        helper.setText(R.id.total_price,totalText);

        // "##.##" keeps at most two decimals and drops trailing zeros. A fee of 30.0 shows as
        // "30元" and 12.345 shows as "12.35元" under the default half-even rounding.
        DecimalFormat decimalFormat=new DecimalFormat("##.##");

        String feeText=decimalFormat.format(item.getFee())+"元";
        helper.setText(R.id.serv_fee,feeText);

        String realText = NumberFormats.formatFloatSimple(item.getRealAmout()) + "元";
        helper.setText(R.id.real_amount,realText);
    }
}
