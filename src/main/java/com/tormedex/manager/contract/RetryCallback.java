/*
 * Callback where only onCloseRequest is abstract; the upload, pick and failure hooks default to
 * nothing, and each upload hook receives a String.
 */
package com.tormedex.manager.contract;

/** 重试回调 */
public interface RetryCallback {

    void onCloseRequest();

    default void onVoiceUploaded(String text) { }
    default void onVideoUploaded(String text) { }
    default void onImagePicked(String text) { }
    default void onFileUploaded(String text) { }
    default void onRequestFailed() { }
}
