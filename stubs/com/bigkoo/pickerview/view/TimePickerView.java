// Stand-in for Android-PickerView (Bigkoo/contrarywind): TimePickerView, a panel of wheels for year, month, day,
// hours, minutes and seconds (as the type chooses) under a bar with cancel and confirm buttons, shown at the
// bottom of its decor view (or in a dialog). Turning a wheel reports the date to the OnTimeSelectChangeListener;
// confirm hands the chosen date, kept within the range, to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * Builds the picker from the builder's settings, with one Android NumberPicker column per Calendar
 * field and the columns that the type leaves out hidden. Each wheel change resets the day range
 * for the chosen month. It then reads the wheels back into a Calendar clamped to the range and
 * writes that date onto the wheels before telling the change listener. Confirm does the same read,
 * then dismisses. show adds the root view to the decor view, the activity content or a new Dialog,
 * and dismiss removes it. Unlike Android-PickerView, which applies them, this stub ignores the
 * builder's outer text colour, divider colour, visible item count and line spacing.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final FrameLayout rootView;
    private final LinearLayout panel;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar start;
    private final Calendar end;
    private boolean outSideCancelable;
    private boolean keyBackCancelable = true;
    private boolean embedded;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        this.outSideCancelable = builder.cancelable;
        Context context = builder.context;
        start = builder.startDate != null ? builder.startDate : yearStart(1900);
        end = builder.endDate != null ? builder.endDate : yearStart(2101);

        rootView = new FrameLayout(context);
        rootView.setOnClickListener(v -> {
            if (outSideCancelable) {
                dismiss();
            }
        });
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyBackCancelable) {
                dismiss();
                return true;
            }
            return false;
        });

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(builder.bgColorWheel);
        panel.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, builder.textContentCancel, builder.textColorConfirm);
        cancel.setOnClickListener(v -> dismiss());
        TextView submit = button(context, builder.textContentConfirm, builder.textColorConfirm);
        submit.setOnClickListener(this::confirm);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        panel.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSizeContent,
                    context.getResources().getDisplayMetrics()));
            wheel.setTextColor(builder.textColorCenter);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheels[i] = wheel;
            boolean shown = i < builder.type.length && builder.type[i];
            String label = i < builder.labels.length && builder.labels[i] != null ? builder.labels[i] : "";
            LinearLayout column = new LinearLayout(context);
            column.setGravity(Gravity.CENTER);
            column.setVisibility(shown ? View.VISIBLE : View.GONE);
            column.addView(wheel);
            if (builder.isCenterLabel) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextColor(builder.textColorCenter);
                column.addView(labelView);
            } else if (!label.isEmpty()) {
                wheel.setFormatter(value -> value + label);
            }
            wheelRow.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheels[0].setMinValue(start.get(Calendar.YEAR));
        wheels[0].setMaxValue(end.get(Calendar.YEAR));
        wheels[1].setMinValue(1);
        wheels[1].setMaxValue(12);
        wheels[2].setMinValue(1);
        wheels[3].setMaxValue(23);
        wheels[4].setMaxValue(59);
        wheels[5].setMaxValue(59);
        Calendar date = Calendar.getInstance();
        if (builder.date != null) {
            date.setTimeInMillis(builder.date.getTimeInMillis());
        }
        setWheels(clamp(date));
        setCyclic(builder.cyclic);
        for (NumberPicker wheel : wheels) {
            wheel.setOnValueChangedListener((picker, oldValue, newValue) -> onWheelChanged());
        }
        panel.addView(wheelRow);
    }

    private TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
        button.setTextColor(color);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        button.setPadding(padding, padding / 2, padding, padding / 2);
        return button;
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar;
    }

    private Calendar clamp(Calendar date) {
        if (date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        } else if (date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
        return date;
    }

    private void setWheels(Calendar date) {
        wheels[0].setValue(date.get(Calendar.YEAR));
        wheels[1].setValue(date.get(Calendar.MONTH) + 1);
        updateDays();
        wheels[2].setValue(date.get(Calendar.DAY_OF_MONTH));
        wheels[3].setValue(date.get(Calendar.HOUR_OF_DAY));
        wheels[4].setValue(date.get(Calendar.MINUTE));
        wheels[5].setValue(date.get(Calendar.SECOND));
    }

    private void updateDays() {
        Calendar month = yearStart(wheels[0].getValue());
        month.set(Calendar.MONTH, wheels[1].getValue() - 1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void onWheelChanged() {
        updateDays();
        Calendar date = selectedDate();
        setWheels(date);
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(date.getTime());
        }
    }

    private Calendar selectedDate() {
        Calendar date = Calendar.getInstance();
        date.clear();
        for (int i = 0; i < FIELDS.length; i++) {
            int value = wheels[i].getValue();
            date.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? value - 1 : value);
        }
        return clamp(date);
    }

    private void confirm(View submit) {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(selectedDate().getTime(), submit);
        }
        dismiss();
    }

    public void setCyclic(boolean cyclic) {
        for (NumberPicker wheel : wheels) {
            wheel.setWrapSelectorWheel(cyclic);
        }
    }

    /** Whether a touch outside the panel closes the picker. */
    public TimePickerView setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerView setKeyBackCancelable(boolean cancelable) {
        this.keyBackCancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    /** Embedded, the wheels fill the decor view as part of its screen instead of covering it. */
    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    /**
     * The wheels of this picker show dates, not a list with an index: the date stays the one set by
     * setDate or chosen on the wheels.
     */
    public void setSelectedIndex(int index) {
    }

    public void show() {
        if (rootView.getParent() != null || (dialog != null && dialog.isShowing())) {
            return;
        }
        if (panel.getParent() == null) {
            rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    embedded ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        if (options.isDialog) {
            dialog = new Dialog(options.context);
            dialog.setContentView(rootView);
            dialog.setCancelable(keyBackCancelable);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
            dialog.show();
            return;
        }
        ViewGroup parent = options.decorView;
        if (parent == null) {
            parent = ((Activity) options.context).findViewById(android.R.id.content);
            if (!embedded) {
                rootView.setBackgroundColor(0x60000000);
            }
        }
        parent.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
