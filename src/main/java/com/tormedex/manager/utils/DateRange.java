/*
 * Checks whether a target time falls after a creation time by no more than five days.
 */
package com.tormedex.manager.utils;

public class DateRange {

    public static boolean isWithinFiveDays(long targetTime, long createdTime) {
        // 毫秒数差
        long diffMillis = targetTime - createdTime;
        // Five days is 432,000,000 ms. A difference of exactly that passes, and equal times fail.
        long fiveDaysMillis = 5 * 24 * 60 * 60 * 1000L;

        // 创建时间不能晚于当前时间，且时间差不能大于5天
        return diffMillis <= fiveDaysMillis && diffMillis > 0;
    }
}
