package com.tormedex.manager.contract;

import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;

import java.util.List;

/**
 * Static entry points, each taking the AttendanceView it acts on.
 */
public final class PunchCardActions {

    public static void loadPunchCard(AttendanceView view) {
    }

    public static void loadAttendance(AttendanceView view) {
    }

    public static void clearAttendance(AttendanceView view) {
    }

    public static void refreshAttendance(AttendanceView view) {
    }

    public static void submitAttendance(AttendanceView view) {
    }

    public static void deleteAttendance(AttendanceView view) {
    }

    /**
     * One of four methods taking ClockStatisticDetailBean; names differ, signatures match.
     */
    public static void showClockStatistic(AttendanceView view, ClockStatisticDetailBean clockCard) {
    }

    public static void showClockStatisticTwo(AttendanceView view, ClockStatisticDetailBeanTwo clockTwo) {
    }

    /**
     * Shares its signature with updatePunchCardSettings.
     */
    public static void savePunchCardSettings(AttendanceView view, PunchCardSettings settings) {
    }

    public static void showClockGroup(AttendanceView view, ClockGroupList clockGroupList) {
    }

    public static void updatePunchCardSettings(AttendanceView view, PunchCardSettings settings) {
    }

    public static void showClockStatisticTwoDetail(AttendanceView view, ClockStatisticDetailBeanTwo clockTwo) {
    }

    /**
     * List parameters are raw, so elements are unchecked at compile time.
     */
    public static void showPunchCards(AttendanceView view, List punchCards) {
    }

    public static void showPunchRecords(AttendanceView view, List punchRecords) {
    }

    /**
     * Takes ClockStatisticDetailBeanTwo, not AttendanceSummary; showAttendanceSummary handles that
     * type.
     */
    public static void showClockSummary(AttendanceView view, ClockStatisticDetailBeanTwo clockSummary) {
    }

    public static void showAttendanceSummary(AttendanceView view, AttendanceSummary summary) {
    }

    public static void showClockStatisticDetail(AttendanceView view, ClockStatisticDetailBean statisticDetail) {
    }

    public static void onPunchCardReset(AttendanceView view) {
    }

    public static void showClockStatisticBean(AttendanceView view, ClockStatisticDetailBean statisticBean) {
    }

    /**
     * Takes only the view, like onPunchCardStop and onPunchCardReset.
     */
    public static void onPunchCardStart(AttendanceView view) {
    }

    public static void onPunchCardStop(AttendanceView view) {
    }

    public static void showPunchList(AttendanceView view, List punchList) {
    }

    public static void showPunchSummaryList(AttendanceView view, List summaryList) {
    }

    public static void showClockStatisticCard(AttendanceView view, ClockStatisticDetailBean statisticCard) {
    }

    /**
     * Same PunchRecordBean parameter as showPunchRecordDetail and deletePunchRecord.
     */
    public static void showPunchRecord(AttendanceView view, PunchRecordBean punchRecord) {
    }

    public static void showPunchRecordDetail(AttendanceView view, PunchRecordBean punchRecordDetail) {
    }

    public static void deletePunchRecord(AttendanceView view, PunchRecordBean punchRecord) {
    }
}
