/*
 * Creates a role group and assigns managers to it. adminListTask fetches the company's managers,
 * hides those already in the mList extra, and shows the rest in AdminCheckAdapter for checking.
 * Saving is a chain: createRoleTask posts the entered name, stores the returned newRoleId and
 * posts a REFRESH_ROLE_GROUPINGS event. It then runs saveTask to attach the checked adminIds to
 * that role, and on success BoundHospitalActivity opens for the new role with pageType "add". Once
 * newRoleId is set, later saves skip creation and only repeat the assignment, and a manager added
 * through AdministratorEditDialog triggers a reload of the list.
 */
package com.tormedex.manager.activitys.permission;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.permission.AdminCheckAdapter;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.AdminBean;
import com.tormedex.manager.model.permission.AdminList;
import com.tormedex.manager.model.permission.RoleList;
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
 * 添加角色组
 */
@ContentView(R.layout.activity_add_role_group)
public class AddRoleGroupActivity extends BaseActivity implements ToolBarBackListener,
        AdministratorEditDialog.OnAdminSavedListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView tvAllSelect;
    @BindView
    EditText etRoleName;

    /**
     * Rows shown by the adapter. The same list object is given to AdminCheckAdapter, so it is
     * refilled in place.
     */
    private List<AdminList> admins = new ArrayList<>();
    private AdminCheckAdapter adminAdapter;
    /**
     * True when the next select-all tap should check every row.
     */
    private boolean selectAllNext = true;
    private AdministratorEditDialog assignDialog;
    /**
     * Values captured by btnSave for the tasks to send.
     */
    private String roleName;
    private String adminIds;
    /**
     * Managers passed in by the caller; any fetched manager with a matching adminId is left out of
     * the list.
     */
    @Extra(value = "mList")
    private List<AdminList> adminList;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adminAdapter = new AdminCheckAdapter(admins);
        mRecyclerView.setAdapter(adminAdapter);

        // Relies on adminListTask having been built in initData before this runs.
        showLoadingMessage("");
        executeTasks(adminListTask);

        bindListeners();

        new EscortSession("qodh2s").initTask();
    }

    @Override
    protected void initData() {
        adminListTask = new Task<AdminBean>() {
            @Override
            public AdminBean compute() {
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    return ModelUtils.buildModel(AdminBean.class);
                }
                SecureRequest<AdminBean> request = new SecureRequest<>(AdminBean.class);
                return request.execute("http://api.service.example/api/escort/company/manager/list",
                        null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(AdminBean result) {
                dismissLoadingSafe();
                if (!result.isSuccess()) {
                    showMessage(result.getMessage());
                    return;
                }

                dismissLoadingSafe();
                // admins is cleared even when the response list is empty, so the screen then shows
                // no rows.
                if (result.isSuccess()) {
                    admins.clear();
                    if (!result.getList().isEmpty()) {
                        List<AdminList> list = result.getList();
                        // Marks each fetched manager whose adminId matches one in adminList, then
                        // copies only the unmarked ones. Example: fetched A, B and C with B passed
                        // in leaves A and C.
                        if (adminList != null && !adminList.isEmpty()) {
                            for (AdminList item : list) {
                                for (AdminList entity : adminList) {
                                    if (item.getAdminId().equals(entity.getAdminId())) {
                                        item.setRepeat(true);
                                    }
                                }
                            }
                            List<AdminList> newAdmins = new ArrayList<>();
                            for (AdminList item : list) {
                                if (!item.isRepeat()) {
                                    newAdmins.add(item);
                                }
                            }
                            admins.addAll(newAdmins);
                        } else {
                            admins.addAll(list);
                        }
                    }
                    adminAdapter.notifyDataSetChanged();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        // Creates the role from roleName; its result is the only source of newRoleId.
        createRoleTask = new Task<RoleList>() {
            @Override
            public RoleList compute() {
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    return ModelUtils.buildModel(RoleList.class);
                }
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "017");
                params.put("name", roleName);

                SecureRequest<RoleList> request = new SecureRequest<>(RoleList.class);
                return request.execute("http://api.service.example/api/escort/company/role/save", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(RoleList result) {
                dismissLoadingSafe();
                if (!result.isSuccess()) {
                    showMessage(result.getMessage());
                    return;
                }
                // Kept so that btnSave skips creation on a retry after a failed assignment, which
                // avoids creating the role a second time.
                newRoleId = result.getRoleId();

                // Notifies subscribers of the REFRESH_ROLE_GROUPINGS tag as soon as the role
                // exists, before managers are attached.
                EventBus.getDefault().post(new Object(), "REFRESH_ROLE_GROUPINGS");
                showLoadingMessage("");
                // The assignment runs only after creation succeeded, because it needs newRoleId.
                executeTasks(saveTask);
            }
        };

        saveTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "017");
                params.put("adminIds", adminIds);
                params.put("roleId", newRoleId);

                SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                return request.execute("http://api.service.example/api/escort/company/role/manager/save", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (!result.isSuccess()) {
                    showMessage(result.getMessage());
                    return;
                }
                Intent intent = new Intent(AddRoleGroupActivity.this, BoundHospitalActivity.class)
                        .putExtra("roleId", newRoleId)
                        .putExtra("pageType", "add");
                startActivity(intent);
            }
        };
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Opening the add-manager dialog needs the permission code checked here. Without it, a dialog
     * says that access must be granted by the company's administrator.
     */
    @OnClick
    void tvAddNewMember() {
        if (PermissionUtils.isPermissionGranted("001001")) {
            showAssignDialog(null);
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    private void bindListeners() {
        adminAdapter.setOnItemClickListener((adapter, view, position) -> toggleCheck(position));

        adminAdapter.setOnItemChildClickListener((adapter, view, position) -> toggleCheck(position));
    }

    private void toggleCheck(int position) {
        boolean check = admins.get(position).isCheck();
        admins.get(position).setCheck(!check);

        adminAdapter.notifyItemChanged(position);
    }

    /**
     * Any dialog still showing is dismissed before a new one replaces the reference, so this
     * method never leaves two open.
     */
    private void showAssignDialog(AdminList admin) {
        if (assignDialog != null && assignDialog.isShowing()) {
            assignDialog.dismiss();
        }
        assignDialog = new AdministratorEditDialog(this, admin);
        assignDialog.initView();
        assignDialog.setListener(this);
    }

    /**
     * Checks the name first, then that at least one manager is checked, before any request is
     * made. The ids are joined with commas and the trailing one is removed, so ids 3 and 9 become
     * "3,9".
     */
    @OnClick
    void btnSave() {
        roleName = etRoleName.getText().toString().trim();
        if (TextUtils.isEmpty(roleName)) {
            showMessage("请输入角色名称！");
            return;
        }

        StringBuilder builder = new StringBuilder();
        int checked = 0;
        for (AdminList item : admins) {
            if (item.isCheck()) {
                checked++;
                builder.append(item.getAdminId()).append(",");
            }
        }

        adminIds = "";
        if (!TextUtils.isEmpty(builder)) {
            adminIds = builder.substring(0, builder.length() - 1);
        }

        if (checked > 0) {
            showLoadingMessage("");
            // newRoleId stays null until createRoleTask succeeds, so the first save creates the
            // role and later saves only reassign managers.
            if (newRoleId == null) {
                executeTasks(createRoleTask);
            } else {
                executeTasks(saveTask);
            }
        } else {
            showMessage("请选择管理员！");
        }
    }

    Task<AdminBean> adminListTask;
    Task<RoleList> createRoleTask;
    Task<BaseResponse> saveTask;
    /**
     * Id of the role created on this screen; null until creation succeeds.
     */
    String newRoleId;

    @OnClick
    void tvAllSelect() {
        // The label is set to the text for the opposite action before the flag flips. The range
        // notify covers every row.
        tvAllSelect.setText(selectAllNext ? "取消全选" : "全选");
        for (AdminList item : admins) {
            item.setCheck(selectAllNext);
        }
        adminAdapter.notifyItemRangeChanged(0, admins.size());
        selectAllNext = !selectAllNext;
    }

    /**
     * Reloads the manager list after the dialog saves, which replaces the rows and applies the
     * mList filter again.
     */
    @Override
    public void onAdminSaved(String adminId, AdminList admin) {
        showLoadingMessage("");
        executeTasks(adminListTask);
    }

}
