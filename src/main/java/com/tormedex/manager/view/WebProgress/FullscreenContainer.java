package com.tormedex.manager.view.WebProgress;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The black full-screen layer a web page's video plays in; it keeps touches from reaching the page
 * below.
 */
public class FullscreenContainer extends FrameLayout {

    public FullscreenContainer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
