/*
 * Returns the current display width in pixels from the context's resources.
 */
package com.tormedex.manager.view.screen;

import android.content.Context;

public class ScreenWidthProvider {
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
