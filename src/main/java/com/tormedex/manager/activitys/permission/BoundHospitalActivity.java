/*
 * Lists service hospitals as checkable rows with a name search, either to bind hospitals to the
 * role given by roleId or to pick hospitals to link. hospitalListTask fills allHospitals with the
 * full loaded set and displayList with the rows the adapter shows; the search box rebuilds
 * displayList from allHospitals. pageType chooses the mode. "选择关联医院" pre-checks hospitals found in
 * addressList and, on save, hands the selection back over EventBus without any request. The other
 * modes leave out hospitals already in the mList extra and send the checked ids through saveTask.
 * After a successful save, "add" moves on to AddRoleActivity and "modify" posts refresh events and
 * closes.
 */
package com.tormedex.manager.activitys.permission;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.adapter.permission.ProjectServerCheckAdapter;
import com.tormedex.manager.model.Address;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.projectServer.ProjectServerList;
import com.tormedex.manager.model.projectServer.ProjectServerListBean;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * @describe 绑定医院
 */
@ContentView(R.layout.activity_bound_hospital)
public class BoundHospitalActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Hospitals chosen earlier, used only outside the link-selection mode; when this is null or
     * empty, nothing is left out.
     */
    @Extra("mList") private List<ProjectServerList> projectServerList; //选过的
    /**
     * Hospitals that are already linked. This is read only in the "选择关联医院" mode, where it must be
     * non-null because it is iterated.
     */
    @Extra("addressList") List<Address> addressList;
    @Extra("pageType") String pageType;
    @Extra("roleId") String roleId;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    EditText mSearch_tv_search;
    @BindView
    Button btnSave;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView TextView tvAllSelect;

    private List<ProjectServerList> displayList = new ArrayList<>();
    /**
     * Full loaded set that the search filter reads from. displayList holds a subset of the same
     * row objects, so a check mark set in either list shows in both.
     */
    ArrayList<ProjectServerList> allHospitals = new ArrayList<>();
    private ProjectServerCheckAdapter adapter;
    /**
     * Decides what the next tvAllSelect tap does: true checks the shown rows, false unchecks them.
     */
    private boolean allSelected = true;
    /**
     * Comma-joined ids of the checked rows; btnSave writes it and both saveTask and the link-mode
     * events read it.
     */
    private String selectedIds;

    Task<ProjectServerListBean> hospitalListTask;
    Task<BaseResponse> saveTask;

    /**
     * While a filter is active, position indexes the filtered rows in displayList, not
     * allHospitals.
     */
    private void toggleCheck(int position) {
        boolean isChecked = displayList.get(position).isCheck();
        displayList.get(position).setCheck(!isChecked);
        adapter.notifyItemChanged(position);
    }
    private void bindListeners() {
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Filters the full loaded set in allHospitals into displayList by a case-sensitive
            // substring match on the hospital name. A blank keyword restores every row. The same
            // row objects are reused, so check marks survive filtering.
            @Override
            public void afterTextChanged(Editable s) {
                // filter the loaded hospitals by name
                String keyword = mSearch_tv_search.getText().toString().trim();
                if (!StringUtils.isNullOrBlank(keyword)) {
                    displayList.clear();
                    for (int i = 0; i < allHospitals.size(); i++) {
                        ProjectServerList projectServerList = allHospitals.get(i);
                        // Each hospital name must be non-null, because contains is called on it.
                        if (projectServerList.getHospitalName().contains(keyword)) {
                            displayList.add(projectServerList);
                        }

                    }
                } else {
                    displayList.clear();
                    displayList.addAll(allHospitals);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // A tap on the row and a tap on any of its child views both toggle the row.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            toggleCheck(position);
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> toggleCheck(position));
    }

    @Override
    public void BackClick(View v) {
        finish();
    }
    @Override protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mRefreshLayout.setColorSchemeResources(2131100372, 2131100013);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProjectServerCheckAdapter(displayList);
        mRecyclerView.setAdapter(adapter);
        // pageType must be non-null. The label chosen here matters later, because btnSave checks
        // whether it reads "完成".
        if (pageType.equals("add")) {
            btnSave.setText("下一步");
            new EscortSession("et961u").initTask();
        } else if(pageType.equals("modify"))  {
            btnSave.setText("完成");
        }else if(pageType.equals("选择关联医院"))  {
            mSimpleToolBar.setTitleText("选择关联医院");
            btnSave.setText("保存");
        }
        showLoadingMessage("");
        executeTasks(hospitalListTask);
        bindListeners();
    }
    @Override protected void initData() {
        hospitalListTask = new Task<ProjectServerListBean>() {
            @Override public ProjectServerListBean compute() {
                // without a configured host, return mock data
                boolean mock = StringUtils.isNullOrBlank("http://backend.example");
                if (mock) {
                    return ModelUtils.buildModel(ProjectServerListBean.class);
                } else {
                    return new SecureRequest<>(ProjectServerListBean.class)
                            .execute("http://backend.example/api/buz/get/service/hospital/list", null, UserPrefs.getDesToken());
                }
            }
            @Override public void deliverResult(ProjectServerListBean result) {
                // The refresh spinner is only running when a swipe started the load; the first
                // load from initView arrives here too.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Both lists are cleared before they are refilled, so a refresh does not
                    // duplicate rows. An empty result leaves both lists empty.
                    displayList.clear();
                    allHospitals.clear();
                    if (!result.getList().isEmpty()) {
                        List<ProjectServerList> loadedHospitals = result.getList();
                        // Link-selection mode shows every loaded hospital and checks the ones
                        // whose id appears in addressList. For loaded ids 1 to 5 and linked ids 3
                        // and 5, all five rows are shown with 3 and 5 already checked.
                        if (pageType.equals("选择关联医院")) {
                            // pre-check hospitals that are already linked
                            for (ProjectServerList loadedHospital:loadedHospitals){
                                for (Address address:addressList){
                                    if (loadedHospital.getHospitalId().equals(address.getHospitalId())) {
                                        loadedHospital.setCheck(true);
                                    }
                                }
                            }
                            displayList.addAll(loadedHospitals);
                            allHospitals.addAll(loadedHospitals);
                        } else if (projectServerList != null && !projectServerList.isEmpty()) {
                            // skip hospitals that were already chosen
                            for (ProjectServerList loadedHospital : loadedHospitals) {
                                // Matching rows get the repeat flag. For loaded 1, 2, 3 with 2
                                // chosen, rows 1 and 3 remain. Each loaded row needs a non-null
                                // hospitalId.
                                for (ProjectServerList chosenHospital : projectServerList) {
                                    if (loadedHospital.getHospitalId().equals(chosenHospital.getHospitalId())) {
                                        loadedHospital.setRepeat(true);
                                    }
                                }
                            }
                            List<ProjectServerList> newHospitals = new ArrayList<>();
                            // Inside this loop, projectServerList names the loop row, not the
                            // field of the same name.
                            for (ProjectServerList projectServerList : loadedHospitals) {
                                if (!projectServerList.isRepeat()) {
                                    newHospitals.add(projectServerList);
                                }
                            }
                            displayList.addAll(newHospitals);
                            allHospitals.addAll(newHospitals);
                        } else {
                            displayList.addAll(loadedHospitals);
                            allHospitals.addAll(loadedHospitals);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        saveTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                boolean mock = StringUtils.isNullOrBlank("http://backend.example");
                if (mock) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // The request carries the fixed function code "017", the comma-joined hospital
                    // ids and the roleId extra.
                    map.put("appFunctionCode", "017");
                    map.put("hospitalIds", selectedIds);
                    map.put("roleId", roleId);
                    baseResponse = new SecureRequest<>(BaseResponse.class)
                            .execute("http://backend.example/api/escort/company/role/hospital/save", map, UserPrefs.getDesToken());
                }
                return baseResponse;
            }
            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // This screen stays on the back stack, and AddRoleActivity receives the same
                    // roleId in "add" mode.
                    if (pageType.equals("add")) {
                        startActivity(new Intent(BoundHospitalActivity.this, AddRoleActivity.class)
                                .putExtra("roleId",roleId)
                                .putExtra("pageType", "add"));
                    }else if(pageType.equals("modify")){
                        //如果是修改页面
                        EventBus.getDefault().post(new Object(), "REFRESH_LIST_BOUND_HOSPITALS");//刷新绑定医院
                        finish();
                    }
                    // This refresh event is posted after every successful save, whatever the
                    // pageType.
                    EventBus.getDefault().post(new Object(), "REFRESH_ROLE_GROUPINGS");//刷新授权组
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @OnClick void btnSave() {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        // Only displayList is scanned, so a checked hospital that the current search hides is not
        // counted or sent.
        for (ProjectServerList bean : displayList) {
            if (bean.isCheck()) {
                count++;
                sb.append(bean.getHospitalId()).append(",");
            }
        }
        selectedIds = "";
        if (!TextUtils.isEmpty(sb)) {
            selectedIds = sb.substring(0, sb.length() - 1);
        }

        // Link-selection mode skips the request. It posts the whole displayed list, checked and
        // unchecked rows alike, plus the id string, then closes even when nothing is checked.
        if (pageType.equals("选择关联医院")) {
            EventBus.getDefault().post(displayList, "ENTERPRISE_WECHAT_SELECT_AFFILIATED");
            EventBus.getDefault().post(selectedIds, "ADD_DELETE_AFFILIATED_HOSPITAL");
            finish();
        }else {
            if (count >0) {
                showLoadingMessage("");
                executeTasks(saveTask);
            } else {
                showMessage(pageType.equals("选择关联医院")? "请选择关联医院！":"请选择绑定医院！");
            }
        }

        // This runs after either branch above; the label reads "完成" only in modify mode, as set in
        // initView.
        if (btnSave.getText().equals("完成")) {
            new EscortSession("era8nf").initTask();
        }
    }
    @Override public void onRefresh() {
        showLoadingMessage("");
        executeTasks(hospitalListTask);
    }
    @OnClick void tvAllSelect() {
        // Only the rows currently shown change, so hospitals hidden by the search keep their check
        // marks.
        tvAllSelect.setText(allSelected ? "取消全选" : "全选");
        for (ProjectServerList bean : displayList) {
            bean.setCheck(allSelected);
        }
        // The whole shown range is redrawn, matching the checks changed in the loop above.
        adapter.notifyItemRangeChanged(0, displayList.size());
        allSelected = !allSelected;
    }
}
