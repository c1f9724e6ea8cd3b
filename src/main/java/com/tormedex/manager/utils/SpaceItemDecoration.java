/*
 * Gives every item the same four spacings, looked up in the caller's map each time the list lays
 * an item out. The map is kept by reference and not copied, so later changes to it show on the
 * next layout.
 */
package com.tormedex.manager.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Map;

/**
 * Spaces a list's items: the offsets (pixels) are read from the map under "top_decoration",
 * "bottom_decoration", "left_decoration" and "right_decoration"; a missing key gives 0.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TOP_DECORATION = "top_decoration";
    private static final String BOTTOM_DECORATION = "bottom_decoration";
    private static final String LEFT_DECORATION = "left_decoration";
    private static final String RIGHT_DECORATION = "right_decoration";

    private final Map<String, Integer> offsets;

    public SpaceItemDecoration(Map<String, Integer> offsets) {
        this.offsets = offsets;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom in that order, which is why the keys are read in
        // that order and not in the order of the constants.
        outRect.set(offset(LEFT_DECORATION), offset(TOP_DECORATION), offset(RIGHT_DECORATION), offset(BOTTOM_DECORATION));
    }

    private int offset(String key) {
        Integer offset = offsets.get(key);
        return offset == null ? 0 : offset;
    }
}
