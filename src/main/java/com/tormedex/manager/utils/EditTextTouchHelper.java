package com.tormedex.manager.utils;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Tells whether a touch falls outside the focused input field, so a screen can close the keyboard.
 */
public class EditTextTouchHelper {

    /**
     * True when view is an EditText and the touch lies outside it (window coordinates; a touch on
     * the edge counts as outside). Any other view, or none, gives false.
     */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        if (view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getWidth();
            int bottom = top + view.getHeight();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
