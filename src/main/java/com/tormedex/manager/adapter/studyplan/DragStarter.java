package com.tormedex.manager.adapter.studyplan;

import android.support.v7.widget.RecyclerView;

/**
 * Implemented by the screen that owns a list's ItemTouchHelper: the list's adapter asks it to
 * start dragging a row when the row's handle is pressed.
 */
public interface DragStarter {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
