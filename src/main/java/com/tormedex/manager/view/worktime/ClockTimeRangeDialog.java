/*
 * Shows a bottom dialog holding two embedded hour-and-minute pickers for a work start and end
 * time, checks the span between them and posts both on the EventBus. Callers construct it and then
 * call showDialog, which inflates and binds the views before the pickers and button listeners are
 * built on them. startMillis and endMillis are the shared state: the constructor seeds them, each
 * picker setup method fills a default or moves the stored time onto the date of currentMillis, the
 * picker listeners overwrite them as the wheels move, and the confirm listener reads them. A
 * passing pair is posted under the tag START_FINISH_WORK_TIME as gotoWorkTime and afterWorkTime,
 * and the dialog then closes.
 */
package com.tormedex.manager.view.worktime;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.JsonMap;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.simple.eventbus.EventBus;

public class ClockTimeRangeDialog extends Dialog {

    private final Context context;
    private ImageView closeButton;
    private ConstraintLayout startPickerContainer;
    private ConstraintLayout endPickerContainer;
    private Button cancelButton,confirmButton;
    /**
     * Epoch milliseconds; after setup the picker listeners keep them equal to the wheel positions.
     */
    private long startMillis;
    private long endMillis;
    private long currentMillis;
    

    /**
     * A start or end of 0 means unset, and the pickers then default to 09:00 and 17:00 today.
     * currentMillis is captured once here and later supplies the date for the start and end times.
     */
    public ClockTimeRangeDialog(Context context, long start, long end) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.currentMillis = ClockTimer.getInstance().getTime();
        this.startMillis = start;
        this.endMillis = end;

        Window window = this.getWindow();
        // Throws NullPointerException here, before setGravity, if the dialog has no window.
        Objects.requireNonNull(window);
        window.setGravity(Gravity.BOTTOM);
    }

    private void submitWorkTime() {
        // Both times go out as boxed long epoch milliseconds, and the dialog dismisses only after
        // the post.
        HashMap<String, Object> map = new JsonMap();
        map.put("gotoWorkTime", startMillis);//上班
        map.put("afterWorkTime", endMillis);//下班
        EventBus.getDefault().post(map, "START_FINISH_WORK_TIME");
        dismiss();

    }

    private void initData() {

    }

    private void setClickListeners() {
        closeButton.setOnClickListener(v -> dismiss());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check compares only the hour of day: when the start hour is later than the
                // end hour, the end moves one day forward, so 22:00 to 06:00 becomes an 8-hour
                // span. Equal hours add no day, so 09:30 to 09:10 gives a diff of minus 20
                // minutes.
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTimeInMillis(startMillis);
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(endMillis);
                if(startCalendar.get(Calendar.HOUR_OF_DAY) > endCalendar.get(Calendar.HOUR_OF_DAY)) {
                    endCalendar.add(Calendar.DAY_OF_YEAR, 1);
                }

                long diff = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
                // 12 hours is 43,200,000 ms and the test is strict, so exactly 12 hours passes
                // while 08:00 to 21:00 (13 hours) shows a message and keeps the dialog open.
                // Showing the message casts context to BaseActivity, so any other Context type
                // throws ClassCastException here.
                if(diff > (12*60*60*1000L)) {
                    ((BaseActivity) context).showMessage("上班时间和下班时间之间不能超过12小时");
                    return;
                }

                // 相差不足一分钟时提示
                if(diff < (1 * 60 * 1000L)) {
                    ((BaseActivity) context).showMessage("上班时间和下班时间之间必须相差一分钟及以上");
                    // Any diff under 60,000 ms, including the negative ones from equal-hour pairs,
                    // also stops here without posting.
                    return;
                }

                submitWorkTime();
            }
        });
    }


    private void initPickers() {

        // Each setup method normalizes its own field and then shows its picker inside the matching
        // container.
        setupStartPicker();
        setupEndPicker();

    }

    private void setupStartPicker() {

        Calendar workInCalendar = Calendar.getInstance();

        // An unset start becomes 09:00:00.000 on the device's current day. A stored start keeps
        // its hour, minute, second and millisecond, because set(year, month, day) changes only
        // those three fields, and takes the year, month and day of currentMillis.
        if (startMillis == 0) {
            workInCalendar.set(Calendar.HOUR_OF_DAY, 9);
            workInCalendar.set(Calendar.MINUTE, 0);
            workInCalendar.set(Calendar.SECOND, 0);
            workInCalendar.set(Calendar.MILLISECOND, 0);
        } else {
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTimeInMillis(currentMillis);
            workInCalendar.setTimeInMillis(startMillis);
            workInCalendar.set(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));
        }

        // Writing the normalized value back means confirming without touching the picker still
        // uses the time shown.
        this.startMillis = workInCalendar.getTimeInMillis();

        TimePickerBuilder pvTime = new TimePickerBuilder(this.context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startMillis = date.getTime();
            }
        });

        pvTime.setDecorView(startPickerContainer);
        // The picker's own cancel and submit texts are blank; startMillis is kept current by the
        // change listener below rather than by a submit.
        pvTime.setCancelText("");
        pvTime.setSubmitText("");
        pvTime.setOutSideCancelable(false);
        //年月日时分秒的显示与否
        boolean[] type = new boolean[]{false, false, false, true, true, false};
        pvTime.setType(type);
        pvTime.isCyclic(false);
        pvTime.setLabel("", "", "", "点", "分", "");
        pvTime.setTextColorCenter(0xFFFFFFFF);
        pvTime.setLineSpacingMultiplier(2.5f);
        pvTime.setDate(workInCalendar);
        pvTime.setRangDate(null, null);
        pvTime.setSubmitColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
        // Fires as the wheels move, updating startMillis without any submit.
        pvTime.setTimeSelectChangeListener(date -> startMillis = date.getTime());

        TimePickerView pickerDialog = pvTime.build();
        // The back key and outside touches do not close the embedded picker; show() displays it
        // within startPickerContainer, set as its decor view above.
        pickerDialog.setKeyBackCancelable(false);
        pickerDialog.setOutSideCancelable(false);
        pickerDialog.show();

    }

    private void setupEndPicker() {

        Calendar workOutCalendar = Calendar.getInstance();


        // An unset end becomes 17:00:00.000 on the device's current day.
        if (endMillis == 0) {
            workOutCalendar.set(Calendar.HOUR_OF_DAY, 17);
            workOutCalendar.set(Calendar.MINUTE, 0);
            workOutCalendar.set(Calendar.SECOND, 0);
            workOutCalendar.set(Calendar.MILLISECOND, 0);
        } else {
            // The stored end keeps its hour, minute and second but takes the date of
            // currentMillis, so 18:30 from an earlier day becomes 18:30 today. The start is
            // likewise moved to the date of currentMillis.
            LocalDateTime oldDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(endMillis), ZoneId.systemDefault());
            LocalDateTime nowDate = LocalDateTime.ofInstant(Instant.ofEpochMilli(currentMillis), ZoneId.systemDefault());
            // The rebuilt value has no sub-second part, so any milliseconds of the stored end
            // become 0.
            LocalDateTime newDate = LocalDateTime.of(
                    nowDate.getYear(),
                    nowDate.getMonthValue(),
                    nowDate.getDayOfMonth(),
                    oldDate.getHour(),
                    oldDate.getMinute(),
                    oldDate.getSecond()
            );

            // Converted back through the same system zone used to read both values.
            long newMillis = newDate.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

            workOutCalendar.setTimeInMillis(newMillis);
        }

        // As with the start, the normalized end is stored so an untouched picker still yields it.
        this.endMillis = workOutCalendar.getTimeInMillis();

        TimePickerBuilder pvEndTime = new TimePickerBuilder(this.context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                endMillis = date.getTime();
            }
        });

        pvEndTime.setDecorView(endPickerContainer);
        pvEndTime.setOutSideCancelable(false);
        pvEndTime.setCancelText("");
        pvEndTime.setSubmitText("");
        boolean[] type = new boolean[]{false, false, false, true, true, false};
        pvEndTime.setType(type);
        pvEndTime.isCyclic(false);
        pvEndTime.setLabel("", "", "", "点", "分", "");
        pvEndTime.setTextColorCenter(0xFFFFFFFF);
        pvEndTime.setLineSpacingMultiplier(2.5f);
        pvEndTime.setDate(workOutCalendar);
        pvEndTime.setRangDate(null, null);
        pvEndTime.setSubmitColor(ContextCompat.getColor(this.context, R.color.colorPrimary));
        pvEndTime.setTimeSelectChangeListener(date -> endMillis = date.getTime());

        TimePickerView pickerEndDialog = pvEndTime.build();
        pickerEndDialog.setKeyBackCancelable(false);
        pickerEndDialog.setOutSideCancelable(false);
        pickerEndDialog.show();

    }

    /**
     * Must be called after construction and before any button is used, since it binds the fields
     * that initPickers and setClickListeners dereference.
     */
    @SuppressLint("InflateParams")
    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.work_time_dialog_layout, null);
        closeButton = (ImageView) view.findViewById(R.id.close_btn);
        startPickerContainer = (ConstraintLayout) view.findViewById(R.id.startPickerContainer);
        endPickerContainer = (ConstraintLayout) view.findViewById(R.id.endPickerContainer);
        cancelButton = (Button) view.findViewById(R.id.confirm_btn);
        confirmButton = (Button) view.findViewById(R.id.cancel_btn);



        // Back presses and outside touches do not close the dialog; only the close, cancel and
        // confirm handlers dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.setContentView(view);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        this.show();

        // Pickers are built only once startPickerContainer and endPickerContainer are bound above;
        // setClickListeners needs the button fields in the same way.
        initPickers();
        setClickListeners();
        initData();
    }

}
