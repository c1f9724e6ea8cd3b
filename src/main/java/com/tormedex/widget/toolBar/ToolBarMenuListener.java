package com.tormedex.widget.toolBar;

import android.view.View;

/**
 * Told when the "more" view on the right of a SimpleToolBar is tapped.
 */
public interface ToolBarMenuListener {
    void MenuClick(View v);
}
