/*
 * Shows a bottom-anchored month calendar dialog that lets the user pick a day and reports it to an
 * OnDateSelectedListener as epoch milliseconds. The constructor only stores its arguments, so
 * setRange and setShowTip must be called before initView. initView inflates the layout, sets up
 * the calendar from ClockTimer's current time, wires the close button and the date listener, and
 * shows the dialog. Three decorators style the days. Each tap is checked against the seven-day
 * rule and the min/max rule before the listener is called and the dialog closes.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.label.PreAssignSpan;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class CalendarDialog extends Dialog {

    private long currentTime;

    private MaterialCalendarView calendarView;
    private Context context;
    private ImageView closeView;
    private  long selectedTime;
    private boolean limitFuture;
    private long todayMillis;

    private long minTime;
    private long maxTime;
    private boolean restrictRange;

    private OnDateSelectedListener dateListener;
    private ConstraintLayout tipLayout;
    private TextView tipView;
    private int currentHour;
    private boolean showTip = false;

    /**
     * The context is later cast to Activity for TodayDecorator and to BaseActivity for error
     * messages, so any other Context throws ClassCastException. Only the window gravity is set
     * here; the views do not exist until initView.
     */
    public CalendarDialog(@NonNull Context context, long selectTime, OnDateSelectedListener dateListener, boolean limitFuture) {
        super(context, R.style.dialog);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.selectedTime = selectTime;
        this.limitFuture = limitFuture;
        this.dateListener = dateListener;
    }

    /**
     * tipLayout is assigned in initView, so calling this earlier throws NullPointerException.
     */
    public void setTipVisible(boolean visible){
        tipLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * These values are read only when a date is tapped, so this may be called before or after
     * initView. maxTime stays 0 until set, and while restrict is false neither bound is checked.
     */
    public void setRange(long maxTime, boolean restrict){
        this.maxTime = maxTime;
        this.restrictRange = restrict;
    }

    /**
     * showTip is read once in setupCalendar, so this has an effect only when called before
     * initView.
     */
    public void setShowTip(boolean isShow){
        this.showTip = isShow;
    }

    /**
     * The views are looked up before setupCalendar and bindListeners because both use them. The
     * window width is applied after the content is set, and show runs last.
     */
    public void initView() {
        View calendarDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_calendar, null);
        calendarView = (MaterialCalendarView) calendarDialogView.findViewById(R.id.calendarView);
        closeView = calendarDialogView.findViewById(R.id.iv_close);
        tipLayout = calendarDialogView.findViewById(R.id.layout_tip);
        tipView = calendarDialogView.findViewById(R.id.tv_tip);
        setContentView(calendarDialogView);
        setupCalendar();
        bindListeners();
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1.0f;
        getWindow().setAttributes(layoutParams) ;
        show();
    }

    private void setupCalendar() {
        // Times come from ClockTimer rather than the device clock. currentHour drives both the tip
        // and the choice of today label.
        this.currentTime = ClockTimer.getInstance().getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        this.currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // todayMillis is the same instant as currentTime, not midnight. RangeDecorator compares by
        // calendar day only, so the time of day does not matter.
        todayMillis = calendar.getTimeInMillis();
        CalendarDay selectedDay = CalendarDay.from(new Date(selectedTime));
        // Selecting and scrolling to the incoming day opens the calendar on the month of
        // selectTime.
        calendarView.setSelectedDate(selectedDay);
        calendarView.setCurrentDate(selectedDay);
        calendarView.setWeekDayLabels(context.getResources().getStringArray(R.array.week_day));
        // The title adds one to the month value before appending it, so a month value of 0 prints
        // as 1月.
        calendarView.setTitleFormatter(day -> {
            StringBuffer stringBuffer = new StringBuffer();
            return stringBuffer.append(day.getYear()).append("年")
                    .append(day.getMonth() + 1).append("月");
        });
        // TodayDecorator decorates every day, so it sets the selection background for all dates.
        // RangeDecorator marks only the current day.
        calendarView.addDecorators(new TodayDecorator((Activity) context),
                new RangeDecorator(showTip, todayMillis, currentHour));
        if (limitFuture){
            FutureDateFilter futureDateFilter = new FutureDateFilter();
            calendarView.addDecorator(futureDateFilter);
        }

        // The tip shows only when showTip is set and the clock hour is 0 to 7. At 07:59 the hour
        // is 7 and the tip shows; at 08:00 it is hidden.
        if (showTip){
            if (currentHour >= 0 && currentHour < 8){
                tipView.setVisibility(View.VISIBLE);
            }else {
                tipView.setVisibility(View.GONE);
            }
        }else{
            tipView.setVisibility(View.GONE);
        }
    }

    public void show() {
        super.show();
    }

    public void dismiss() {
        super.dismiss();
    }

    private void bindListeners() {
        closeView.setOnClickListener((view) -> {
            dismiss();
        });
        // Each tap rechecks against a fresh clock time stored in minTime, so the allowed window
        // moves with the clock. The seven-day rule runs first when limitFuture is set, then the
        // min/max range when restrictRange is set. Any failure clears the selection, shows a
        // message and leaves the dialog open.
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            minTime = ClockTimer.getInstance().getTime();
            long sevenDaysLater = DateUtil2.addDays(7, minTime);
            boolean withinSevenDays = DateUtil2.isAfter(new Date(sevenDaysLater), date.getDate());
            //限制未来日期时,超出今天起7天范围的不可选
             if (limitFuture && !withinSevenDays) {
                calendarView.clearSelection();
                ((BaseActivity)context).showMessage("无法选择该时间");
                return;
            }
            if (restrictRange) {
                // The tapped date is rejected when isAfter(now, date) is false, and otherwise when
                // isAfter(maxTime, date) is true. Both results follow DateUtil2's comparison.
                if (!DateUtil2.isAfter(new Date(minTime), date.getDate())) {
                    calendarView.clearSelection();
                    ((BaseActivity)context).showMessage("无法选择该时间");
                    return;
                }else{
                    if (DateUtil2.isAfter(new Date(maxTime),date.getDate())){
                        calendarView.clearSelection();
                        ((BaseActivity)context).showMessage("无法选择该时间");
                        return;
                    }
                }
            }
            // Without a listener the selection stays and the dialog remains open. With one, the
            // chosen day's milliseconds are passed out before dismiss.
            if (dateListener != null) {
                //返回选中的时间
                dateListener.onDateSelected(date.getDate().getTime());
                dismiss();
            }
        });
    }

    /**
     * shouldDecorate always returns true, so every day gets bg_calendar_today as its selection
     * drawable. The drawable is loaded once in the constructor and shared by all days.
     */
    public class TodayDecorator implements DayViewDecorator {

        private final Drawable drawable;

        public TodayDecorator(Activity context) {
            drawable = context.getResources().getDrawable(R.drawable.bg_calendar_today);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return true;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setSelectionDrawable(drawable);
        }
    }

    /**
     * Marks days whose start-of-day date falls strictly after the current clock time and before
     * the same time seven days later. With the clock at 10:00 on day D, days D+1 through D+7 get
     * PreAssignSpan and D itself does not.
     */
    public class FutureDateFilter implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // The window is recomputed from ClockTimer on every call, not cached.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(ClockTimer.getInstance().getTime());
            Calendar sevenDaysFromNow = (Calendar) calendar.clone();
            sevenDaysFromNow.add(Calendar.DATE,7);
            return day.getDate().after(calendar.getTime()) && day.getDate().before(sevenDaysFromNow.getTime());
        }

        @Override
        public void decorate(DayViewFacade facade) {
            facade.addSpan(new PreAssignSpan());
        }
    }

    /**
     * Decorates only the calendar day that contains startMillis. The span is TodayLabelSpan2 when
     * enabled is true and startHour is 0 to 7, and TodayLabelSpan otherwise, which matches the tip
     * rule in setupCalendar.
     */
    static class RangeDecorator implements DayViewDecorator {

        private boolean enabled;
        private long startMillis;
        private int startHour;

        public RangeDecorator(boolean enabled, long startMillis, int startHour) {
            this.enabled = enabled;
            this.startMillis = startMillis;
            this.startHour = startHour;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return day.equals(new CalendarDay(new Date(this.startMillis)));
        }

        @Override
        public void decorate(DayViewFacade view) {
            if (enabled && startHour >= 0 && startHour < 8){
                view.addSpan(new TodayLabelSpan2());
            }else {
                view.addSpan(new TodayLabelSpan());
            }

        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(@NonNull long date);
    }
}
