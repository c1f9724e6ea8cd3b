package com.tormedex.manager.contract;

/** 重试回调 */
public interface RetryCallback {

    /**
     * Single abstract method, so a lambda can implement it.
     */
    void onCloseRequest();
}
