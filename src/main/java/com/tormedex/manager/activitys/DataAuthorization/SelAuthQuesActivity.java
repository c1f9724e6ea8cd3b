/*
 * Lets the user pick questionnaires and returns their ids as one comma-separated string. initData
 * asks the presenter for the questionnaire list. showQuestionItems checks those whose ids appear
 * in the questionIds extra and sorts checked items first. Item taps and the select-all toggle
 * change the checks. btnSave joins the checked ids. In "护士管理" mode it sends them to the server for
 * authId and closes in onQuestionnaireUpdated; otherwise it posts them under
 * "SELECTED_AUTH_QUES_RESULT" and closes at once.
 */
package com.tormedex.manager.activitys.DataAuthorization;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.dataAuthorization.QuestionCheckAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.DataAuthorizationActions;
import com.tormedex.manager.contract.DataAuthorizationView;
import com.tormedex.manager.presenter.DataAuthPresenter;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;
import com.tormedex.manager.model.DataAuthorization.NurseInfo;
import com.tormedex.manager.model.DataAuthorization.NurseList;
import com.tormedex.manager.model.DataAuthorization.QuestionList;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simple.eventbus.EventBus;

@ContentView(2131493159)
public class SelAuthQuesActivity extends BaseActivity implements ToolBarBackListener, DataAuthorizationView {

    /**
     * Comma-separated ids chosen earlier, used only to precheck matching questionnaires.
     */
    @Extra("questionIds")
    String questionIds = "";
    @Extra("pageType")
    String pageType = "";
    /**
     * Record passed to updateQuestionnaire when pageType is "护士管理".
     */
    @Extra("authId")
    String authId = "";

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView tvAllSelect;

    private DataAuthPresenter presenter;
    private QuestionCheckAdapter adapter;
    private List<QuestionList> questionList = new ArrayList<>();
    /**
     * Changed only by tvAllSelect; single item taps leave it as it is.
     */
    private boolean allSelected = false;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QuestionCheckAdapter(questionList);
        mRecyclerView.setAdapter(adapter);
        bindItemClick();

    }

    private void bindItemClick() {
        // position indexes questionList, which is the same list the adapter displays after
        // showQuestionItems sorts it.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            boolean ischeck = questionList.get(position).isChecked();
            questionList.get(position).setChecked(!ischeck);
            adapter.setNewData(questionList);
        });
    }

    @Override
    protected void initData() {
        presenter = new DataAuthPresenter();
        presenter.setView(this);

        // The loaded list comes back through showQuestionItems.
        presenter.loadQuestionnaireList();
    }

    @OnClick
    void btnSave() {
        ArrayList<QuestionList> checkedQuestions = new ArrayList<>();
        for (QuestionList data : questionList) {
            if (data.isChecked()) {
                checkedQuestions.add(data);
            }
        }

        if (checkedQuestions.isEmpty()) {
            showMessage("请选择要授权的问卷！");
        } else {
            // Each id is followed by a comma, and the last comma is then cut. For example, ids "a"
            // and "b" build "a,b," and become "a,b".
            StringBuilder sb = new StringBuilder();
            for (QuestionList question : checkedQuestions) {
                sb.append(question.getQuestionnaireId());
                sb.append(",");
            }
            String ids = "";

            // At least one question is checked here, so sb ends with a comma for substring to
            // remove.
            if (!TextUtils.isEmpty(sb)) {
                ids = sb.substring(0, sb.length() - 1);
            }

            // In "护士管理" mode the screen stays open until onQuestionnaireUpdated closes it.
            // Otherwise the ids go back over the bus and the screen closes at once.
            if(pageType.equals("护士管理")){
                // The screen stays open until onQuestionnaireUpdated reports the server update.
                presenter.updateQuestionnaire(authId, ids);
            }else {
                EventBus.getDefault().post(ids, "SELECTED_AUTH_QUES_RESULT");
                finish();
            }
        }

    }

    @Override
    public void onQuestionnaireUpdated() {
        // Tells subscribers of "REFRESH_NURSE_MANAGEMENT_LIST" to reload; the posted object
        // carries no data.
        EventBus.getDefault().post(new Object(),"REFRESH_NURSE_MANAGEMENT_LIST");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initData has created the presenter.
        if (presenter != null) {
            presenter.clearView(this);
        }
    }

    @Override
    public void showQuestionItems(List<QuestionList> list) {
        DataAuthorizationActions.showQuestionList(this, list);
        // Clearing and refilling keeps the list object that the adapter and the click handler
        // share.
        questionList.clear();
        questionList.addAll(list);

        // Ids are matched by exact string equality, so an id with spaces around it in the extra
        // would not match.
        String[] questionString = questionIds.split(",");
        for (QuestionList question : questionList) {
            for (String id : questionString) {
                if(id.equals(question.getQuestionnaireId())){
                    question.setChecked(true);
                }
            }
        }

        // Collections.sort is stable, so each group keeps the loaded order. For example, [A, B
        // checked, C, D checked] becomes [B, D, A, C].
        Collections.sort(questionList, new Comparator<QuestionList>() {
            @Override
            public int compare(QuestionList o1, QuestionList o2) {
                // isChecked为true的排在前面
                if (o1.isChecked() && !o2.isChecked()) {
                    return -1;
                } else if (!o1.isChecked() && o2.isChecked()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        adapter.setNewData(questionList);
    }

    @OnClick
    void tvAllSelect(){
        // Select-all sets every item the same way, ignoring the current individual checks, and the
        // button label shows the next action.
        if(allSelected){
            //已全选，取消全选
            for (QuestionList question : questionList) {
                question.setChecked(false);
            }

            allSelected = false;
            tvAllSelect.setText("全选");

        }else {
            //未全选，全选
            for (QuestionList question : questionList) {
                question.setChecked(true);
            }

            allSelected = true;
            tvAllSelect.setText("取消全选");
        }

        // A single refresh after the loop shows all the changed checks at once.
        adapter.setNewData(questionList);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);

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
        DataAuthorizationActions.showNurseList(this, list);

    }

    @Override
    public void showNurseInfos(List<NurseInfo> list) {
        DataAuthorizationActions.showNurseInfoList(this, list);

    }

    @Override
    public void onAuthRemoved() {
        DataAuthorizationActions.hideDataAuthorization(this);
    }

    @Override
    public void showDataAuthorization(DataAuthorizationList data) {
        DataAuthorizationActions.showDataAuthorization(this, data);

    }

    @Override
    public void onStartTimeUpdated() {
        DataAuthorizationActions.refreshDataAuthorization(this);

    }

    @Override
    public void onDepartmentUpdated() {
        DataAuthorizationActions.loadDataAuthorization(this);

    }

    @Override
    public void showTurnover(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthSubmitted(this, data);

    }

    @Override
    public void showStatServiceGoodRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthRestored(this, data);
    }

    @Override
    public void onFunctionAuthChecked(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthRejected(this, data);
    }

    @Override
    public void showAuthenticationRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthApproved(this, data);

    }

    @Override
    public void showCertificateRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthDeleted(this, data);

    }

    @Override
    public void showAddOrderCount(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthSaved(this, data);
    }

    @Override
    public void showServiceGoodRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthRevoked(this, data);

    }

    @Override
    public void showLostRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthUpdated(this, data);

    }

    @Override
    public void onAuthTransferred(String recordId, String functionCode) {
        DataAuthorizationActions.showDataAuthMessage(this, recordId, functionCode);

    }

    @Override
    public void showInsureRate(DataAuthorizationList data) {
        DataAuthorizationActions.onDataAuthCancelled(this, data);
    }
}
