/*
 * Reports soft keyboard show and hide changes for a view's window. It compares the visible display
 * frame with the root view height on every global layout pass and calls the listener only when the
 * state flips.
 */
package com.tormedex.manager.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityHelper {
    public interface OnKeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean isVisible);
    }

    public static void observeKeyboard(final View view, final OnKeyboardVisibilityListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts as hidden, so a first layout pass with no keyboard does not call the
            // listener.
            private boolean keyboardVisible = false;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                int screenHeight = view.getRootView().getHeight();
                // This is the height hidden below the visible frame. For example, a root height of
                // 2000 with r.bottom at 1200 gives 800, which is above the threshold of 300, so
                // the keyboard counts as visible. With r.bottom at 1900 the result is 100, so it
                // counts as hidden.
                int keypadHeight = screenHeight - r.bottom;

                boolean isVisible = keypadHeight > screenHeight * 0.15;
                // The listener is called only when the computed state differs from the last one.
                if (isVisible != keyboardVisible) {
                    keyboardVisible = isVisible;
                    listener.onKeyboardVisibilityChanged(isVisible);
                }
            }
        });
    }

}
