/*
 * Lists a company's administrators as checkable rows so that some of them can be attached to the
 * role given by the roleId extra. initView and pull-to-refresh both run adminBeanTask, which
 * initData must already have assigned. That task fills displayList and leaves out anyone already
 * in the mList extra. btnSave joins the checked ids into selectedIds, which saveRoleTask then
 * reads, so the save task depends on btnSave running first. On a successful save, pageType "add"
 * goes back to RoleGroupingActivity with CLEAR_TOP, while "modify" posts two refresh events and
 * closes.
 */
package com.tormedex.manager.activitys.permission;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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
import com.tormedex.manager.adapter.permission.AdminCheckAdapter;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.AdminBean;
import com.tormedex.manager.model.permission.AdminList;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.administrator.AdministratorEditDialog;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * @describe 选择管理员
 */
@ContentView(R.layout.activity_assign_administrator)
public class AssignAdministratorActivity extends BaseActivity implements ToolBarBackListener,
        SwipeRefreshLayout.OnRefreshListener, AdministratorEditDialog.OnAdminSavedListener {

    @BindView
    RecyclerView mRecyclerView;
    @BindView SwipeRefreshLayout mRefreshLayout;
    @Extra("pageType") String pageType;
    /**
     * Administrators chosen earlier; when this is null or empty, every loaded administrator is
     * shown.
     */
    @Extra("mList") private List<AdminList> adminList; //选过的
    @Extra("roleId") String roleId;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView TextView tvAllSelect;

    /**
     * The adapter is built over this same list object, so loads clear and refill it in place
     * instead of replacing it.
     */
    private List<AdminList> displayList = new ArrayList<>();
    private AdminCheckAdapter adapter;
    /**
     * Decides what the next tvAllSelect tap does: true checks every row, false unchecks them.
     * Tapping single rows does not change it.
     */
    private boolean allSelected = true;
    /**
     * Comma-joined ids of the checked rows; btnSave writes it and saveRoleTask reads it when it
     * builds the request.
     */
    private String selectedIds;
    private AdministratorEditDialog adminDialog;

    Task<AdminBean> adminBeanTask;
    Task<BaseResponse> saveRoleTask;

    /**
     * Position indexes displayList, and only that one row is redrawn.
     */
    private void toggleCheck(int position) {
        boolean isChecked = displayList.get(position).isCheck();
        displayList.get(position).setCheck(!isChecked);
        adapter.notifyItemChanged(position);
    }
    /**
     * A tap on the row and a tap on any of its child views both toggle the row, so either target
     * selects it.
     */
    private void bindItemListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> toggleCheck(position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> toggleCheck(position));
    }
    /**
     * Any dialog already showing is dismissed before it is replaced. This activity registers as
     * the listener, so a save in the dialog reaches onAdminSaved.
     */
    private void showAdminDialog(AdminList adminList) {
        if (adminDialog != null && adminDialog.isShowing()) {
            adminDialog.dismiss();
        }
        adminDialog = new AdministratorEditDialog(this, adminList);
        adminDialog.initView();
        adminDialog.setListener(this);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }
    @Override
    public void onAdminSaved(String adminId, AdminList admin) {
        showLoadingMessage("");
        executeTasks(adminBeanTask);
    }
    @Override protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mRefreshLayout.setColorSchemeResources(2131100372, 2131100013);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdminCheckAdapter(displayList);
        mRecyclerView.setAdapter(adapter);
        showLoadingMessage("");
        // Starts the first load; deliverResult dismisses the loading message again.
        executeTasks(adminBeanTask);
        bindItemListeners();

        new EscortSession("h847jy").initTask();
    }
    @Override protected void initData() {
        adminBeanTask = new Task<AdminBean>() {
            @Override public AdminBean compute() {
                // without a configured host, return mock data
                boolean mock = StringUtils.isNullOrBlank("http://backend.example");
                if (mock) {
                    return ModelUtils.buildModel(AdminBean.class);
                } else {
                    return new SecureRequest<>(AdminBean.class)
                            .execute("http://backend.example/api/escort/company/manager/list", null, UserPrefs.getDesToken());
                }
            }
            @Override public void deliverResult(AdminBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // The refresh spinner is only running when a swipe started the load; loads
                    // started from initView or from the dialog also arrive here.
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                    dismissLoadingSafe();
                    if (result.isSuccess()) {
                        displayList.clear();
                        // With an empty result, displayList stays cleared and the list shows no
                        // rows.
                        if (!result.getList().isEmpty()) {
                            List<AdminList> loadedAdmins = result.getList();
                            if (adminList != null && !adminList.isEmpty()) {
                                // skip administrators that were already chosen
                                for (AdminList loadedAdmin : loadedAdmins) {
                                    for (AdminList chosenAdmin : adminList) {
                                        if (loadedAdmin.getAdminId().equals(chosenAdmin.getAdminId())) {
                                            loadedAdmin.setRepeat(true);
                                        }
                                    }
                                }
                                // The second pass keeps the server's order for the rows that
                                // remain.
                                List<AdminList> newAdmins = new ArrayList<>();
                                for (AdminList adminBean : loadedAdmins) {
                                    if (!adminBean.isRepeat()) {
                                        newAdmins.add(adminBean);
                                    }
                                }
                                displayList.addAll(newAdmins);
                            } else {
                                displayList.addAll(loadedAdmins);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        showMessage(result.getMessage());
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        saveRoleTask = new Task<BaseResponse>() {
            @Override public BaseResponse compute() {
                BaseResponse baseResponse;
                boolean mock = StringUtils.isNullOrBlank("http://backend.example");
                if (mock) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // The request carries the fixed function code "017", the comma-joined admin
                    // ids and the roleId extra.
                    map.put("appFunctionCode", "017");
                    map.put("adminIds", selectedIds);
                    map.put("roleId", roleId);
                    baseResponse = new SecureRequest<>(BaseResponse.class)
                            .execute("http://backend.example/api/escort/company/role/manager/save", map, UserPrefs.getDesToken());
                }
                return baseResponse;
            }
            @Override public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // pageType must be non-null here. A value other than "add" or "modify" leaves
                    // the screen open and shows nothing.
                    if (pageType.equals("add")) {
                        Intent intent = new Intent(AssignAdministratorActivity.this, RoleGroupingActivity.class);
                        // If RoleGroupingActivity is already in the task, every activity above it
                        // is finished, this one included.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }else if (pageType.equals("modify")) {
                        EventBus.getDefault().post(new Object(), "REFRESH_ROLE_GROUPINGS");//刷新授权组
                        EventBus.getDefault().post(new Object(), "REFRESH_LIST_MANAGERS");//刷新绑定管理员
                        finish();
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @OnClick void btnSave() {
        // Example: checked ids 7 and 9 build "7,9,", which is trimmed to "7,9". With no rows
        // checked the builder stays empty and selectedIds stays "".
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (AdminList bean : displayList) {
            if (bean.isCheck()) {
                count++;
                sb.append(bean.getAdminId()).append(",");
            }
        }
        selectedIds = "";
        if (!TextUtils.isEmpty(sb)) {
            selectedIds = sb.substring(0, sb.length() - 1);
        }

        // The save request is only sent when at least one row is checked; otherwise a prompt asks
        // the user to pick an administrator.
        if (count >0) {
            showLoadingMessage("");
            executeTasks(saveRoleTask);
            new EscortSession("lksig2").initTask();
        } else {
            showMessage("请选择管理员！");
        }
    }
    @OnClick void clAddNewMember() {
        // Permission code "001001" controls adding a new member; without it a dialog reports that
        // the user has no permission.
        if (PermissionUtils.isPermissionGranted("001001")) {
            showAdminDialog(null);
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }
    @Override public void onRefresh() {
        showLoadingMessage("");
        executeTasks(adminBeanTask);
    }
    @OnClick void tvAllSelect() {
        // The label names the action of the next tap. The first tap checks every row, changes the
        // label to "取消全选" and sets allSelected to false, so the second tap unchecks them all.
        tvAllSelect.setText(allSelected ? "取消全选" : "全选");
        for (AdminList bean : displayList) {
            bean.setCheck(allSelected);
        }
        adapter.notifyItemRangeChanged(0, displayList.size());
        allSelected = !allSelected;
    }
}
