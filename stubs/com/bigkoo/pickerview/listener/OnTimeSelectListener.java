// Stand-in for Android-PickerView (Bigkoo/contrarywind): OnTimeSelectListener, told the date the user confirms.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
