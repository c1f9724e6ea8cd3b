/*
 * Lists the clock-in places of one group, identified by groupId, and lets the user delete them or
 * open SelectPunchLocationActivity to add more. How the list gets filled depends on pageTags. From
 * ClockGroupMActivity, initView creates the presenter and requests the addresses, and
 * onAddressListLoaded refills mAddressList. From ClockSettingActivity, the list comes from the
 * "addressList" extra. A delete records the row in selectedPosition and calls the presenter;
 * onOperationDone then removes the row and posts REMOVE_SELECTED_PUNCHING_POINTS so that the group
 * list reloads. The SAVE_SELECTED_PUNCHING_POINTS subscription fetches the addresses again.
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
import com.tormedex.manager.adapter.attendance.AddressAdapter;
import com.tormedex.manager.contract.AttendanceView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PunchCardActions;
import com.tormedex.manager.presenter.PunchCardPresenter;
import com.tormedex.manager.model.attendance.AddressList;
import com.tormedex.manager.model.attendance.AttendanceSummary;
import com.tormedex.manager.model.attendance.ClockGroupList;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBean;
import com.tormedex.manager.model.attendance.ClockStatisticDetailBeanTwo;
import com.tormedex.manager.model.attendance.PersonList;
import com.tormedex.manager.model.attendance.PunchCardSettings;
import com.tormedex.manager.model.attendance.PunchRecordBean;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 打卡地址
 */

@ContentView(R.layout.activity_clock_location_management)
public class ClockLocationManagementActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, AttendanceView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    private AddressAdapter locationAdapter;
    /**
     * Can be null when the extra is absent. onAddressListLoaded creates the list in that case, and
     * btnSave treats null as zero places.
     */
    @Extra("addressList")
    List<AddressList> mAddressList;
    /**
     * Sent both to the presenter's address fetch and to SelectPunchLocationActivity, so the picker
     * and this screen work on the same group.
     */
    @Extra("groupId")
    String groupId = "";
    @Extra("pageTags")
    String pageTags = "";
    /**
     * This is created when the screen is opened with pageTags "ClockGroupMActivity", or when a
     * delete is confirmed. The reload after the picker saves relies on the first entry path.
     */
    private PunchCardPresenter presenter;
    private ConfirmDialog2 confirmDialog;
    /**
     * Row index of the pending delete, set in the dialog's onCancel before deletePlace is called
     * and read in onOperationDone.
     */
    private int selectedPosition;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        startActivity(new Intent(ClockLocationManagementActivity.this, SelectPunchLocationActivity.class)
                .putExtra("groupId", groupId));
    }

    /**
     * Nothing loads here; initView decides from pageTags whether to fetch addresses.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onActionCompleted() {
        PunchCardActions.loadPunchCard(this);
    }

    @Override
    public void onSaveSucceeded() {
        PunchCardActions.loadAttendance(this);
    }

    @Override
    public void onRefreshRequested() {
        PunchCardActions.submitAttendance(this);
    }

    @Override
    public void onOperationDone() {
        PunchCardActions.refreshAttendance(this);
        // Drops the deleted row and rebinds the rows after it. For example, with 3 places and
        // position 0 deleted, size becomes 2 and rows 0 to 1 are refreshed. The post then makes
        // ClockGroupMActivity reload its groups.
        mAddressList.remove(selectedPosition);
        locationAdapter.notifyItemRemoved(selectedPosition);
        locationAdapter.notifyItemRangeChanged(selectedPosition, mAddressList.size() - selectedPosition);
        EventBus.getDefault().post(new Object(), "REMOVE_SELECTED_PUNCHING_POINTS");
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
    public void onStatusUpdated() {
        PunchCardActions.clearAttendance(this);
    }

    @Override
    public void onPersonListUpdated(List<PersonList> personLists) {
        PunchCardActions.showPunchCards(this, personLists);
    }

    @Override
    public void onGroupListLoaded(ClockGroupList clockGroupList) {
        PunchCardActions.showClockGroup(this, clockGroupList);
    }

    @Override
    public void onStatisticDetailLoaded(ClockStatisticDetailBean clockStatisticDetailBean) {
        PunchCardActions.showClockStatistic(this, clockStatisticDetailBean);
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
    public void onAddressListLoaded(List<AddressList> addressLists) {
        PunchCardActions.showPunchRecords(this, addressLists);
        // Opened without the extra, the list is still null, so a new one is made; setNewData below
        // hands it to the adapter.
        if (mAddressList == null) {
            mAddressList = new ArrayList<>();
        } else {
            mAddressList.clear();
        }
        mAddressList.addAll(addressLists);
        // An empty reply skips setNewData and opens the picker for this groupId straight away.
        if(mAddressList.isEmpty()) {
            startActivity(new Intent(ClockLocationManagementActivity.this, SelectPunchLocationActivity.class)
                .putExtra("groupId", groupId));
        } else {
            locationAdapter.setNewData(mAddressList);
        }
    }

    @Override
    public void onStatisticDetailTwoLoaded(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockStatisticTwo(this, clockStatisticDetailBeanTwo);
    }

    @Override
    public void onPunchRecordUpdated(PunchRecordBean punchRecordBean) {
        PunchCardActions.showPunchRecordDetail(this, punchRecordBean);
    }

    @Override
    public void onStatisticDetailTwoFetched(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockSummary(this, clockStatisticDetailBeanTwo);
    }

    @Override
    public void onStatisticDetailTwoUpdated(ClockStatisticDetailBeanTwo clockStatisticDetailBeanTwo) {
        PunchCardActions.showClockStatisticTwoDetail(this, clockStatisticDetailBeanTwo);
    }

    @Override
    public void onListCleared() {
        PunchCardActions.onPunchCardStart(this);
    }

    @Override
    public void onGroupRemoved() {
        PunchCardActions.deleteAttendance(this);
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
    public void onStatisticDetailChanged(ClockStatisticDetailBean card) {
        PunchCardActions.showClockStatisticCard(this, card);
    }

    @Override
    public void onPunchRecordChanged(PunchRecordBean record) {
        PunchCardActions.deletePunchRecord(this, record);
    }

    @Override
    public void onPersonListLoaded(List<PersonList> personLists) {
        PunchCardActions.showPunchSummaryList(this, personLists);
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
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(ClockLocationManagementActivity.this, ClockLocationManagementActivity.this);

        // From ClockSettingActivity with no list passed in, the picker opens at once and without a
        // groupId. No presenter is created on this path.
        if (pageTags.equals("ClockSettingActivity")) {
            if(mAddressList == null) {
                startActivity(new Intent(ClockLocationManagementActivity.this, SelectPunchLocationActivity.class));
            }
        } else if (pageTags.equals("ClockGroupMActivity")) {
            // Only this path creates the presenter up front and fetches the group's places; for
            // any other tag the presenter is first made when a delete is confirmed.
            presenter = new PunchCardPresenter(this);
            presenter.setView(this);
            presenter.loadPunchAddressList(groupId);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on mAddressList as it stands now, which may still be null.
        locationAdapter = new AddressAdapter(mAddressList);
        mRecyclerView.setAdapter(locationAdapter);

        setupListeners();
    }

    @OnClick
    void btnSave() {
        // Counts the entries; a null or empty list gives 0 and blocks leaving with a message. Any
        // other count just closes the screen.
        int count = 0;
        if (mAddressList != null) {
            for (AddressList addressList : mAddressList) {
                count++;
            }
        }
        if (count == 0) {
            showMessage("请添加打卡地点！");
        } else {
            finish();
        }
    }


    private void setupListeners() {
        // 删除打卡地址
        locationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // A dialog still showing from an earlier tap is dismissed before a new one
                // replaces it.
                if(confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
                confirmDialog = new ConfirmDialog2(ClockLocationManagementActivity.this, "确认删除该地点！");
                confirmDialog.initView();
                confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                    @Override
                    public void onCancel() {
                        selectedPosition = position;
                        if (presenter == null) {
                            presenter = new PunchCardPresenter(ClockLocationManagementActivity.this);
                            presenter.setView(ClockLocationManagementActivity.this);
                        }
                        presenter.deletePlace(mAddressList.get(position).getPlaceId());
                    }
                    @Override
                    public void onConfirm() {DialogListenerBinder.bindListener(this);}
                });
            }
        });

    }

   // 保存打卡地点
    @Subscriber(tag = "SAVE_SELECTED_PUNCHING_POINTS")
    void save_selected_punching_points(Object o) {
        // Re-fetches the group's places after the picker saves; the reply comes back through
        // onAddressListLoaded.
        presenter.loadPunchAddressList(groupId);
    }

    @Subscriber(tag = "RETURN_SELECTED_PUNCHING_POINTS")
    void return_selected_punching_points(ArrayList<AddressList> addressLists) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so that the subscribers stop receiving posts.
        EventBus.getDefault().unregister(this);
    }
}
