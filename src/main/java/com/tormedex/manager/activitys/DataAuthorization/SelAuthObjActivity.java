/*
 * Lets the user choose which nurses receive an authorization. initData asks the presenter for the
 * hospital's nurses. showNurseInfos replaces the shown list and prechecks nurses whose ids appear
 * in the nurseInfo extra. Taps toggle checks, and btnSave posts the checked nurses under
 * "SEL_AUTH_OBJ" and closes the screen. The other view callbacks only forward to
 * DataAuthorizationActions.
 */
package com.tormedex.manager.activitys.DataAuthorization;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.dataAuthorization.NurseCheckAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.DataAuthorizationActions;
import com.tormedex.manager.contract.DataAuthorizationView;
import com.tormedex.manager.presenter.DataAuthPresenter;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;
import com.tormedex.manager.model.DataAuthorization.NurseInfo;
import com.tormedex.manager.model.DataAuthorization.NurseList;
import com.tormedex.manager.model.DataAuthorization.QuestionList;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(2131493158)
public class SelAuthObjActivity extends BaseActivity implements ToolBarBackListener, DataAuthorizationView {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    private DataAuthPresenter presenter;
    private NurseCheckAdapter adapter;
    /**
     * The list the adapter shows. showNurseInfos replaces its contents, taps toggle its items, and
     * btnSave reads the checked ones.
     */
    private List<NurseInfo> nurseList = new ArrayList<>();
    /**
     * Nurses chosen earlier, used only to precheck matching entries by nurse id.
     */
    @Extra("nurseInfo")
    List<NurseInfo> nurseInfo;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the empty list, which is filled when showNurseInfos arrives.
        adapter = new NurseCheckAdapter(nurseList);
        mRecyclerView.setAdapter(adapter);
        bindItemClick();
    }

    @Override
    public void showNurseInfos(List<NurseInfo> list) {
        DataAuthorizationActions.showNurseInfoList(this, list);

        // Clearing and refilling keeps the same list object that the adapter and the click handler
        // read.
        nurseList.clear();
        nurseList.addAll(list);

        // Each loaded nurse is compared by getNurseId with every earlier choice. Matches are
        // checked, and nothing is unchecked here.
        for(NurseInfo info : nurseList){
            for(NurseInfo data: nurseInfo){
                if(info.getNurseId().equals(data.getNurseId())){
                    info.setChecked(true);
                }
            }
        }

        adapter.setNewData(nurseList);
    }

    private void bindItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes nurseList directly, which assumes the adapter shows nurseList
                // in the same order.
                boolean ischeck = nurseList.get(position).isChecked();
                nurseList.get(position).setChecked(!ischeck);
                adapter.setNewData(nurseList);
            }
        });
    }

    @Override
    protected void initData() {
        // "" when no hospital id has been saved.
        String hospitalId = UserPrefs.getString("dataAuthorization_hospitalId", "");

        presenter = new DataAuthPresenter();
        presenter.setView(this);

        // The loaded nurses come back through showNurseInfos.
        presenter.loadNurseList(hospitalId);

    }

    @OnClick
    void btnSave() {
        // A fresh list holding only the checked nurses; the NurseInfo objects are shared with
        // nurseList.
        List<NurseInfo> nurseInfos = new ArrayList<>();
        for(NurseInfo info:nurseList){
            if(info.isChecked()){
                nurseInfos.add(info);
            }
        }
        // With nothing checked the screen stays open and shows a message.
        if(nurseInfos.isEmpty()){
            showMessage("请选择授权对象！");
        }else {
            // Subscribers to the "SEL_AUTH_OBJ" tag receive the checked list before this screen
            // finishes.
            EventBus.getDefault().post(nurseInfos,"SEL_AUTH_OBJ");
            finish();
        }
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this,msg);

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
    public void showEmpty() {
        BaseViewHelper.loadData(this);

    }

    @Override
    public void showNurseList(List<NurseList> list) {
        DataAuthorizationActions.showNurseList(this,list);

    }

    @Override
    public void showQuestionItems(List<QuestionList> list) {
        DataAuthorizationActions.showQuestionList(this,list);

    }

    @Override
    public void onAuthRemoved() {
        DataAuthorizationActions.hideDataAuthorization(this);
    }

    @Override
    public void showDataAuthorization(DataAuthorizationList data) {
        DataAuthorizationActions.showDataAuthorization(this,data);

    }

    @Override
    public void onStartTimeUpdated() {
        DataAuthorizationActions.refreshDataAuthorization(this);

    }

    @Override
    public void onQuestionnaireUpdated() {
        DataAuthorizationActions.clearDataAuthorization(this);

    }

    @Override
    public void onDepartmentUpdated() {
        DataAuthorizationActions.loadDataAuthorization(this);

    }

    @Override
    public void showTurnover(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthSubmitted(this,data);

    }

    @Override
    public void showStatServiceGoodRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthRestored(this,data);
    }

    @Override
    public void onFunctionAuthChecked(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthRejected(this,data);
    }

    @Override
    public void showAuthenticationRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthApproved(this,data);

    }

    @Override
    public void showCertificateRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthDeleted(this,data);

    }

    @Override
    public void showAddOrderCount(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthSaved(this,data);
    }

    @Override
    public void showServiceGoodRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthRevoked(this,data);

    }

    @Override
    public void showLostRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthUpdated(this,data);

    }

    @Override
    public void onAuthTransferred(String recordId, String functionCode) {
        DataAuthorizationActions.showDataAuthMessage(this,recordId,functionCode);

    }

    @Override
    public void showInsureRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthCancelled(this,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initData has created the presenter.
        if (presenter != null) {
            presenter.clearView(this);
        }
    }
}
