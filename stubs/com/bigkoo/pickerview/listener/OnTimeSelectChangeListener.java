// Stand-in for Android-PickerView (Bigkoo/contrarywind): OnTimeSelectChangeListener, told each date the wheels
// turn to.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
