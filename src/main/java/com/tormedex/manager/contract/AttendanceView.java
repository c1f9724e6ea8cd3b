package com.tormedex.manager.contract;

import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PersonList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;

import java.util.List;

/**
 * View contract for attendance screens: clock groups, punch settings, punch records, person lists,
 * addresses and clock statistics in two result shapes.
 */
public interface AttendanceView extends BaseView {
    void showClockGroups(ClockGroupList result);
    void showPunchSettings(PunchCardSettings settings);
    void showClockStatistic(ClockStatisticDetailBean result);
    void hideAttendanceLoading();
    void showPersonListTwo(List<PersonList> result);
    void updatePunchSettings(PunchCardSettings settings);
    void onSettingSaved();
    void onAttendanceLoaded();
    /**
     * The Two variants take ClockStatisticDetailBeanTwo, a separate type from
     * ClockStatisticDetailBean, so the methods cannot be swapped.
     */
    void showClockStatisticTwo(ClockStatisticDetailBeanTwo result);
    void showAttendanceSummary(AttendanceSummary attendanceSummary);
    void showClockStatisticItem(ClockStatisticDetailBean result);
    void showPlaceResult(PunchRecordBean item);
    void showPersonSelected(List<PersonList> result);
    void showAddressList(List<AddressList> result);
    void showPersonList(List<PersonList> result);
    void showPunchRecord(PunchRecordBean result);
    void showClockStatisticDetail(ClockStatisticDetailBean result);
    void showClockStatisticTwoItem(ClockStatisticDetailBeanTwo result);
    void showClockStatisticTwoDetail(ClockStatisticDetailBeanTwo result);
    void showClockStatisticSummary(ClockStatisticDetailBean result);
    void showPunchRecordDetail(PunchRecordBean result);
    /**
     * The methods from here on take no payload and only signal teardown, empty or error states, or
     * completed saves and deletes.
     */
    void hideAttendanceDialog();
    void onPersonReset();
    void onAttendanceEmpty();
    void onAttendanceError();
    void onPunchSaved();
    void onPunchDeleted();
}
