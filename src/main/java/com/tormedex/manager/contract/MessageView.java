/*
 * Not a BaseView: showMessage passes its String to onDownloaded and then onSuccess, and dismiss
 * calls onDownloadFailed.
 */
package com.tormedex.manager.contract;

/** 简单消息视图 */
public interface MessageView {

    default void showMessage(String msg) { onDownloaded(msg); onSuccess(msg); }

    default void dismiss() { onDownloadFailed(); }

    default void onDownloaded(String text) { }
    default void onDownloadFailed() { }
    default void onSuccess(String path) { }
}
