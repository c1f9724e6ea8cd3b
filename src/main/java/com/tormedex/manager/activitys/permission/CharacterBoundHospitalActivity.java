/*
 * Lists the hospitals bound to the role given by the roleId extra, and lets the user remove one or
 * open an editor for the whole set. listTask posts roleId and refills hospitalList in place. It
 * runs on first load, on pull-to-refresh and on a REFRESH_LIST_BOUND_HOSPITALS event. A delete tap
 * stores hospitalId and selectedPosition, checks permission "017" and shows a confirm dialog.
 * deleteTask then posts both ids and drops that row locally. Both tasks are built in initData, so
 * initData must have run before initView or any handler executes them.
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
import com.tormedex.manager.adapter.permission.ProjectServerSimpleAdapter;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.projectServer.ProjectServerList;
import com.tormedex.manager.model.projectServer.ProjectServerListBean;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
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

/**
 * @title  角色绑定的医院列表
 */
@ContentView(R.layout.activity_character_bound_hospital)
public class CharacterBoundHospitalActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @Extra("roleId")
    String roleId;

    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    RecyclerView mRecyclerView;

    private ProjectServerSimpleAdapter adapter;
    /**
     * The adapter is built over this same list object, so it is only cleared and refilled, never
     * reassigned; a new list object would not reach the adapter.
     */
    private List<ProjectServerList> hospitalList = new ArrayList<>();


    /**
     * Set together with selectedPosition in the delete click handler; deleteTask reads hospitalId
     * in compute and selectedPosition in deliverResult.
     */
    private String hospitalId;

    Task<ProjectServerListBean> listTask;

    Task<BaseResponse> deleteTask;

    @Override
    public void MenuClick(View view) {
        // Opens the editor in modify mode with the current rows. ArrayList is Serializable, so the
        // cast lets the whole list travel as one extra. Without the grant only a notice dialog
        // appears.
        if (PermissionUtils.isPermissionGranted("017")) {
            startActivity(new Intent(this, BoundHospitalActivity.class).putExtra("roleId", roleId).putExtra("pageType", "modify").putExtra("mList", (Serializable) hospitalList));
            new EscortSession("1hzts5").initTask();
        }else {
            ConfirmDialog3.create(CharacterBoundHospitalActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it the bus would still hold this activity
        // as a subscriber after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        mSimpleToolBar.setListeners(CharacterBoundHospitalActivity.this, CharacterBoundHospitalActivity.this);
        mRefreshLayout.setColorSchemeResources(R.color.colorGreen, R.color.colorRed);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProjectServerSimpleAdapter(hospitalList);
        mRecyclerView.setAdapter(adapter);
        showLoadingMessage("");
        executeTasks(listTask);
        setItemClickListener();
        new EscortSession("6u1s6l").initTask();
    }

    @Override
    protected void initData() {
        listTask = new Task<ProjectServerListBean>() {
            @Override
            public ProjectServerListBean compute() {
                ProjectServerListBean result = null;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    result = ModelUtils.buildModel(ProjectServerListBean.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("roleId", roleId);
                    result = new SecureRequest<ProjectServerListBean>(ProjectServerListBean.class).execute("http://api.example/api/escort/company/role/hospital/list", map, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(ProjectServerListBean bean) {
                // Clears the swipe spinner when the load came from pull-to-refresh; the loading
                // message that the other triggers show is dismissed just after.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                dismissLoadingSafe();
                if (bean.isSuccess()) {
                    // On success the rows are replaced wholesale. Example: with 5 rows shown and 3
                    // returned, the list holds 3 and notifyDataSetChanged redraws all of them. On
                    // failure the old rows stay and only the message is shown.
                    hospitalList.clear();
                    if (!bean.getList().isEmpty()) {
                        hospitalList.addAll(bean.getList());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    showMessage(bean.getMessage());
                }
            }
        };
        deleteTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse result;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    result = new BaseResponse();
                    result.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    // Sends the same "017" code the UI checks before deleting, with the row's
                    // hospitalId and the roleId.
                    map.put("appFunctionCode","017");
                    map.put("hospitalId",hospitalId);
                    map.put("roleId",roleId);
                    result = new SecureRequest<BaseResponse>(BaseResponse.class).execute("http://api.example/api/escort/company/role/hospital/del", map, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(BaseResponse bean) {
                dismissLoadingSafe();
                if (bean.isSuccess()) {
                    // Notifies REFRESH_ROLE_GROUPINGS subscribers, then removes the row locally
                    // instead of reloading. Example: deleting position 2 of 4 leaves 3 rows, and
                    // notifyItemRemoved(2) updates only that row.
                    EventBus.getDefault().post(new Object(), "REFRESH_ROLE_GROUPINGS");
                    hospitalList.remove(selectedPosition);
                    adapter.notifyItemRemoved(selectedPosition);
                } else {
                    showMessage(bean.getMessage());
                }
            }
        };
    }

    @Override
    public void onRefresh() {
        showLoadingMessage("");
        executeTasks(listTask);
    }

    @Subscriber(tag = "REFRESH_LIST_BOUND_HOSPITALS")
    void refresh_list_bound_hospitals(Object object){
        showLoadingMessage("");
        executeTasks(listTask);
    }

    private ConfirmDialog2 confirmDialog;
    private int selectedPosition;

    /**
     * Dismisses any earlier prompt so only one exists. The delete request starts from the
     * listener's onCancel callback, while onConfirm does nothing.
     */
    private void showDeleteConfirm() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(this, "是否确定删除该医院？");
        confirmDialog.initView();
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                showLoadingMessage("");
                executeTasks(deleteTask);
                new EscortSession("u5cfjr").initTask();
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    private void setItemClickListener() {
        // Only taps on the tvDelete child start a delete. The row's id and position are stored
        // first because deleteTask reads them later.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.tvDelete) {
                hospitalId = hospitalList.get(position).getHospitalId();
                selectedPosition = position;
                checkPermissionAndDelete();
            }
        });
    }

    private void checkPermissionAndDelete() {
        if (PermissionUtils.isPermissionGranted("017")) {
            showDeleteConfirm();
        } else {
            ConfirmDialog3.create(CharacterBoundHospitalActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }
}
