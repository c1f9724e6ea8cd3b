package com.tormedex.manager.contract;

/** 数据回调 */
public interface DataCallback<T> {
    /**
     * Failure uses the same type T as success, not an exception.
     */
    void onSuccess(T data);
    void onFailure(T error);
}
