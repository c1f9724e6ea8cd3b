/*
 * Calendar decorator that applies to every day and replaces the selection highlight with a fully
 * transparent drawable.
 */
package com.tormedex.manager.activitys.common.decorators;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class AllDaysDecorator implements DayViewDecorator {
    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) { //选择日期时调用，判断是否需要设置此效果
        return true;
    }

    @Override
    public void decorate(DayViewFacade dayViewFacade) { //执行设置
        // The first two hex digits are alpha 00, so a selected day shows no highlight.
        int color = Color.parseColor("#00000000");
        dayViewFacade.setSelectionDrawable(new ColorDrawable(color));
    }
}
