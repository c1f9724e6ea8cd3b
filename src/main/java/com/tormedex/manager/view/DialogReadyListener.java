/*
 * Both callbacks are optional; onDialogReady defaults to onCancel, which does nothing.
 */
package com.tormedex.manager.view;

public interface DialogReadyListener {
    default void onDialogReady(LoadingDialog dialog) { onCancel(dialog); }

    default void onCancel(LoadingDialog loadingDialog) { }
}
