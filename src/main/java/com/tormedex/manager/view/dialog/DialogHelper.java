/*
 * Holds attachListener, whose body is empty, so calling it changes nothing.
 */
package com.tormedex.manager.view.dialog;

public final class DialogHelper {

    public static void attachListener(final ConfirmDialog.ConfirmListener listener) {
    }
}
