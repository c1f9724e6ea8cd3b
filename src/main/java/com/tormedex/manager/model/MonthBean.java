/*
 * Plain holder for one month entry: year, month number, display name, a system time value and a
 * checked flag. It has getters and setters and no defaults beyond Java's (0, null and false).
 */
package com.tormedex.manager.model;

public class MonthBean {
    private int year;
    private int month;
    private String monthName;
    private long sysTime;
    /**
     * This flag is read and written through isChecked() and setChecked(boolean) rather than a
     * getter named after the field.
     */
    private boolean isChecked;

    public int getMonth() {
        return month;
    }

    public String getMonthName() {
        return monthName;
    }

    public long getSysTime() {
        return sysTime;
    }

    public int getYear() {
        return year;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
