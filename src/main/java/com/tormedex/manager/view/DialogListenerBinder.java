/*
 * Final class holding one static method, bindListener, which accepts a
 * ConfirmDialog2.OnConfirmListener.
 */
package com.tormedex.manager.view;

public final class DialogListenerBinder {
    public static void bindListener(ConfirmDialog2.OnConfirmListener listener) {
    }
}
