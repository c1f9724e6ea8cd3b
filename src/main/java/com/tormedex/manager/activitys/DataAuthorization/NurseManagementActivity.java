/*
 * Lists the authorization entries for one function code and hospital, both read from UserPrefs
 * where DataAuthorizationActivity stored them, and lets each row be edited or revoked. initView
 * asks DataAuthPresenter for the detail, and showNurseList fills the adapter from the result. Row
 * buttons start a start-time update, a removal, an editing screen or a cancel-or-transfer action.
 * The presenter callbacks for start time, transfer and removal each reload the list, as does the
 * REFRESH_NURSE_MANAGEMENT_LIST event. When a removal leaves the list empty,
 * REFRESH_DATA_AUTH_CENTER is posted so the dashboard reruns its checks; most stat and rate
 * callbacks are passed on to DataAuthorizationActions.
 */
package com.tormedex.manager.activitys.DataAuthorization;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.form.SelectAuthorizedDepartmentActivity;
import com.tormedex.manager.adapter.dataAuthorization.NurseListAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.DataAuthorizationActions;
import com.tormedex.manager.contract.DataAuthorizationView;
import com.tormedex.manager.presenter.DataAuthPresenter;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;
import com.tormedex.manager.model.DataAuthorization.DepartmentList;
import com.tormedex.manager.model.DataAuthorization.NurseInfo;
import com.tormedex.manager.model.DataAuthorization.NurseList;
import com.tormedex.manager.model.DataAuthorization.QuestionList;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.CalendarDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.DialogListenerBinder;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_nurse_management)
public class NurseManagementActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, DataAuthorizationView, CalendarDialog.OnDateSelectedListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;


    private NurseListAdapter nurseAdapter;
    private DataAuthPresenter nursePresenter;
    /**
     * Backing list of the adapter; showNurseList refills it in place, so positions from click
     * callbacks index into it.
     */
    List<NurseList> nurses = new ArrayList<>();
    /**
     * Set by onAuthRemoved and never cleared, so after the first refresh any empty list posts
     * REFRESH_DATA_AUTH_CENTER.
     */
    boolean refreshPending = false;
    private ConfirmDialog2 confirmDialog;
    private CalendarDialog datePickerDialog;
    /**
     * Set on every row click and read later by onDateSelected, so a picked date applies to the row
     * clicked last.
     */
    private String authId;
    /**
     * Read once in initView and reused by every reload, together with hospitalId.
     */
    private String functionCode;
    private String hospitalId;

    /**
     * Toolbar menu opens the add screen with no extras.
     */
    @Override
    public void MenuClick(View v) {
        startActivity(new Intent(NurseManagementActivity.this, AddAuthObjActivity.class));
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Routes toolbar menu and back taps to MenuClick and BackClick.
        mSimpleToolBar.setListeners(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        nurseAdapter = new NurseListAdapter(nurses);
        mRecyclerView.setAdapter(nurseAdapter);
        nursePresenter = new DataAuthPresenter();
        // The presenter gets this view before the first request is sent.
        nursePresenter.setView(this);
        // Empty strings are the defaults when nothing was saved; the load is still sent with them.
        hospitalId = UserPrefs.getString("dataAuthorization_hospitalId", "");
        functionCode = UserPrefs.getString("dataAuthorization_functionCode", "");
        nursePresenter.loadFunctionAuthDetail(functionCode, hospitalId);
        setupItemClicks();
    }

    @Override
    public void onStartTimeUpdated() {
        // Reloads so the start time set through onDateSelected shows in the list.
        nursePresenter.loadFunctionAuthDetail(functionCode, hospitalId);
    }

    @Override
    public void onAuthTransferred(String recordId, String code) {
        // The code argument is ignored; the list for the stored functionCode is reloaded.
        nursePresenter.loadFunctionAuthDetail(functionCode, hospitalId);
    }

    @Override
    public void onAuthRemoved() {
        // Reloads and sets refreshPending, so an empty result in showNurseList notifies the
        // dashboard.
        nursePresenter.loadFunctionAuthDetail(functionCode, hospitalId);
        refreshPending = true;
    }

    @Subscriber(tag = "REFRESH_NURSE_MANAGEMENT_LIST")
    void refreshNurseManagementList(Object event) {
        // Any screen posting this tag makes the list reload.
        nursePresenter.loadFunctionAuthDetail(functionCode, hospitalId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nursePresenter != null) {
            // Mirrors initView: detaches the presenter view and unregisters from EventBus.
            nursePresenter.clearView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showNurseList(List<NurseList> lists) {
        // The same list object is kept and refilled, so the adapter and click handlers keep
        // sharing it.
        nurses.clear();
        nurses.addAll(lists);
        nurseAdapter.setNewData(nurses);
        if (refreshPending && nurses.isEmpty()) {
            // Received by refresh_data_auth_center in DataAuthorizationActivity, which reruns its
            // checks without reloading stats.
            EventBus.getDefault().post(new Object(), "REFRESH_DATA_AUTH_CENTER");
        }
    }

    @Override
    public void showNurseInfos(List<NurseInfo> infos) {
        DataAuthorizationActions.showNurseInfoList(NurseManagementActivity.this, infos);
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
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }

    @Override
    public void showTotalCount(DataAuthorizationList authorizationList) {
        // This and the callbacks below that this screen does not show itself are passed to
        // DataAuthorizationActions.
        DataAuthorizationActions.onDataAuthDetail(NurseManagementActivity.this, authorizationList);
    }

    @Override
    public void showQuestionItems(List<QuestionList> questionLists) {
        DataAuthorizationActions.onQuestionItems(NurseManagementActivity.this, questionLists);
    }

    @Override
    public void showTurnover(DataAuthorizationList authorizationList) {
        DataAuthorizationActions.onDataAuthSaved(NurseManagementActivity.this, authorizationList);
    }

    @Override
    public void showAddOrderCount(DataAuthorizationList orderCount) {
        DataAuthorizationActions.onDataAuthUpdated(NurseManagementActivity.this, orderCount);
    }

    @Override
    public void onFunctionAuthChecked(DataAuthorizationList function) {
        DataAuthorizationActions.showDataAuthorization(NurseManagementActivity.this, function);
    }

    @Override
    public void showLostRate(DataAuthorizationList rate) {
        DataAuthorizationActions.onDataAuthRejected(NurseManagementActivity.this, rate);
    }

    @Override
    public void showAuthenticationRate(DataAuthorizationList rate) {
        DataAuthorizationActions.onDataAuthCancelled(NurseManagementActivity.this, rate);
    }

    @Override
    public void showInsureRate(DataAuthorizationList rate) {
        DataAuthorizationActions.onDataAuthRevoked(NurseManagementActivity.this, rate);
    }

    @Override
    public void showCertificateRate(DataAuthorizationList rates) {
        DataAuthorizationActions.onDataAuthRestored(NurseManagementActivity.this, rates);
    }

    @Override
    public void showStatServiceGoodRate(DataAuthorizationList rate) {
        DataAuthorizationActions.onDataAuthSubmitted(NurseManagementActivity.this, rate);
    }

    @Override
    public void showServiceGoodRate(DataAuthorizationList rate) {
        DataAuthorizationActions.onDataAuthDeleted(NurseManagementActivity.this, rate);
    }

    @Override
    public void onQuestionnaireUpdated() {
        DataAuthorizationActions.clearDataAuthorization(NurseManagementActivity.this);
    }

    @Override
    public void onDepartmentUpdated() {
        DataAuthorizationActions.loadDataAuthorization(NurseManagementActivity.this);
    }

    private void showDatePicker(Context context, long time) {
        // A picker still showing is dismissed before a new one is built.
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        // Opens at the time from ClockTimer; the pick comes back through onDateSelected.
        datePickerDialog = new CalendarDialog(context, time, this, false);
        datePickerDialog.initView();
    }

    @Override
    public void onDateSelected(long date) {
        // Applies the date to authId, the row clicked last.
        nursePresenter.updateStartTime(authId, date);
    }

    private void setupItemClicks() {
        nurseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Stored before the switch, so every branch and the later date callback use this
                // row's auth id.
                authId = nurses.get(position).getAuthId();
                String detailCode = "";
                switch (view.getId()) {
                    case R.id.ll:
                        showDatePicker(NurseManagementActivity.this, ClockTimer.getInstance().getTime());
                        break;
                    case R.id.tv_cancel:
                        if (confirmDialog != null && confirmDialog.isShowing()) {
                            confirmDialog.dismiss();
                        }
                        confirmDialog = new ConfirmDialog2(NurseManagementActivity.this, "是否取消授权！");
                        confirmDialog.initView();
                        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                            @Override
                            public void onCancel() {
                                // The removal runs in the dialog's onCancel callback and also
                                // removes the detail authorization when the row has a detail id;
                                // the row is looked up again by position when the callback fires.
                                nursePresenter.removeAuth(nurses.get(position).getAuthId());
                                if (!TextUtils.isEmpty(nurses.get(position).getDetailId())) {
                                    nursePresenter.removeAuth(nurses.get(position).getDetailId());
                                }
                            }

                            @Override
                            public void onConfirm() {
                                DialogListenerBinder.bindListener(this);
                            }
                        });
                        break;
                    case R.id.tv_edit:
                        // Only codes 001 and 002 open the department picker.
                        if (functionCode.equals("001") || functionCode.equals("002")) {
                            List<DepartmentList> departmentList = nurses.get(position).getDepartmentList();
                            // Ids are joined with commas and the trailing comma is cut: [d1, d2]
                            // gives "d1,d2". The emptiness check keeps an empty list at "" and
                            // avoids substring(0, -1), which would throw.
                            StringBuilder departmentIds = new StringBuilder();
                            for (DepartmentList departmentItem : departmentList) {
                                departmentIds.append(departmentItem.getDepartmentId()).append(",");
                            }
                            String joinedDepartmentIds = departmentIds.toString();
                            if (!TextUtils.isEmpty(joinedDepartmentIds)) {
                                joinedDepartmentIds = joinedDepartmentIds.substring(0, joinedDepartmentIds.length() - 1);
                            }
                            startActivity(new Intent(NurseManagementActivity.this, SelectAuthorizedDepartmentActivity.class).putExtra("departmentIds", joinedDepartmentIds).putExtra("pageType", "护士管理").putExtra("authId", authId));
                        } else if (functionCode.equals("003") || functionCode.equals("004")) {

                        } else if (functionCode.equals("010")) {
                            List<QuestionList> questionList = nurses.get(position).getQuestionnaireList();
                            // Joined the same way as department ids: [q1, q2] gives "q1,q2", and
                            // an empty list gives "".
                            StringBuilder questionIds = new StringBuilder();
                            for (QuestionList questionItem : questionList) {
                                questionIds.append(questionItem.getQuestionnaireId()).append(",");
                            }
                            String joinedQuestionIds = questionIds.toString();
                            if (!TextUtils.isEmpty(joinedQuestionIds)) {
                                joinedQuestionIds = joinedQuestionIds.substring(0, joinedQuestionIds.length() - 1);
                            }
                            startActivity(new Intent(NurseManagementActivity.this, SelAuthQuesActivity.class).putExtra("pageType", "护士管理").putExtra("questionIds", joinedQuestionIds).putExtra("authId", authId));
                        }
                        break;
                    case R.id.tv_cancel_empower:

                        // The detail code is the function code followed by 001, so 002 gives
                        // 002001; a code not listed, such as 005, leaves detailCode empty.
                        switch (functionCode) {
                            case "001":
                                detailCode = "001001";
                                break;
                            case "002":
                                detailCode = "002001";
                                break;
                            case "003":
                                detailCode = "003001";
                                break;
                            case "004":
                                detailCode = "004001";
                                break;
                            case "009":
                                detailCode = "009001";
                                break;
                            case "010":
                                detailCode = "010001";
                                break;
                        }
                        String nurseId = nurses.get(position).getNurseId();
                        boolean hasDetailAuth = nurses.get(position).isHasDetailAuth();
                        String detailId = nurses.get(position).getDetailId();
                        // A row that already has the detail authorization has it removed by
                        // detailId; otherwise transferAuth is called with hospitalId, the derived
                        // detail code and this row's nurse id. Both paths reload through
                        // onAuthRemoved or onAuthTransferred.
                        if (hasDetailAuth) {
                            nursePresenter.removeAuth(detailId);
                        } else {
                            nursePresenter.transferAuth(hospitalId, detailCode, 0L, nurseId, "");
                        }

                        break;
                }
            }
        });
    }
}
