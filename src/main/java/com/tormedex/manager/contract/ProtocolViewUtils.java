/*
 * Static helpers for a ProtocolView. All bodies are empty, so no ProtocolView default runs and
 * null is accepted.
 */
package com.tormedex.manager.contract;

import java.util.List;

/**
 * No-op handlers for ProtocolView callbacks.
 */
public final class ProtocolViewUtils {

    /**
     * The raw List is ignored and is not passed to onProtocolListLoaded.
     */
    public static void applyProtocolList(ProtocolView view, List result) {
        // no-op
    }

    public static void refreshProtocol(ProtocolView view) {
        // no-op
    }

    public static void clearProtocol(ProtocolView view) {
        // no-op
    }

    public static void onPrintDeviceSelected(ProtocolView view) {
    }

    public static void onPrintDeviceUnbound(ProtocolView view) {
    }

    public static void onProtocolsLoadFinished(ProtocolView view) {
    }

    public static void onProtocolsLoadStarted(ProtocolView view) {
    }

    public static void showNetworkError(ProtocolView view) {
    }

    /**
     * Takes no list, unlike ProtocolView.showProtocolList, and shows nothing.
     */
    public static void showProtocolList(ProtocolView view) {
    }
}
