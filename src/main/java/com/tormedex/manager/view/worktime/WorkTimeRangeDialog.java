/*
 * Shows a bottom dialog with two SeekBars that set, in minutes, how early and how late a clock-in
 * or clock-out may happen, and posts both values on the EventBus. The four-argument constructor
 * sets up clock-in mode around anchorMillis; the five-argument one sets the clock-out label,
 * stores shiftMillis and takes isEndWork as given. isEndWork decides which slider redraws
 * rangeText (late in clock-in mode, early in clock-out mode) and which event tag is posted. Slider
 * moves update currentStart and currentEnd and move a value label over each thumb. showDialog must
 * be called after construction so the views are bound before setupSeekBars and setClickListeners
 * use them.
 */
package com.tormedex.manager.view.worktime;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.sysinfo.DateUtil2;

import com.tormedex.manager.R;
import com.tormedex.manager.utils.JsonMap;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import org.simple.eventbus.EventBus;

public class WorkTimeRangeDialog extends Dialog {

    private final Context context;
    private TextView titleText, rangeText, earliestHintText, latestHintText;
    private ImageView closeButton;
    private Button cancelButton, confirmButton;
    private SeekBar earlySeekBar, lateSeekBar;
    private TextView earlyValueText, lateValueText;
    private long anchorMillis;   // clock-in reference time (上班)
    private long shiftMillis;   // clock-out reference time (下班)
    private String shiftLabel = "";
    private String startTimeText;
    /**
     * Stays false under the four-argument constructor, which is what puts that constructor in
     * clock-in mode.
     */
    boolean isEndWork;
    /**
     * Live slider values in minutes; both constructors seed them, and the change listeners
     * overwrite them.
     */
    private int currentStart;
    private int currentEnd;
    /**
     * Seeded only by the four-argument constructor; the five-argument one fills initialEarly and
     * initialLate instead.
     */
    int initialStart;
    int initialEnd;
    // initial values for the clock-out constructor
    int initialEarly;
    int initialLate;

    // Clock-in (上班) constructor
    public WorkTimeRangeDialog(Context context, long anchorMillis, int earlyOffsetMin, int lateOffsetMin) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.anchorMillis = anchorMillis;
        this.initialStart = earlyOffsetMin;
        this.initialEnd = lateOffsetMin;
        this.currentStart = earlyOffsetMin;
        this.currentEnd = lateOffsetMin;
        this.shiftLabel = "上班";
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    // Clock-out (下班) constructor
    public WorkTimeRangeDialog(Context context, long shiftMillis, int earlyMin, int lateMin, boolean isEndWork) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.shiftMillis = shiftMillis;
        this.initialEarly = earlyMin;
        this.initialLate = lateMin;
        this.isEndWork = isEndWork;
        this.currentStart = earlyMin;
        this.currentEnd = lateMin;
        this.shiftLabel = "下班";
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void initExtras() {
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(v -> dismiss());

        // Close and this button dismiss without posting anything; the values go out only from the
        // cancelButton handler below.
        confirmButton.setOnClickListener(v -> dismiss());

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startPro and endPro carry the current early and late minutes as boxed ints, and
                // isEndWork chooses the tag.
                HashMap<String, Object> map = new JsonMap();
                map.put("startPro", currentStart);
                map.put("endPro", currentEnd);
                if(isEndWork){
                    EventBus.getDefault().post(map, "END_WORK_TIME_FINISH");
                }else{
                    EventBus.getDefault().post(map, "START_WORK_TIME_FINISH");
                }

                dismiss();
            }
        });
    }

    private void setupSeekBars() {


        titleText.setText(shiftLabel+"打卡时段设置");
        earliestHintText.setText("最早可以打"+shiftLabel+"卡的提前（分钟）");
        latestHintText.setText("最晚可以打"+shiftLabel+"卡的延后（分钟）");

        // Progress is set before the change listeners are attached, so these calls leave
        // currentStart and currentEnd at their constructor values and the range text is drawn here
        // directly.
        if(isEndWork){
            earlySeekBar.setProgress(initialEarly);
            lateSeekBar.setProgress(initialLate);

            updateEarlyRange(initialEarly);
        }else {
            earlySeekBar.setProgress(initialStart);
            lateSeekBar.setProgress(initialEnd);

            updateLateRange(initialEnd);
        }

        earlySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                earlyValueText.setText(String.valueOf(progress));
                // Move the floating label to match the thumb position
                int seekBarWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                // Thumb position is left padding plus the track width scaled by progress over max,
                // in integer math. For a 600 px bar with 20 px padding each side, max 60 and
                // progress 15: 20 + 560 * 15 / 60 = 160, and a 40 px label gets leftMargin 140 so
                // it is centered on the thumb.
                int thumbX = seekBar.getPaddingLeft()
                        + (seekBarWidth * progress / seekBar.getMax());
                int labelHalfWidth = earlyValueText.getWidth() / 2;
                ConstraintLayout.LayoutParams lp =
                        (ConstraintLayout.LayoutParams) earlyValueText.getLayoutParams();
                lp.leftMargin = thumbX - labelHalfWidth;
                earlyValueText.setLayoutParams(lp);
                // Set for programmatic changes as well as user drags, since fromUser is not
                // checked.
                currentStart = progress;
                // Only clock-out mode redraws the range from this slider.
                if(isEndWork){
                    updateEarlyRange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                earlyValueText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Set initial floating-label position after first layout pass
        earlySeekBar.post(() -> {
            int progress = earlySeekBar.getProgress();
            earlyValueText.setText(String.valueOf(progress));
            int barW = earlySeekBar.getWidth()
                    - earlySeekBar.getPaddingLeft()
                    - earlySeekBar.getPaddingRight();
            int thumbX = earlySeekBar.getPaddingLeft() + (barW * progress / earlySeekBar.getMax());
            // The label's width is read in a second post so it reflects the text just set; the
            // thumb x computed above is captured for it.
            earlyValueText.post(() -> {
                int labelHalfW = earlyValueText.getWidth() / 2;
                ConstraintLayout.LayoutParams lp =
                        (ConstraintLayout.LayoutParams) earlyValueText.getLayoutParams();
                lp.leftMargin = thumbX - labelHalfW;
                earlyValueText.setLayoutParams(lp);
                earlyValueText.setVisibility(View.VISIBLE);
            });
        });

        lateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                lateValueText.setText(String.valueOf(progress));
                int seekBarWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                int thumbX = seekBar.getPaddingLeft()
                        + (seekBarWidth * progress / seekBar.getMax());
                int labelHalfWidth = lateValueText.getWidth() / 2;
                ConstraintLayout.LayoutParams lp =
                        (ConstraintLayout.LayoutParams) lateValueText.getLayoutParams();
                lp.leftMargin = thumbX - labelHalfWidth;
                lateValueText.setLayoutParams(lp);
                // Mirrors the early slider: sets currentEnd, and only clock-in mode redraws the
                // range from this slider.
                currentEnd = progress;
                if(!isEndWork){
                    updateLateRange(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                lateValueText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Same deferred placement as the early label, for the late bar.
        lateSeekBar.post(() -> {
            int progress = lateSeekBar.getProgress();
            lateValueText.setText(String.valueOf(progress));
            int barW = lateSeekBar.getWidth()
                    - lateSeekBar.getPaddingLeft()
                    - lateSeekBar.getPaddingRight();
            int thumbX = lateSeekBar.getPaddingLeft() + (barW * progress / lateSeekBar.getMax());
            lateValueText.post(() -> {
                int labelHalfW = lateValueText.getWidth() / 2;
                ConstraintLayout.LayoutParams lp =
                        (ConstraintLayout.LayoutParams) lateValueText.getLayoutParams();
                lp.leftMargin = thumbX - labelHalfW;
                lateValueText.setLayoutParams(lp);
                lateValueText.setVisibility(View.VISIBLE);
            });
        });
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void updateLateRange(int progress) {
        // (上班打卡时间): range = anchorMillis ~ anchorMillis + progress minutes
        Calendar calEnd = Calendar.getInstance();
        // Example: anchor at 9:00 and progress 10 give a range from 9:00 to 9:10, both formatted
        // with DateUtil2.shortTimePattern.
        calEnd.setTimeInMillis(anchorMillis);
        calEnd.add(Calendar.MINUTE, progress);
        // startTimeText is stored in a field but read only on the next line.
        this.startTimeText = DateUtil2.formatDateTime(anchorMillis, DateUtil2.shortTimePattern);
        String endText = DateUtil2.formatDateTime(calEnd.getTimeInMillis(), DateUtil2.shortTimePattern);
        rangeText.setText("(根据当前设置" + startTimeText + " ~ " + endText + "为迟到）");
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void updateEarlyRange(int progress) {
        // (下班打卡时间): range = (shiftMillis - progress minutes) ~ shiftMillis
        Calendar calEarly = Calendar.getInstance();
        calEarly.setTimeInMillis(shiftMillis);
        // Subtracting the minutes: a shift at 18:00 with progress 15 gives a range from 17:45 to
        // 18:00.
        calEarly.add(Calendar.MINUTE, -progress);
        String earlyText = DateUtil2.formatDateTime(calEarly.getTimeInMillis(), DateUtil2.shortTimePattern);
        String shiftText = DateUtil2.formatDateTime(shiftMillis, DateUtil2.shortTimePattern);
        rangeText.setText("(根据当前设置" + earlyText + " ~ " + shiftText + "为早退）");
    }

    @SuppressLint("InflateParams")
    public void showDialog() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.work_time_range_layout, null);
        closeButton = contentView.findViewById(R.id.close_btn);
        titleText = contentView.findViewById(R.id.title_text);
        rangeText = contentView.findViewById(R.id.rangeText);
        confirmButton = contentView.findViewById(R.id.confirm_btn);
        cancelButton = contentView.findViewById(R.id.cancel_btn);
        earlySeekBar = contentView.findViewById(R.id.earlySeekBar);
        lateSeekBar = contentView.findViewById(R.id.lateSeekBar);
        earlyValueText = contentView.findViewById(R.id.earlyValueText);
        lateValueText = contentView.findViewById(R.id.lateValueText);
        earliestHintText = contentView.findViewById(R.id.earliestHintText);
        latestHintText = contentView.findViewById(R.id.latestHintText);

        // Back presses and outside touches do not close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.setContentView(contentView);
        this.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        show();

        // setupSeekBars runs after show() and after the views above are bound, since it sets texts
        // on them and posts the label placement to the bars.
        setupSeekBars();
        setClickListeners();
        initExtras();
    }
}
