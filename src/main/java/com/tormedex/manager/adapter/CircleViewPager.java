package com.tormedex.manager.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the full-screen picture viewer; the screen reads the page index modulo the picture
 * count for its dots.
 */
public class CircleViewPager extends ViewPager {

    public CircleViewPager(Context context) {
        super(context);
    }

    public CircleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
