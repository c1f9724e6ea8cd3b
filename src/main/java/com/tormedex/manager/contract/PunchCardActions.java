/*
 * Static entry points for attendance and punch-card screens. Each takes an AttendanceView and at
 * most one payload: a ClockStatisticDetailBean, a ClockStatisticDetailBeanTwo, PunchCardSettings,
 * a ClockGroupList, a PunchRecordBean, an AttendanceSummary or a list. Every body is empty, so no
 * call reaches the view and no state is kept, and the methods can be called in any order.
 */
package com.tormedex.manager.contract;

import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;

import java.util.List;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.PersonList;

/**
 * Final with no declared constructor, so Java supplies a public default one even though every
 * member is static.
 */
public final class PunchCardActions {

    /**
     * loadPunchCard, like the other methods that take only the view, has no payload to hand on.
     */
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
     * showClockStatistic and showClockStatisticTwo differ only in payload,
     * ClockStatisticDetailBean versus the separately imported ClockStatisticDetailBeanTwo.
     */
    public static void showClockStatistic(AttendanceView view, ClockStatisticDetailBean clockCard) {
    }

    public static void showClockStatisticTwo(AttendanceView view, ClockStatisticDetailBeanTwo clockTwo) {
    }

    /**
     * savePunchCardSettings and updatePunchCardSettings have the same signature, so the compiler
     * cannot flag a call made to the wrong one.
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
     * Raw List: punch cards of any element type compile here, unlike the typed lists that
     * showAddressList and showPersonList take.
     */
    public static void showPunchCards(AttendanceView view, List punchCards) {
    }

    public static void showPunchRecords(AttendanceView view, List punchRecords) {
    }

    /**
     * Takes a ClockStatisticDetailBeanTwo, not an AttendanceSummary, although
     * showAttendanceSummary just below uses the summary name with that type.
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

    public static void showPunchRecord(AttendanceView view, PunchRecordBean punchRecord) {
    }

    public static void showPunchRecordDetail(AttendanceView view, PunchRecordBean punchRecordDetail) {
    }

    /**
     * Returns void, so a caller gets no sign of whether any record was removed.
     */
    public static void deletePunchRecord(AttendanceView view, PunchRecordBean punchRecord) {
    }

    public static void hideLoadingView(AttendanceView view) {
    }

    public static void onRefreshDone(AttendanceView view) {
    }

    /**
     * Also returns void, so no result reports whether the bean was removed.
     */
    public static void removeClockStatisticDetail(AttendanceView view, ClockStatisticDetailBean clockStatisticDetailBean) {
    }

    /**
     * Typed List<AddressList>: here the compiler checks the elements, unlike the raw-list methods
     * above.
     */
    public static void showAddressList(AttendanceView view, List<AddressList> list) {
    }

    public static void showClockStatisticResult(AttendanceView view, ClockStatisticDetailBean clockStatisticDetailBean) {
    }

    public static void showDetailBean(AttendanceView view, ClockStatisticDetailBean clockStatisticDetailBean) {
    }

    /**
     * showEmpty, showEmptyList, showEmptyState, showEmptyView and showNoData share one signature
     * and all do nothing, so picking among them changes no behaviour; being static, none of them
     * calls into the view.
     */
    public static void showEmpty(AttendanceView view) {
    }

    public static void showEmptyList(AttendanceView view) {
    }

    public static void showEmptyState(AttendanceView view) {
    }

    public static void showEmptyView(AttendanceView view) {
    }

    public static void showGroupList(AttendanceView view, ClockGroupList clockGroupList) {
    }

    /**
     * Like hideLoadingView, it takes only the view and acts on nothing, so no loading indicator
     * changes through this pair.
     */
    public static void showLoadingView(AttendanceView view) {
    }

    public static void showNoData(AttendanceView view) {
    }

    /**
     * Typed List<PersonList>, checked by the compiler like showAddressList.
     */
    public static void showPersonList(AttendanceView view, List<PersonList> list) {
    }

    public static void showRecord(AttendanceView view, PunchRecordBean punchRecordBean) {
    }

    public static void showRecordDetail(AttendanceView view, PunchRecordBean punchRecordBean) {
    }

    public static void showRecordItem(AttendanceView view, PunchRecordBean punchRecordBean) {
    }

    /**
     * showSettings and showUpdatedSettings share the PunchCardSettings signature with the save and
     * update methods above, so any of the four can be swapped for another without a compile error.
     */
    public static void showSettings(AttendanceView view, PunchCardSettings punchCardSettings) {
    }

    public static void showStatisticDetail(AttendanceView view, ClockStatisticDetailBean clockStatisticDetailBean) {
    }

    public static void showStatisticItem(AttendanceView view, ClockStatisticDetailBean clockStatisticDetailBean) {
    }

    public static void showStatisticSummary(AttendanceView view, ClockStatisticDetailBean clockStatisticDetailBean) {
    }

    public static void showStatisticTwo(AttendanceView view, ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
    }

    public static void showStatisticTwoDetail(AttendanceView view, ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
    }

    public static void showStatisticTwoItem(AttendanceView view, ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
    }

    /**
     * Takes an AttendanceSummary, the same payload type as showAttendanceSummary.
     */
    public static void showSummary(AttendanceView view, AttendanceSummary attendanceSummary) {
    }

    public static void showUpdatedSettings(AttendanceView view, PunchCardSettings punchCardSettings) {
    }

    /**
     * Takes only the view, like refreshAttendance and submitAttendance.
     */
    public static void updateAttendance(AttendanceView view) {
    }
}
