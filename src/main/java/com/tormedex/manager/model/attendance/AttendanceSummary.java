/*
 * Carries seven whole-number attendance counters as a BaseResponse. build() produces a separate
 * instance marked successful with fixed sample counts. The getters and setters store and return
 * values unchanged, with no check that the counts agree with one another or are non-negative.
 */
package com.tormedex.manager.model.attendance;

import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.network.BaseResponse;

public class AttendanceSummary extends BaseResponse implements BaseModel {

    /**
     * Like every counter here, it defaults to 0 when never set, and that cannot be told apart from
     * a real zero.
     */
    private int absenteeismDays;
    private int beLateDays;
    private int leaveEarlyDays;
    private int missClockCount;
    private int realAttendanceDays;
    private int restDays;
    private int shouldAttendanceDays;

    /**
     * The sample gives 22 expected days, 20 attended, 8 rest days, 2 late, 1 early leave, 3 missed
     * clocks and 0 absences. This object's own fields are neither read nor changed.
     */
    @Override
    public <T extends BaseModel> T build() {
        AttendanceSummary model = new AttendanceSummary();
        model.setSuccess(true);
        model.setShouldAttendanceDays(22);
        model.setRealAttendanceDays(20);
        model.setRestDays(8);
        model.setBeLateDays(2);
        model.setLeaveEarlyDays(1);
        model.setMissClockCount(3);
        model.setAbsenteeismDays(0);
        return (T) model;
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
