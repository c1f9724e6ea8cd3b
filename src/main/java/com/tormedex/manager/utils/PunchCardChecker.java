/*
 * Decides whether a timestamp falls on a configured punch day and inside the clock-in or clock-out
 * window set in PunchCardSettings. checkPunchWindow compares against the absolute millisecond
 * times stored in the settings, so those times must already refer to the day being checked, which
 * PunchCardTimes.applyToToday arranges. isWorkDay, isBeforeOffWork and isSameDay are independent
 * checks.
 */
package com.tormedex.manager.utils;

import app.sysinfo.DateUtil2;
import com.tormedex.manager.model.attendance.PunchCardSettings;

import java.util.Calendar;
import java.util.Date;

public class PunchCardChecker {
    // 判断是否在打卡范围，返回一个PunchCheckResult
    // inWindow为true表示在打卡范围
    // gotoOk为true表示在上班打卡范围
    // afterOk为true表示在下班打卡范围
    public static PunchCheckResult checkPunchWindow(PunchCardSettings punchCardSettings, long time) {
        long goToWorkTime = punchCardSettings.getGotoWorkTime();
        long afterWorkTime = punchCardSettings.getAfterWorkTime();
        // 上班打卡开始时间
        long gotoWorkStartTime = goToWorkTime - (punchCardSettings.getCanGotoWorkStartMinute() * 60 * 1000);
        long gotoWorkEndTime = goToWorkTime + (punchCardSettings.getCanGotoWorkEndMinute() * 60 * 1000);
        long afterWorkStartTime = afterWorkTime - (punchCardSettings.getCanAfterWorkStartMinute() * 60 * 1000);
        long afterWorkEndTime = afterWorkTime + (punchCardSettings.getCanAfterWorkEndMinute() * 60 * 1000);
        boolean gotoOk = false;
        boolean afterOk = false;
        // The two windows are tested separately, so both flags can be true if the windows overlap.
        if (time >= gotoWorkStartTime && time <= gotoWorkEndTime) {
            gotoOk = true;
        }
        if (time >= afterWorkStartTime && time <= afterWorkEndTime) {
            afterOk = true;
        }
        boolean inWindow = gotoOk || afterOk;

        return new PunchCheckResult(inWindow, gotoOk, afterOk);
    }

    // 检查是否是打卡日
    public static boolean isWorkDay(PunchCardSettings punchCardSettings, long time) {
        Calendar timeCalendar = Calendar.getInstance();
        timeCalendar.setTimeInMillis(time);
        boolean isWorkDay = false;
        switch (timeCalendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                isWorkDay = punchCardSettings.isWeekDay7();
                break;
            case Calendar.MONDAY:
                isWorkDay = punchCardSettings.isWeekDay1();
                break;
            case Calendar.TUESDAY:
                isWorkDay = punchCardSettings.isWeekDay2();
                break;
            case Calendar.WEDNESDAY:
                isWorkDay = punchCardSettings.isWeekDay3();
                break;
            case Calendar.THURSDAY:
                isWorkDay = punchCardSettings.isWeekDay4();
                break;
            case Calendar.FRIDAY:
                isWorkDay = punchCardSettings.isWeekDay5();
                break;
            case Calendar.SATURDAY:
                isWorkDay = punchCardSettings.isWeekDay6();
                break;
        }
        if (!isWorkDay) {
            return false;
        }
        return true;
    }

    // 检查是否在下班时间之前
    public static boolean isBeforeOffWork(PunchCardSettings punchCardSettings, long currentTime) {
        if (currentTime < punchCardSettings.getAfterWorkTime()) {
            return true;
        } else {
            return false;
        }
    }

    // 检查是否在同一天
    public static boolean isSameDay(long currentTime, long time) {
        return DateUtil2.isSameDay(time, currentTime);
    }

    // 返回结果
    public static class PunchCheckResult {
        public boolean inWindow;
        public boolean gotoWindowOk;
        public boolean afterWindowOk;

        public PunchCheckResult(boolean inWindow, boolean gotoWindowOk, boolean afterWindowOk) {
            this.inWindow = inWindow;
            this.gotoWindowOk = gotoWindowOk;
            this.afterWindowOk = afterWindowOk;
        }
    }
}
