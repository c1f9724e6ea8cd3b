package com.tormedex.manager.adapter.attendance;

import android.support.v4.content.ContextCompat;
import android.view.View;

import c.d.a.c.a.b_2;
import c.d.a.c.a.c_2;

import com.tormedex.manager.R;
import com.tormedex.manager.model.attendance.CalendarBean;

import java.util.List;

public class CalendarAdapter extends b_2<CalendarBean, c_2> {
    public CalendarAdapter(List<CalendarBean> data) {
        super(R.layout.calendar_item,data);
    }

    @Override
    protected void q(c_2 helper, CalendarBean item) {
        helper.n(R.id.tv_day_text2, String.valueOf(item.getDay()));
        // The background is reset to transparent first; only a checked day replaces it with the
        // blue rectangle.
        helper.h(R.id.tv_day_text2,R.drawable.back_rect_transparent);
        if(item.isClick()){
            // Enabled state is set in both branches, so each bind decides it anew.
            helper.e(R.id.tv_day_text2).setEnabled(true);
            helper.o(R.id.tv_day_text2, ContextCompat.getColor(Z,R.color.textBlack));
            if(item.isCheck()){
                helper.o(R.id.tv_day_text2,ContextCompat.getColor(Z, R.color.white));
                helper.h(R.id.tv_day_text2,R.drawable.rect_blue);
            }
            // An exception shows a red dot. Otherwise a blue dot needs both the clock-in and
            // clock-out flags.
            if(item.isHasException()){
                helper.e(R.id.v_status).setVisibility(View.VISIBLE);
                helper.e(R.id.v_status).setBackgroundResource(R.drawable.circle_red);
            } else {
                if(item.isGotoWork() && item.isAfterWork()){
                    helper.e(R.id.v_status).setVisibility(View.VISIBLE);
                    helper.e(R.id.v_status).setBackgroundResource(R.drawable.circle_blue2);
                } else {
                    helper.e(R.id.v_status).setVisibility(View.INVISIBLE);
                }

            }
            // This runs last, so weekends never show a dot, even with an exception.
            if(item.isWeekend()){
                helper.e(R.id.v_status).setVisibility(View.INVISIBLE);
            }
        } else {
            helper.o(R.id.tv_day_text2, ContextCompat.getColor(Z,R.color.color_zanwu));
            helper.e(R.id.tv_day_text2).setEnabled(false);
        }
    }
}
