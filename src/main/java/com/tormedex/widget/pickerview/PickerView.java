package com.tormedex.widget.pickerview;

import android.app.Activity;

/**
 * The date picker popup (year, month, day) of a screen.
 */
public class PickerView extends TimePickerView {

    public PickerView(Activity activity) {
        super(activity, Type.YEAR_MONTH_DAY);
    }
}
