/*
 * BaseView extension: onMediaUploaded receives a URL and must be implemented, while onStartDrag
 * defaults to nothing.
 */
package com.tormedex.manager.contract;

import android.support.v7.widget.RecyclerView;

/** 输入视图 */
public interface InputView extends BaseView {

    void onMediaUploaded(String url);

    default void onStartDrag(RecyclerView.ViewHolder viewHolder) { }
}
