package com.tormedex.manager.utils.monitor;

/**
 * Told when the GPS location setting is switched on or off.
 */
public interface PrinterStatusCallback {

    void onGpsStateChanged(boolean isEnable);
}
