/*
 * Bottom sheet for choosing a date range, with four quick-range radio buttons and two embedded
 * year/month/day wheel pickers, one for the start date and one for the end date. showDialog
 * inflates the layout, shows the dialog, loads the default range and then attaches listeners. A
 * quick button writes pendingStart/pendingEnd, and applyPending copies them into startTime/endTime
 * and rebuilds both pickers. Turning a wheel instead writes startTime or endTime directly and
 * unchecks the quick buttons. Tapping the start or end area validates the current
 * startTime/endTime and, if they pass, reports them to the DateRangeListener.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.ClockTimer;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class DateRangeDialog extends Dialog {

    private final Context context;
    private ImageView closeButton;
    private RadioGroup quickRadioGroup;
    private TextView endClickArea;
    private ConstraintLayout startClickArea;
    private ConstraintLayout startPickerAnchor;
    private ConstraintLayout endPickerAnchor;
    private RadioButton oneMonthButton, halfYearButton, thisYearButton, oneYearButton;
    private TextView rangeText;
    private DateRangeListener listener;

    // 已确认的起止时间（时间戳）
    private long startTime;
    private long endTime;
    // 当前临时选中的时间范围（未确认前）
    long pendingStart;
    /**
     * pendingStart/pendingEnd only seed the pickers' initial positions and the end picker's upper
     * bound; the values reported to the listener come from startTime/endTime.
     */
    long pendingEnd;

    /**
     * Captured once when the dialog is built, so every quick range and the end picker's limit stay
     * relative to that moment for as long as the dialog stays open.
     */
    private long now = ClockTimer.getInstance().getTime();//当前时间戳
    /**
     * Passed to the listener to tell which area was tapped: false for the start area, true for the
     * end area.
     */
    private boolean endSelected = false;//是否是选择结束日期

    public DateRangeDialog(Context context) {
        super(context, R.style.dialog_bottom_full_screen);
        Objects.requireNonNull(this.getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
    }


    private void bindEvents() {
        closeButton.setOnClickListener(view -> dismiss());

        // Each quick button ends the range at now and moves its start back by the given month
        // offset (or to the start of the current year for thisYearButton), then rebuilds both
        // pickers at the new dates.
        oneMonthButton.setOnClickListener(view -> {
            oneMonthButton.setChecked(true);
            pendingStart = DateUtil2.addMonthsMillis(-1, now);
            pendingEnd = now;
            applyPending();
        });
        halfYearButton.setOnClickListener(view -> {
            halfYearButton.setChecked(true);
            pendingStart = DateUtil2.addMonthsMillis(-6, now);
            pendingEnd = now;
            applyPending();
        });
        thisYearButton.setOnClickListener(view -> {
            thisYearButton.setChecked(true);
            pendingStart = DateUtil2.getCurrentYearStart().getTime();
            pendingEnd = now;
            applyPending();
        });
        oneYearButton.setOnClickListener(view -> {
            oneYearButton.setChecked(true);
            pendingStart = DateUtil2.addMonthsMillis(-12, now);
            pendingEnd = now;
            applyPending();
        });
        // Both areas run the same validation and callback; only endSelected differs.
        startClickArea.setOnClickListener(view -> {
            endSelected = false;
            confirm();
        });
        endClickArea.setOnClickListener(view -> {
            endSelected = true;
            confirm();
        });


    }

    /**
     * The checks run in order: first daysBetween on the raw timestamps, which shows the
     * end-before-start message when its result is positive, then isWithinOneYear on the dates
     * formatted with isoDatePattern. Only when both pass and a listener is set does the dialog
     * close and report; with no listener, a valid range leaves the dialog open and nothing
     * happens.
     */
    private void confirm() {
        String startStr = DateUtil2.formatDateOrZeros(startTime, DateUtil2.isoDatePattern);
        String endStr = DateUtil2.formatDateOrZeros(endTime, DateUtil2.isoDatePattern);
        if (DateUtil2.daysBetween(startTime, endTime) > 0) {
            ((BaseActivity) context).showMessage("结束时间不能小于开始时间！");
            return;
        }
        boolean withinOneYear = DateUtil2.isWithinOneYear(startStr, endStr);
        if (withinOneYear) {
            if (null != listener) {
                dismiss();
                listener.onTimeRangeSelected(startTime, endTime, endSelected);
            }
        } else {
            ((BaseActivity) context).showMessage("请选择一年之内的时间！");
        }


    }

    /**
     * Called after each quick choice and for the defaults; it builds two new pickers from
     * pendingStart/pendingEnd, so any wheel positions chosen earlier are replaced.
     */
    private void applyPending() {
        startTime = pendingStart;
        endTime = pendingEnd;
        showStartPicker();
        showEndPicker();
    }

    private void initDefaults() {
        //默认选中近一个月
        pendingStart = DateUtil2.addMonthsMillis(-1, now);
        pendingEnd = now;
        applyPending();
    }

    /**
     * The picker is drawn inside startPickerAnchor rather than as a popup, with empty submit and
     * cancel text, date-only columns and no date limits. Back and outside taps do not dismiss it,
     * and each wheel change writes startTime immediately.
     */
    private void showStartPicker() {
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(pendingStart);
        TimePickerBuilder builder = new TimePickerBuilder(context, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
            }
        });
        builder.setDecorView(startPickerAnchor);
        builder.setCancelText("");
        builder.setSubmitText("");
        builder.isCyclic(false);

        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.isCenterLabel(false);
        builder.setLabel("", "", "", "", "", "");
        builder.setBgColor(Color.WHITE);
        builder.setLineSpacingMultiplier(2);
        builder.setDate(startCalendar);
        builder.setRangDate(null, null);// 不限制时间范围

        builder.setTimeSelectChangeListener(date -> {
            startTime = date.getTime();
            clearQuickSelection();
        });
        TimePickerView picker = builder.build();
        picker.setKeyBackCancelable(false);
        picker.setOutSideCancelable(false);
        picker.show();
    }

    private void showEndPicker() {

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(pendingEnd);
        TimePickerBuilder builder = new TimePickerBuilder(context, new com.bigkoo.pickerview.listener.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
            }
        });
        builder.setDecorView(endPickerAnchor);
        builder.isCyclic(false);
        builder.setCancelText("");
        builder.setSubmitText("");
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.isCenterLabel(false);
        builder.setLabel("", "", "", "", "", "");
        builder.setBgColor(Color.WHITE);
        builder.setLineSpacingMultiplier(2);
        builder.setDate(endCalendar);
        // The end wheel cannot go past pendingEnd, which is now for every quick range and for the
        // defaults.
        builder.setRangDate(null, endCalendar);
        builder.setTimeSelectChangeListener(date -> {
            endTime = date.getTime();
            clearQuickSelection();
        });
        TimePickerView picker = builder.build();
        picker.setKeyBackCancelable(false);
        picker.setOutSideCancelable(false);
        picker.show();
    }


    /**
     * Unchecks all quick buttons, so the radio group no longer shows a preset once a wheel has
     * moved.
     */
    public void clearQuickSelection() {
        quickRadioGroup.clearCheck();
    }

    public void setListener(DateRangeListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dateselector_selector_dialog, null);
        closeButton = (ImageView) dialogView.findViewById(R.id.iv_date_close);
        quickRadioGroup = (RadioGroup) dialogView.findViewById(R.id.quick_check);
        endClickArea = (TextView) dialogView.findViewById(R.id.text_end_time);
        startClickArea = (ConstraintLayout) dialogView.findViewById(R.id.start_click_area);
        startPickerAnchor = (ConstraintLayout) dialogView.findViewById(R.id.start_picker_anchor);
        endPickerAnchor = (ConstraintLayout) dialogView.findViewById(R.id.end_picker_anchor);
        oneMonthButton = (RadioButton) dialogView.findViewById(R.id.btn_one_month);
        halfYearButton = (RadioButton) dialogView.findViewById(R.id.btn_half_year);
        thisYearButton = (RadioButton) dialogView.findViewById(R.id.btn_this_year);
        oneYearButton = (RadioButton) dialogView.findViewById(R.id.btn_one_year);
        rangeText = (TextView) dialogView.findViewById(R.id.item_title);
        setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.show();
        // initDefaults builds the pickers into the anchors found above, and bindEvents comes last,
        // so the default range is applied without going through a button listener.
        initDefaults();
        bindEvents();
    }

    public interface DateRangeListener {
        void onTimeRangeSelected(long startTime, long endTime, boolean endSelected);
    }
}
