/*
 * Gives every day of a MaterialCalendarView the calendar_bg drawable as its selection background.
 * shouldDecorate accepts all days, and decorate applies the drawable that the constructor loads
 * once.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.tormedex.manager.R;

/**
 * Use a custom drawable to decorate a CalendarView
 */
public class DrawableDecorator implements DayViewDecorator {

    /**
     * One Drawable instance is handed to every decorated day.
     */
    private final Drawable background;

    public DrawableDecorator(Activity context) {
        background = context.getResources().getDrawable(R.drawable.calendar_bg);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(background);
    }

}
