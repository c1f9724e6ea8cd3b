/*
 * Compares a timestamp with the time from ClockTimer, returning DateUtil2.isAfter with the current
 * time first and the given time second.
 */
package com.tormedex.manager.utils;

import app.sysinfo.DateUtil2;

import java.util.Date;

public class SameDayChecker {

    public static boolean isSameDay(long timeInMillis) {
        // 获取当前时间
        long currentTimeMillis = ClockTimer.getInstance().getTime();

        return DateUtil2.isAfter(new Date(currentTimeMillis), new Date(timeInMillis));
    }
}
