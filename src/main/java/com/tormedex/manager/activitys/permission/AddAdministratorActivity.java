/*
 * Manages the company's administrator list: it loads the list and lets the user add or edit an
 * administrator, delete one, lock or unlock one, or toggle whether one sees only orders they
 * accepted. Each row button first checks a permission code and then stores the row index in
 * selectedPosition. The three action tasks built in initData read admins.get(selectedPosition) in
 * compute and update the same index in deliverResult, so that index must still point at the same
 * row when the result arrives. adminListLoader reruns on pull-to-refresh, after the edit dialog
 * saves, on a PermissionDialog refresh, and when a delete empties the list. Each user action also
 * starts an EscortSession with its own code string.
 */
package com.tormedex.manager.activitys.permission;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.permission.AdminListAdapter;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.AdminBean;
import com.tormedex.manager.model.permission.AdminList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.administrator.AdministratorEditDialog;
import com.tormedex.manager.view.administrator.PermissionDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加管理员
 * 管理员列表的编辑、锁定、删除
 */
@ContentView(2131492895)
public class AddAdministratorActivity extends BaseActivity implements AdministratorEditDialog.OnAdminSavedListener, PermissionDialog.RefreshListener, ToolBarMenuListener, ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Fetches the whole list; it is the only task that reads no row index.
     */
    Task<AdminBean> adminListLoader;
    private AdminListAdapter adapter;
    /**
     * Handed to the AdminListAdapter constructor. It is cleared and refilled in place rather than
     * replaced, and every change is followed by a notify call on the adapter.
     */
    private List<AdminList> admins = new ArrayList<>();
    // 当前操作的管理员位置，点击列表里的功能按钮时记录
    private int selectedPosition;
    private AdministratorEditDialog editDialog;
    /**
     * Kept so that a dialog still open can be dismissed before a new one is built for another row.
     */
    private ConfirmDialog2 confirmDialog;
    Task<BaseResponse> toggleLockLoader;
    Task<BaseResponse> deleteLoader;
    Task<BaseResponse> toggleOnlySelfLoader;

    /**
     * The row name goes into the prompt, so position must be a valid index into admins.
     */
    private void showDeleteConfirm(int position) {
        selectedPosition = position;
        // 有弹框的话先关闭，以显示最新的数据
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(this, "确认删除" + admins.get(position).getName() + "吗？");
        confirmDialog.initView();
        // Deletion starts from the dialog's onCancel callback, and onConfirm does nothing.
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                showLoadingMessage("");
                executeTasks(deleteLoader);
                new EscortSession("3r0n9i").initTask();
            }

            @Override
            public void onConfirm() {
            }
        });
    }

    private void setupItemClicks() {
        // Dispatches by the clicked child view's id. Delete and lock require code "001002", the
        // only-self toggle requires "029", and edit requires "001001". A denied check shows a
        // single-button notice dialog and starts no task.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.btn_delete:
                    // 删除按钮
                    if (PermissionUtils.isPermissionGranted("001002")) {
                        showDeleteConfirm(position);
                    } else {
                        ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                    break;
                case R.id.btn_lock:
                    // 锁定按钮
                    if (PermissionUtils.isPermissionGranted("001002")) {
                        toggleLock(position);
                    } else {
                        ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                    break;
                case R.id.only_self:
                    // 只看自己接的订单
                    if (PermissionUtils.isPermissionGranted("029")) {
                        toggleOnlySelf(position);
                    } else {
                        ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                    break;
                case R.id.btn_edit:
                    // 编辑按钮
                    if (PermissionUtils.isPermissionGranted("001001")) {
                        showEditDialog(admins.get(position));
                    } else {
                        ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }
                    break;
            }
        });
    }

    /**
     * Records the row before the task runs because compute reads the row's current flag to build
     * the request.
     */
    private void toggleOnlySelf(int position) {
        selectedPosition = position;
        showLoadingMessage("");
        executeTasks(toggleOnlySelfLoader);
        new EscortSession("njrt44").initTask();
    }

    private void toggleLock(int position) {
        // Sets the index first so toggleLockLoader knows which administrator to lock or unlock.
        selectedPosition = position;
        showLoadingMessage("");
        executeTasks(toggleLockLoader);
        new EscortSession("d4nus5").initTask();
    }

    /**
     * item is null when called from MenuClick and is an existing row when called from the edit
     * button.
     */
    private void showEditDialog(AdminList item) {
        // 有弹框的话先关闭，以显示最新的数据
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
        editDialog = new AdministratorEditDialog(this, item);
        editDialog.initView();
        // Registering this activity makes a successful save call onAdminSaved, which reloads the
        // list.
        editDialog.setListener(AddAdministratorActivity.this);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        if (PermissionUtils.isPermissionGranted("001001")) {
            showEditDialog(null);
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    public void onAdminSaved(String adminId, AdminList admin) {
        showLoadingMessage("");
        executeTasks(adminListLoader);
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(2131100372, 2131100013);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before the loader runs, because deliverResult notifies it.
        adapter = new AdminListAdapter(admins);
        mRecyclerView.setAdapter(adapter);
        showLoadingMessage("");
        executeTasks(adminListLoader);
        setupItemClicks();
        new EscortSession("j7ko9w").initTask();
    }

    @Override
    protected void initData() {
        adminListLoader = new Task<AdminBean>() {
            @Override
            public AdminBean compute() {
                AdminBean result;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    result = ModelUtils.buildModel(AdminBean.class);
                } else {
                    SecureRequest<AdminBean> request = new SecureRequest<>(AdminBean.class);
                    result = request.execute("http://service.example/api/escort/company/manager/list", null, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(AdminBean result) {
                // Pull-to-refresh also runs this loader, so its spinner is stopped here along with
                // the loading message.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // 数据不为空
                    if (!result.getList().isEmpty()) {
                        mSimpleToolBar.getMoreView().setVisibility(View.VISIBLE);
                        admins.clear();
                        admins.addAll(result.getList());
                        // 适配器绑定数据、刷新
                        adapter.notifyDataSetChanged();
                    } else {
                        // 管理员列表为空
                        mSimpleToolBar.getMoreView().setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        // 空页面
                        View view = LayoutInflater.from(AddAdministratorActivity.this).inflate(2131493303, null);
                        Button btnRelease = view.findViewById(R.id.btnRelease);
                        btnRelease.setText("添加管理员");
                        btnRelease.setOnClickListener((v) -> MenuClick(null));
                        adapter.setEmptyView(view);
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        toggleLockLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse result;
                // With a blank base address the task reports success without sending a request, so
                // the local flag still flips in deliverResult.
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    result = new BaseResponse();
                    result.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("appFunctionCode", "001002");
                    map.put("adminId", admins.get(selectedPosition).getAdminId());
                    // Sends the opposite of the current lock state; a row with isLock false asks
                    // the server for isLock true.
                    map.put("isLock", !admins.get(selectedPosition).isLock());
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    result = request.execute("http://service.example/api/escort/company/manager/lock", map, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Flips the local flag only after the server accepts, so the row matches the
                    // value that was sent, and only that row is redrawn.
                    admins.get(selectedPosition).setLock(!admins.get(selectedPosition).isLock());
                    adapter.notifyItemChanged(selectedPosition);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        deleteLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse result;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    result = new BaseResponse();
                    result.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("appFunctionCode", "001002");
                    map.put("adminId", admins.get(selectedPosition).getAdminId());
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    result = request.execute("http://service.example/api/escort/company/manager/del", map, UserPrefs.getDesToken());

                }
                return result;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // 移除选中的管理员项
                    admins.remove(selectedPosition);
                    // When the last row is deleted, the list is reloaded so that the empty view
                    // and the hidden toolbar button are applied.
                    if (admins.size() == 0) {
                        showLoadingMessage("");
                        executeTasks(adminListLoader);
                    } else {
                        adapter.notifyItemRemoved(selectedPosition);
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        toggleOnlySelfLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse result;
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    result = new BaseResponse();
                    result.setSuccess(true);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("appFunctionCode", "029");
                    map.put("adminId", admins.get(selectedPosition).getAdminId());
                    // Same inversion as the lock request: the server receives the negation of the
                    // row's current isOnlySelf value.
                    map.put("isOnlySelf", !admins.get(selectedPosition).isOnlySelf());
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    result = request.execute("http://service.example/api/escort/company/set/manager/onlySeeOrderBySelfAccept", map, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Mirrors the value sent in compute once the server has accepted it.
                    admins.get(selectedPosition).setOnlySelf(!admins.get(selectedPosition).isOnlySelf());
                    adapter.notifyItemChanged(selectedPosition);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

    }

    @Override
    public void onRefreshRequested() {
        showLoadingMessage("");
        executeTasks(adminListLoader);
    }

    @Override
    public void onRefresh() {
        showLoadingMessage("");
        executeTasks(adminListLoader);
    }
}
