/*
 * Callbacks that ItemTouchCallback fires: a move with adapter positions, the drag end, a clear
 * with the layout position, and a swipe.
 */
package com.tormedex.manager.adapter.studyplan;

public interface ItemTouchListener {

        /**
         * 当一个Item被拖拽的时候
         */
        boolean onItemMove(int oldPosition, int newPosition);

        /**
         * 当拖拽停止的时候
         */
        void onDragFinished();

        /**
         * 在拖拽或者滑动结束之后会被调用
         */
        void onItemCleared(int position);

        void onItemSwiped(int adapterPosition);
    }
