/*
 * Bottom-anchored dialog that lets the user pick a time to the minute and hands it to a
 * TimeSelectListener as epoch milliseconds. display() inflates the views, shows the dialog, seeds
 * selectedTime and both row labels from ClockTimer, then wires the clicks. Tapping a row hides
 * this dialog while a picker is open. Once a time is picked the dialog shows again and that time
 * is stored in selectedTime. setInitialTime and setEndRowVisible use views that are assigned in
 * display(), so call them after it.
 */
package com.tormedex.manager.view.dialogs.identity;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.ClockTimer;

import java.util.Date;
import java.util.Objects;

/**
 * 日期时间选择器组件
 */
public class DateTimePickerDialog extends Dialog {
    private final Context context;
    private ImageView closeButton;
    private TextView startTimeText;
    private TextView endTimeText;
    private Button confirmButton;
    private TextView labelText;
    private ConstraintLayout startRow;
    private ConstraintLayout endRow;

    private TimeSelectListener listener;

    /**
     * The start and end rows share this one value, so whichever row was picked last decides what
     * confirm reports.
     */
    private long selectedTime = 0;
    /**
     * Set by setInitialTime; 0 means unset.
     */
    private long minTime = 0;
    private String title;

    public DateTimePickerDialog(@NonNull Context context, String title) {
        super(context, R.style.MyDialogStyle);
        // requireNonNull throws at construction if the dialog has no window; the gravity keeps the
        // dialog at the bottom edge.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.title = title;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(view -> dismiss());

        // Without a listener the click does nothing and the dialog stays open; with one, the
        // dialog closes before the time is reported.
        confirmButton.setOnClickListener(view -> {
            if (listener != null) {
                dismiss();
                listener.onTimeSelected(selectedTime);
            }
        });

        startRow.setOnClickListener(view -> showDatePicker(true));

        endRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(false);
            }
        });
    }

    private void showDatePicker(boolean isStartTime) {
        // This dialog is hidden while the picker is up, and the pick callback calls show() to
        // bring it back.
        dismiss();
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(context, (date, v) -> {
            show();
            long previousTime = selectedTime;
            selectedTime = date.getTime();
            if (isStartTime) {
                long currentTime = ClockTimer.getInstance().getTime();
                // A start whose getHourStart value equals that of the current clock time is
                // accepted even if its minutes have already passed; any other start must be at or
                // after now.
                if (DateUtil2.getHourStart(currentTime) == DateUtil2.getHourStart(selectedTime)) {
                    startTimeText.setText(DateUtil2.formatDateOrZeros(selectedTime, DateUtil2.minutePattern));
                } else {
                    if (DateUtil2.isNotBefore(date, new Date(currentTime))) {
                        startTimeText.setText(DateUtil2.formatDateOrZeros(selectedTime, DateUtil2.minutePattern));
                    } else {
                        ((BaseActivity)context).showMessage("不能小于当前时间！");
                        // A rejected start falls back to minTime when setInitialTime set it, else to
                        // the previous selection, and the label keeps its previous text.
                        selectedTime = minTime != 0 ? minTime : previousTime;
                    }
                }
            } else {
                // The end row accepts any time without a check and overwrites selectedTime.
                endTimeText.setText(DateUtil2.formatDateOrZeros(selectedTime, DateUtil2.minutePattern));
            }
        });
        // Turns on the year, month, day, hour and minute columns and hides seconds.
        boolean[] checked = {true, true, true, true, true, false};
        timePickerBuilder.setType(checked);
        timePickerBuilder.build().show();
    }

    private void initTimes() {
        // Runs inside display(), so it replaces any value set earlier by setInitialTime.
        selectedTime = ClockTimer.getInstance().getTime();
        startTimeText.setText(DateUtil2.formatDateOrZeros(selectedTime, DateUtil2.minutePattern));
        endTimeText.setText(DateUtil2.formatDateOrZeros(selectedTime, DateUtil2.minutePattern));
        labelText.setText(title);
    }

    public void setInitialTime(long time) {
        minTime = time;
        // A time of 0 leaves selectedTime unchanged but still clears the floor to 0.
        if (time != 0) {
            selectedTime = time;
        }
        startTimeText.setText(DateUtil2.formatDateOrZeros(selectedTime, DateUtil2.minutePattern));
    }

    public void setEndRowVisible(boolean visible) {
        endRow.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters: the views are looked up before the listeners that use them are bound, and
     * show() runs before initTimes() and bindListeners(). Calling display() again inflates a fresh
     * view and replaces every view field.
     */
    public void display() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_datetime_picker, null);
        closeButton = view.findViewById(R.id.btn_close);
        startTimeText = view.findViewById(R.id.tv_start_time);
        endTimeText = view.findViewById(R.id.tv_end_time);
        confirmButton = view.findViewById(R.id.btn_confirm);
        labelText = view.findViewById(R.id.tv_label);
        endRow = view.findViewById(R.id.layout_end_time);
        startRow = view.findViewById(R.id.layout_start_time);

        setContentView(view);
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        show();
        initTimes();
        bindListeners();
    }

    public interface TimeSelectListener {
        void onTimeSelected(long startTime);
    }
}
