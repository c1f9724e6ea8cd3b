package com.tormedex.manager.contract;

/**
 * Called statically; the class is final and cannot be extended.
 */
public final class StateHelper {

    public static void resetState(ActionCallback callback) {
    }
}
