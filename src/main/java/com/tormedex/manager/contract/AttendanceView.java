/*
 * View contract for the attendance screens: clock groups, punch settings and records, statistics,
 * and person and address lists. It extends BaseView, and every method has a default body, so an
 * implementer overrides only the hooks it draws. Most defaults are empty. A set of entry points
 * instead fan out to finer hooks; for example, showClockGroups calls three group hooks in order,
 * and each group, person, place or address change runs onPersonRemoved, onOperationDone and
 * onPunchTeamAdded. Overriding an entry point replaces its whole fan-out. Overriding a target hook
 * keeps the other hooks in the chain firing.
 */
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

public interface AttendanceView extends BaseView {
    /**
     * Calls onGroupListLoaded, onClockGroupLoaded and then showClockGroup with the same list. All
     * three are empty by default, so nothing is drawn until at least one of them is overridden.
     */
    default void showClockGroups(ClockGroupList result) { onGroupListLoaded(result); onClockGroupLoaded(result); showClockGroup(result); }
    default void showPunchSettings(PunchCardSettings settings) { }
    default void showClockStatistic(ClockStatisticDetailBean result) { }
    default void hideAttendanceLoading() { }
    default void showPersonListTwo(List<PersonList> result) { }
    default void updatePunchSettings(PunchCardSettings settings) { }
    default void onSettingSaved() { }
    default void onAttendanceLoaded() { }
    default void showClockStatisticTwo(ClockStatisticDetailBeanTwo result) { }
    default void showAttendanceSummary(AttendanceSummary attendanceSummary) { }
    default void showClockStatisticItem(ClockStatisticDetailBean result) { }
    default void showPlaceResult(PunchRecordBean item) { }
    default void showPersonSelected(List<PersonList> result) { }
    /**
     * Forwards to onAddressListLoaded, which is the hook that receives address lists from this
     * entry point.
     */
    default void showAddressList(List<AddressList> result) { onAddressListLoaded(result); }
    /**
     * Forwards to onPersonListUpdated. showPersonListTwo and showPersonSelected take the same list
     * type but stay empty.
     */
    default void showPersonList(List<PersonList> result) { onPersonListUpdated(result); }
    /**
     * Shared target of showManagerPunchRecord, showEscorterPunchRecord and showGroupPunchRecord.
     * showPunchRecordDetail is not reached by any of them.
     */
    default void showPunchRecord(PunchRecordBean result) { }
    /**
     * Overloaded further down by a ClockStatisticDetailBeanTwo version. The compiler picks the
     * overload by the argument's static type, so both must be overridden to handle both beans.
     */
    default void showClockStatisticDetail(ClockStatisticDetailBean result) { }
    default void showClockStatisticTwoItem(ClockStatisticDetailBeanTwo result) { }
    default void showClockStatisticTwoDetail(ClockStatisticDetailBeanTwo result) { }
    /**
     * Also overloaded for ClockStatisticDetailBeanTwo further down; both overloads are empty by
     * default.
     */
    default void showClockStatisticSummary(ClockStatisticDetailBean result) { }
    default void showPunchRecordDetail(PunchRecordBean result) { }
    default void hideAttendanceDialog() { }
    default void onPersonReset() { }
    default void onAttendanceEmpty() { }
    default void onAttendanceError() { }
    default void onPunchSaved() { }
    default void onPunchDeleted() { }

    /**
     * After a place is removed, runs the shared post-change chain: onPersonRemoved, then
     * onOperationDone, then onPunchTeamAdded.
     */
    default void onPlaceDeleted() { onPersonRemoved(); onOperationDone(); onPunchTeamAdded(); }
    /**
     * Same three-step chain as onPlaceDeleted, with nothing extra.
     */
    default void onGroupAdded() { onPersonRemoved(); onOperationDone(); onPunchTeamAdded(); }
    /**
     * Inserts onAddPunchTeamSuccess between onPersonRemoved and onOperationDone, so an override of
     * that hook runs before the generic completion hooks.
     */
    default void onGroupUpdated() { onPersonRemoved(); onAddPunchTeamSuccess(); onOperationDone(); onPunchTeamAdded(); }
    /**
     * The manager, escorter and group record variants all forward to showPunchRecord, so one
     * override there handles all three callers alike.
     */
    default void showManagerPunchRecord(PunchRecordBean punchRecordBean) { showPunchRecord(punchRecordBean); }
    default void showEscorterPunchRecord(PunchRecordBean punchRecordBean) { showPunchRecord(punchRecordBean); }
    default void showGroupPunchRecord(PunchRecordBean punchRecordBean) { showPunchRecord(punchRecordBean); }
    /**
     * Sends the settings to three hooks in order: onPunchSettingsLoaded, onPunchCardSettingsLoaded
     * and showCardSettings.
     */
    default void showOwnGroupSettings(PunchCardSettings punchCardSettings) { onPunchSettingsLoaded(punchCardSettings); onPunchCardSettingsLoaded(punchCardSettings); showCardSettings(punchCardSettings); }
    /**
     * Reaches only onPunchCardSettingsLoaded, the one hook it shares with showOwnGroupSettings. An
     * override of onPunchSettingsLoaded or showCardSettings therefore sees own-group settings
     * only.
     */
    default void showGroupSettings(PunchCardSettings punchCardSettings) { onPunchCardSettingsLoaded(punchCardSettings); }
    /**
     * Calls onGroupRemoved first, then the shared chain of onPersonRemoved, onOperationDone and
     * onPunchTeamAdded.
     */
    default void onGroupDeleted() { onGroupRemoved(); onPersonRemoved(); onOperationDone(); onPunchTeamAdded(); }
    /**
     * Forwards to onAdminList. showHospitalPunchSettings uses onEscorterList instead, so the two
     * person lists can be drawn by separate overrides.
     */
    default void showGroupPersonnel(List<PersonList> personLists) { onAdminList(personLists); }
    /**
     * Each statistic forward from here maps to one detail hook: statistic detail to
     * showShouldAttendanceDetail, monthly detail to showRealAttendanceDetail, attendance statistic
     * to showRestDaysDetail, and monthly statistic to showAbsenteeismDetail.
     */
    default void showStatisticDetail(ClockStatisticDetailBean clockStatisticDetailBean) { showShouldAttendanceDetail(clockStatisticDetailBean); }
    default void showMonthlyStatisticDetail(ClockStatisticDetailBean clockStatisticDetailBean) { showRealAttendanceDetail(clockStatisticDetailBean); }
    default void showAttendanceStatistic(ClockStatisticDetailBean clockStatisticDetailBean) { showRestDaysDetail(clockStatisticDetailBean); }
    default void showMonthlyStatistic(ClockStatisticDetailBean clockStatisticDetailBean) { showAbsenteeismDetail(clockStatisticDetailBean); }
    /**
     * The ClockStatisticDetailBeanTwo forwards map yearly to showMissClockDetail, monthly two to
     * showBeLateDetail and monthly three to showLeaveEarlyDetail. To handle one of these
     * statistics, override the target hook named here rather than a hook with a matching name.
     */
    default void showYearlyStatistic(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { showMissClockDetail(clockStatisticDetailBeanTwo); }
    default void showMonthlyStatisticTwo(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { showBeLateDetail(clockStatisticDetailBeanTwo); }
    default void showMonthlyStatisticThree(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { showLeaveEarlyDetail(clockStatisticDetailBeanTwo); }
    /**
     * Forwards the person list to onEscorterList; no settings hook is involved.
     */
    default void showHospitalPunchSettings(List<PersonList> personLists) { onEscorterList(personLists); }
    /**
     * Runs the shared three-step chain unchanged, as onPlaceDeleted does.
     */
    default void onPersonDeleted() { onPersonRemoved(); onOperationDone(); onPunchTeamAdded(); }
    /**
     * Adds onSubmitClick after the shared chain, so it fires last.
     */
    default void onEscorterAdded() { onPersonRemoved(); onOperationDone(); onPunchTeamAdded(); onSubmitClick(); }
    /**
     * Adds onSaveSuccess after the shared chain, so it fires last.
     */
    default void onAdminAdded() { onPersonRemoved(); onOperationDone(); onPunchTeamAdded(); onSaveSuccess(); }
    /**
     * Puts onSaveSelectedPoints between onPersonRemoved and onOperationDone.
     */
    default void onAddressSaved() { onPersonRemoved(); onSaveSelectedPoints(); onOperationDone(); onPunchTeamAdded(); }
    /**
     * Starts with onRefreshRequested, then runs the shared chain. It is the only change event here
     * that requests a refresh.
     */
    default void onGroupNameUpdated() { onRefreshRequested(); onPersonRemoved(); onOperationDone(); onPunchTeamAdded(); }
    /**
     * First hook called by showClockGroups; empty by default.
     */
    default void onGroupListLoaded(ClockGroupList clockGroupList) { }
    /**
     * Reached only from onGroupNameUpdated, before the shared chain.
     */
    default void onRefreshRequested() { }
    default void onListCleared() { }
    /**
     * Reached only from onGroupDeleted, ahead of the shared chain.
     */
    default void onGroupRemoved() { }
    default void onSaveSucceeded() { }
    default void onDataRefreshed() { }
    default void onDataCleared() { }
    default void onActionCompleted() { }
    default void onStatusUpdated() { }
    /**
     * Empty by default. Each of the nine group, person, place and address change events reaches
     * it, always after onPersonRemoved.
     */
    default void onOperationDone() { }
    default void onSummaryLoaded(AttendanceSummary attendanceSummary) { }
    default void onPersonListSelected(List<PersonList> personLists) { }
    default void onStatisticDetailLoaded(ClockStatisticDetailBean clockStatisticDetailBean) { }
    /**
     * Hook behind showPersonList.
     */
    default void onPersonListUpdated(List<PersonList> personLists) { }
    default void onStatisticDetailUpdated(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onStatisticDetailFetched(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onPunchRecordLoaded(PunchRecordBean punchRecordBean) { }
    default void onPunchRecordChanged(PunchRecordBean punchRecordBean) { }
    /**
     * Hook behind showAddressList.
     */
    default void onAddressListLoaded(List<AddressList> addressLists) { }
    default void onStatisticDetailTwoFetched(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onStatisticDetailTwoLoaded(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onPersonListLoaded(List<PersonList> personLists) { }
    default void onPunchRecordUpdated(PunchRecordBean punchRecordBean) { }
    default void onPunchSettingsSaved(PunchCardSettings punchCardSettings) { }
    default void onPunchSettings(PunchCardSettings punchCardSettings) { }
    default void onStatisticDetailChanged(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onStatisticDetailTwoUpdated(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    /**
     * First shared post-change hook for every change event except onGroupDeleted and
     * onGroupNameUpdated, which call onGroupRemoved or onRefreshRequested before it.
     */
    default void onPersonRemoved() { }
    default void onClockGroupShown(ClockGroupList clockGroupList) { }
    default void onAttendanceSubmitted() { }
    default void onAttendanceRefreshed() { }
    default void onAttendanceDeleted() { }
    default void onSummaryShown(AttendanceSummary attendanceSummary) { }
    default void onPunchRecordAdded(PunchRecordBean punchRecordBean) { }
    default void onPunchRecordDeleted(PunchRecordBean punchRecordBean) { }
    default void onPunchRecordsShown(List<AddressList> addressLists) { }
    default void onPunchRecordDetailShown(PunchRecordBean punchRecordBean) { }
    default void onPunchSummaryListShown(List<PersonList> personLists) { }
    default void onStatisticBeanLoaded(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onStatisticDetailShown(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onStatisticItemShown(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onStatisticFetched(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onStatisticTwoShown(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onStatisticTwoLoaded(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onClockSummaryShown(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onPunchCardLoaded() { }
    /**
     * Reached from both showOwnGroupSettings and showGroupSettings, so it is the one hook that
     * sees settings loads of either kind.
     */
    default void onPunchCardSettingsLoaded(PunchCardSettings punchCardSettings) { }
    default void onPunchCardStopped() { }
    default void onPunchCardStarted() { }
    default void onAttendanceCleared() { }
    default void onShowSuccess() { }
    default void onShowLoading() { }
    default void onShowEmpty() { }
    default void onShowRetry() { }
    default void onShowError() { }
    default void onShowRecord(PunchRecordBean punchRecordBean) { }
    default void onShowDetail(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onShowGroups(ClockGroupList clockGroupList) { }
    default void onShowCancel() { }
    default void onShowSettings(PunchCardSettings punchCardSettings) { }
    default void onShowDetailExport(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onUpdateSettings(PunchCardSettings punchCardSettings) { }
    default void onShowStatistic(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onShowPersonSelection(List<PersonList> personLists) { }
    default void onShowDetailTwo(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onShowStatisticTwo(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onShowAddresses(List<AddressList> addressLists) { }
    default void onShowPersons(List<PersonList> personLists) { }
    default void onShowDetailTwoExport(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onShowRecordDetail(PunchRecordBean punchRecordBean) { }
    default void onShowStatisticExport(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onShowSummary(AttendanceSummary attendanceSummary) { }
    default void onShowRules() { }
    default void onShowRecordExport(PunchRecordBean punchRecordBean) { }
    default void onShowPersonList(List<PersonList> personLists) { }
    default void onShowEmptyList() { }
    /**
     * Reached only from onAddressSaved, between onPersonRemoved and onOperationDone.
     */
    default void onSaveSelectedPoints() { }
    /**
     * Reached only from showOwnGroupSettings, as its first hook.
     */
    default void onPunchSettingsLoaded(PunchCardSettings punchCardSettings) { }
    /**
     * Second hook of showClockGroups.
     */
    default void onClockGroupLoaded(ClockGroupList clockGroupList) { }
    default void onGroupSaved() { }
    default void onStatisticDetailSelected(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onRuleEdited(PunchCardSettings punchCardSettings) { }
    default void onStatisticDetailDeleted(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onStatisticDetailEdited(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void onPunchRecordSelected(PunchRecordBean punchRecordBean) { }
    default void onPunchRecordEdited(PunchRecordBean punchRecordBean) { }
    default void onStatisticSummarySelected(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onPersonListRequested() { }
    default void onRuleCreated() { }
    default void onAddressListRequested() { }
    default void onStatisticDetailTwoEdited(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onRuleRemoved() { }
    default void onPersonsLoaded(List<PersonList> personLists) { }
    default void onStatisticDetailTwoSelected(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onPunchRecordRemoved(PunchRecordBean punchRecordBean) { }
    default void onPersonsSelected(List<PersonList> personLists) { }
    default void onPunchSettingsRequested() { }
    default void onGroupListRequested() { }
    default void onGroupEditRequested() { }
    default void onPersonsChanged(List<PersonList> personLists) { }
    default void showLoadFailed() { }
    default void showClockDetail(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void showEmptyView() { }
    /**
     * Last hook of showOwnGroupSettings.
     */
    default void showCardSettings(PunchCardSettings punchCardSettings) { }
    default void showNoData() { }
    default void showError() { }
    default void showNetworkError() { }
    /**
     * Overload of showClockStatisticDetail for the second bean type. It is empty by default, and
     * no forward in this interface reaches it.
     */
    default void showClockStatisticDetail(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void showLoadComplete() { }
    default void showClockStatisticSummary(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void showPunchRecordList(PunchRecordBean punchRecordBean) { }
    default void showPersonNames(List<PersonList> personLists) { }
    default void showSuccess() { }
    default void showEmptyData() { }
    default void showClockDetailItem(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void showContent() { }
    default void showPersonGroups(List<PersonList> personLists) { }
    /**
     * Only onGroupUpdated calls this, between onPersonRemoved and onOperationDone.
     */
    default void onAddPunchTeamSuccess() { }
    /**
     * Last hook of showClockGroups, called after the two load hooks.
     */
    default void showClockGroup(ClockGroupList clockGroupList) { }
    default void deletePunchRecord(PunchRecordBean punchRecordBean) { }
    default void submitAttendance() { }
    default void showClockStatisticBean(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void savePunchCardSettings(PunchCardSettings punchCardSettings) { }
    default void onPunchCardStop() { }
    default void updatePunchCardSettings(PunchCardSettings punchCardSettings) { }
    default void onPunchCardReset() { }
    default void refreshAttendance() { }
    default void deleteAttendance() { }
    default void onPunchCardStart() { }
    default void showPunchRecords(List<AddressList> addressLists) { }
    default void showPunchSummaryList(List<PersonList> personLists) { }
    default void showClockSummary(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void showPunchCards(List<PersonList> personLists) { }
    default void showPunchList(List<PersonList> personLists) { }
    default void showClockStatisticCard(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void loadPunchCard() { }
    default void clearAttendance() { }
    default void loadAttendance() { }
    default void showLoadingDone() { }
    default void showSubmitSuccess() { }
    default void showSubmitFailed() { }
    default void showSaveSuccess() { }
    default void showPunchCardSettings(PunchCardSettings punchCardSettings) { }
    default void showSummary(AttendanceSummary attendanceSummary) { }
    default void showPunchRecordItem(PunchRecordBean punchRecordBean) { }
    default void showPersonSelection(List<PersonList> personLists) { }
    default void showEmptyRecords() { }
    default void showLoading3() { }
    default void dismissLoading2() { }
    default void onRefreshComplete() { }
    default void showPersonListForApproval(List<PersonList> personLists) { }
    /**
     * The seven detail hooks from here down receive the forwards from showStatisticDetail through
     * showMonthlyStatisticThree; each is empty by default.
     */
    default void showShouldAttendanceDetail(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void showRealAttendanceDetail(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void showRestDaysDetail(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void showBeLateDetail(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void showLeaveEarlyDetail(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void showMissClockDetail(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void showAbsenteeismDetail(ClockStatisticDetailBean clockStatisticDetailBean) { }
    /**
     * Fires last in onEscorterAdded.
     */
    default void onSubmitClick() { }
    /**
     * Receives lists from showHospitalPunchSettings.
     */
    default void onEscorterList(List<PersonList> personLists) { }
    /**
     * Receives lists from showGroupPersonnel.
     */
    default void onAdminList(List<PersonList> personLists) { }
    /**
     * Fires last in onAdminAdded.
     */
    default void onSaveSuccess() { }
    default void showLoadingView() { }
    default void dismissProgress() { }
    default void showDetailBean(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void showRecord(PunchRecordBean punchRecordBean) { }
    default void showRecordDetail(PunchRecordBean punchRecordBean) { }
    default void showRecordItem(PunchRecordBean punchRecordBean) { }
    default void showSettings(PunchCardSettings punchCardSettings) { }
    default void showUpdatedSettings(PunchCardSettings punchCardSettings) { }
    default void showGroupList(ClockGroupList clockGroupList) { }
    default void showStatisticSummary(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void showStatisticItem(ClockStatisticDetailBean clockStatisticDetailBean) { }
    default void showStatisticTwo(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void showStatisticTwoDetail(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void showStatisticTwoItem(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void hideLoadingView() { }
    default void showEmptyList() { }
    default void onRefreshDone() { }
    default void onRetry() { }
    default void onClockGroupsLoaded(ClockGroupList clockGroupList) { }
    default void onLoadStart() { }
    default void onListEmpty() { }
    default void onSettingsEmpty() { }
    default void onPersonListSaved(List<PersonList> personLists) { }
    default void onPunchCardSettingsSaved(PunchCardSettings punchCardSettings) { }
    default void onStatisticDetailTwoSaved(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) { }
    default void onStatisticDetailSynced(ClockStatisticDetailBean clockStatisticDetailBean) { }
    /**
     * Called by all nine change events after onOperationDone. Only onEscorterAdded and
     * onAdminAdded call anything after it.
     */
    default void onPunchTeamAdded() { }
    default void resetView() { }
    default void onLoadMore() { }
}
