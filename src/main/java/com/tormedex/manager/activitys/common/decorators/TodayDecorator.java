/*
 * Highlights the current day with white text on the shape_square_orange background, comparing each
 * calendar day against the device clock at the moment of the check.
 */
package com.tormedex.manager.activitys.common.decorators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import app.sysinfo.DateUtil2;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.tormedex.manager.R;

import java.util.Calendar;

public class TodayDecorator implements DayViewDecorator {
    /**
     * Scratch calendar reused by every shouldDecorate call; despite its name it holds whichever
     * day was checked last.
     */
    private final Calendar today; //今天
    private final Drawable todayDrawable; //设置今天时的背景

    public TodayDecorator(Context context) {
        today = Calendar.getInstance();
        todayDrawable = context.getResources().getDrawable(R.drawable.shape_square_orange);
    }

    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) { //选择日期时调用，判断是否需要设置此效果
        // Must run before getTime so the comparison uses this day's date rather than the
        // previously checked one.
        calendarDay.copyTo(today); //将该日期复制到日历中
        return DateUtil2.isSameDay(today.getTime().getTime(), System.currentTimeMillis());
    }

    @Override
    public void decorate(DayViewFacade dayViewFacade) { //执行设置
        dayViewFacade.addSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")));
        dayViewFacade.setBackgroundDrawable(todayDrawable);

    }
}
