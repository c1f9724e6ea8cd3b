/*
 * Moves the stored clock-in and clock-out times onto today's date, keeping their hour, minute and
 * second, and writes the results back into the same PunchCardSettings object. Today's date comes
 * from ClockTimer, not directly from the system clock, and all fields are read and set in the
 * default time zone.
 */
package com.tormedex.manager.utils;

import com.tormedex.manager.model.attendance.PunchCardSettings;

import java.util.Calendar;

public class PunchCardTimes {
    public static void applyToToday(PunchCardSettings punchCardSettings) {
        // 获取当前时间，只需要年月日
        long now = ClockTimer.getInstance().getTime();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTimeInMillis(now);
        int year = nowCalendar.get(Calendar.YEAR);
        // Calendar里月份是从0开始
        int month = nowCalendar.get(Calendar.MONTH);
        int day = nowCalendar.get(Calendar.DATE);
        // 获取上下班时间（包含具体时分秒）
        long goToWorkTime = punchCardSettings.getGotoWorkTime();
        // 获取上班时间的时分秒
        Calendar goToWorkCalendar = Calendar.getInstance();
        goToWorkCalendar.setTimeInMillis(goToWorkTime);
        int hour = goToWorkCalendar.get(Calendar.HOUR_OF_DAY);
        int minutes = goToWorkCalendar.get(Calendar.MINUTE);
        int second = goToWorkCalendar.get(Calendar.SECOND);
        // 将时间和时分秒结合包含今天的年月和日
        Calendar goToWorkTimeCalendarWithSP = Calendar.getInstance();
        // A stored clock-in of 09:00:00 on any earlier date becomes 09:00:00 on today's year,
        // month and day; month stays zero-based because it is passed straight back into Calendar.
        goToWorkTimeCalendarWithSP.set(year, month, day, hour, minutes, second);
        long goToWorkTimeWithSP = goToWorkTimeCalendarWithSP.getTimeInMillis();

        long afterWorkTime = punchCardSettings.getAfterWorkTime();
        Calendar afterWorkCalendar = Calendar.getInstance();
        afterWorkCalendar.setTimeInMillis(afterWorkTime);
        int hour2 = afterWorkCalendar.get(Calendar.HOUR_OF_DAY);
        int minute2 = afterWorkCalendar.get(Calendar.MINUTE);
        int second2 = afterWorkCalendar.get(Calendar.SECOND);

        Calendar afterWorkCalendarWithSP = Calendar.getInstance();
        afterWorkCalendarWithSP.set(year, month, day, hour2, minute2, second2);
        long afterWorkTimeWithSP = afterWorkCalendarWithSP.getTimeInMillis();


        // The settings object is changed in place, so calling this again on the same day leaves
        // the times as they are.
        punchCardSettings.setGotoWorkTime(goToWorkTimeWithSP);
        punchCardSettings.setAfterWorkTime(afterWorkTimeWithSP);

    }
}
