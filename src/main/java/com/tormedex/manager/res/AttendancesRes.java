/*
 * Response carrying a list of Attendance records plus two long fields, timeStamp and lastSubmit.
 * build() returns a successful instance with one Attendance from ModelUtils.buildModel, given
 * fixed start and end times and selfEscorter set to true. timeStamp is set to the current time,
 * while lastSubmit is never set in build() and stays 0.
 */
package com.tormedex.manager.res;

import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.Attendance;
import com.tormedex.manager.model.modelUtils.BaseModel;
import com.tormedex.manager.model.modelUtils.ModelUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendancesRes extends BaseResponse implements BaseModel{
    List<Attendance> attendances;
    long timeStamp;
    long lastSubmit;

    @Override
    public <T extends BaseModel> T build() {
        AttendancesRes res = new AttendancesRes();
        res.setSuccess(true);
        List<Attendance> attendances = new ArrayList<>();
        Attendance att = ModelUtils.buildModel(Attendance.class);
        // The two Calendar objects come from separate getInstance calls, and set(...) does not
        // clear MILLISECOND, so each time keeps its own current millisecond part.
        Calendar startCalendar = Calendar.getInstance(),endCalendar = Calendar.getInstance();
        // Calendar months start at 0, so month index 1 is the second month. Start and end differ
        // only in day of month (1 against 9), which puts the end eight days after the start at the
        // same hour.
        startCalendar.set(2021,1,1,8,0,0);
        endCalendar.set(2021,1,9,8,0,0);
        att.setStartTime(startCalendar.getTimeInMillis());
        att.setEndTime(endCalendar.getTimeInMillis());
        att.setSelfEscorter(true);
        attendances.add(att);
        res.setAttendances(attendances);
        res.setTimeStamp(System.currentTimeMillis());
        return (T) res;
    }

    public List<Attendance> getAttendances() {
        // When the list is null this returns a new empty list on each call, so additions to it are
        // lost.
        return attendances == null ? new ArrayList<>() : attendances;
    }

    public long getLastSubmit() {
        return lastSubmit;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setAttendances(List<Attendance> attendances) {
        this.attendances = attendances;
    }

    public void setLastSubmit(long lastSubmit) {
        this.lastSubmit = lastSubmit;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
