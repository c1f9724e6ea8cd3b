/*
 * BaseView extension: onVideoUploaded, which gets cover and video URLs, a name and a duration, is
 * abstract.
 */
package com.tormedex.manager.contract;

import android.support.v7.widget.RecyclerView;

public interface OperationView extends BaseView {
    void onVideoUploaded(String coverUrl, String videoUrl, String videoName, int duration);

    default void startItemDrag(RecyclerView.ViewHolder viewHolder) { }

    /**
     * Replaces BaseView's empty showLoading with a forward to showProgress, so implementers may
     * override either one.
     */
    default void showLoading() { showProgress(); }

    default void showProgress() { }
}
