/*
 * Shows the people of a clock-in group in a list and lets the user remove them. The list comes
 * from the "personList" extra when pageTags is "ClockSettingActivity", or from PunchCardPresenter
 * when pageTags is "ClockGroupMActivity"; the presenter answers through the AttendanceView
 * callbacks. While the screen is open, EventBus events can replace or reload the list. Removal
 * takes two steps: a confirmation sends the person's id to the presenter, and onPersonRemoved then
 * drops the row and posts "REMOVE_PUNCH_TEAM_PERSONNEL".
 */
package com.tormedex.manager.activitys.Attendance;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.attendance.EscortPersonAdapter;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PunchCardActions;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PersonList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.act_clock_off)
public class ClockOfficerActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, AttendanceView {

    @BindView
    RecyclerView mRecyclerView;
    /**
     * Filled from the intent and may be null; the callbacks that receive people create the list
     * when it is still null.
     */
    @Extra("personList")
    List<PersonList> mPersonList;
    @BindView
    SimpleToolBar mSimpleToolBar;

    /**
     * Defaults to empty. An empty or unrecognised pageTags skips both set-up branches in initView,
     * so no presenter is created.
     */
    @Extra("groupId") String groupId = "";
    @Extra("pageTags") String pageTags = "";
    private EscortPersonAdapter adapter;
    /**
     * Index of the row whose removal is awaiting the server. onPersonRemoved removes this index,
     * so it must match the id sent in deletePerson.
     */
    private int deletePosition;
    /**
     * Created only on the ClockGroupMActivity path. While it is null, deletePerson and the reload
     * subscriber do nothing.
     */
    private PunchCardPresenter presenter;
    private ConfirmDialog2 deletePopup;

    @Override
    public void BackClick(View view) {
        finish();

    }

    /**
     * The toolbar menu opens the screen for choosing people to add.
     */
    @Override
    public void MenuClick(View view) {
        startActivity(new Intent(this, SelectAddClockActivity.class));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Registered before any loading so that the two subscribers below can update the list. It
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setListeners(this, this);

        // Coming from the settings screen, the passed list is shown as it is; with no list, the
        // user is sent straight to pick people.
        if (pageTags.equals("ClockSettingActivity")) {
            if (mPersonList == null) {
                startActivity(new Intent(this, SelectAddClockActivity.class));
            }
        }else if (pageTags.equals("ClockGroupMActivity")){
            // The presenter reports back through this activity's AttendanceView methods, and the
            // loaded people arrive in onPersonListUpdated.
            presenter = new PunchCardPresenter(this);
            presenter.setView(this);
            presenter.loadPunchPersonList(groupId);
            UserPrefs.putString("groupId",groupId);
        }


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with whatever the extra held. On the presenter path it is refreshed
        // by setNewData once the group's people arrive.
        adapter = new EscortPersonAdapter(mPersonList);
        mRecyclerView.setAdapter(adapter);

        initItemClickListener();
    }

    // The delete button of an item asks for confirmation before the person is removed
    private void initItemClickListener() {
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            switch (view.getId()) {
                case R.id.btnItemDel:
                    // The row index is kept for onPersonRemoved, and the confirm lambda captures
                    // the same position to look up the id it sends, so both refer to one row.
                    deletePosition = position;
                    // A dialog still open from an earlier tap is dismissed before a new one
                    // replaces it.
                    if (deletePopup != null && deletePopup.isShowing()) {
                        deletePopup.dismiss();
                    }
                    deletePopup = new ConfirmDialog2(ClockOfficerActivity.this, "是否确认移除该护工！");
                    deletePopup.initView();
                    deletePopup.setOnConfirmListener(() -> deletePerson(position));
                    break;
            }
        });
    }

    @OnClick
    void btnSave() {
        finish();
    }

    /**
     * Replaces the list contents with the people sent under this tag. An empty list calls finish,
     * and the clear and copy below still run after it.
     */
    @Subscriber(tag = "CLOCK_NURSE_ADMIN")
    void clock_nurse_admin(List<PersonList> personLists) {
        if (personLists.size() == 0) finish();
        // The list is cleared and refilled rather than reassigned, so the object handed to the
        // adapter stays the same.
        if (mPersonList == null) {
            mPersonList = new ArrayList<>();
        }
        mPersonList.clear();
        mPersonList.addAll(personLists);
        adapter.setNewData(mPersonList);
    }

    @Override
    public void onPersonRemoved() {
        // Runs after the presenter reports a successful delete. For example, tapping delete on row
        // 2 sends the id at index 2, and this later removes index 2, refreshes the adapter and
        // tells other screens through the event below.
        PunchCardActions.onPunchCardReset(this);
        mPersonList.remove(deletePosition);
        adapter.setNewData(mPersonList);
        EventBus.getDefault().post(new Object(), "REMOVE_PUNCH_TEAM_PERSONNEL");
    }

    /**
     * Looks up the person at the position and asks the presenter to delete by id. Without a
     * presenter nothing is sent, so no removal follows.
     */
    public void deletePerson(int position) {
        if (presenter == null) return;
        presenter.deletePunchPerson(mPersonList.get(position).getPersonId());
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus delivery to a destroyed screen, and clearView detaches this
        // view from the presenter.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) presenter.clearView(this);
    }

    @Subscriber(tag = "SELECT_CLOCK_NURSE_SAVE_RETURN")
    void select_clock_nurse_save_return(Object o) {
        if (presenter == null) return;
        presenter.loadPunchPersonList(groupId);
    }

    /**
     * From here to onAttendanceLoaded, every AttendanceView callback except onPersonListUpdated
     * hands its data to a static PunchCardActions helper, together with this activity.
     */
    @Override
    public void onClockGroupShown(ClockGroupList list) {
        PunchCardActions.showClockGroup(this, list);
    }

    @Override
    public void onPersonListUpdated(List<PersonList> list) {
        // Copies the server list into mPersonList. An empty result opens the selection screen
        // instead of showing an empty list, so a group without people goes straight to adding
        // some.
        PunchCardActions.showPunchCards(this, list);
        if (mPersonList == null) {
            mPersonList = new ArrayList<>();
        } else {
            mPersonList.clear();
        }
        mPersonList.addAll(list);
        if (mPersonList.isEmpty()) {
            startActivity(new Intent(this, SelectAddClockActivity.class));
        } else {
            adapter.setNewData(mPersonList);
        }
    }

    @Override
    public void onPersonListSelected(List<PersonList> list) {
        PunchCardActions.showPunchList(this, list);
    }

    @Override
    public void onAttendanceSubmitted() {
        PunchCardActions.submitAttendance(this);
    }

    @Override
    public void onAttendanceRefreshed() {
        PunchCardActions.refreshAttendance(this);
    }

    @Override
    public void onAttendanceDeleted() {
        PunchCardActions.deleteAttendance(this);
    }

    @Override
    public void onSummaryShown(AttendanceSummary summary) {
        PunchCardActions.showAttendanceSummary(this, summary);
    }

    @Override
    public void onPunchRecordAdded(PunchRecordBean data) {
        PunchCardActions.showPunchRecord(this, data);
    }

    @Override
    public void onPunchRecordDeleted(PunchRecordBean record) {
        PunchCardActions.deletePunchRecord(this, record);
    }

    @Override
    public void onPunchRecordsShown(List<AddressList> addressList) {
        PunchCardActions.showPunchRecords(this, addressList);
    }

    @Override
    public void onPunchRecordDetailShown(PunchRecordBean punchRecord) {
        PunchCardActions.showPunchRecordDetail(this, punchRecord);
    }

    @Override
    public void onPunchSummaryListShown(List<PersonList> personList) {
        PunchCardActions.showPunchSummaryList(this, personList);
    }

    @Override
    public void onStatisticBeanLoaded(ClockStatisticDetailBean bean) {
        PunchCardActions.showClockStatisticBean(this, bean);
    }

    @Override
    public void onStatisticDetailShown(ClockStatisticDetailBean bean) {
        PunchCardActions.showClockStatisticDetail(this, bean);
    }

    @Override
    public void onStatisticItemShown(ClockStatisticDetailBean bean) {
        PunchCardActions.showClockStatisticCard(this, bean);
    }

    @Override
    public void onStatisticFetched(ClockStatisticDetailBean data) {
        PunchCardActions.showClockStatistic(this, data);
    }

    @Override
    public void onStatisticTwoShown(ClockStatisticDetailBeanTwo bean) {
        PunchCardActions.showClockStatisticTwoDetail(this, bean);
    }

    @Override
    public void onStatisticTwoLoaded(ClockStatisticDetailBeanTwo bean) {
        PunchCardActions.showClockStatisticTwo(this, bean);
    }

    @Override
    public void onClockSummaryShown(ClockStatisticDetailBeanTwo bean) {
        PunchCardActions.showClockSummary(this, bean);
    }

    @Override
    public void onPunchCardLoaded() {
        PunchCardActions.loadPunchCard(this);
    }

    @Override
    public void onPunchCardSettingsLoaded(PunchCardSettings data) {
        PunchCardActions.updatePunchCardSettings(this, data);
    }

    @Override
    public void onPunchCardStopped() {
        PunchCardActions.onPunchCardStop(this);
    }

    @Override
    public void onPunchCardStarted() {
        PunchCardActions.onPunchCardStart(this);
    }

    @Override
    public void onPunchSettingsSaved(PunchCardSettings settings) {
        PunchCardActions.savePunchCardSettings(this, settings);
    }

    @Override
    public void onAttendanceCleared() {
        PunchCardActions.clearAttendance(this);
    }

    @Override
    public void onAttendanceLoaded() {
        PunchCardActions.loadAttendance(this);
    }

    /**
     * The loading, error and empty-state callbacks are handled by BaseViewHelper.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }


    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String s) {
        BaseViewHelper.showErrorMessage(this, s);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }
}
