/*
 * Static helpers named after BaseView's hooks, each taking the view as its first argument.
 */
package com.tormedex.manager.contract;

/**
 * Every body is empty, so calls return without invoking the view; loading, error and empty states
 * never change through this class.
 */
public final class BaseViewHelper {

    public static void loadData(BaseView view) {
    }

    public static void clearData(BaseView view) {
    }

    public static void showErrorMessage(BaseView view, String message) {
    }

    public static void hideLoading(BaseView view) {
    }

    public static void dismissProgress(BaseView view) {
    }

    public static void resetState(BaseView view) {
    }

    public static void resetView(BaseView view) {
    }

    public static void showEmpty(BaseView view) {
    }

    public static void showError(BaseView view, String message) {
    }

    public static void showLoading(BaseView view) {
    }
}
