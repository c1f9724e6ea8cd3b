/*
 * Holds one day's entry: a dateTime timestamp, a minute count and two work times stored as longs.
 * build() returns a new entry stamped with the current time, with every other field 0.
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.model.modelUtils.BaseModel;

public class ClockStatisticDetailList implements BaseModel {

    /**
     * The samples set it from System.currentTimeMillis(), so there it holds epoch milliseconds.
     */
    private long dateTime;
    private int minute;

    /**
     * Defaults to 0, and no sample in this package assigns it.
     */
    private long gotoWorkTime;
    private long afterWorkTime;

    @Override
    public <T extends BaseModel> T build() {
        ClockStatisticDetailList bean = new ClockStatisticDetailList();
        bean.setDateTime(System.currentTimeMillis());
        return (T) bean;
    }

    public long getAfterWorkTime() {
        return afterWorkTime;
    }

    public long getDateTime() {
        return dateTime;
    }

    public long getGotoWorkTime() {
        return gotoWorkTime;
    }

    public int getMinute() {
        return minute;
    }

    public void setAfterWorkTime(long afterWorkTime) {
        this.afterWorkTime = afterWorkTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setGotoWorkTime(long gotoWorkTime) {
        this.gotoWorkTime = gotoWorkTime;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
