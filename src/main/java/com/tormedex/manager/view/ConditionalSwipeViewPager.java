/*
 * Lets the screen turn off finger swiping while the pager still changes pages when setCurrentItem
 * is called. Both touch overrides return false without asking ViewPager when swiping is off, so no
 * drag starts.
 */
package com.tormedex.manager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still changes the page.
 */
public class ConditionalSwipeViewPager extends ViewPager {
    /**
     * True by default, so the pager acts like a plain ViewPager until setSwipeEnabled(false) is
     * called.
     */
    private boolean swipeEnabled = true;

    public ConditionalSwipeViewPager(Context context) {
        super(context);
    }

    public ConditionalSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The && short-circuits, so when swiping is off super never sees the event and the pager
        // does not take touches from its children.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
