/*
 * Events raised by the order-check window: flip done, closed, timer started.
 */
package com.tormedex.manager.view.timeWindow;

public interface OrderCheckCallback {

    void onFlipFinished();

    void onWindowClosed();

    void onTimerStarted();
}
