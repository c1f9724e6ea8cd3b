package com.tormedex.manager.contract;

/** 数据回调 */
public interface DataCallback<T> {
    /**
     * Failure uses the same type T as success, not an exception.
     * Presenters take their view through this callback under several names: each name hands on to
     * the next one below it, so a call under any name reaches the one the presenter overrides.
     */
    default void setView(T view) { onSuccess(view); }
    default void onSuccess(T data) { attach(data); }
    default void attach(T view) { attachView(view); }
    default void attachView(T view) { bindView(view); }
    default void bindView(T view) { attachObserver(view); }
    default void attachObserver(T view) { addView(view); }
    default void addView(T view) { }

    default void onFailure(T error) { detachView(error); }
    default void detachView(T view) { detach(view); }
    default void detach(T view) { unbindView(view); }
    default void unbindView(T view) { detachObserver(view); }
    default void detachObserver(T view) { removeView(view); }
    default void removeView(T view) { }
}
