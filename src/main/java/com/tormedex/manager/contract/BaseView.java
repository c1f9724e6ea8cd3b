package com.tormedex.manager.contract;

/**
 * View 基础接口
 */
public interface BaseView {

    /** 显示加载状态 */
    default void showLoading() { }

    /** 隐藏加载状态 */
    default void hideLoading() { }

    /** 显示空状态 */
    default void showEmpty() { }

    /** 显示错误信息 */
    default void showError(String message) { }

    /** Shared by the attendance and policy views, so a class implementing both inherits one. */
    default void onLoadFailed() { }
}
