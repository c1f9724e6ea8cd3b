package com.tormedex.widget.single;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Radio buttons that wrap onto as many lines as they need. In choice mode (single choice) checking
 * one unchecks the others; the listener hears every change of a button's state.
 */
public class MultiLineRadioGroup extends ViewGroup {

    public interface OnCheckChangedListener {
        void onCheckChanged(MultiLineRadioGroup group, int position, boolean checked);
    }

    private final List<RadioButton> buttons = new ArrayList<>();
    private OnCheckChangedListener listener;
    private boolean singleChoice = true;
    private boolean updating = false;

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    /**
     * true: one button at a time; false: any number.
     */
    public void setChoiceMode(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    /**
     * Replaces the buttons with one per item, none checked.
     */
    public void setItems(List<String> items) {
        removeAllViews();
        buttons.clear();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            RadioButton button = new RadioButton(getContext()) {
                @Override
                public void toggle() {
                    if (singleChoice) {
                        super.toggle();
                    } else {
                        setChecked(!isChecked());
                    }
                }
            };
            button.setText(items.get(i));
            button.setOnCheckedChangeListener((view, checked) -> onButtonChanged(position, checked));
            buttons.add(button);
            addView(button);
        }
    }

    /**
     * Checks the button at index.
     */
    public void selectIndex(int index) {
        if (index >= 0 && index < buttons.size()) {
            buttons.get(index).setChecked(true);
        }
    }

    private void onButtonChanged(int position, boolean checked) {
        if (updating) {
            return;
        }
        if (checked && singleChoice) {
            updating = true;
            for (int i = 0; i < buttons.size(); i++) {
                if (i != position && buttons.get(i).isChecked()) {
                    buttons.get(i).setChecked(false);
                    if (listener != null) {
                        listener.onCheckChanged(this, i, false);
                    }
                }
            }
            updating = false;
        }
        if (listener != null) {
            listener.onCheckChanged(this, position, checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (lineWidth + child.getMeasuredWidth() > maxWidth && lineWidth > 0) {
                height += lineHeight;
                width = Math.max(width, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight;
        width = Math.max(width, lineWidth);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l;
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x + w > maxWidth && x > 0) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
