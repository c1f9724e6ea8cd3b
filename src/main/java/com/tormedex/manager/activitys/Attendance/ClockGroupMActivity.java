/*
 * Shows the list of clock groups, lets the user filter it by typing, and sends each row's buttons
 * either to other attendance screens or to presenter calls that rename or delete the group.
 * initData creates the PunchCardPresenter and asks for the full list. The presenter answers
 * through the AttendanceView callbacks, and onGroupListLoaded copies the reply into groups, the
 * same list object the adapter was built on in initView. Deleting takes two steps: deleteGroup
 * records the row in selectedPosition, and onGroupRemoved drops that row when the reply arrives.
 * EventBus subscribers, registered in initView and unregistered in onDestroy, reload the
 * unfiltered list whenever another screen posts one of their tags.
 */
package com.tormedex.manager.activitys.Attendance;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.attendance.ClockGroupAdapter;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PunchCardActions;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupBean;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PersonList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;
import com.tormedex.manager.view.dialog.TextInputDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 打卡管理
 */
@ContentView(R.layout.activity_clock_group_management)
public class ClockGroupMActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, AttendanceView {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    private PunchCardPresenter presenter;
    /**
     * Backing list handed to ClockGroupAdapter in initView. It is cleared and refilled in place
     * rather than reassigned, so the adapter and this class always share one list, and adapter
     * positions index straight into it.
     */
    private List<ClockGroupBean> groups = new ArrayList<>();
    /**
     * When this holds "无组", initView opens ClockSettingActivity at once, on top of this list.
     */
    @Extra("pageTags")
    String pageTags = "";
    @BindView
    EditText mSearch_tv_search;
    private ClockGroupAdapter clockGroupAdapter;
    private TextInputDialog editDialog;
    /**
     * Row index of the delete in flight, written by deleteGroup and read by onGroupRemoved. There
     * is only this one slot, so a second delete sent before the first reply arrives overwrites it.
     */
    private int selectedPosition;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // No result is read back from the settings screen here; the list refreshes only when one
        // of the subscribed tags below is posted.
        startActivity(new Intent(this, ClockSettingActivity.class));
    }

    @Override
    protected void initData() {
        presenter = new PunchCardPresenter(this);
        presenter.setView(this);
        // An empty query with false loads every group; the search path passes the trimmed text
        // with true instead.
        presenter.loadClockGroups("", false);
    }

    @Override
    public void onGroupListLoaded(ClockGroupList clockGroupList) {
        // groups is refilled rather than replaced because the adapter holds this list; setNewData
        // then rebinds the rows. addAll throws a NullPointerException if getList() returns null.
        PunchCardActions.showClockGroup(this, clockGroupList);
        groups.clear();
        groups.addAll(clockGroupList.getList());
        clockGroupAdapter.setNewData(groups);
    }

    @Override
    public void onRefreshRequested() {
        PunchCardActions.submitAttendance(this);
        // Reloads without a query, even if the search box still holds text.
        presenter.loadClockGroups("", false);
    }

    @Override
    public void onListCleared() {
        PunchCardActions.onPunchCardStart(this);
    }

    @Override
    public void onGroupRemoved() {
        PunchCardActions.deleteAttendance(this);
        // Removes the row that deleteGroup recorded. The range refresh rebinds the rows that moved
        // up. For example, with 5 groups and selectedPosition 1, size becomes 4, and positions 1
        // to 3 are refreshed (count 4 - 1 = 3).
        groups.remove(selectedPosition);
        clockGroupAdapter.notifyItemRemoved(selectedPosition);
        clockGroupAdapter.notifyItemRangeChanged(selectedPosition, groups.size() - selectedPosition);
    }

    @Override
    public void onSaveSucceeded() {
        PunchCardActions.loadAttendance(this);
    }

    @Override
    public void onDataRefreshed() {
        PunchCardActions.onPunchCardReset(this);
    }

    @Override
    public void onDataCleared() {
        PunchCardActions.onPunchCardStop(this);
    }

    @Override
    public void onActionCompleted() {
        PunchCardActions.loadPunchCard(this);
    }

    @Override
    public void onStatusUpdated() {
        PunchCardActions.clearAttendance(this);
    }

    @Override
    public void onOperationDone() {
        PunchCardActions.refreshAttendance(this);
    }

    @Override
    public void onSummaryLoaded(AttendanceSummary attendanceSummary) {
        PunchCardActions.showAttendanceSummary(this, attendanceSummary);
    }

    @Override
    public void onPersonListSelected(List<PersonList> personLists) {
        PunchCardActions.showPunchList(this, personLists);
    }

    @Override
    public void onStatisticDetailLoaded(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.showClockStatistic(this, clockStatisticDetailBean);
    }

    @Override
    public void onPersonListUpdated(List<PersonList> personLists) {
        PunchCardActions.showPunchCards(this, personLists);
    }

    @Override
    public void onStatisticDetailUpdated(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.showClockStatisticDetail(this, clockStatisticDetailBean);
    }

    @Override
    public void onStatisticDetailFetched(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.showClockStatisticResult(this, clockStatisticDetailBean);
    }

    @Override
    public void onPunchRecordLoaded(PunchRecordBean punchRecordBean) {
        PunchCardActions.showPunchRecord(this, punchRecordBean);
    }

    @Override
    public void onPunchRecordChanged(PunchRecordBean record) {
        PunchCardActions.deletePunchRecord(this, record);
    }

    @Override
    public void onAddressListLoaded(List<AddressList> addressLists) {
        PunchCardActions.showPunchRecords(this, addressLists);
    }

    @Override
    public void onStatisticDetailTwoFetched(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockSummary(this, clockStatisticDetailBeanTwo);
    }

    @Override
    public void onStatisticDetailTwoLoaded(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockStatisticTwo(this, clockStatisticDetailBeanTwo);
    }

    @Override
    public void onPersonListLoaded(List<PersonList> personLists) {
        PunchCardActions.showPunchSummaryList(this, personLists);
    }

    @Override
    public void onPunchRecordUpdated(PunchRecordBean punchRecordBean) {
        PunchCardActions.showPunchRecordDetail(this, punchRecordBean);
    }

    @Override
    public void onPunchSettingsSaved(PunchCardSettings punchCardSettings) {
        PunchCardActions.updatePunchCardSettings(this, punchCardSettings);
    }

    @Override
    public void onPunchSettings(PunchCardSettings punchCardSettings) {
        PunchCardActions.savePunchCardSettings(this, punchCardSettings);
    }

    @Override
    public void onStatisticDetailChanged(ClockStatisticDetailBean card) {
        PunchCardActions.showClockStatisticCard(this, card);
    }

    @Override
    public void onStatisticDetailTwoUpdated(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockStatisticTwoDetail(this, clockStatisticDetailBeanTwo);
    }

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

    @Override
    protected void initView() {
        // Registration is needed for the @Subscriber methods below to receive posts; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(ClockGroupMActivity.this, ClockGroupMActivity.this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        clockGroupAdapter = new ClockGroupAdapter(groups);
        mRecyclerView.setAdapter(clockGroupAdapter);
        if (pageTags.equals("无组")) {
            startActivity(new Intent(this, ClockSettingActivity.class));
        }

        // Must run after clockGroupAdapter is created above, because setupListeners attaches the
        // child-click listener to it.
        setupListeners();
    }

    private void setupListeners() {
        // 查找搜索打卡组
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty change searches at once only if more than 500 ms have passed since
                // the previous change. Every change, searched or not, resets the clock, and a
                // sooner change queues the search for 500 ms later, replacing any queued one. For
                // example, keys at 0, 300 and 900 ms search at 0, 800 and 1400. lastSearchTime
                // starts at 0, so the first key always qualifies.
                mSearch_tv_search.removeCallbacks(searchRunnable);
                long now = System.currentTimeMillis();
                if (now - lastSearchTime > 500 && !mSearch_tv_search.getText().toString().trim().isEmpty()) {
                    lastSearchTime = System.currentTimeMillis();
                    presenter.loadClockGroups(mSearch_tv_search.getText().toString().trim(), true);
                } else {
                    lastSearchTime = System.currentTimeMillis();
                    // Clearing the box reloads the full list at once, without the 500 ms wait.
                    if (mSearch_tv_search.getText().toString().trim().isEmpty()) {
                        presenter.loadClockGroups("", false);
                    } else {
                        mSearch_tv_search.postDelayed(searchRunnable, 500);
                    }
                }
            }
        });

        // 子控件点击（点打卡人员，打卡地址，打卡类型，修改分组名字，删除打卡组）
        clockGroupAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            // Kept across clicks so that a dialog still showing is dismissed before a new one
            // replaces it.
            private ConfirmDialog2 confirmDialog;

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.punche_officer: {
                        // Each navigation case passes the row's groupId and the
                        // "ClockGroupMActivity" tag. ClockLocationManagementActivity uses that tag
                        // to create its own presenter and fetch the group's addresses.
                        startActivity(new Intent(ClockGroupMActivity.this, ClockOfficerActivity.class)
                                .putExtra("pageTags", "ClockGroupMActivity")
                                .putExtra("groupId", groups.get(position).getGroupId()));
                        break;
                    }
                    case R.id.punche_address: {
                        startActivity(new Intent(ClockGroupMActivity.this, ClockLocationManagementActivity.class)
                                .putExtra("pageTags", "ClockGroupMActivity")
                                .putExtra("groupId", groups.get(position).getGroupId()));
                        break;
                    }
                    case R.id.punche_type: {
                        startActivity(new Intent(ClockGroupMActivity.this, PunchTypeActivity.class)
                                .putExtra("pageTags", "ClockGroupMActivity")
                                .putExtra("groupId", groups.get(position).getGroupId())
                                .putExtra("name", groups.get(position).getName()));
                        break;
                    }
                    case R.id.delete_group: {
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        confirmDialog = new ConfirmDialog2(ClockGroupMActivity.this, "确认是否删除该分组！");
                        confirmDialog.initView();
                        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                            // The delete request is sent from the dialog's onCancel callback;
                            // onConfirm only hands this listener to DialogListenerBinder.
                            @Override
                            public void onConfirm() {DialogListenerBinder.bindListener(this);}
                            @Override
                            public void onCancel() {deleteGroup(position);}
                        });
                        break;
                    }
                    case R.id.edit_group_name: {
                        if (editDialog != null && editDialog.isShowing()) {
                            editDialog.dismiss();
                        }
                        editDialog = new TextInputDialog(ClockGroupMActivity.this, "修改组名称");
                        editDialog.initView();
                        editDialog.setConfirmText("提交");
                        editDialog.setInputText(groups.get(position).getName());
                        // The group is looked up by position when the text is submitted, not when
                        // the dialog opens. The reply arrives through the presenter's callbacks,
                        // not here.
                        editDialog.setOnConfirmListener(text -> presenter.updateGroupName(groups.get(position).getGroupId(), text));
                        break;
                    }
                }
            }

            // Records position so that onGroupRemoved knows which row to drop once the delete reply
            // arrives.
            public void deleteGroup(int position) {
                presenter.deleteGroup(groups.get(position).getGroupId());
                selectedPosition = position;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is only assigned in initData, hence the null check before detaching this view.
        if (presenter != null) {
            presenter.clearView(this);
        }
        // Drops a queued search so that searchRunnable cannot call the presenter after this screen
        // is gone.
        mSearch_tv_search.removeCallbacks(searchRunnable);
        EventBus.getDefault().unregister(this);
    }

    // 添加打卡组
    @Subscriber(tag = "ADD_PUNCH_TEAM_RETURN")
    void add_punch_team_return(Object o) {
        // All five subscribers ignore their payload and reload the full, unfiltered list.
        // REMOVE_SELECTED_PUNCHING_POINTS is posted by
        // ClockLocationManagementActivity.onOperationDone after a place is deleted.
        presenter.loadClockGroups("", false);
    }
    // 移除打卡组人员
    @Subscriber(tag = "REMOVE_PUNCH_TEAM_PERSONNEL")
    void remove_punch_team_personnel(Object o) {
        presenter.loadClockGroups("", false);
    }
    // 保存打卡地点
    @Subscriber(tag = "SAVE_SELECTED_PUNCHING_POINTS")
    void save_selected_punching_points(Object o) {
        presenter.loadClockGroups("", false);
    }
    // 删除打卡地点
    @Subscriber(tag = "REMOVE_SELECTED_PUNCHING_POINTS")
    void remove_selected_punching_points(Object o) {
        presenter.loadClockGroups("", false);
    }
    // 选择打卡人员后保存
    @Subscriber(tag = "SELECT_CLOCK_NURSE_SAVE_RETURN")
    void select_clock_nurse_save_return(Object o) {
        presenter.loadClockGroups("", false);
    }

    /**
     * Written by both afterTextChanged and searchRunnable. Both run on the main thread, since
     * postDelayed on a view runs its Runnable there.
     */
    long lastSearchTime;

    /**
     * Reads the box when it runs, not when it was queued, so it searches whatever text is present
     * 500 ms after the last queued change.
     */
    private final Runnable searchRunnable = () -> {
        lastSearchTime = System.currentTimeMillis();
        presenter.loadClockGroups(mSearch_tv_search.getText().toString().trim(), true);
    };

    /**
     * Runs the action of one group row (ClockGroupMConfirmListener hands it the row position).
     */
    public interface ItemActionHandler {
        void handleItemAction(int position);
    }
}
