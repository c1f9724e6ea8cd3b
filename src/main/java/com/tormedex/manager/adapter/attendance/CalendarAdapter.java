/*
 * Binds one day of a month grid from calendar_item, showing the day number and a small status dot
 * below it. Days flagged as not clickable are greyed out and disabled with no dot. Clickable days
 * may get a highlighted background when checked and a coloured dot that reflects that day's
 * attendance.
 */
package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.CalendarBean;

import java.util.List;

public class CalendarAdapter extends BaseQuickAdapter<CalendarBean, BaseViewHolder> {
    public CalendarAdapter(List<CalendarBean> data) {
        super(R.layout.calendar_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarBean item) {
        helper.setText(R.id.tv_day_text2, String.valueOf(item.getDay()));
        // Resetting to the transparent background on every bind clears a blue highlight left on a
        // recycled view by a previously checked day.
        helper.setBackgroundRes(R.id.tv_day_text2,R.drawable.back_rect_transparent);
        if(item.isClick()){
            helper.getView(R.id.tv_day_text2).setEnabled(true);
            helper.setTextColor(R.id.tv_day_text2, ContextCompat.getColor(mContext,R.color.textBlack));
            if(item.isCheck()){
                helper.setTextColor(R.id.tv_day_text2,ContextCompat.getColor(mContext, R.color.white));
                helper.setBackgroundRes(R.id.tv_day_text2,R.drawable.rect_blue);
            }
            // An exception takes precedence: it shows a red dot even when both punches exist, and
            // only an exception-free day with both clock-in and clock-out shows the blue dot.
            if(item.isHasException()){
                helper.getView(R.id.v_status).setVisibility(View.VISIBLE);
                helper.getView(R.id.v_status).setBackgroundResource(R.drawable.circle_red);
            } else {
                if(item.isGotoWork() && item.isAfterWork()){
                    helper.getView(R.id.v_status).setVisibility(View.VISIBLE);
                    helper.getView(R.id.v_status).setBackgroundResource(R.drawable.circle_blue2);
                } else {
                    helper.getView(R.id.v_status).setVisibility(View.INVISIBLE);
                }

            }
            // Runs after the dot logic, so weekend days never show a dot, even with an exception.
            if(item.isWeekend()){
                helper.getView(R.id.v_status).setVisibility(View.INVISIBLE);
            }
        } else {
            // Non-clickable days are disabled so they cannot react to taps, and their dot is
            // hidden whatever their attendance flags say.
            helper.setTextColor(R.id.tv_day_text2, ContextCompat.getColor(mContext,R.color.color_zanwu));
            helper.getView(R.id.tv_day_text2).setEnabled(false);
            helper.getView(R.id.v_status).setVisibility(View.INVISIBLE);
        }
    }
}
