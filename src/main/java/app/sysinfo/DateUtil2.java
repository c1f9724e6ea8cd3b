/*
 * Static helpers that convert between epoch milliseconds, Date objects and formatted text, using
 * SimpleDateFormat and Calendar in the JVM's default time zone. Several boundary helpers (day
 * start, noon, eight o'clock, day end, hour start) format the instant to a date string, append a
 * fixed clock time and parse the result back through parseDate with fullDateTimePattern. When that
 * round trip throws, they return -1. The difference helpers are layered: secondsBetween calls
 * minutesBetween, which calls hoursBetween, which calls daysBetween, and each layer adds its own
 * field difference. The pattern fields are public, mutable statics read by many methods, so
 * reassigning one changes every method that reads it.
 */
package app.sysinfo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil2 {
    /**
     * Parse pattern for the string round-trip helpers and the layout of formatFullDateTime; the
     * suffixes they append (" 23:59:59", " 00:00:00", ":00:00") only parse while this stays
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String fullDateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static String compactMinutePattern = "yyyyMMddHHmm";
    /**
     * Read by the day-boundary helpers, isSameDay, formatDateOffset and formatDateOnly;
     * isoDatePattern holds the same text but is a separate field, so changing one leaves the other
     * as it is.
     */
    public static String datePattern = "yyyy-MM-dd";
    public static String chineseDatePattern = "yyyy年MM月dd日";
    public static String isoDatePattern = "yyyy-MM-dd";
    public static String yearMonthPattern = "yyyy-MM";
    public static String dottedYearMonthPattern = "yyyy.MM";
    public static String minutePattern = "yyyy-MM-dd HH:mm";
    public static String chineseMinutePattern = "yyyy年MM月dd日 HH:mm";
    public static String dottedMinutePattern = "yyyy.MM.dd HH:mm";
    public static String dottedDatePattern = "yyyy.MM.dd";
    public static String chineseMonthDayPattern = "MM月dd日";
    public static String timePattern = "HH:mm:ss";
    public static String shortTimePattern = "HH:mm";
    public static String yearPattern = "yyyy";
    public static String chineseYearPattern = "yyyy年";
    public static String monthPattern = "MM";
    public static String shortMonthPattern = "M";
    public static String chineseMonthPattern = "MM月";
    public static String dayPattern = "dd";
    public static String spacedDatePattern = "dd / MM / yyyy";
    public static String chineseYearMonthPattern = "yyyy年MM月";
    public static String shortSlashDatePattern = "yy/MM/dd";
    public static String shortSlashMinutePattern = "yy/MM/dd HH:mm";
    public static String slashMinutePattern = "yyyy/MM/dd HH:mm";

    /**
     * Returns 23:59:59.000 of the local day, not its last millisecond. formatMillis turns 0 into
     * "", so " 23:59:59" fails to parse, parseDate returns null, getTime throws
     * NullPointerException, and the catch returns -1.
     */
    public static long getDayEnd(long millis) {
        try {
            String dateStr = formatMillis(millis, datePattern);
            Date d = DateUtil2.parseDate(dateStr + " 23:59:59", fullDateTimePattern);
            return d.getTime();
        } catch (Exception ex) {
            return -1;
        }
    }

    public static long getPreviousMonthStart(long millis) {
        // Calendar.add clamps the day to the target month's length, so 31 March steps to 28 or 29
        // February, which is still February, and the month start is 1 February.
        long forwardDate = addMonthsMillis(-1, millis);
        return getMonthStart(forwardDate);
    }

    /**
     * Calendar resolves DAY_OF_WEEK within the current week as the default locale defines it.
     * Under a Sunday-first locale, on a Sunday this Monday is the next day. The result is boxed as
     * Long.
     */
    public static Long getWeekStartMillis() {
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    public static long getTodayStart() {
        try {
            // Uses the same round trip as getDayStart, but the date text comes from the live clock
            // through formatNow rather than from a given instant.
            String dateStr = formatNow(datePattern);
            Date d = DateUtil2.parseDate(dateStr + " 00:00:00", fullDateTimePattern);
            return d.getTime();
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Gives 12:00:00 of the local day that holds millis, or -1 when the format and parse round
     * trip fails, as it does for millis 0.
     */
    public static long getNoon(long millis) {
        try {
            String dateStr = formatMillis(millis, datePattern);
            Date d = DateUtil2.parseDate(dateStr + " 12:00:00", fullDateTimePattern);
            return d.getTime();
        } catch (Exception ex) {
            return -1;
        }
    }

    public static long getPreviousMonthEnd(long millis) {
        // This yields midnight at the start of the previous month's last day: getMonthEnd puts
        // that day at 00:00:00 and getDayStart resets it through text. For example, 15 May steps
        // back to 15 April, then to 30 April 00:00.
        long forwardDate = addMonthsMillis(-1, millis);
        return getDayStart(getMonthEnd(forwardDate));
    }

    public static long getMonthEnd(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Calendar dayDate = Calendar.getInstance();
        // getActualMaximum gives this month's real length (28 to 31, counting leap Februaries),
        // and the six-argument set puts that day at 00:00:00.
        dayDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 0, 0);
        return dayDate.getTimeInMillis();
    }

    public static Date getWeekStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Moves to the Monday of millis's week and keeps the time of day; which week that is
        // depends on the default locale's first day of week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    public static Date getMonthLastDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Rolling DAY_OF_MONTH back from day 1 wraps within the month instead of crossing into the
        // previous one; from 1 February 2024 it lands on the 29th. The time of day is kept.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        Date result = calendar.getTime();
        // When the hour is exactly 8, 15 hours are added, which moves the result to 23 o'clock on
        // that same last day.
        if (calendar.get(Calendar.HOUR_OF_DAY) == 8) {
            calendar.add(Calendar.HOUR_OF_DAY, 15);
            result = calendar.getTime();
        }
        return result;
    }

    public static Date withDayOfMonth(Date target, Date source) {
        // Reads the day-of-month of target (1 to 31) and moves it into source's year and month.
        // The time of day comes from source.
        int dayValue = Integer.parseInt(formatDateValue(target, dayPattern));
        Calendar sourceCalendar = Calendar.getInstance(Locale.CHINA);
        sourceCalendar.setTime(source);
        int maxDays = sourceCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Clamps to the month's length: day 31 placed into April becomes 30 April, and into
        // February 2023 becomes the 28th.
        if (dayValue <= maxDays) {
            sourceCalendar.set(sourceCalendar.get(Calendar.YEAR), sourceCalendar.get(Calendar.MONTH), dayValue);
        } else {
            sourceCalendar.set(sourceCalendar.get(Calendar.YEAR), sourceCalendar.get(Calendar.MONTH), maxDays);
        }
        return sourceCalendar.getTime();
    }

    /**
     * Counts calendar days from end to start by year and day-of-year and ignores the time of day;
     * the result is positive when start is the later date. For start 2 Jan 2024 and end 30 Dec
     * 2023 it computes 2 - 364 + 365 = 3.
     */
    public static int daysBetween(long start, long end) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(start);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(end);
        int startYear = startCal.get(Calendar.YEAR);
        int endYear = endCal.get(Calendar.YEAR);
        int startDayOfYear = startCal.get(Calendar.DAY_OF_YEAR);
        int endDayOfYear = endCal.get(Calendar.DAY_OF_YEAR);
        if (startYear - endYear > 0) {
            return startDayOfYear - endDayOfYear + daysInYears(endCal, startYear);
        } else if (startYear - endYear < 0) {
            // When start is in an earlier year, the whole years from start's year are subtracted:
            // start 30 Dec 2023 and end 2 Jan 2024 gives 364 - 2 - 365 = -3.
            return startDayOfYear - endDayOfYear - daysInYears(startCal, endYear);
        } else {
            return startDayOfYear - endDayOfYear;
        }
    }

    /**
     * Days in the years from the one holding from up to, not including, toYear; e.g. from in 2023
     * and toYear 2025 gives 365 + 366.
     */
    private static int daysInYears(Calendar from, int toYear) {
        // Cloning leaves the caller's Calendar unchanged. Moving to day 1 keeps every add(YEAR) on
        // 1 January, so getActualMaximum reads each full year's length (365 or 366). If toYear is
        // not after from's year, the result is 0.
        Calendar yearCal = (Calendar) from.clone();
        yearCal.set(Calendar.DAY_OF_YEAR, 1);
        int days = 0;
        while (yearCal.get(Calendar.YEAR) < toYear) {
            days += yearCal.getActualMaximum(Calendar.DAY_OF_YEAR);
            yearCal.add(Calendar.YEAR, 1);
        }
        return days;
    }

    /**
     * Multiplies the day difference by 24 and adds the hour-of-day difference. Start 3 Jan 10:00
     * and end 1 Jan 22:00 give 2 * 24 + (10 - 22) = 36. Minutes and seconds are not counted at
     * this level.
     */
    public static int hoursBetween(long start, long end) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(start);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(end);
        int dayDiff = daysBetween(start, end);
        int hourDiff = startCal.get(Calendar.HOUR_OF_DAY) - endCal.get(Calendar.HOUR_OF_DAY);
        return hourDiff + dayDiff * 24;
    }

    /**
     * Builds on hoursBetween: start 3 Jan 10:05 and end 1 Jan 22:50 give 36 * 60 + (5 - 50) =
     * 2115, which is 35 h 15 min.
     */
    public static int minutesBetween(long start, long end) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(start);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(end);
        int hourDiff = hoursBetween(start, end);
        int minuteDiff = startCal.get(Calendar.MINUTE) - endCal.get(Calendar.MINUTE);
        return minuteDiff + hourDiff * 60;
    }

    /**
     * Adds the seconds-field difference to minutesBetween * 60, so the result is positive when
     * start is later, like the layers below it.
     */
    public static int secondsBetween(long start, long end) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(start);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(end);
        int minuteDiff = minutesBetween(start, end);
        int secondDiff = startCal.get(Calendar.SECOND) - endCal.get(Calendar.SECOND);
        return secondDiff + minuteDiff * 60;
    }

    public static Date addMonths(Date input, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(input);
        // Sets the month field instead of calling add, and the lenient Calendar carries overflow
        // into the year: December (11) plus 2 becomes February of the next year. The day is not
        // clamped, so 31 January plus one month normalises to 2 or 3 March. addMonthsMillis uses
        // add and would give the last day of February.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + months);
        return calendar.getTime();
    }

    public static long getMonthStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Calendar dayDate = Calendar.getInstance();
        // The six-argument set puts day 1 of millis's month at 00:00:00 on a second Calendar.
        dayDate.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, 0, 0, 0);
        return dayDate.getTimeInMillis();
    }

    /**
     * Midnight of the local day through the text round trip; millis 0 formats to "" and ends in
     * -1.
     */
    public static long getDayStart(long millis) {
        try {
            String dateStr = formatMillis(millis, datePattern);
            Date d = DateUtil2.parseDate(dateStr + " 00:00:00", fullDateTimePattern);
            return d.getTime();
        } catch (Exception ex) {
            return -1;
        }
    }

    public static String formatMillis(long millis, String pattern) {
        String dateString = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // DateFormat.format(Object) accepts the boxed long as a Number. A bad pattern throws
            // from the constructor inside the try, and then null is returned.
            dateString = sdf.format(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This check runs after formatting, so the epoch instant 0 always comes back as "", even
        // when formatting succeeded. isSameDay, isSameMonth and isSameYear rely on that.
        if (millis == 0) {
            dateString = "";
        }
        return dateString;
    }

    public static String formatDateValue(Date value, String pattern) {
        // The constructor is outside the try, so a bad pattern throws to the caller. Only a
        // failure inside format is caught, and it yields null.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String dateString = null;
        try {
            dateString = sdf.format(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    public static String formatDateOrZeros(long value, String pattern) {
        String result;
        // Zero always gives "0000-00-00", whatever the pattern. Other values go to formatDateTime,
        // whose own zero branch cannot be reached from here.
        if (value == 0) {
            result = "0000-00-00";
        } else {
            result = formatDateTime(value, pattern);
        }
        return result;
    }

    public static String formatDateOrBlank(long value, String pattern) {
        String result;
        // Same output as calling formatDateTime directly, since both turn 0 into the "_ _ _ _"
        // placeholder.
        if (value == 0) {
            result = "_ _ _ _";
        } else {
            result = formatDateTime(value, pattern);
        }
        return result;
    }

    public static long parseToMillis(String value, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // If parsing fails, this Date, created at call time, is what is returned, so bad text
        // yields the current time rather than an error value.
        Date dt = new Date();
        try {
            dt = sdf.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt.getTime();
    }

    public static long parseToMillisOrDefault(String value, String pattern, long defaultValue) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // DateFormat.parse reads from the start of the text and may ignore trailing characters, so
        // only text that fails at its start falls back to defaultValue.
        Date dt = new Date(defaultValue);
        try {
            dt = sdf.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt.getTime();
    }

    /**
     * Whole days and whole hours with Chinese unit suffixes; minutes are dropped. For 90,000,000
     * ms: 1 day, 3,600,000 ms left, 1 hour, giving "1天1小时". Values below one day, negatives
     * included, show hours only.
     */
    public static String formatHoursDays(long millis) {
        int oneDay = 24 * 60 * 60 * 1000;
        int moreDays = 0;
        if (millis < oneDay) {
            // The cast applies to millis before the division. It cannot overflow here because this
            // branch only runs below one day.
            int hours = (int) millis / (60 * 60 * 1000);
            return String.valueOf(hours) + "小时";
        } else {
            int days = (int) (millis / (oneDay));
            moreDays = (int) (millis - (long) days * oneDay);   //除去整天剩下的ms值
            int hours = moreDays / (60 * 60 * 1000);
            return String.valueOf(days) + "天" + String.valueOf(hours) + "小时";
        }
    }

    public static long getHourStart(long millis) {
        try {
            // Keeps the date and the hour, then appends ":00:00", giving the top of the local
            // hour, or -1 when the round trip fails (millis 0).
            String dateStr = formatMillis(millis, "yyyy-MM-dd HH");
            Date d = DateUtil2.parseDate(dateStr + ":00:00", fullDateTimePattern);
            return d.getTime();
        } catch (Exception ex) {
            return -1;
        }
    }

    public static String getChineseWeekday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so day is 0 to 6. The value 0 matches
        // no case and keeps the Sunday default.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        String dayStr = "星期日";
        switch (day) {
            case 1:
                dayStr = "星期一";
                break;
            case 2:
                dayStr = "星期二";
                break;
            case 3:
                dayStr = "星期三";
                break;
            case 4:
                dayStr = "星期四";
                break;
            case 5:
                dayStr = "星期五";
                break;
            case 6:
                dayStr = "星期六";
                break;
        }
        return dayStr;
    }

    /**
     * type selects the field: 1 adds years, 2 months, 3 days; any other value leaves the date
     * unchanged. Unparsable text falls back to the current time.
     */
    public static long addToDateString(int type, String pattern, int value, String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        switch (type) {
            case 1:
                calendar.add(Calendar.YEAR, value);
                break;
            case 2:
                calendar.add(Calendar.MONTH, value);
                break;
            case 3:
                calendar.add(Calendar.DAY_OF_MONTH, value);
                break;
        }
        // Formatting and reparsing with pattern resets fields the pattern lacks. With
        // "yyyy-MM-dd", "2024-01-31" plus one month clamps to 29 February and returns that day's
        // midnight.
        dateStr = sdf.format(calendar.getTime());
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Maps Calendar numbering to Monday 1 through Sunday 7, and returns 0 when the text does not
     * parse.
     */
    public static int getDayOfWeekNumber(String inputDate, String pattern) {
        int result = 0;
        Calendar cal = new GregorianCalendar();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            cal.setTime(sdf.parse(inputDate));
        } catch (Exception ex) {
            return result;
        }
        int d = 0;
        d = cal.get(Calendar.DAY_OF_WEEK) - 1;
        switch (d) {
            // Calendar's Sunday is 1, so d is 0 for Sunday, and it is placed last as 7.
            case 0:
                result = 7;
                break;
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
            case 5:
                result = 5;
                break;
            case 6:
                result = 6;
                break;
        }
        return result;
    }

    /**
     * Shifts today by day days. Reparsing through pattern truncates: with "yyyy-MM-dd" and day 1,
     * this is tomorrow's local midnight. A parse failure gives the current time.
     */
    public static long getDayOffsetMillis(String pattern, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);
        String tomorrowDay = sdf.format(calendar.getTime());
        Date dt = new Date();
        try {
            dt = sdf.parse(tomorrowDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dt.getTime();
    }

    public static Date getYearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, the time fields included, so setting only the year yields 1
        // January 00:00:00.000 local time.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        return calendar.getTime();
    }

    /**
     * Calendar.add moves by whole days in either direction before the result is formatted as
     * yyyy-MM-dd. Unlike formatMillis, 0 is not special-cased here.
     */
    public static String formatDateOffset(int day, long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(millis));
        c.add(Calendar.DATE, day);
        return sdf.format(c.getTime());
    }

    public static Date getYearEnd(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // From 1 January, rolling DAY_OF_YEAR back wraps to the year's last day (day 365 or 366)
        // at 00:00, not at the end of that day.
        calendar.roll(Calendar.DAY_OF_YEAR, -1);
        return calendar.getTime();
    }

    public static long addDays(int day, long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(millis));
        // Calendar.add on DATE keeps the local time of day, even when a daylight-saving shift
        // makes the day longer or shorter than 24 hours.
        c.add(Calendar.DATE, day);
        return c.getTime().getTime();
    }

    public static long getEightAm(long millis) {
        try {
            String dateStr = formatMillis(millis, datePattern);
            // Gives 08:00:00 of millis's local day, or -1 when the text round trip fails.
            Date d = DateUtil2.parseDate(dateStr + " 08:00:00", fullDateTimePattern);
            return d.getTime();
        } catch (Exception ex) {
            return -1;
        }
    }

    public static boolean isBeforeEightAm(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(millis);
        // Builds 08:00:00.000 on millis's own local day; an instant at exactly eight o'clock is
        // not before it, so the method returns false.
        now.set(Calendar.HOUR_OF_DAY, 8);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        long today = now.getTimeInMillis();
        return millis < today;
    }

    public static long getDayStartOffset(int day, long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        calendar.add(Calendar.DATE, day);
        // The time is cleared after shifting the day, so the result is midnight of the target day;
        // unlike getDayStart, there is no text round trip and no -1 result.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static boolean isLeapYear(Integer year) {
        // Gregorian rule: a century year is a leap year only when divisible by 400 (2000 is, 1900
        // is not); other years need divisibility by 4. A null year fails on unboxing.
        if (year % 100 == 0) {
            if (year % 400 == 0) {
                return true;
            }
        } else if (year % 4 == 0) {
            return true;
        }
        return false;
    }

    public static long addYears(int year, long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        // Calendar.add clamps the day: 29 February 2024 plus one year gives 28 February 2025.
        calendar.add(Calendar.YEAR, year);
        return calendar.getTime().getTime();
    }

    public static boolean isSameDay(long millis1, long millis2) {
        String date1 = formatMillis(millis1, datePattern);
        String date2 = formatMillis(millis2, datePattern);
        // Compares local yyyy-MM-dd text. Because formatMillis turns 0 into "", the instant 0
        // matches only another 0.
        return date1.equals(date2);
    }

    public static boolean isAfter(Date date1, Date date2) {
        Calendar now = Calendar.getInstance();
        now.setTime(date1);
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(date2);
        // Strict comparison: equal instants return false.
        if (now.after(startCal)) {
            return true;
        }
        return false;
    }

    public static boolean isSameMonth(long millis1, long millis2) {
        String date1 = formatMillis(millis1, yearMonthPattern);
        String date2 = formatMillis(millis2, yearMonthPattern);
        // Compares "yyyy-MM" text, so the same month in different years does not match.
        return date1.equals(date2);
    }

    public static boolean isAfterOrEqual(Date date1, Date date2) {
        Calendar now = Calendar.getInstance();
        now.setTime(date1);
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(date2);
        if (now.after(startCal)) {
            return true;
        }
        // Calendar.equals also compares settings such as time zone and leniency; both Calendars
        // come from getInstance, so equal instants compare equal here.
        if (now.equals(startCal)) {
            return true;
        }
        return false;
    }

    public static boolean isSameYear(long millis1, long millis2) {

        String date1 = formatMillis(millis1, yearPattern);
        String date2 = formatMillis(millis2, yearPattern);
        return date1.equals(date2);
    }

    public static boolean isNotBefore(Date date1, Date date2) {
        Calendar now = Calendar.getInstance();
        now.setTime(date1);
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(date2);
        // Returns the same as isAfterOrEqual, but gets there by ruling out before() rather than
        // testing equality.
        if (now.after(startCal)) {
            return true;
        }
        if (now.before(startCal)) {
            return false;
        }
        return true;
    }

    public static String padTwoDigits(long id) {
        String idstr = String.valueOf(id);
        // Only one-character text is padded: 5 gives "05", 123 stays as it is, and -5 stays "-5"
        // because its text is two characters long.
        if (idstr.length() == 1) {
            idstr = "0" + idstr;
        }
        return idstr;
    }

    public static boolean isWithinOneYear(String start, String end) {
        try {
            SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd");
            Date date1 = formatdate.parse(end);
            Date date2 = formatdate.parse(start);
            long diff = date1.getTime() - date2.getTime();
            System.out.println(diff + "=" + date1.getTime() + "-" + date2.getTime());
            long oneYear = 366L * 24 * 60 * 60 * 1000;
            if (diff > oneYear || diff < 0) {
                return false;
            }
            // Year and month are read by character position, so both strings must be zero-padded
            // yyyy-MM-dd; shorter or malformed text throws and returns false.
            Integer startYear = Integer.valueOf(start.substring(0, 4));
            Integer startMonth = Integer.valueOf(start.substring(5, 7));
            Integer endYear = Integer.valueOf(end.substring(0, 4));
            Integer endMonth = Integer.valueOf(end.substring(5, 7));
            // A span that touches a leap February allows 366 days; any other span allows 365. For
            // 2022-01-01 to 2023-01-02 the difference is 366 days and no leap year applies, so the
            // result is false. For 2023-03-01 to 2024-02-29 the difference is 365 days, within the
            // 366-day limit, so the result is true.
            if ((isLeapYear(startYear) && startMonth <= 2) ||
                    (isLeapYear(endYear) && endMonth >= 2)) {
                if (diff > oneYear) {
                    return false;
                }
            } else {
                if (diff > (oneYear - 1000 * 60 * 60 * 24)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static String formatIsoDate(long millis) {
        Date date = new Date(millis);
        // Unlike formatDateOnly, there is no zero placeholder; 0 formats as the local date of the
        // epoch.
        return new SimpleDateFormat(isoDatePattern).format(date);
    }

    /**
     * A null end means now. A periodType of 1 steps by months; any other value steps by days, and
     * type 2 then divides the day count by 365. The loop runs once per step, so long day spans
     * cost one iteration per day.
     */
    public static int countPeriods(long start, Long end, int periodType) {
        String pattern = periodType == 1 ? "yyyy-MM" : "yyyy-MM-dd";
        Long endVal = end == null ? System.currentTimeMillis() : end;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();
        startCal.setTimeInMillis(start);
        endCal.setTimeInMillis(endVal);
        int periods = 0;
        while (!startCal.after(endCal)) {
            periods++;
            if (periodType == 1) {
                startCal.add(Calendar.MONTH, 1);
            } else {
                startCal.add(Calendar.DATE, 1);
            }
        }
        // The loop counts start itself, so one is removed to give whole steps. For 10 January to 9
        // April by month: 10 Jan, 10 Feb and 10 Mar are counted, 10 Apr is after end, so 3 - 1 =
        // 2. A start after end gives -1.
        periods--;
        if (periodType == 2) {
            // Whole 365-day years: 800 days gives 2.
            periods = periods / 365;
        }
        return periods;
    }

    public static String formatShortTime(long value) {
        String result;
        // Zero gives the "_ _ _ _" placeholder, like formatDateTime; other values are formatted as
        // HH:mm.
        if (value == 0) {
            result = "_ _ _ _";
        } else {
            Date dt = new Date(value);
            SimpleDateFormat sdf = new SimpleDateFormat(shortTimePattern);
            result = sdf.format(dt);
        }
        return result;
    }

    /**
     * Shows only the largest non-zero unit, truncated. 1 day 23 hours gives "1天", and 90 minutes
     * gives "1小时". A null end means now; a negative difference falls through to the seconds
     * branch.
     */
    public static String formatElapsed(long start, Long end_) {
        long end = end_ == null ? System.currentTimeMillis() : end_;
        long diff = end - start;
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (diff % (1000 * 60)) / 1000;
        String dateTxt = "";
        if (days > 0) {
            dateTxt = "" + days + "天";
        } else if (hours > 0) {
            dateTxt = "" + hours + "小时";
        } else if (minutes > 0) {
            dateTxt = "" + minutes + "分钟";
        } else {
            dateTxt = "" + seconds + "秒";
        }
        return dateTxt;
    }

    public static String formatDateTime(long millis, String pattern) {
        String result;
        // Zero gives the "_ _ _ _" placeholder, which is shared with formatDateOrBlank,
        // formatShortTime, formatFullDateTime and formatDateOnly.
        if (millis == 0) {
            result = "_ _ _ _";
        } else {
            Date dte = new Date(millis);
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            String ds = sdf.format(dte);
            result = ds;
        }
        return result;
    }

    public static Date truncateToHour(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        // The six-argument set clears minutes and seconds but leaves MILLISECOND as it was; the
        // modulo step below removes those leftover milliseconds.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), 0, 0);
        long millis = calendar.getTimeInMillis();
        long seconds = millis - (millis % 1000);
        return new Date(seconds);
    }

    public static String formatFullDateTime(long millis) {
        String dateString;
        // Zero gives the placeholder; any other value is written with fullDateTimePattern.
        if (millis == 0) {
            dateString = "_ _ _ _";
        } else {
            Date dte = new Date(millis);
            SimpleDateFormat sdf = new SimpleDateFormat(fullDateTimePattern);
            dateString = sdf.format(dte);
        }
        return dateString;
    }

    /**
     * The input is a count of seconds. 90061 gives "1天1小时1分钟1秒", 3725 gives "01:02:05", 65 gives
     * "01:05", and 5 gives "00:05".
     */
    public static String formatDuration(long second) {
        String dateTxt = "";
        long day = second / (60 * 60 * 24);
        long hour = second % (60 * 60 * 24) / (60 * 60);
        long minute = second % (60 * 60) / 60;
        long s = second % 60;
        if (day > 0) {

            dateTxt = day + "天" + hour + "小时" + minute + "分钟" + s + "秒";

        } else if (hour > 0) {
            dateTxt = padTwoDigits(hour) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(s);
        } else if (minute > 0) {
            dateTxt = padTwoDigits(minute) + ":" + padTwoDigits(s);
        } else {
            dateTxt = "00:" + padTwoDigits(s);
        }
        return dateTxt;
    }

    public static String formatDateOnly(long millis) {
        String result;
        if (millis == 0) {
            result = "_ _ _ _";
        } else {
            Date dt = new Date(millis);
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern);
            result = sdf.format(dt);
        }
        return result;
    }

    public static Date getCurrentYearStart() {
        // Reads the current year from the live clock and passes it to getYearStart for 1 January
        // 00:00.
        return getYearStart(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static long addMonthsMillis(int month, long millis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        // Calendar.add clamps the day to the target month: 31 January plus 1 gives 28 or 29
        // February, unlike addMonths.
        calendar.add(Calendar.MONTH, month);

        return calendar.getTime().getTime();

    }

    public static Date getCurrentYearEnd() {
        // Reads the current year from the live clock; getYearEnd gives the year's last day at
        // 00:00.
        return getYearEnd(Calendar.getInstance().get(Calendar.YEAR));
    }

    public static long subtractYears(int year, long millis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        // Negates year before add, so a negative argument moves forward; 29 February minus one
        // year clamps to 28 February.
        calendar.add(Calendar.YEAR, -year);

        return calendar.getTime().getTime();
    }

    public static String formatNow(String pattern) {
        String dateString = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            // A fresh GregorianCalendar holds the current time; a bad pattern is caught and gives
            // null.
            Calendar calendar = new GregorianCalendar();
            dateString = sdf.format(calendar.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    public static long subtractDays(int day, long millis) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(millis));
        // Adding to DAY_OF_YEAR carries across year boundaries like DATE: 2 January minus 5 days
        // gives 28 December.
        calendar.add(Calendar.DAY_OF_YEAR, -day);

        return calendar.getTime().getTime();
    }

    public static long getQuarterStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date date = null;
        // Month 1 to 3 maps to January, 4 to 6 to April, 7 to 9 to July, and 10 to 12 to October.
        // For example, 15 May gives 1 April.
        int begin = calendar.get(Calendar.MONTH) + 1;// 通过Calendar获取月份
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            if (begin <= 3) {
                calendar.set(Calendar.MONTH, 0);
            } else if (begin <= 6) {
                calendar.set(Calendar.MONTH, 3);
            } else if (begin <= 9) {
                calendar.set(Calendar.MONTH, 6);
            } else if (begin <= 12) {
                calendar.set(Calendar.MONTH, 9);
            }
            calendar.set(Calendar.DATE, 1);
            // The text round trip drops the time of day, so the result is the quarter's first day
            // at 00:00:00.
            date = sdf.parse(sdf2.format(calendar.getTime()) + " 00:00:00");// 获取第一个日期
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return date.getTime();
    }

    public static long minusDaysMillis(long millis, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // Same result as subtractDays with its arguments swapped; a negative days value moves
        // forward.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    public static Date parseDate(String date, String pattern) {
        SimpleDateFormat formatdate = new SimpleDateFormat(pattern);
        Date date1 = null;
        try {
            // Returns null for text that does not parse. Callers that call getTime on the result
            // end in their catch blocks.
            date1 = formatdate.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date1;
    }

    public static int daysDiff(long date1, long date2) {
        int days = 0;
        // The swap makes the order of the arguments irrelevant.
        if (date1 <= date2) {
            long temp = date1;
            date1 = date2;
            date2 = temp;
        }
        long diff = (date1 - date2);
        // Whole 24-hour blocks, truncated: instants 36 hours apart give 1, whatever calendar days
        // they fall on.
        days = (int) (diff / (60 * 1000) / (24 * 60));
        return days;
    }

    public static String getWeekdayName(long millis) {
        String weekdayName = "";
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        // Switches on the Calendar constants directly, so unlike getChineseWeekday there is no
        // offset. Every day of the week maps to a Chinese name.
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                weekdayName = "星期一";
                break;
            case Calendar.TUESDAY:
                weekdayName = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekdayName = "星期三";
                break;
            case Calendar.THURSDAY:
                weekdayName = "星期四";
                break;
            case Calendar.FRIDAY:
                weekdayName = "星期五";
                break;
            case Calendar.SATURDAY:
                weekdayName = "星期六";
                break;
            case Calendar.SUNDAY:
                weekdayName = "星期日";
                break;
        }
        return weekdayName;
    }

    /**
     * weekday uses Calendar DAY_OF_WEEK numbering, 1 for Sunday to 7 for Saturday, and the current time
     * of day is kept. Sunday is always today or ahead: on a Wednesday (4) it moves 7 - 3 = 4 days
     * forward. Other days use the plain difference, so on a Wednesday asking for Monday gives -2
     * days, and on a Sunday asking for Monday gives +1.
     */
    public static long getWeekdayTime(int weekday) {
        long result = 0;
        try {
            Calendar cal = new GregorianCalendar();
            int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
            if (dayofweek == weekday) {
                result = cal.getTime().getTime();
            } else {
                int day = 0;
                if (weekday == Calendar.SUNDAY) {
                    day = 7 - Math.abs(dayofweek - weekday);
                } else {
                    day = weekday - dayofweek;
                }
                cal.add(Calendar.DAY_OF_MONTH, day);
                result = cal.getTime().getTime();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public static int getDaysInMonth(long millis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        // set() is lazy and only resolves at add, so day 31 does not overflow first. On 31
        // January, the month moves to February, the day to 1, and one day back is 31 January,
        // giving 31. December overflows into January of the next year and also gives 31.
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);
        cal.set(Calendar.DATE, 1);//把日期设置为下个月第一天
        cal.add(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return cal.get(Calendar.DATE);
    }

    /**
     * Absolute difference split into total hours, not capped at 24, and leftover minutes.
     * "2024-01-01 08:00" and "2024-01-02 10:30" give {26, 30}. Unparsable text gives {0, 0}. day
     * stays 0, so its terms have no effect.
     */
    public static long[] getHourMinuteDiff(String date1, String date2) {
        long hour = 0;
        long minute = 0;
        long day = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            long diff = 0;
            if (d1.getTime() < d2.getTime()) {
                diff = d2.getTime() - d1.getTime();
            } else {
                diff = d1.getTime() - d2.getTime();
            }
            day = 0;
            hour = (diff / (60 * 60 * 1000) - day * 24);
            minute = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new long[]{hour, minute};
    }

    /**
     * Like getHourMinuteDiff with seconds added: 26 h 30 min 15 s apart gives {26, 30, 15}. A
     * parse failure gives zeros.
     */
    public static long[] getHourMinuteSecondDiff(String date1, String date2) {
        long hour = 0;
        long minute = 0;
        long day = 0;
        long second = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(date2);
            long diff = 0;
            if (d1.getTime() < d2.getTime()) {
                diff = d2.getTime() - d1.getTime();
            } else {
                diff = d1.getTime() - d2.getTime();
            }
            day = 0;
            hour = (diff / (60 * 60 * 1000) - day * 24);
            minute = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            second = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - minute * 60);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new long[]{hour, minute, second};
    }

    /**
     * The time with its seconds and milliseconds cleared: 08:30:45.120 gives 08:30:00.000.
     */
    public static long normalizeTime(long millis) {
        return millis - (millis % (60 * 1000));
    }

    /**
     * The last half-day boundary (00:00 or 12:00 of the local day) at or before millis.
     */
    public static long roundToHalfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        calendar.set(Calendar.HOUR_OF_DAY, hour < 12 ? 0 : 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The time written in pattern; a time never set (0 or less) throws ParseException, so the
     * caller can leave its text empty.
     */
    public static String reformatDate(long millis, String pattern) throws ParseException {
        if (millis <= 0) {
            throw new ParseException("no time set", 0);
        }
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
