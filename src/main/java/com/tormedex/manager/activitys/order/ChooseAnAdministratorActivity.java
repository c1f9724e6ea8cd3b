/*
 * Lets the user pick an administrator as the executor of the selected care plans, with departments
 * in the left list and that department's administrators in the right list. Two tasks built in
 * initData share selectedCid: the department task fills the left list, selects the first entry,
 * appends an extra entry and starts the administrator task, which loads by cid or, with no cid,
 * from a separate endpoint. Choosing an administrator, from the list or from the search popup,
 * writes name, cid and a fixed executor type onto each selected plan. It then posts the plan list
 * under "EXECUTOR" and closes.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.AdministratorAdapter;
import com.tormedex.manager.adapter.AdministratorDepartmentAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Administrator;
import com.tormedex.manager.model.AdministratorBean;
import com.tormedex.manager.model.AdministratorDepartment;
import com.tormedex.manager.model.AdministratorDepartmentBean;
import com.tormedex.manager.model.CarePlanList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.AdminSearchPopup;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_choose_an_administrator)
public class ChooseAnAdministratorActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener,AdminSearchPopup.AdminSelectListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    RecyclerView mRecycler_left;
    @BindView
    RecyclerView mRecycler_right;
    private List<AdministratorDepartmentBean> departments = new ArrayList<>();
    private List<AdministratorBean> administrators = new ArrayList<>();
    /**
     * Comes from the "CarePlanList" intent extra; its items are changed in place and only those
     * with isSelected() true get an executor.
     */
    private ArrayList<CarePlanList> carePlans;
    private AdministratorDepartmentAdapter departmentAdapter;
    private Task<Administrator> administratorRequest;
    /**
     * Read by administratorRequest.compute to pick the endpoint; stays null until the department
     * list delivers or a department is tapped.
     */
    private String selectedCid;
    @Override
    public void BackClick(View v) {
        finish();
    }
    private AdministratorAdapter administratorAdapter;
    private Task<AdministratorDepartment> departmentRequest;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        carePlans = (ArrayList<CarePlanList>) intent.getSerializableExtra("CarePlanList");
        mRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2);
        mRefreshLayout.setOnRefreshListener(this);
        mSimpleToolBar.setBackListener(this);
        mRecycler_left.setLayoutManager(new LinearLayoutManager(this));
        // The adapters must exist before either task runs, because both deliverResult methods call
        // notifyDataSetChanged on them.
        initAdapters();
        showLoadingDialog();
        // Both tasks are built in initData, so that must have run before this point or
        // executeTasks gets null.
        executeTasks(departmentRequest);
        mRecycler_right.setLayoutManager(new LinearLayoutManager(this));
        // If selectedCid is still unset when this task computes, it requests unPersonGroupManager
        // rather than a department's members.
        executeTasks(administratorRequest);
        // Created last; rl_layout checks for null so a tap before this line does nothing.
        administratorPopup = new AdminSearchPopup(this,this);
    }

    private void initAdapters() {
        departmentAdapter = new AdministratorDepartmentAdapter(this, R.layout.department_item, departments);
        mRecycler_left.setAdapter(departmentAdapter);
        departmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Marks only the tapped row selected and loads its members; for example, tapping
                // position 2 sets rows 0, 1 and 3 onward to false, row 2 to true and selectedCid
                // to row 2's cid.
                for (int i = 0; i < departments.size(); i++) {
                    if (i == position) {
                        departments.get(i).setSelect(true);
                        showLoadingDialog();
                        selectedCid = departments.get(i).getCid();
                        executeTasks(administratorRequest);
                    } else {
                        departments.get(i).setSelect(false);
                    }
                }
                departmentAdapter.notifyDataSetChanged();
            }
        });

        administratorAdapter = new AdministratorAdapter(R.layout.alter_name_item, administrators);
        mRecycler_right.setAdapter(administratorAdapter);
        administratorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Every selected plan gets the same administrator; unselected plans keep their
                // executor but are still in the posted list.
                for (CarePlanList item : carePlans) {
                    if (item.isSelected()) {
                        item.setExecutor(administrators.get(position).getName());
                        item.setExecutorCid(administrators.get(position).getCid());
                        item.setExecutorType("ESCORT_COMPANY_MANAGER");
                    }
                }
                // Subscribers tagged "EXECUTOR" receive the same list object that was changed
                // above.
                EventBus.getDefault().post(carePlans, "EXECUTOR");
                finish();
            }
        });

    }

    @Override
    public void onAdministratorSelected(String name,String cid) {
        for (CarePlanList item : carePlans) {
            if (item.isSelected()) {
                item.setExecutor(name);
                item.setExecutorCid(cid);
                item.setExecutorType("ESCORT_COMPANY_MANAGER");
            }
        }
        EventBus.getDefault().post(carePlans, "EXECUTOR");
        finish();
    }

    @Override
    protected void initData() {
        departmentRequest = new Task<AdministratorDepartment>() {
            @Override
            public AdministratorDepartment compute() {
                AdministratorDepartment departmentRes = null;
                // Without a server address the model is built locally
                if (TextUtils.isEmpty("http://ops.example")) {
                    departmentRes = ModelUtils.buildModel(AdministratorDepartment.class);
                } else {
                    departmentRes = new SecureRequest<AdministratorDepartment>(AdministratorDepartment.class).execute(ApiUrls.personGroup,
                            null, UserPrefs.getDesToken());
                }
                return departmentRes;
            }

            @Override
            public void deliverResult(AdministratorDepartment departmentRes) {
                dismissLoadingSafe();
                // Stops the pull-to-refresh spinner, since onRefresh reruns this task.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure the current department list and selection are kept unchanged.
                if (departmentRes.isSuccess()) {
                    departments.clear();
                    departments.addAll(departmentRes.getList());
                    // Example: 3 departments from the server give 4 rows, with the first selected
                    // and its cid loaded; 0 departments give just the appended row, and
                    // selectedCid keeps its previous value.
                    if (departments.size() > 0) {
                        showLoadingDialog();
                        selectedCid = departments.get(0).getCid();
                        executeTasks(administratorRequest);
                        addOtherDepartment();
                    }else {
                        addOtherDepartment();
                    }
                    // Index 0 exists in both branches because addOtherDepartment always adds one
                    // entry.
                    departments.get(0).setSelect(true);
                    departmentAdapter.notifyDataSetChanged();
                }
            }
        };
        administratorRequest = new Task<Administrator>() {
            @Override
            public Administrator compute() {
                Administrator administratorRes = null;
                if (TextUtils.isEmpty("http://ops.example")) {
                    administratorRes = ModelUtils.buildModel(Administrator.class);
                } else if (!TextUtils.isEmpty(selectedCid)){
                    Map<String, Object> params = new HashMap<>();
                    // The chosen department's cid is sent as the "cid" parameter of
                    // personGroupDetail.
                    params.put("cid", selectedCid);
                    administratorRes = new SecureRequest<Administrator>(Administrator.class).execute(ApiUrls.personGroupDetail,
                            params, UserPrefs.getDesToken());
                }else {
                    // No department selected: load managers outside any department
                    administratorRes = new SecureRequest<Administrator>(Administrator.class).execute(ApiUrls.unPersonGroupManager,
                            null, UserPrefs.getDesToken());
                }
                return administratorRes;
            }

            @Override
            public void deliverResult(Administrator administratorRes) {
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure the right list keeps the administrators it already showed.
                if (administratorRes.isSuccess()) {
                    administrators.clear();
                    administrators.addAll(administratorRes.getList());
                    administratorAdapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * The appended entry gets only a name and no cid, so tapping it sets selectedCid from an unset
     * field; when that reads as empty, the administrator task uses unPersonGroupManager.
     */
    private void addOtherDepartment() {
        AdministratorDepartmentBean otherDepartment = new AdministratorDepartmentBean();
        otherDepartment.setSelect(false);
        otherDepartment.setName("其他");
        departments.add(otherDepartment);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Reloading departments also reselects the first one and reloads its administrators in
        // deliverResult.
        showLoadingDialog();
        executeTasks(departmentRequest);
    }
    private AdminSearchPopup administratorPopup;

    @OnClick
    void rl_layout() {
        if (administratorPopup != null) {
            // The popup reports a choice back through onAdministratorSelected.
            administratorPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }
}
