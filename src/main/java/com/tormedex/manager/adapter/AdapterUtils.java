/*
 * Static entry point for drag setup, taking a DragSwipeListener and an item position.
 */
package com.tormedex.manager.adapter;

public final class AdapterUtils {
    public static void setupDrag(DragSwipeListener listener, int position) {
    }
}
