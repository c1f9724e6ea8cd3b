/*
 * Wraps a MaterialCalendarView and a time TextView in one injected layout, configuring the
 * calendar once in the constructor and then exposing small pass-through methods to the owning
 * screen. Decoration has two layers. Three fixed decorators are added in init, and one of them is
 * kept as selector so selectDate can mark a day. On top of those sits at most one replaceable day
 * decorator, tracked by addDecorator.
 */
package com.tormedex.manager.activitys.globalview;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import app.ui.InjectLinearLayout;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.sysinfo.ScreenUtils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.common.decorators.AllDaysDecorator;
import com.tormedex.manager.activitys.common.decorators.SelectedDayDecorator;
import com.tormedex.manager.activitys.common.decorators.TodayDecorator;

import java.util.Date;

/**
 * 日历日期展示
 */
@LayoutRes(R.layout.calendardetailinfo)
public class CalendarDetailInfo extends InjectLinearLayout {
    @BindView
    MaterialCalendarView mCalendarView;
    SelectedDayDecorator selector;
    DayViewDecorator selectedDecorator;
    @BindView
    TextView mTime;

    public CalendarDetailInfo(Context context) {
        super(context);
        // Runs right after super(context), which must already have bound the views, since init
        // dereferences mCalendarView at once.
        init();
    }

    private void init() {
        // The context is cast to Activity, so this view can only be built from an Activity
        // context; the first element of the ScreenUtils array becomes the calendar width.
        mCalendarView.getLayoutParams().width = ScreenUtils.getScreenSize((Activity) getContext())[0];

        mCalendarView.setTopbarVisible(false);
        mCalendarView.setWeekDayLabels(R.array.week_days);
        mCalendarView.setWeekDayTextAppearance(R.style.CONTENT_MEDIUM_AUTHOR0);
        mCalendarView.setDateTextAppearance(R.style.CONTENT_SMALL_AUTHOR0);
        // 0 is the library's SHOW_NONE mode, so days of neighbouring months are left out of the
        // grid.
        mCalendarView.setShowOtherDates(0);
        mCalendarView.addDecorators(
                new TodayDecorator(getContext()),
                new AllDaysDecorator(),
                selector = new SelectedDayDecorator(getContext())
        );
        MaterialCalendarView.StateBuilder builder = mCalendarView.state().edit();
        // 2 is Calendar.MONDAY, so weeks start on Monday; nothing changes until commit.
        builder.setFirstDayOfWeek(2);
        builder.commit();
    }

    /**
     * 添加单日选择的装饰，替换之前添加的
     */
    public void addDecorator(DayViewDecorator decorator){
        // selectedDecorator holds the last decorator passed in. Before it is replaced, the previous
        // one is passed to removeDecorator. The new one is always passed to addDecorator.
        if (selectedDecorator == null){
            selectedDecorator = decorator;
        }else {
            mCalendarView.removeDecorator(selectedDecorator);
            selectedDecorator = decorator;
        }
        mCalendarView.addDecorator(decorator);
    }

    public void clearSelection(){
        mCalendarView.clearSelection();
    }

    /**
     * 清除日期选择颜色
     */
    public void clearDecorators(){
        // Removes every decorator, including the three from init; selectedDecorator keeps its
        // reference, so the next addDecorator still passes it to removeDecorator.
        mCalendarView.removeDecorators();
    }

    /**
     * 选中的日期装饰
     */
    public void selectDate(Date date){
        // Updates only the selector created in init, not any decorator passed to addDecorator.
        selector.setSelectedDate(date);
    }

    public void setListeners(OnDateSelectedListener dateListener,
                             OnMonthChangedListener monthListener){
        mCalendarView.setOnDateChangedListener(dateListener);
        mCalendarView.setOnMonthChangedListener(monthListener);
    }

    public void setTimes(String times) {
        mTime.setText(times);
        mCalendarView.measure(0, 0);
        mCalendarView.getMeasuredHeight();
    }

    public void setVisible(int visible){
        mCalendarView.setVisibility(visible);
    }
}
