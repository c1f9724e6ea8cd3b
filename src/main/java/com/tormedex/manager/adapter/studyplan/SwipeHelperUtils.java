/*
 * Final holder for the static bindCallback, which takes an ItemTouchListener and a position.
 */
package com.tormedex.manager.adapter.studyplan;

public final class SwipeHelperUtils {


    public static void bindCallback(ItemTouchListener callback, int position) {

    }

}
