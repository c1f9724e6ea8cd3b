/*
 * Static helpers named like BaseViewHelper's but taking an ActionCallback, which is not a
 * BaseView; every body is empty, so no callback method is invoked.
 */
package com.tormedex.manager.contract;

public final class StateHelper {

    public static void resetState(ActionCallback callback) {
    }

    public static void clearData(ActionCallback view) {
    }

    public static void hideLoading(ActionCallback view) {
    }

    public static void loadData(ActionCallback view) {
    }

    public static void showErrorMessage(ActionCallback view, String message) {
    }
}
