/*
 * Lets the user pick departments for an authorization from the department list of the hospital
 * whose id is stored in UserPrefs. initData builds the load task and the presenter, and initView
 * runs that task, so departmentsCallback must already exist when initView executes it. Ids in the
 * departmentIds extra come back checked and are sorted to the top. Row taps and the toolbar menu
 * flip isChecked on the shared departments list, and btnAuthorize reads those flags to build a
 * comma-joined id string. The remaining DataAuthorizationView callbacks only forward to helper
 * classes.
 */
package com.tormedex.manager.activitys.form;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.DepartmentAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.DataAuthorizationActions;
import com.tormedex.manager.contract.DataAuthorizationView;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;
import com.tormedex.manager.model.DataAuthorization.NurseInfo;
import com.tormedex.manager.model.DataAuthorization.NurseList;
import com.tormedex.manager.model.DataAuthorization.QuestionList;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.DataAuthPresenter;
import com.tormedex.manager.res.DepartmentsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 选择授权科室
 * @ClassName: SelectAuthorizedDepartmentActivity
 */
@ContentView(R.layout.activity_select_authorized_department)
public class SelectAuthorizedDepartmentActivity extends BaseActivity implements ToolBarBackListener,
        ToolBarMenuListener, DataAuthorizationView {

    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;
    /**
     * Shared by the adapter, the click handlers and the load task. It is cleared and refilled in
     * place rather than replaced, so the adapter built in initView keeps showing this same list.
     */
    List<Department> departments = new ArrayList<>();
    private DepartmentAdapter departmentAdapter;
    /**
     * Only MenuClick flips this; single-row taps leave it unchanged.
     */
    private boolean allSelected;
    Task<DepartmentsRes> departmentsCallback;
    private DataAuthPresenter presenter;
    /**
     * Comma-separated cIds to pre-check when the list arrives; for example, "3,7" checks the
     * departments whose getcId() is "3" or "7".
     */
    @Extra("departmentIds")
    String departmentIds = "";
    /**
     * Chooses what btnAuthorize does with the selection; only the exact value 护士管理 routes it
     * through the presenter.
     */
    @Extra("pageType")
    String pageType = "";
    /**
     * Sent to updateDepartment together with the selected ids on the 护士管理 path.
     */
    @Extra("authId")
    String authId = "";

    private void bindItemClick() {
        // Flips the tapped row's flag in place and redraws the whole list. position indexes
        // departments directly, so the adapter must show that list in the same order.
        departmentAdapter.setOnItemClickListener((adapter, view, position) -> {
            boolean checked = departments.get(position).isChecked();
            departments.get(position).setChecked(!checked);
            departmentAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // Sets every department to the same state, then changes the menu text to name the next
        // action.
        if (allSelected) {
            for (Department department : departments) {
                department.setChecked(false);
            }
            allSelected = false;
            mSimpleToolBar.setMoreText("全选");
        } else {
            for (Department department : departments) {
                department.setChecked(true);
            }
            allSelected = true;
            mSimpleToolBar.setMoreText("取消全选");
        }
        departmentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        departmentAdapter = new DepartmentAdapter(departments);
        mRecyclerView.setAdapter(departmentAdapter);
        // dismissLoadingSafe in the task's deliverResult closes this dialog.
        showLoadingDialog();
        executeTasks(departmentsCallback);
        bindItemClick();
    }

    @Override
    protected void initData() {
        // Read once and captured by the task, so a change to this preference after initData does
        // not affect this screen's request.
        String hospitalId = UserPrefs.getString("dataAuthorization_hospitalId", "");

        departmentsCallback = new Task<DepartmentsRes>() {
            @Override
            public DepartmentsRes compute() {
                DepartmentsRes res;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    res = ModelUtils.buildModel(DepartmentsRes.class);
                } else {

                    Map<String, Object> queryParams = new HashMap<>();
                    queryParams.put("cId", hospitalId);

                    // Sends cId set to the stored hospital id to the department-list URL with the
                    // token from UserPrefs.getDesToken(). The result is cast to DepartmentsRes,
                    // the class given to SecureRequest.
                    res = (DepartmentsRes) new SecureRequest(DepartmentsRes.class)
                            .execute(ApiUrls.servicetypeDepartmentList, queryParams,
                                    UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(DepartmentsRes res) {
                // Runs before the success check, so the dialog also closes when the request fails;
                // on failure the list stays as it was.
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    departments.clear();
                    for (Department department : res.getDepartments()) {
                        // Departments with isStop() true are dropped, so they can be neither shown
                        // nor selected.
                        if(!department.isStop()) {
                            departments.add(department);
                        }
                    }

                    // Each id is compared to getcId() as an exact string with no trimming; for
                    // example, "3, 7" checks department 3 but not 7, because the second piece is "
                    // 7".
                    String[] ids = departmentIds.split(",");
                    for (Department department : departments) {
                        for (String id : ids) {
                            if(id.equals(department.getcId())){
                                department.setChecked(true);
                            }
                        }
                    }

                    // Collections.sort is stable, so checked departments move to the front and
                    // each group keeps the server's order. For example, [A, B checked, C, D
                    // checked] becomes [B, D, A, C].
                    Collections.sort(departments, new Comparator<Department>() {
                        @Override
                        public int compare(Department o1, Department o2) {
                            if (o1.isChecked() && !o2.isChecked()) {
                                return -1;
                            } else if (!o1.isChecked() && o2.isChecked()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    departmentAdapter.notifyDataSetChanged();

                }
            }
        };

        // Registers this activity as the view that receives onDepartmentUpdated and the other
        // presenter callbacks.
        presenter = new DataAuthPresenter();
        presenter.setView(this);
    }

    @OnClick
    void btnAuthorize() {
        ArrayList<Department> selectedDepartments = new ArrayList<>();
        for (Department department : departments) {
            if (department.isChecked()) {
                selectedDepartments.add(department);
            }
        }

        // Returns with a prompt when nothing is checked, so the id string built below always holds
        // at least one id.
        if(selectedDepartments.isEmpty()){
            showMessage("请选择科室！");
            return;
        }

        // Appends each cId with a trailing comma, then cuts the last comma off. For example, cIds
        // 3 and 7 give "3,7," and then "3,7".
        StringBuilder cIds = new StringBuilder();
        for (Department department : selectedDepartments) {
            cIds.append(department.getcId()).append(",");
        }
        String serviceScopeIds = "";
        if(!TextUtils.isEmpty(cIds)){
            serviceScopeIds = cIds.substring(0, cIds.length()-1);
        }

        // This path keeps the screen open until the presenter reports back through
        // onDepartmentUpdated. The other path posts the ids under SELECTED_AUTH_DEPT_RESULT and
        // closes at once.
        if (pageType.equals("护士管理")) {
            presenter.updateDepartment(authId, serviceScopeIds);
        } else {
            EventBus.getDefault().post(serviceScopeIds, "SELECTED_AUTH_DEPT_RESULT");
            finish();
        }
    }

    @Override
    public void onDepartmentUpdated() {
        // Asks the nurse-management list to reload before this screen closes; the payload is a
        // bare Object and only the tag carries meaning.
        EventBus.getDefault().post(new Object(), "REFRESH_NURSE_MANAGEMENT_LIST");

        finish();
    }

    /**
     * From here on, each View callback does no work of its own and forwards this activity and its
     * arguments to BaseViewHelper or DataAuthorizationActions.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void showNurseInfos(List<NurseInfo> nurseInfos) {
        DataAuthorizationActions.showNurseInfoList(this, nurseInfos);
    }

    @Override
    public void showTotalCount(DataAuthorizationList dataAuth) {
        DataAuthorizationActions.onDataAuthRejected(this, dataAuth);
    }

    @Override
    public void onStartTimeUpdated() {
        DataAuthorizationActions.refreshDataAuthorization(this);
    }

    @Override
    public void showTurnover(DataAuthorizationList dataAuth) {
        DataAuthorizationActions.onDataAuthSubmitted(this, dataAuth);
    }

    @Override
    public void onFunctionAuthChecked(DataAuthorizationList dataAuth) {
        DataAuthorizationActions.showDataAuthorization(this, dataAuth);
    }

    @Override
    public void showLostRate(DataAuthorizationList dataAuth) {
        DataAuthorizationActions.onDataAuthUpdated(this, dataAuth);
    }

    @Override
    public void onAuthTransferred(String recordId, String functionCode) {
        DataAuthorizationActions.showDataAuthMessage(this, recordId, functionCode);
    }

    @Override
    public void onAuthRemoved() {
        DataAuthorizationActions.hideDataAuthorization(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showServiceGoodRate(DataAuthorizationList dataAuthList) {
        DataAuthorizationActions.onDataAuthRevoked(this, dataAuthList);
    }

    @Override
    public void showAddOrderCount(DataAuthorizationList dataAuth) {
        DataAuthorizationActions.onDataAuthSaved(this, dataAuth);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showAuthenticationRate(DataAuthorizationList dataAuth) {
        DataAuthorizationActions.onDataAuthApproved(this, dataAuth);
    }

    @Override
    public void showStatServiceGoodRate(DataAuthorizationList dataAuth) {
        DataAuthorizationActions.onDataAuthRestored(this, dataAuth);
    }

    @Override
    public void onQuestionnaireUpdated() {
        DataAuthorizationActions.clearDataAuthorization(this);
    }

    @Override
    public void showError(String errorMsg) {
        BaseViewHelper.showErrorMessage(this, errorMsg);
    }

    @Override
    public void showNurseList(List<NurseList> nurseInfos) {
        DataAuthorizationActions.showNurseList(this, nurseInfos);
    }

    @Override
    public void showQuestionItems(List<QuestionList> questionList) {
        DataAuthorizationActions.showQuestionList(this, questionList);
    }

    @Override
    public void showInsureRate(DataAuthorizationList dataAuthList) {
        DataAuthorizationActions.onDataAuthCancelled(this, dataAuthList);
    }

    @Override
    public void showCertificateRate(DataAuthorizationList dataAuthList) {
        DataAuthorizationActions.onDataAuthDeleted(this, dataAuthList);
    }
}
