/*
 * Attendance counters plus a list of epoch-millisecond timestamps, as a BaseResponse. build()
 * returns a new successful sample with fixed counts and two timestamps. Unlike the other list
 * holders in this package, getList() here returns the field as is.
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ClockStatisticDetailBean extends BaseResponse implements BaseModel {

    private int absenteeismDays;

    private int beLateDays;

    private int leaveEarlyDays;

    private int missClockCount;

    private int realAttendanceDays;

    private int restDays;

    private int shouldAttendanceDays;

    private List<Long> list;

    /**
     * These sample counts differ from AttendanceSummary's: 22 expected, 16 attended, 10 rest, 7
     * late, 3 early, 2 missed and 1 absent.
     */
    @Override
    public <T extends BaseModel> T build() {
        ClockStatisticDetailBean bean = new ClockStatisticDetailBean();
        bean.setSuccess(true);
        bean.setShouldAttendanceDays(22);
        bean.setRealAttendanceDays(16);
        bean.setRestDays(10);
        bean.setBeLateDays(7);
        bean.setLeaveEarlyDays(3);
        bean.setMissClockCount(2);
        bean.setAbsenteeismDays(1);
        List<Long> longList = new ArrayList<>();
        // 24*3600*1000 is 86,400,000 ms (one day) and stays within int range, so this entry lies a
        // day before the next. Because currentTimeMillis is called twice, the gap can exceed a day
        // by a few milliseconds.
        longList.add(System.currentTimeMillis() - 24*3600*1000);
        longList.add(System.currentTimeMillis());
        bean.setList(longList);
        return (T) bean;
    }

    public int getAbsenteeismDays() {
        return absenteeismDays;
    }

    public int getBeLateDays() {
        return beLateDays;
    }

    public int getLeaveEarlyDays() {
        return leaveEarlyDays;
    }

    /**
     * Returns null when setList was never called, so callers must check before iterating.
     */
    public List<Long> getList() {
        return list;
    }

    public int getMissClockCount() {
        return missClockCount;
    }

    public int getRealAttendanceDays() {
        return realAttendanceDays;
    }

    public int getRestDays() {
        return restDays;
    }

    public int getShouldAttendanceDays() {
        return shouldAttendanceDays;
    }

    public void setAbsenteeismDays(int absenteeismDays) {
        this.absenteeismDays = absenteeismDays;
    }

    public void setBeLateDays(int beLateDays) {
        this.beLateDays = beLateDays;
    }

    public void setLeaveEarlyDays(int leaveEarlyDays) {
        this.leaveEarlyDays = leaveEarlyDays;
    }

    public void setList(List<Long> list) {
        this.list = list;
    }

    public void setMissClockCount(int missClockCount) {
        this.missClockCount = missClockCount;
    }

    public void setRealAttendanceDays(int realAttendanceDays) {
        this.realAttendanceDays = realAttendanceDays;
    }

    public void setRestDays(int restDays) {
        this.restDays = restDays;
    }

    public void setShouldAttendanceDays(int shouldAttendanceDays) {
        this.shouldAttendanceDays = shouldAttendanceDays;
    }
}
