/*
 * Holds the same counters as ClockStatisticDetailBean, but the per-day data is a list of
 * ClockStatisticDetailList objects instead of raw timestamps. build() creates two entries, one a
 * day before the call and one at the call, each with minute 45. getList() never returns null.
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ClockStatisticDetailBeanTwo extends BaseResponse implements BaseModel {

    private int absenteeismDays;

    private int beLateDays;

    private int leaveEarlyDays;

    private int missClockCount;

    private int realAttendanceDays;

    private int restDays;

    private int shouldAttendanceDays;

    private List<ClockStatisticDetailList> list;

    @Override
    public <T extends BaseModel> T build() {
        ClockStatisticDetailBeanTwo two = new ClockStatisticDetailBeanTwo();
        two.setSuccess(true);
        two.setShouldAttendanceDays(22);
        two.setRealAttendanceDays(16);
        two.setRestDays(10);
        two.setBeLateDays(7);
        two.setLeaveEarlyDays(3);
        two.setMissClockCount(2);
        two.setAbsenteeismDays(1);

        List<ClockStatisticDetailList> list = new ArrayList<>();
        ClockStatisticDetailList bean = new ClockStatisticDetailList();
        // Subtracts 86,400,000 ms (24 × 3600 × 1000, within int range) from the current time. For
        // example, at 1,000,000,000,000 ms the entry holds 999,913,600,000.
        bean.setDateTime(System.currentTimeMillis() - 24*3600*1000);
        // Only dateTime and minute are set, so gotoWorkTime and afterWorkTime stay 0 in both
        // sample entries.
        bean.setMinute(45);
        list.add(bean);

        ClockStatisticDetailList bean2 = new ClockStatisticDetailList();
        bean2.setDateTime(System.currentTimeMillis());
        bean2.setMinute(45);
        list.add(bean2);
        two.setList(list);
        return (T) two;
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
     * A missing list yields a fresh empty ArrayList on each call that is not stored, so additions
     * to it do not persist.
     */
    public List<ClockStatisticDetailList> getList() {
        return list == null ? new ArrayList<>() :list;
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

    public void setList(List<ClockStatisticDetailList> list) {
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
