/*
 * Holds a date and day text pair with a selection flag; both getters return an empty string rather
 * than null.
 */
package com.tormedex.manager.model;

public class SelectDateBean {
    private String Date;
    private String Day;
    private boolean isSelected;


    public String getDate() {
        return Date == null ? "" : Date;
    }

    public String getDay() {
        return Day == null ? "" : Day;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setDay(String day) {
        Day = day;
    }

    /**
     * Only this setter changes the flag, and it starts as false.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
