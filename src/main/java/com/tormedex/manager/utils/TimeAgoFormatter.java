/*
 * Renders a timestamp relative to ClockTimer's time as Chinese text for just now, minutes, hours
 * or days ago, and falls back to a plain date from 30 days on.
 */
package com.tormedex.manager.utils;

import app.sysinfo.DateUtil2;

import java.text.ParseException;

public class TimeAgoFormatter {

    public static String formatTimeAgo(Long timeInMillis) {
        long now = ClockTimer.getInstance().getTime();

        // timeInMillis must be non-null, because it is unboxed here.
        int seconds = DateUtil2.secondsBetween(now,timeInMillis);
        int minutes = DateUtil2.minutesBetween(now,timeInMillis);
        int hours = DateUtil2.hoursBetween(now,timeInMillis);
        int day = DateUtil2.daysBetween(now,timeInMillis);


        // Each branch is reached only when the finer unit has passed its limit, so a gap reported
        // as 180 minutes and 3 hours prints 3小时前.
        if (seconds < 60) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (hours < 24) {
            return hours + "小时前";
        } else if (day < 30) {
            return day + "天前";
        } else {
            try {
                return DateUtil2.formatDateOnly(timeInMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null is returned only when date formatting throws.
        return null;
    }
}
