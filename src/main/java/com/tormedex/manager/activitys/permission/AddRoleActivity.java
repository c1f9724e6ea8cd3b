/*
 * Lets a manager choose which app functions a role may use. The screen fetches the current
 * manager's function list, folds it into a two-level parent/child tree shown by
 * PermissionTreeAdapter, and posts the checked ids for the role given by the roleId extra.
 * userInfoTask and saveTask are built in initData and run from initView, pull-to-refresh and the
 * save button. Both tasks' compute step issues a SecureRequest with the stored DES token, and
 * their deliverResult updates the UI. The tree lives in permissionList, which the adapter reads
 * directly, so each change to it is followed by a notify call.
 */
package com.tormedex.manager.activitys.permission;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.permission.PermissionTreeAdapter;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.CurrentLoginInfoBean;
import com.tormedex.manager.model.permission.GetPermissionList;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加角色
 */
@ContentView(R.layout.activity_add_role)
public class AddRoleActivity extends BaseActivity implements ToolBarBackListener,
        PermissionTreeAdapter.OnChildClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    TextView tvAllSelect;

    /**
     * Top-level rows of the tree. The same list object is handed to the adapter, so it is cleared
     * and refilled in place rather than replaced.
     */
    private List<GetPermissionList> permissionList = new ArrayList<>();
    private PermissionTreeAdapter permissionAdapter;
    /**
     * State for the select-all toggle: true means the next tap checks every row, false means it
     * clears every row.
     */
    private boolean allSelected = true;
    /**
     * Comma-joined ids built by btnSave and read by saveTask when it runs.
     */
    private String appFunctionIds;
    /**
     * Role being edited, sent as roleId in the save request.
     */
    @Extra(value = "roleId")
    String roleId;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);

        mRefreshLayout.setColorSchemeResources(R.color.main_green2, R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        permissionAdapter = new PermissionTreeAdapter(permissionList);
        permissionAdapter.setChildClickListener(this);
        mRecyclerView.setAdapter(permissionAdapter);

        // userInfoTask is assigned in initData, so that must have run before this point. The
        // adapter is attached first so the tree built from the response has somewhere to show.
        showLoadingMessage("");
        executeTasks(userInfoTask);

        bindAdapterListeners();

        new EscortSession("zmo0us").initTask();
    }

    @Override
    protected void initData() {
        // Loads the function list; deliverResult turns it into the tree.
        userInfoTask = new Task<CurrentLoginInfoBean>() {
            @Override
            public CurrentLoginInfoBean compute() {
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    return ModelUtils.buildModel(CurrentLoginInfoBean.class);
                }
                SecureRequest<CurrentLoginInfoBean> request = new SecureRequest<>(CurrentLoginInfoBean.class);
                return request.execute("http://api.service.example/api/escort/company/get/manager/info", null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(CurrentLoginInfoBean result) {
                dismissLoadingSafe();
                // On failure the server message is shown and the tree keeps its current contents.
                if (!result.isSuccess()) {
                    showMessage(result.getMessage());
                    return;
                }
                // Stops the pull-to-refresh indicator when this load came from onRefresh. An empty
                // list leaves the previous tree in place.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    if (!result.getList().isEmpty()) {
                        buildPermissionTree(result);
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        // Saves the role's function ids. The body carries a fixed appFunctionCode, roleId and the
        // comma-joined appFunctionIds.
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
                params.put("roleId", roleId);
                params.put("appFunctionIds", appFunctionIds);

                SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                return request.execute("http://api.service.example/api/escort/company/role/app/function/save", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (!result.isSuccess()) {
                    showMessage(result.getMessage());
                    return;
                }

                // FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities stacked above an
                // existing RoleGroupingActivity instead of starting another copy on top.
                Intent intent = new Intent(AddRoleActivity.this, RoleGroupingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * A click on a row with subclasses expands or collapses it, but only when it has children. A
     * click on a leaf row toggles its check, and a click on a row's child views always toggles the
     * check.
     */
    private void bindAdapterListeners() {

        permissionAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (permissionList.get(position).isHaveSubclasses()) {
                if (!permissionList.get(position).getSonList().isEmpty()) {
                    boolean expand = permissionList.get(position).isExpand();
                    permissionList.get(position).setExpand(!expand);

                    permissionAdapter.notifyItemChanged(position);
                }
            } else {
                toggleSelect(position);
            }
        });

        permissionAdapter.setOnItemChildClickListener((adapter, view, position) -> toggleSelect(position));

    }

    /**
     * Flips one child's check, then recomputes the parent's check from all its children, so the
     * parent is checked while at least one child is. Example: with three children of which only
     * one is checked, unchecking it gives a count of 0, so the parent becomes unchecked.
     */
    @Override
    public void onChildClick(BaseQuickAdapter adapter, View view, int groupPosition, int childPosition) {
        GetPermissionList father = permissionList.get(groupPosition);
        GetPermissionList son = father.getSonList().get(childPosition);

        boolean check = son.isHas();
        son.setHas(!check);

        int sonChecked = 0;
        for (GetPermissionList item : father.getSonList()) {
            if (item.isHas()) {
                sonChecked++;
            }
        }
        boolean anyChecked = sonChecked > 0;
        father.setHas(anyChecked);

        permissionAdapter.notifyItemChanged(groupPosition);
    }

    /**
     * Flips a top-level row and forces every child to the parent's new state, so mixed children
     * become uniform. Example: an unchecked parent with one checked and one unchecked child
     * becomes checked, with both children checked.
     */
    public void toggleSelect(int position) {
        GetPermissionList father = permissionList.get(position);

        boolean check = father.isHas();
        father.setHas(!check);

        for (GetPermissionList item : father.getSonList()) {
            item.setHas(!check);
        }

        permissionAdapter.notifyItemChanged(position);
    }

    /**
     * Links each entry to its parent by code. Only the roots and the entries that have children
     * are kept as top-level rows.
     */
    private void buildPermissionTree(CurrentLoginInfoBean bean) {
        List<GetPermissionList> data = bean.getList();      //数据
        List<GetPermissionList> reversed = bean.getList();
        Collections.reverse(reversed);                      //反转
        Map<String, List<GetPermissionList>> map = new HashMap<>();
        // For each entry, every entry in reversed whose code equals its parentCode gets it
        // appended to that code's child list in map. An entry whose code appears more than once
        // there is appended once per match. The entry's own sonList is then set to the list map
        // holds for its code when the entry is reached.
        for (GetPermissionList item : data) {
            for (GetPermissionList temp : reversed) {
                if (item.getParentCode().equals(temp.getCode())) {
                    if (map.containsKey(temp.getCode())) {
                        map.get(temp.getCode()).add(item);
                    } else {
                        List<GetPermissionList> sonList = new ArrayList<>();
                        sonList.add(item);
                        map.put(temp.getCode(), sonList);
                    }
                }
            }
            item.setSonList(map.get(item.getCode()));
        }

        permissionList.clear();

        // The final pass runs over the reversed data, which sets the order of the top-level rows.
        Collections.reverse(data);
        for (GetPermissionList item : data) {
            // Every entry starts unchecked after a load, so a refresh discards the user's current
            // checks.
            item.setHas(false);
            // An entry is shown at top level if it has children or has no parentCode. Childless
            // entries with a parent appear only inside their parent's sonList.
            if (!item.getSonList().isEmpty() || TextUtils.isEmpty(item.getParentCode())) {
                if (!item.getSonList().isEmpty()) {
                    item.setHaveSubclasses(true);
                }
                permissionList.add(item);
            }
        }

        permissionAdapter.notifyDataSetChanged();
    }

    Task<CurrentLoginInfoBean> userInfoTask;
    Task<BaseResponse> saveTask;

    /**
     * Collects checked parents and checked children into one id string, counting them to decide
     * whether anything was chosen.
     */
    @OnClick
    void btnSave() {
        StringBuilder builder = new StringBuilder();
        int checked = 0;
        for (GetPermissionList item : permissionList) {
            if (item.isHas()) {
                checked++;
                builder.append(item.getId()).append(",");
            }
            for (GetPermissionList son : item.getSonList()) {
                if (son.isHas()) {
                    checked++;
                    builder.append(son.getId()).append(",");
                }
            }
        }

        // Drops the trailing comma. Example: ids 5 and 7 fill the builder with "5,7,", which is
        // stored as "5,7".
        appFunctionIds = "";
        if (!TextUtils.isEmpty(builder)) {
            appFunctionIds = builder.substring(0, builder.length() - 1);
        }
        // With nothing checked, no request is made and a prompt asks the user to assign
        // permissions.
        if (checked > 0) {
            showLoadingMessage("");
            executeTasks(saveTask);
        } else {
            showMessage("请分配权限！");
        }

        // Runs after either branch, whether or not the save was started.
        new EscortSession("k9ao8l").initTask();
    }

    /**
     * Reloads the whole tree from the server, which resets every check through
     * buildPermissionTree.
     */
    @Override
    public void onRefresh() {
        showLoadingMessage("");
        executeTasks(userInfoTask);
    }

    /**
     * The label is set to the text for the opposite action before the flag flips. The range notify
     * covers every top-level row.
     */
    @OnClick
    void tvAllSelect() {
        tvAllSelect.setText(allSelected ? "取消全选" : "全选");
        for (GetPermissionList item : permissionList) {
            item.setHas(allSelected);
            for (GetPermissionList son : item.getSonList()) {
                son.setHas(allSelected);
            }
        }
        permissionAdapter.notifyItemRangeChanged(0, permissionList.size());
        allSelected = !allSelected;
    }

}
