/*
 * Lets the user choose function codes to grant to a list of nurses, then sends each grant to the
 * server. initView fills authBeans from the intent extras, and the adapter callbacks edit rows in
 * place: they toggle parent and son checks, store a start date, or open the questionnaire or
 * department picker after recording groupIndex and childIndex. The pickers answer over EventBus,
 * and the subscriber methods write each result into the recorded row. btnSave collects codes from
 * checked rows, validates them, and calls transferAuth once per nurse per code. Each
 * onAuthTransferred reply lowers pendingReplies and may start a follow-up update, whose callback
 * returns to DataAuthorizationActivity once no replies remain.
 */
package com.tormedex.manager.activitys.DataAuthorization;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.form.SelectAuthorizedDepartmentActivity;
import com.tormedex.manager.adapter.dataAuthorization.DataAuthorizationEditAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.DataAuthorizationActions;
import com.tormedex.manager.contract.DataAuthorizationView;
import com.tormedex.manager.presenter.DataAuthPresenter;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationBean;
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
import org.simple.eventbus.Subscriber;

@ContentView(2131493085)
public class OneClickAuthDataActivity extends BaseActivity implements ToolBarBackListener,DataAuthorizationView {

    /**
     * Compared with "数据授权" in initView to decide which extra fills authBeans.
     */
    @Extra("pageType")
    String pageType = "";
    /**
     * Used only when pageType is not "数据授权"; it becomes the single group in authBeans.
     */
    @Extra("DataAuthorizationBean")
    DataAuthorizationBean customerSatisfactionData;
    /**
     * Used when pageType is "数据授权"; every bean is copied into authBeans.
     */
    @Extra("dataAuthorizationBean")
    List<DataAuthorizationBean> dataAuthorizationList;

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;

    private DataAuthorizationEditAdapter adapter;
    /**
     * The rows edited on screen. The adapter is built on this same list, and each edit is followed
     * by setNewData(authBeans) so the view catches up.
     */
    private List<DataAuthorizationBean> authBeans = new ArrayList<>();
    /**
     * Rebuilt on every save. Each entry becomes one transferAuth call per nurse, and repeated
     * codes are kept, not merged.
     */
    private List<String> functionCodes = new ArrayList<>();
    private DataAuthPresenter presenter;
    /**
     * Nurses who receive the grants. Its size times the size of functionCodes gives the number of
     * replies to wait for.
     */
    @Extra("mNurseList")
    List<NurseInfo> mNurseList;
    /**
     * Last id string returned by the questionnaire picker. The "010" update uses it only after
     * pendingQuestionIds runs out.
     */
    private String questionIds;
    /**
     * questionIds of each checked row whose function code is "010", gathered in btnSave.
     */
    private List<String> rowQuestionIds = new ArrayList<>();
    /**
     * One copy of rowQuestionIds per nurse, used front first by each "010" reply. For example, 2
     * nurses and one "010" row holding "q1,q2" give ["q1,q2", "q1,q2"].
     */
    private List<String> pendingQuestionIds = new ArrayList<>();
    /**
     * transferAuth replies still expected. The follow-up update callbacks leave the screen only
     * when this is zero or below.
     */
    private int pendingReplies;
    /**
     * Row that opened the last picker. The EventBus subscribers write their result into this row,
     * so both values must be set before the picker starts.
     */
    int groupIndex, childIndex;
    private String hospitalId;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        // Registration lets getQuestionIds and selectedAuth receive picker results; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        if(pageType.equals("数据授权")){
            authBeans.addAll(dataAuthorizationList);
        }else {
            authBeans.add(customerSatisfactionData);
        }

        adapter = new DataAuthorizationEditAdapter(authBeans);
        mRecyclerView.setAdapter(adapter);

        // Read once here, with "" when nothing is saved, and passed unchanged in every
        // transferAuth call.
        hospitalId = UserPrefs.getString("dataAuthorization_hospitalId", "");

        setupListeners();
    }

    private void setupListeners() {
        // 为适配器设置监听器
        adapter.setActionListener(new DataAuthorizationEditAdapter.AuthorizationActionListener() {
            @Override
            public void onAuthQuestionClick(int position, int childPos) {
                // Remember the row first, because the answer comes back later through
                // getQuestionIds and is written to groupIndex and childIndex.
                groupIndex = position;
                childIndex = childPos;
                // 处理授权问卷点击
                String questionIds = authBeans.get(position).getList().get(childPos).getQuestionIds();
                // The row's current ids are passed so the picker can precheck them.
                startActivity(new Intent(OneClickAuthDataActivity.this, SelAuthQuesActivity.class)
                        .putExtra("questionIds",questionIds));
            }

            @Override
            public void onSonTitleClick(int position, int childPos) {
                // 切换子项选中状态，上一级未选中时提示
                boolean isMainChecked = authBeans.get(position).getList().get(childPos).isParentChecked();
                boolean isChecked = authBeans.get(position).getList().get(childPos).isSonChecked();
                // Refusing here, before the toggle, keeps the rule that a son is never checked
                // while its parent is unchecked.
                if(!isMainChecked){
                    showMessage("请选择上一级！");
                    return;
                }

                authBeans.get(position).getList().get(childPos).setSonChecked(!isChecked);
                adapter.setNewData(authBeans);

            }

            @Override
            public void onAuthDepartmentClick(int position, int childPos) {
                // Same pattern as the questionnaire picker; the result comes back through
                // selectedAuth.
                groupIndex = position;
                childIndex = childPos;
                // 选择授权科室
                String departmentIds = authBeans.get(position).getList().get(childPos).getDepartmentIds();
                startActivity(new Intent(OneClickAuthDataActivity.this, SelectAuthorizedDepartmentActivity.class)
                        .putExtra("departmentIds",departmentIds));
            }

            @Override
            public void onParentCheckClick(int position, int childPos) {
                // 切换上一级选中状态，取消时一并取消子项
                boolean isMainChecked = authBeans.get(position).getList().get(childPos).isParentChecked();
                // Unchecking the parent also clears the son, keeping that rule. Checking it leaves
                // the son unchecked until onSonTitleClick.
                if(isMainChecked){
                    authBeans.get(position).getList().get(childPos).setSonChecked(false);
                    authBeans.get(position).getList().get(childPos).setParentChecked(false);
                }else {
                    authBeans.get(position).getList().get(childPos).setParentChecked(true);

                }

                adapter.setNewData(authBeans);
            }

            @Override
            public void onDateChosen(int position, int childPos,long time) {
                // 设置授权数据起始日期
                authBeans.get(position).getList().get(childPos).setAuthDeptStartDate(time);
                adapter.setNewData(authBeans);
            }
        });
    }

    @OnClick
    void btnSave() {
        // 处理保存点击
        functionCodes.clear();
        // Both lists are cleared so repeated taps on save don't carry codes over from an earlier
        // attempt.
        rowQuestionIds.clear();
        for (DataAuthorizationBean authBean : authBeans) {
            for (DataAuthorizationList row : authBean.getList()) {
                // Only rows with a checked parent add codes. For example, a checked "001" row with
                // non-empty questionIds and a checked son adds "001", "010001" and its son code.
                if(row.isParentChecked()){
                    functionCodes.add(row.getFunctionCode());
                    // Only "010" rows supply questionnaire ids for the later updateQuestionnaire
                    // calls.
                    if(row.getFunctionCode().equals("010")){
                        rowQuestionIds.add(row.getQuestionIds());
                    }
                    // "010001" is added once for each such row, so several rows with ids add it
                    // several times.
                    if(!TextUtils.isEmpty(row.getQuestionIds())){
                        functionCodes.add("010001");
                    }

                    if(row.isSonChecked()){
                        functionCodes.add(row.getSonFunctionCode());
                    }
                }
            }

        }

        // Empty here means no row anywhere has its parent checked.
        if(functionCodes.isEmpty()){
            showMessage("请授权数据！");
            return;
        }

        // The checks run over all rows again for each matching code. The first failing row stops
        // the save before any request is sent.
        for (String functionCode : functionCodes) {
            if(functionCode.equals("010")){
                for (DataAuthorizationBean authBean : authBeans) {
                    for (DataAuthorizationList row : authBean.getList()) {
                        if(row.getFunctionCode().equals("010")){
                            if(row.isParentChecked()){
                                // This checks the row's own questionIds.
                                if(TextUtils.isEmpty(row.getQuestionIds())){
                                    showMessage("请授权问卷！");
                                    return;
                                }
                            }
                        }
                    }
                }
            }

            // Checked "001" and "002" rows need department ids and a nonzero start date.
            if(functionCode.equals("001")||functionCode.equals("002")){
                for (DataAuthorizationBean authBean : authBeans) {
                    for (DataAuthorizationList row : authBean.getList()) {
                        if(row.getFunctionCode().equals("001")||row.getFunctionCode().equals("002")){
                            if(row.isParentChecked()){
                                if(TextUtils.isEmpty(row.getDepartmentIds())){
                                    showMessage("请选择授权科室！");
                                    return;
                                }

                                if(row.getAuthDeptStartDate()==0){
                                    showMessage("请选择授权数据起始日期！");
                                    return;
                                }
                            }
                        }

                    }
                }

            }
        }

        // One save request is sent per nurse per code, so 3 nurses and 2 codes give 6 calls. Each
        // reply arrives separately through onAuthTransferred.
        pendingQuestionIds.clear();
        // Set before any request goes out so that every reply has a total to count down from.
        pendingReplies = mNurseList.size() * functionCodes.size();
        for (NurseInfo nurseInfo : mNurseList) {
            // One copy per nurse lets each nurse's "010" reply take its own entry.
            pendingQuestionIds.addAll(rowQuestionIds);
            for (String functionCode : functionCodes) {
                presenter.transferAuth(hospitalId,functionCode,0,nurseInfo.getNurseId(),nurseInfo.getRemark());
            }
        }
    }

    @Override
    public void onAuthTransferred(String recordId, String functionCode) {
        Log.i("OneClickAuthData","授权记录Id: "+recordId);
        // Every reply counts down once, whatever its code.
        pendingReplies--;
        if(functionCode.equals("001")){
            presenter.updateDepartment(recordId,authBeans.get(0).getList().get(0).getDepartmentIds());
            presenter.updateStartTime(recordId,authBeans.get(0).getList().get(0).getAuthDeptStartDate());
        }else if(functionCode.equals("002")){
            int index = 0;
            if(authBeans.size()>1){
                index = 1;
            }
            presenter.updateDepartment(recordId,authBeans.get(0).getList().get(index).getDepartmentIds());
            presenter.updateStartTime(recordId,authBeans.get(0).getList().get(index).getAuthDeptStartDate());
        }else if(functionCode.equals("010")){
            // "010" replies take the next queued id string in order. When the queue is empty they
            // fall back to the field questionIds.
            presenter.updateQuestionnaire(recordId, pendingQuestionIds.isEmpty() ? questionIds : pendingQuestionIds.remove(0));
        }else {
            // Codes without a follow-up update leave here once the last reply is in. CLEAR_TOP
            // with SINGLE_TOP brings back an existing DataAuthorizationActivity and finishes the
            // activities above it.
            if(pendingReplies <= 0){
                startActivity(new Intent(OneClickAuthDataActivity.this, DataAuthorizationActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }
    }

    @Override
    protected void initData() {
        // Created here and used by btnSave and the reply handlers.
        presenter = new DataAuthPresenter();
        presenter.setView(this);

    }

    /**
     * Receives the id string that SelAuthQuesActivity posts under this tag.
     */
    @Subscriber(tag = "SELECTED_AUTH_QUES_RESULT")
    void getQuestionIds(String ids){
        // Kept in the field as well as the row; the "010" update falls back to the field.
        this.questionIds = ids;
        // Written into the row recorded by onAuthQuestionClick.
        authBeans.get(groupIndex).getList().get(childIndex).setQuestionIds(ids);
        adapter.setNewData(authBeans);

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
    public void showNurseInfos(List<NurseInfo> list) {
        DataAuthorizationActions.showNurseInfoList(this,list);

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
        // Each follow-up update reports here. Calls that arrive while transferAuth replies are
        // still pending return without doing anything.
        if(pendingReplies > 0) return;
        startActivity(new Intent(OneClickAuthDataActivity.this, DataAuthorizationActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }

    @Override
    public void onQuestionnaireUpdated() {
        // Same pending-reply gate as onStartTimeUpdated.
        if(pendingReplies > 0) return;
        startActivity(new Intent(OneClickAuthDataActivity.this, DataAuthorizationActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public void onDepartmentUpdated() {
        // Same pending-reply gate as onStartTimeUpdated.
        if(pendingReplies > 0) return;
        startActivity(new Intent(OneClickAuthDataActivity.this, DataAuthorizationActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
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
    public void showInsureRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthCancelled(this,data);
    }

    /**
     * Receives department ids under this tag and stores them in the row recorded by
     * onAuthDepartmentClick.
     */
    @Subscriber(tag = "SELECTED_AUTH_DEPT_RESULT")
    void selectedAuth(String ids){
        authBeans.get(groupIndex).getList().get(childIndex).setDepartmentIds(ids);
        adapter.setNewData(authBeans);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering picker results to this destroyed activity.
        EventBus.getDefault().unregister(this);
        // The null check covers destruction before initData has created the presenter.
        if (presenter != null) {
            presenter.clearView(this);
        }
    }
}
