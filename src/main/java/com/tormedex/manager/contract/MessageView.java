package com.tormedex.manager.contract;

/** 简单消息视图 */
public interface MessageView {

    /**
     * Not a BaseView, so implementers supply only this and dismiss.
     */
    default void showMessage(String msg) { onDownloaded(msg); }

    default void dismiss() { onDownloadFailed(); }

    default void onDownloaded(String text) { }
    default void onDownloadFailed() { }
}
