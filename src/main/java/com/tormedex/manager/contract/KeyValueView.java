package com.tormedex.manager.contract;

import android.support.v7.widget.RecyclerView;

/** 键值视图 */
public interface KeyValueView extends BaseView {

    /**
     * Both url and tag are Strings; implementers also supply BaseView methods.
     */
    default void showKeyValue(String url, String tag) { onImageUploaded(url, tag); }

    default void onImageUploaded(String url, String type) { }
    default void onStartDrag(RecyclerView.ViewHolder viewHolder) { }
}
