/*
 * Shows the administrators assigned to the role given by the roleId extra as a pull-to-refresh
 * list, and lets the user remove one or open the assignment screen when permission "017" is
 * granted. initData builds two tasks: adminLoader fetches the list, and deleteLoader removes the
 * selected admin. initView runs adminLoader at once, so it relies on initData having built the
 * tasks first. The admins list is shared with the adapter. A delete-button click records
 * selectedAdminId and selectedPosition, which deleteLoader reads later. A successful delete posts
 * "REFRESH_ROLE_GROUPINGS", and a "REFRESH_LIST_MANAGERS" event reloads the list.
 */
package com.tormedex.manager.activitys.permission;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.permission.AdminNameAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.AdminBean;
import com.tormedex.manager.model.permission.AdminList;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(2131493041)
public class ManagerActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent with both the list and delete requests, and forwarded unchanged to
     * AssignAdministratorActivity from MenuClick.
     */
    @Extra("roleId")
    String roleId;

    @BindView
    RecyclerView mRecyclerView;

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    SwipeRefreshLayout mRefreshLayout;

    /**
     * The adapter holds this same instance, so it is only changed in place (clear, addAll, remove)
     * and then notified; assigning a new list would leave the adapter showing the old one.
     */
    private List<AdminList> admins = new ArrayList<>();

    Task<AdminBean> adminLoader;

    Task<BaseResponse> deleteLoader;

    private AdminNameAdapter adminAdapter;

    /**
     * Set by the delete-button click and read by deleteLoader.compute; another click before the
     * result arrives overwrites it.
     */
    private String selectedAdminId;

    /**
     * Read in deleteLoader.deliverResult to remove the row, so it must still match the row of
     * selectedAdminId when the response returns.
     */
    private int selectedPosition;

    private ConfirmDialog2 confirmDialog;

    private void showRemoveDialog() {
        // A dialog that is still showing is dismissed before the field is replaced, so it is not
        // left on screen with no reference.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(this, "是否确定移出该人员？");
        confirmDialog.initView();
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                showLoadingMessage("");
                executeTasks(deleteLoader);
                new EscortSession("dytb9k").initTask();
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    private void setupItemClicks() {
        adminAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btn_delete) {
                // The adapter position indexes admins directly because the adapter wraps the same
                // list.
                selectedAdminId = admins.get(position).getAdminId();
                selectedPosition = position;
                requestRemoveAdmin();
            }
        });
    }

    private void requestRemoveAdmin() {
        // The same code "017" gates MenuClick and is sent as appFunctionCode in the delete
        // request.
        if (PermissionUtils.isPermissionGranted("017")) {
            showRemoveDialog();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        // Passes the current admins as a Serializable extra; the cast holds because the field is
        // an ArrayList.
        if (PermissionUtils.isPermissionGranted("017")) {
            startActivity(new Intent(this, AssignAdministratorActivity.class)
                    .putExtra("roleId", roleId)
                    .putExtra("pageType", "modify")
                    .putExtra("mList", (Serializable) admins)
            );
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    protected void initView() {
        // Registration lets refresh_list_managers receive tagged events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(2131100372, 2131100013);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adminAdapter = new AdminNameAdapter(admins);
        mRecyclerView.setAdapter(adminAdapter);

        showLoadingMessage("");
        executeTasks(adminLoader);
        setupItemClicks();
        new EscortSession("v7rex2").initTask();
    }

    @Override
    protected void initData() {
        adminLoader = new Task<AdminBean>() {
            @Override
            public AdminBean compute() {
                // Without a server address, a locally built model is used
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    return ModelUtils.buildModel(AdminBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("roleId", roleId);
                    return (AdminBean) new SecureRequest(AdminBean.class).execute("http://server.example/api/escort/company/role/manager/list", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(final AdminBean data) {
                // Clears the swipe spinner when the load came from a pull, and the loading message
                // in every case.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    // On success the rows are replaced wholesale; an empty server list leaves the
                    // screen empty.
                    admins.clear();
                    if (!data.getList().isEmpty()) {
                        admins.addAll(data.getList());
                    }
                    adminAdapter.notifyDataSetChanged();
                } else {
                    showMessage(data.getMessage());
                }
            }
        };

        deleteLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://server.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "017");
                    params.put("roleId", roleId);
                    params.put("adminId", selectedAdminId);
                    return new SecureRequest(BaseResponse.class).execute("http://server.example/api/escort/company/role/manager/del", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(final BaseResponse data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Other screens are told to refresh before the row is dropped locally. For
                    // example, removing position 1 of three rows shifts the former row 2 into
                    // index 1, and notifyItemRemoved animates only that change.
                    EventBus.getDefault().post(new Object(), "REFRESH_ROLE_GROUPINGS");
                    admins.remove(selectedPosition);
                    adminAdapter.notifyItemRemoved(selectedPosition);
                } else {
                    showMessage(data.getMessage());
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Shows the loading message on top of the swipe spinner; adminLoader.deliverResult clears
        // both.
        showLoadingMessage("");
        executeTasks(adminLoader);
    }

    /**
     * Reloads when another screen posts the "REFRESH_LIST_MANAGERS" tag.
     */
    @Subscriber(tag = "REFRESH_LIST_MANAGERS")
    void refresh_list_managers(Object o) {
        showLoadingMessage("");
        executeTasks(adminLoader);
    }
}
