/*
 * Shows the company's role groups in a pull-to-refresh list and lets the user rename, authorize,
 * bind, delete or manage each one, and add new groups. initData builds two tasks: roleListLoader
 * fetches the list into roleList, which the adapter displays, and deleteRoleLoader removes the
 * role picked in bindItemClicks, using selectedRoleId and selectedPosition, which the click sets
 * before the task runs. initView wires up the list and starts the first load, so initData must
 * have run before it. A reload comes from pull-to-refresh, onReload, the REFRESH_ROLE_GROUPINGS
 * EventBus tag, or a delete that empties the list. Renaming, deleting and adding through MenuClick
 * are gated on PermissionUtils.isPermissionGranted with the code "017".
 */
package com.tormedex.manager.activitys.permission;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;

import app.task.Task;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.permission.RoleListAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.RoleBean;
import com.tormedex.manager.model.permission.RoleList;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.administrator.PermissionDialog;
import com.tormedex.manager.view.administrator.RoleNameDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 角色分组页面
 */
@ContentView(R.layout.activity_role_grouping)
public class RoleGroupingActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, PermissionDialog.RefreshListener {

    @BindView
    ImageView ivAddPackage;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    SimpleToolBar mSimpleToolBar;

    /**
     * Created in initView over roleList, so every change to roleList must be followed by a notify
     * call before the list redraws.
     */
    private RoleListAdapter adapter;
    /**
     * Passed to RoleListAdapter in initView; it is cleared and refilled but never reassigned, so
     * the adapter keeps the instance that gets updated.
     */
    private List<RoleList> roleList = new ArrayList<>();
    /**
     * Index of the role chosen for deletion; deleteRoleLoader removes this index from roleList and
     * notifies the adapter with it, so it must match selectedRoleId.
     */
    private int selectedPosition;
    private String selectedRoleId;
    private ConfirmDialog2 deleteDialog;
    private RoleNameDialog renameDialog;
    private PermissionDialog permissionDialog;

    /**
     * Replaces any visible delete dialog with a new one. Deletion starts from its onCancel
     * callback, which shows a loading message, runs deleteRoleLoader for the role in
     * selectedRoleId and starts an EscortSession task; onConfirm does nothing.
     */
    private void confirmDeleteRole() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = new ConfirmDialog2(this, "是否确定删除该角色？");
        deleteDialog.initView();
        deleteDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                RoleGroupingActivity.this.showLoadingMessage("");
                executeTasks(deleteRoleLoader);
                /**
                 * 删除角色分组埋点
                 */
                new EscortSession("n3z2st").initTask();
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * Both tasks are assigned in initData and run through executeTasks; they are null until then.
     */
    Task<RoleBean> roleListLoader;
    Task<BaseResponse> deleteRoleLoader;


    /**
     * Each case reads roleList at the clicked position, so positions must index roleList directly.
     * Rename and delete check permission code "017" and otherwise show a no-permission dialog;
     * authorizing, hospital binding and the manager page have no check here.
     */
    private void bindItemClicks() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.btnEdit:
                    /**
                     * 修改分组名
                     */
                    if (PermissionUtils.isPermissionGranted("017")) {
                        showRenameDialog(position);
                    } else {
                        ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                    break;
                case R.id.btnPermission:
                    /**
                     * 授权
                     */
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    // A new dialog is made for each click, with this activity registered as its
                    // RefreshListener.
                    permissionDialog = new PermissionDialog(this, roleList.get(position).getRoleId());
                    permissionDialog.initView();
                    permissionDialog.setRefreshListener(this);
                    break;
                case R.id.rlBound:
                    /**
                     * 角色绑定医院
                     */
                    Intent intent = new Intent(this, CharacterBoundHospitalActivity.class);
                    intent.putExtra("roleId", roleList.get(position).getRoleId());
                    startActivity(intent);
                    break;
                case R.id.btnDelete:
                    /**
                     * 删除角色分组
                     */
                    if (PermissionUtils.isPermissionGranted("017")) {
                        // Stored before the dialog opens because deleteRoleLoader reads them
                        // later, once the user answers the dialog.
                        selectedRoleId = roleList.get(position).getRoleId();
                        selectedPosition = position;
                        confirmDeleteRole();
                    } else {
                        ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                    break;
                case R.id.rlCarControl:
                    Intent managerIntent = new Intent(this, ManagerActivity.class);
                    managerIntent.putExtra("roleId", roleList.get(position).getRoleId());
                    startActivity(managerIntent);
                    break;
            }
        });
    }

    /**
     * 修改角色名称弹框
     *
     * @param position 位置
     */
    private void showRenameDialog(int position) {
        if (renameDialog != null && renameDialog.isShowing()) {
            renameDialog.dismiss();
        }
        // The dialog gets the role and its position; the callback writes the new name into that
        // same roleList entry and redraws only that row, without a reload.
        renameDialog = new RoleNameDialog(this, roleList.get(position), position);
        renameDialog.initView();
        renameDialog.setCallback((changedPosition, name) -> {
            roleList.get(changedPosition).setName(name);
            adapter.notifyItemChanged(changedPosition);
        });
    }

    /**
     * 列表为空时显示添加角色分组按钮
     */
    private void addAddGroupFooter() {
        adapter.notifyDataSetChanged();
        View emptyView = LayoutInflater.from(this).inflate(R.layout.activity_role_grouping_add_button, null);
        Button btnAddGroup = (Button) emptyView.findViewById(R.id.btnAddGroup);
        btnAddGroup.setText("添加角色分组");
        btnAddGroup.setOnClickListener(this::MenuClick);
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // The toolbar menu and the empty-list button both end here.
        if (PermissionUtils.isPermissionGranted("017")) {
            startActivity(new Intent(this, AddRoleGroupActivity.class));
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    protected void initData() {
        /**
         * 获取角色分组
         */
        roleListLoader = new Task<RoleBean>() {
            @Override
            public RoleBean compute() {
                if (StringUtils.isNullOrBlank("http://manager-api.example")) {
                    return ModelUtils.buildModel(com.tormedex.manager.model.permission.RoleBean.class);
                }
                // Sends no parameters and the token from UserPrefs.getDesToken(); the response is
                // parsed into RoleBean.
                return new SecureRequest<>(RoleBean.class)
                        .execute("http://manager-api.example/api/escort/company/role/list", null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(RoleBean result) {
                // Every finished load stops the pull-to-refresh spinner and the loading message,
                // whichever of them started it.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // On success the old rows are dropped first, so a reload never duplicates
                    // entries.
                    roleList.clear();
                    if (!result.getList().isEmpty()) {
                        // A non-empty list shows the toolbar more view and ivAddPackage; an empty
                        // one hides them and uses the empty view with its add button instead.
                        mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
                        ivAddPackage.setVisibility(View.VISIBLE);
                        roleList.addAll(result.getList());
                    } else {
                        mSimpleToolBar.getMoreView().setVisibility(View.GONE);
                        ivAddPackage.setVisibility(View.GONE);
                        addAddGroupFooter();
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
        /**
         * 删除角色分组
         */
        deleteRoleLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (StringUtils.isNullOrBlank("http://manager-api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    // The role comes from selectedRoleId, which the delete click sets before this
                    // task runs.
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "017");
                    params.put("roleId", selectedRoleId);
                    response = new SecureRequest<>(BaseResponse.class)
                            .execute("http://manager-api.example/api/escort/company/role/del", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Removes the row locally instead of refetching. If that empties the list, a
                    // full reload runs so that roleListLoader's success path hides the add
                    // controls and installs the empty view; for example, deleting the only role at
                    // position 0 leaves size 0 and triggers the reload.
                    roleList.remove(selectedPosition);
                    if (roleList.size() == 0) {
                        showLoadingMessage("");
                        executeTasks(roleListLoader);
                    } else {
                        adapter.notifyItemRemoved(selectedPosition);
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so refresh_role_groupings receives
        // REFRESH_ROLE_GROUPINGS events while the activity is alive.
        EventBus.getDefault().register(this);
        /**
         * 列表显示以及触发事件
         */
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.red);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RoleListAdapter(roleList);
        mRecyclerView.setAdapter(adapter);
        // A blank footer 120 dp tall, converted to pixels by DisplayUtils, adds space below the
        // last role.
        View footerView = new View(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dpToPx(this, 120.0F)));
        adapter.addFooterView(footerView);
        // The first load needs roleListLoader from initData.
        showLoadingMessage("");
        executeTasks(roleListLoader);
        // Click handlers are bound after the adapter is created, because bindItemClicks calls the
        // adapter directly.
        bindItemClicks();
        /**
         * 角色分组界面埋点
         */
        new EscortSession("dnapsc").initTask();
    }

    /**
     * 右上角添加按钮点击
     */
    @OnClick
    void ivAddPackage() {
        // Opens AddAdministratorActivity; no permission check is made here.
        startActivity(new Intent(this, AddAdministratorActivity.class));
    }

    @Override
    public void onReload() {
        // The same reload as onRefresh and the event subscriber: a loading message, then
        // roleListLoader.
        showLoadingMessage("");
        executeTasks(roleListLoader);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        showLoadingMessage("");
        executeTasks(roleListLoader);
    }

    @Subscriber(tag = "REFRESH_ROLE_GROUPINGS")
    void refresh_role_groupings(Object object) {
        showLoadingMessage("");
        executeTasks(roleListLoader);
    }

    @OnClick
    void rlTutorial() {
        new TutorialLoader(this, "011").loadTutorialList();
    }
}
