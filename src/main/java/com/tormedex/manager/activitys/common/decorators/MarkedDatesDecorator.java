/*
 * Marks each day in a given set with a colored circle span sized by the space_7 dimension.
 */
package com.tormedex.manager.activitys.common.decorators;

import android.content.Context;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.tormedex.manager.R;

import java.util.Collection;
import java.util.HashSet;

public class MarkedDatesDecorator implements DayViewDecorator {


    private HashSet<CalendarDay> dates ;
    private Context context;

    private int color;

    public MarkedDatesDecorator(Context context, int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Copied into a HashSet, so duplicates collapse and later changes to the caller's
        // collection are not seen; lookups in shouldDecorate are hash based.
        this.dates = new HashSet<>(dates);
        this.context = context;
    }

    @Override public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);    //如果日期被装饰，就返回true
    }

    @Override public void decorate(DayViewFacade view) {
        // A new span is built on each decorate call.
        view.addSpan(new CircleSpan(context.getResources().getDimension(R.dimen.space_7), color));
    }
}
