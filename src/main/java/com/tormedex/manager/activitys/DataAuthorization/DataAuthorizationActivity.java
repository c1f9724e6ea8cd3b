/*
 * Shows a dashboard of authorization menu items for one hospital: it loads the hospital list,
 * picks a default hospital and stores its id in UserPrefs. It then starts the stat loads and a
 * chain of per-function authorization checks. Presenter callbacks write formatted values or
 * hasAuth flags onto the menu items that match a function code, then hand the shared authBeans
 * list back to the adapter. The checks run one at a time through a group/item cursor, and a stale
 * counter drops results from a chain that was restarted. Picking a hospital, pulling to refresh, a
 * new intent or an EventBus event starts these loads again.
 */
package com.tormedex.manager.activitys.DataAuthorization;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.dataAuthorization.DataAuthorizationAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.DataAuthorizationActions;
import com.tormedex.manager.contract.DataAuthorizationView;
import com.tormedex.manager.presenter.DataAuthPresenter;
import com.tormedex.manager.model.DataAuthorization.CertificationRate;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationBean;
import com.tormedex.manager.model.DataAuthorization.DataAuthorizationList;
import com.tormedex.manager.model.DataAuthorization.NurseInfo;
import com.tormedex.manager.model.DataAuthorization.NurseList;
import com.tormedex.manager.model.DataAuthorization.QuestionList;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.AuthorizationMenuData;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_data_authorization)
public class DataAuthorizationActivity extends BaseActivity implements DataAuthorizationView, SwipeRefreshLayout.OnRefreshListener {
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    TextView tvHospital;
    @BindView
    View shadows;
    private HospitalSearchDialog hospitalDialog;
    private DataAuthorizationAdapter adapter;
    private DataAuthPresenter presenter;
    /**
     * Menu groups built in initView; the adapter gets this same list, and both the stat callbacks
     * and the check chain change its items in place before passing it back to the adapter.
     */
    private List<DataAuthorizationBean> authBeans;
    /**
     * Built in initData and run from initView.
     */
    private Task<HospitalsRes> hospitalLoader;
    /**
     * Hospitals from the last successful load whose isType() is true; the search dialog is built
     * from this list.
     */
    List<Hospital> hospitals = new ArrayList<>();
    /**
     * Id of the selected hospital; loadAllData is only called when it is non-empty.
     */
    String hospitalId = "";

    /**
     * Cursor for loadNextFunction: groupIndex picks the group in authBeans and itemIndex the next
     * item in it. restartAuthChecks sets both back to 0.
     */
    private int groupIndex = 0;
    private int itemIndex = 0;
    // True while a check request of the current chain is waiting for its result.
    private boolean checkPending = false;
    // Results still to come from chains that restartAuthChecks has replaced; they are ignored.
    private int staleChecks = 0;

    @OnClick
    void tvHospital() {
        // An open dialog is dismissed first so only the newest one is on screen.
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }
        hospitalDialog = new HospitalSearchDialog(this, hospitals, 49.0F);
        hospitalDialog.initView();
        hospitalDialog.setPopupCallback(SelectChannelActivity.HospitalSelectScene.SKIP_HOSPITAL_EXPIRY_CHECK);
        // The shadows overlay is shown while the dialog is open and hidden again on cancel, on
        // selection, or when onPopupOpen fires.
        shadows.setVisibility(View.VISIBLE);
        hospitalDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        hospitalDialog.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelected(Hospital hospital) {
                shadows.setVisibility(View.GONE);
                tvHospital.setText(hospital.getName());
                hospitalId = hospital.getcId();
                // A hospital with an empty id still changes the label but is neither saved nor
                // loaded; the saved id is the one NurseManagementActivity reads in its initView.
                if (!TextUtils.isEmpty(hospitalId)) {
                    UserPrefs.putString("dataAuthorization_hospitalId", hospitalId);
                    restartAuthChecks();
                    loadAllData();
                }
            }

            @Override
            public void onPopupOpen() {
                shadows.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Reloads the stats and reruns the check chain for the current hospital; with no hospital
        // selected nothing happens.
        if (!TextUtils.isEmpty(hospitalId)) {
            loadAllData();
            restartAuthChecks();
            // The spinner is stopped as soon as the requests are issued, not when their results
            // arrive.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }
    }

    @OnClick
    void btnSave() {
        // Opens the add screen with a pageType extra; the toolbar menu of NurseManagementActivity
        // opens the same screen without it.
        startActivity(new Intent(DataAuthorizationActivity.this, AddAuthObjActivity.class).putExtra("pageType", "数据授权"));
    }

    @OnClick
    void ivBack() {
        finish();
    }

    private void refreshData() {
        this.onRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to this running activity triggers a full refresh through
        // onRefresh.
        super.onNewIntent(intent);
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes initView's setup: detaches this view from the presenter and unregisters from
        // EventBus, so later results and events no longer reach a finished activity.
        if (presenter != null) {
            presenter.clearView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted by NurseManagementActivity when its list becomes empty after a removal; only the
     * check chain is rerun, the stat values stay.
     */
    @Subscriber(tag = "REFRESH_DATA_AUTH_CENTER")
    void refresh_data_auth_center(Object event) {
        restartAuthChecks();
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object event) {
        // The event is cast directly, so anything but a Hospital posted under this tag throws
        // ClassCastException; after that it follows the same steps as a pick from the dialog.
        Hospital hospital = (Hospital) event;
        tvHospital.setText(hospital.getName());
        hospitalId = hospital.getcId();
        if (!TextUtils.isEmpty(hospitalId)) {
            UserPrefs.putString("dataAuthorization_hospitalId", hospitalId);
            restartAuthChecks();
            loadAllData();
        }
    }

    @Override
    protected void initData() {
        presenter = new DataAuthPresenter();
        presenter.setView(this);
        // Fetches the hospital list; deliverResult dismisses the loading dialog that initView
        // shows before running this task.
        hospitalLoader = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                // Without a server address a locally built model is used
                if (TextUtils.isEmpty("http://server.example")) {
                    return ModelUtils.buildModel(HospitalsRes.class);
                } else {
                    return new SecureRequest<>(HospitalsRes.class).execute(ApiUrls.hospitalContainsBreakoffList, null,
                            UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(HospitalsRes hospitalRes) {
                dismissLoadingSafe();
                // On failure nothing changes: the hospital list, label and id keep their previous
                // values.
                if (hospitalRes.isSuccess()) {
                    hospitals.clear();
                    for (Hospital hospital : hospitalRes.getHospitals()) {
                        if (hospital.isType()) {
                            hospitals.add(hospital);
                        }
                    }
                    // Picks the first hospital that is not overdue; each overdue one met before it
                    // sets the first entry instead. Example: [A overdue, B valid] sets A, then B
                    // and stops, so B wins; if all are overdue A stays. An empty list leaves
                    // hospitalId as it was.
                    for (Hospital hospital : hospitals) {
                        if (!hospital.isOverdue()) {
                            tvHospital.setText(hospital.getName());
                            hospitalId = hospital.getcId();
                            break;
                        } else {
                            tvHospital.setText(hospitals.get(0).getName());
                            hospitalId = hospitals.get(0).getcId();
                        }
                    }
                    if (!TextUtils.isEmpty(hospitalId)) {
                        UserPrefs.putString("dataAuthorization_hospitalId", hospitalId);
                        loadAllData();
                        restartAuthChecks();
                    }
                }
            }
        };
    }

    @Override
    protected void initView() {
        // Undone in onDestroy.
        EventBus.getDefault().register(this);
        showLoadingDialog();
        executeTasks(hospitalLoader);
        mRefreshLayout.setColorSchemeResources(R.color.main_color, R.color.colorPrimary);//设置刷新进度条的颜色
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The menu groups carry their function codes; values and hasAuth flags are filled in later
        // by the callbacks below.
        authBeans = new AuthorizationMenuData().getBeans();
        adapter = new DataAuthorizationAdapter(authBeans);
        mRecyclerView.setAdapter(adapter);
        setupListeners();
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
    public void showNurseList(List<NurseList> lists) {
        DataAuthorizationActions.showNurseList(DataAuthorizationActivity.this, lists);
    }

    @Override
    public void showNurseInfos(List<NurseInfo> infos) {
        DataAuthorizationActions.showNurseInfoList(DataAuthorizationActivity.this, infos);
    }

    @Override
    public void showQuestionItems(List<QuestionList> questionLists) {
        // The questionnaire count, the list size, becomes the value of the item with code 010,
        // followed by a fixed suffix.
        updateAuthValue("010", questionLists.size() + "份");
    }

    @Override
    public void showTotalCount(DataAuthorizationList authorizationList) {
        updateAuthValue("003", authorizationList.getTotalCount() + "位");
    }

    @Override
    public void onAuthTransferred(String recordId, String functionCode) {
        DataAuthorizationActions.showDataAuthMessage(DataAuthorizationActivity.this, recordId, functionCode);
    }

    @Override
    public void showTurnover(DataAuthorizationList authorizationList) {
        updateAuthValue("001", "今日:" + NumberFormats.formatMinDecimals(authorizationList.getAmount()) + "元");
    }

    @Override
    public void showAddOrderCount(DataAuthorizationList orderCount) {
        updateAuthValue("002", "今日:" + orderCount.getCount() + "单");
    }

    @Override
    public void onStartTimeUpdated() {
        DataAuthorizationActions.onDataAuthEmpty(DataAuthorizationActivity.this);
    }

    @Override
    public void onQuestionnaireUpdated() {
        DataAuthorizationActions.clearDataAuthorization(DataAuthorizationActivity.this);
    }

    @Override
    public void onAuthRemoved() {
        DataAuthorizationActions.refreshDataAuthorization(DataAuthorizationActivity.this);
    }

    @Override
    public void onDepartmentUpdated() {
        DataAuthorizationActions.loadDataAuthorization(DataAuthorizationActivity.this);
    }

    /**
     * Sends ten separate presenter loads; each result that comes back goes through its matching
     * show callback and updates one menu value. Only the questionnaire list does not use
     * hospitalId.
     */
    private void loadAllData() {
        presenter.loadTurnover(hospitalId);
        presenter.loadAddOrderCount(hospitalId);
        presenter.loadTotalCount(hospitalId);
        presenter.loadCertificateRate(hospitalId);
        presenter.loadInsureRate(hospitalId);
        presenter.loadAuthenticationRate(hospitalId);
        presenter.loadLostRate(hospitalId);
        presenter.loadStatServiceGoodRate(hospitalId);
        presenter.loadServiceGoodRate(hospitalId);
        presenter.loadQuestionnaireList();
    }

    private void setupListeners() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only while the list is at the top, that is when it
                // cannot scroll further up.
                boolean enable = !recyclerView.canScrollVertically(-1);
                mRefreshLayout.setEnabled(enable);
            }
        });
        adapter.setChildClickListener(new DataAuthorizationAdapter.ChildClickListener() {
            @Override
            public void onChildClick(int groupPos, int childPos, View childView) {
                // The code is saved before navigating because NurseManagementActivity reads it
                // from UserPrefs in initView, not from the intent.
                UserPrefs.putString("dataAuthorization_functionCode", authBeans.get(groupPos).getList().get(childPos).getFunctionCode());
                // Items whose check granted authorization open the management list; the rest open
                // the add screen.
                if (authBeans.get(groupPos).getList().get(childPos).isHasAuth()) {
                    startActivity(new Intent(DataAuthorizationActivity.this, NurseManagementActivity.class));
                } else {
                    startActivity(new Intent(DataAuthorizationActivity.this, AddAuthObjActivity.class));
                }
                TextView child = childView.findViewById(R.id.tv_title);
                String itemName = child.getText().toString();
                if (itemName.equals("营业数据")) {
                } else if (itemName.equals("订单数据")) {
                } else if (itemName.equals("护工资料")) {
                } else if (itemName.equals("持证率")) {
                } else if (itemName.equals("服务好评率")) {
                }
            }
        });
    }

    @Override
    public void onFunctionAuthChecked(DataAuthorizationList function) {
        // A result from a chain that restartAuthChecks replaced is dropped without moving the
        // cursor; the counter drops the next results by count, whichever chain they come from.
        if (staleChecks > 0) {
            staleChecks--;
            return;
        }
        checkPending = false;
        // Every item with the matching code is updated, in any group; the adapter is only
        // refreshed when the chain ends.
        for (DataAuthorizationBean bean : authBeans) {
            List<DataAuthorizationList> functions = bean.getList();
            for (DataAuthorizationList item : functions) {
                if (item.getFunctionCode().equals(function.getFunctionCode())) {
                    item.setHasAuth(function.isHasAuth());
                }
            }
        }
        // Sends the next check, so at most one check of a chain is out at a time.
        loadNextFunction();
    }

    @Override
    public void showAuthenticationRate(DataAuthorizationList rate) {
        // Each rate callback formats one number with NumberFormats.formatMinDecimals and writes it
        // with a percent sign to one code: 006, 005, 007, 004, 008 or 009.
        updateAuthValue("006", NumberFormats.formatMinDecimals(rate.getRate()) + "%");
    }

    @Override
    public void showInsureRate(DataAuthorizationList rate) {
        updateAuthValue("005", NumberFormats.formatMinDecimals(rate.getRate()) + "%");
    }

    @Override
    public void showLostRate(DataAuthorizationList rate) {
        updateAuthValue("007", "上月：" + NumberFormats.formatMinDecimals(rate.getRate()) + "%");
    }

    @Override
    public void showCertificateRate(DataAuthorizationList rates) {
        // Only the first entry's rate is shown; an empty list leaves the old value of 004 in
        // place.
        List<CertificationRate> certificationRates = rates.getList();
        if (!certificationRates.isEmpty()) {
            updateAuthValue("004", NumberFormats.formatMinDecimals(certificationRates.get(0).getRate()) + "%");
        }
    }

    @Override
    public void showStatServiceGoodRate(DataAuthorizationList rate) {
        updateAuthValue("008", "上月：" + NumberFormats.formatMinDecimals(rate.getRate()) + "%");
    }

    @Override
    public void showServiceGoodRate(DataAuthorizationList rate) {
        updateAuthValue("009", "上月：" + NumberFormats.formatMinDecimals(rate.getRate()) + "%");
    }

    /**
     * Sets the value on every item with this code across all groups, then hands the whole list to
     * the adapter; an unknown code changes nothing but setNewData is still called.
     */
    private void updateAuthValue(String functionCode, String value) {
        for (DataAuthorizationBean authBean : authBeans) {
            List<DataAuthorizationList> menus = authBean.getList();
            for (DataAuthorizationList menu : menus) {
                if (menu.getFunctionCode().equals(functionCode)) {
                    menu.setValue(value);
                }
            }
        }
        adapter.setNewData(authBeans);
    }

    // Checks the authorization of each function one after another
    private void loadNextFunction() {
        // End of the chain: the hasAuth flags gathered so far are pushed to the adapter once. An
        // empty authBeans ends here at once.
        if (groupIndex >= authBeans.size()) {
            adapter.setNewData(authBeans);
            return;
        }

        List<DataAuthorizationList> menus = authBeans.get(groupIndex).getList();
        // Finished or empty groups are skipped by recursing with the next group. Example with
        // group sizes [2, 0, 1]: checks (0,0) and (0,1), skips group 1, checks (2,0), then ends at
        // group 3.
        if (itemIndex >= menus.size()) {
            groupIndex++;
            itemIndex = 0;
            loadNextFunction();
            return;
        }

        String functionCode = menus.get(itemIndex).getFunctionCode();
        // The cursor moves before the request, so the result callback resumes at the following
        // item.
        itemIndex++;
        checkPending = true;
        presenter.checkFunctionAuthed(functionCode, hospitalId);
    }

    public void restartAuthChecks() {
        // Restarting while a check is out marks one result as stale, so the next result to arrive
        // is ignored; the new chain starts at the first item of the first group. Example: a
        // restart during the third check sets staleChecks to 1 and the result that comes next is
        // dropped.
        if (checkPending) {
            staleChecks++;
            checkPending = false;
        }
        groupIndex = 0;
        itemIndex = 0;
        loadNextFunction();
    }
}
