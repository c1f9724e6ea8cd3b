/*
 * Describes one calendar cell: a date string, a day number, four state flags and two selection
 * flags. It has no build() and no base type, so instances are filled only through the setters or
 * by same-package code writing the package-private fields directly.
 */
package com.tormedex.manager.model.attendance;

public class CalendarBean {
    /**
     * Package-private, so same-package code reading it directly can see null, while
     * getCalendarDate() turns null into an empty string.
     */
    String calendarDate;
    int day;

    private boolean gotoWork;
    private boolean afterWork;
    private boolean weekend;
    private boolean hasException;

    boolean isCheck;
    boolean isClick;

    public String getCalendarDate() {
        return calendarDate == null ? "" : calendarDate;
    }

    public int getDay() {
        return day;
    }

    public boolean isAfterWork() {
        return afterWork;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isGotoWork() {
        return gotoWork;
    }

    public boolean isHasException() {
        return hasException;
    }

    public boolean isWeekend() {
        return weekend;
    }

    public void setAfterWork(boolean afterWork) {
        this.afterWork = afterWork;
    }

    public void setCalendarDate(String calendarDate) {
        this.calendarDate = calendarDate;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setGotoWork(boolean gotoWork) {
        this.gotoWork = gotoWork;
    }

    public void setHasException(boolean hasException) {
        this.hasException = hasException;
    }

    public void setWeekend(boolean weekend) {
        this.weekend = weekend;
    }

    /**
     * Prints only the date and the day number. The date comes from the raw field, so an unset date
     * appears as null here.
     */
    @Override
    public String toString() {
        return "CalendarBean{" +
                "calendarDate='" + calendarDate + '\'' +
                ", day=" + day +
                '}';
    }
}
