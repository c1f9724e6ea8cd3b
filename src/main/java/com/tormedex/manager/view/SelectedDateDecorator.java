/*
 * Highlights one calendar day: shouldDecorate matches only the day equal to selectedDay, and
 * decorate gives it a round background span, 16dp text and the primary color.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.tormedex.manager.R;

/**
 * 选中日期样式
 */
public class SelectedDateDecorator implements DayViewDecorator {

    private CalendarDay selectedDay;

    private Context context;

    public SelectedDateDecorator(Context context, CalendarDay selectedDay) {
        this.selectedDay = selectedDay;
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // A null selectedDay matches no day.
        return day.equals(selectedDay);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new RoundBackgroundSpan());
        // true makes 16 a dp size, so the text scales with screen density.
        view.addSpan(new AbsoluteSizeSpan(16, true));
        view.addSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)));
    }

    /**
     * Only changes the stored day; the highlight moves once the calendar applies its decorators
     * again.
     */
    public void setSelectedDay(CalendarDay selectedDay) {
        this.selectedDay = selectedDay;
    }
}
