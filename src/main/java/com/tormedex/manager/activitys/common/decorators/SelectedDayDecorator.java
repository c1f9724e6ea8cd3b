/*
 * Highlights one chosen day with white text on the shape_square_blue2 background; the chosen day
 * starts as today and is replaced through setSelectedDate.
 */
package com.tormedex.manager.activitys.common.decorators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.tormedex.manager.R;

import java.util.Date;

public class SelectedDayDecorator implements DayViewDecorator {
    /**
     * Captured when the decorator is constructed, so it stays on that day until setSelectedDate is
     * called.
     */
    private CalendarDay selectedDay = CalendarDay.today(); //默认值为当前天
    private final Drawable selectedDrawable; //被选中时的背景设置

    public SelectedDayDecorator(Context context) {
        selectedDrawable = context.getResources().getDrawable(R.drawable.shape_square_blue2);
    }

    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) { //选择日期时调用，判断是否需要设置此效果
        // The null check means nothing is decorated while selectedDay is null.
        return selectedDay != null && calendarDay.equals(selectedDay);
    }

    @Override
    public void decorate(DayViewFacade dayViewFacade) { //执行设置
        dayViewFacade.addSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF"))); //设置文字颜色
        // One Drawable instance is shared by every decorated day.
        dayViewFacade.setBackgroundDrawable(selectedDrawable); //设置背景
    }

    public void setSelectedDate(Date date) { //提供的设置选中日期的方法
        selectedDay = CalendarDay.from(date);
    }
}
