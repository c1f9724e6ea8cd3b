package com.tormedex.manager.contract;

/**
 * No-op handlers for the loading, empty and error states of a BaseView.
 */
public final class Dialogs {

    public static void showLoading(BaseView view) {
    }

    public static void hideLoading(BaseView view) {
    }

    public static void showEmpty(BaseView view) {
    }

    public static void showError(BaseView view, String message) {
    }
}
