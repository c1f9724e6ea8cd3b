package com.tormedex.manager.contract;

/** 操作回调 */
public interface ActionCallback {
    /**
     * Both methods are abstract, so a lambda cannot implement this interface.
     */
    void onConfirm();
    void onDismiss();
}
