package com.tormedex.manager.utils;

import android.os.SystemClock;

/**
 * The server's clock. ResponseParser syncs it with the systemDate of every answer; between answers
 * it runs on from that moment by the device's monotonic clock, so a wrong or changed device time
 * does not move it. Before the first answer it reads the device's time.
 */
public class ClockTimer {

    private static ClockTimer instance;

    private boolean synced = false;
    private long serverTime;
    private long syncElapsed;

    private ClockTimer() {
    }

    public static synchronized ClockTimer getInstance() {
        if (instance == null) {
            instance = new ClockTimer();
        }
        return instance;
    }

    /**
     * @param serverTime the server's time in milliseconds at the moment of the answer
     */
    public synchronized void syncTime(long serverTime) {
        this.serverTime = serverTime;
        this.syncElapsed = SystemClock.elapsedRealtime();
        this.synced = true;
    }

    /**
     * The current server time in milliseconds.
     */
    public synchronized long getTime() {
        if (!synced) {
            return System.currentTimeMillis();
        }
        return serverTime + (SystemClock.elapsedRealtime() - syncElapsed);
    }
}
