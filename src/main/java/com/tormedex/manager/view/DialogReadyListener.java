package com.tormedex.manager.view;

/**
 * Implementers receive the LoadingDialog instance through onDialogReady.
 */
public interface DialogReadyListener {
    void onDialogReady(LoadingDialog dialog);
}
