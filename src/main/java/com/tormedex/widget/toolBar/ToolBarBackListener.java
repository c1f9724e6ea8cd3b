package com.tormedex.widget.toolBar;

import android.view.View;

/**
 * Told when the back view of a SimpleToolBar is tapped.
 */
public interface ToolBarBackListener {
    void BackClick(View v);
}
