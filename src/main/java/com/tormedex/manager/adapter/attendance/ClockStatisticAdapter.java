/*
 * Lists the days behind one attendance statistic, each labelled with its date and weekday. A side
 * label changes with the statistic chosen through setFilterType. The filter string is adapter
 * state that is read on every bind, so a new filter shows only on rows bound after it is set.
 */
package com.tormedex.manager.adapter.attendance;

import android.view.View;

import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.ClockStatisticDetailList;

import app.sysinfo.DateUtil2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClockStatisticAdapter extends BaseQuickAdapter<ClockStatisticDetailList, BaseViewHolder> {
    /**
     * Empty by default, which matches no branch below, so the side label stays hidden until a
     * filter is set.
     */
    private String filterType="";

    public ClockStatisticAdapter(List<ClockStatisticDetailList> data) {
        super(R.layout.item_clock_statistic_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockStatisticDetailList item) {
        long currentDate=item.getDateTime();
        String dateStr= DateUtil2.formatDateOrZeros(currentDate,DateUtil2.datePattern);
        String week=DateUtil2.getWeekdayName(currentDate);
        helper.setText(R.id.tv_date,dateStr+"（"+week+"）");
        // The attendance-days filter shows a fixed one-day label on every row.
        if(filterType.equals("实际出勤天数")){
            helper.getView(R.id.tv_late).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_late,"1天");
        }else if(filterType.equals("迟到")||filterType.equals("早退")){
            helper.getView(R.id.tv_late).setVisibility(View.VISIBLE);
            // Stored minutes are split into hours and remainder. For example, 75 gives 1小时15分钟 and
            // 40 gives 40分钟.
            int time=item.getMinute();
            int hour = time / 60;
            int minute = time % 60;
            if (hour > 0) {
                helper.setText(R.id.tv_late, String.format("%d小时%d分钟", hour, minute));
            } else {
                helper.setText(R.id.tv_late, String.format("%d分钟", minute));
            }
        }else if(filterType.equals("缺卡")){
            // For the missed-punch filter the side label is hidden and the recorded time is
            // appended to the date text instead.
            helper.getView(R.id.tv_late).setVisibility(View.GONE);
            String pointTime="";
            // 实际打卡时间：有下班打卡时间时显示下班时间，否则显示上班时间
            if(item.getGotoWorkTime()!=0) {
                pointTime=DateUtil2.formatDateOrZeros(item.getGotoWorkTime(),DateUtil2.shortTimePattern);
            }
            // This starts from the on-duty time so that a non-zero after-work time replaces it.
            // When both times are zero the date is shown with nothing appended.
            String otherTime=pointTime;
            if(item.getAfterWorkTime()!=0) {
                otherTime=DateUtil2.formatDateOrZeros(item.getAfterWorkTime(),DateUtil2.shortTimePattern);
            }
            helper.setText(R.id.tv_date,dateStr+"（"+week+"）"+otherTime);
        }else{
            helper.getView(R.id.tv_late).setVisibility(View.GONE);
        }
    }

    /**
     * Does not refresh any rows itself; the new filter takes effect on the next bind.
     */
    public void setFilterType(String filterType){
        this.filterType=filterType;
    }
}
