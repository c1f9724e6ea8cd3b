/*
 * Shows a bottom-anchored dialog that lists one role's permissions as a two-level tree, lets the
 * user check or uncheck them, and saves the result. initView sizes the window, attaches the
 * adapter, starts loadPermissions and binds the listeners. When the load task delivers, buildTree
 * regroups the flat server list into top-level rows with son lists, inside the shared items list
 * that the adapter renders. Row clicks, child clicks and select-all all flip isHas flags in place.
 * After a permission check, the confirm button calls saveSelection, which joins the checked ids
 * and posts them.
 */
package com.tormedex.manager.view.administrator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.GetPermissionBean;
import com.tormedex.manager.model.permission.GetPermissionList;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.permission.PermissionTreeAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.EmptyView;
import com.tormedex.manager.presenter.LoginInfoPresenter;
import app.task.Task;
import app.sysinfo.ScreenUtils;
import app.sysinfo.StringUtils;
import app.sysinfo.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also serves as the adapter's child-click listener and as the presenter's EmptyView, so the
 * presenter reports loading and error states back to this dialog.
 */
public class PermissionDialog extends Dialog implements PermissionTreeAdapter.OnChildClickListener, EmptyView {

    private LoginInfoPresenter presenter;
    Task<GetPermissionBean> loadTask;
    Task<BaseResponse> saveTask;
    private String roleId;
    private Context context;
    private ImageView closeIcon;
    private RecyclerView permissionList;
    private TextView selectAllButton;
    private Button confirmButton;
    private PermissionTreeAdapter adapter;
    /**
     * This same list instance is handed to the adapter in setupList, so buildTree clears and
     * refills it rather than replacing it, and adapter positions index straight into it.
     */
    private List<GetPermissionList> items = new ArrayList<>();
    /**
     * Drives the select-all button: true means the next click checks everything and false means it
     * unchecks everything; it is flipped after each click.
     */
    private boolean allSelected = true;
    private RefreshListener refreshListener;

    /**
     * Comma-joined ids built in saveSelection and read by the save task's compute.
     */
    private String selectedIds;

    public PermissionDialog(Context context, String roleId) {
        super(context, R.style.CenterDialog);
        this.context = context;
        this.roleId = roleId;
        getWindow().setGravity(Gravity.BOTTOM);
        presenter = new LoginInfoPresenter(context);
        // The presenter is built with the dialog's context and attached with this dialog as its
        // view; dismiss detaches it.
        presenter.onViewAttached(this);
    }

    private void bindListeners() {
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // A row with subclasses only expands or collapses, and only when its son list is
            // non-empty; any other row toggles its own check and its children's.
            if (items.get(position).isHaveSubclasses()) {//判断是否有子类
                if (!items.get(position).getSonList().isEmpty()) {
                    boolean expand = items.get(position).isExpand();
                    items.get(position).setExpand(!expand);
                    adapter.notifyItemChanged(position);
                }
            } else {
                toggleItem(position);
            }
        });

        // A click on a child view inside a row toggles the whole row, the same as tapping a leaf
        // row.
        adapter.setOnItemChildClickListener((adapter, view, position) -> toggleItem(position));

        closeIcon.setOnClickListener(v -> dismiss());

        selectAllButton.setOnClickListener(v -> {
            // The label is set before the flag flips: on the first click allSelected is true, so
            // every row and child is checked and the label switches to the deselect text; the flag
            // then turns false, so the next click clears them all.
            selectAllButton.setText(allSelected ? "取消全选" : "全选");
            for (GetPermissionList item : items) {
                item.setHas(allSelected);
                List<GetPermissionList> sonList = item.getSonList();
                for (GetPermissionList items : sonList) {
                    items.setHas(allSelected);
                }
            }
            adapter.notifyItemRangeChanged(0, items.size());
            allSelected = !allSelected;
        });

        confirmButton.setOnClickListener(v -> {
            // Saving needs function code 017 granted to the current user; otherwise an info dialog
            // is shown and nothing is sent.
            boolean granted = PermissionUtils.isPermissionGranted("017");
            if (granted) {
                saveSelection();
            } else {
                ConfirmDialog3.create(context, "暂无权限，请联系本公司管理员授权", "我知道了", null);
            }
        });
    }

    /**
     * Turns the flat server list into top-level rows with son lists and publishes them to the
     * adapter.
     */
    private void buildTree(GetPermissionBean bean) {
        List<GetPermissionList> dataList = bean.getList();
        List<GetPermissionList> items = bean.getList();
        Collections.reverse(items);
        // group every entry under the entry whose code is its parent code
        Map<String, List<GetPermissionList>> tmpMap = new HashMap<>();
        for (GetPermissionList itemA : dataList) {
            for (GetPermissionList itemB : items) {
                // For each entry itemA, every entry itemB whose code equals itemA's parent code
                // gets itemA appended under itemB's code; if a code appears twice in the list,
                // itemA is appended once per match.
                if (itemA.getParentCode().equals(itemB.getCode())) {
                    if (tmpMap.containsKey(itemB.getCode())) {
                        tmpMap.get(itemB.getCode()).add(itemA);
                    } else {
                        List<GetPermissionList> tmpList = new ArrayList<>();
                        tmpList.add(itemA);
                        tmpMap.put(itemB.getCode(), tmpList);
                    }
                }
            }
            // The son list is read right after this entry's own scan, so it holds only children
            // met earlier in dataList's iteration: with order child C then parent P, P gets [C],
            // but with P first, nothing is grouped under P yet when P's list is read.
            itemA.setSonList(tmpMap.get(itemA.getCode()));
        }

        // Cleared in place so the adapter, which holds this same list, sees the new rows.
        this.items.clear();
        Collections.reverse(dataList);
        for (GetPermissionList permission : dataList) {
            // An entry becomes a row if it has children or has no parent code; a child that has a
            // parent and no children of its own is reached only through its parent's son list.
            if (!permission.getSonList().isEmpty() || TextUtils.isEmpty(permission.getParentCode())) {
                if (!permission.getSonList().isEmpty()) {
                    permission.setHaveSubclasses(true);
                }
                this.items.add(permission);
            }
        }

        adapter.notifyDataSetChanged();

        int size = bean.getList().size();
    }

    /**
     * Collects the ids of every checked row and of each row's checked children, then posts them
     * for this role.
     */
    private void saveSelection() {
        StringBuilder sb = new StringBuilder();
        for (GetPermissionList item : items) {
            if (item.isHas()) {
                sb.append(item.getId()).append(",");
            }
            for (GetPermissionList sonItem : item.getSonList()) {
                if (sonItem.isHas()) {
                    sb.append(sonItem.getId()).append(",");
                }
            }
        }

        selectedIds = "";
        if (!TextUtils.isEmpty(sb)) {
            // Drops the trailing comma: rows with ids 3 and 7 checked give "3,7," and then "3,7";
            // with nothing checked, selectedIds stays empty and is still sent.
            selectedIds = sb.substring(0, sb.length() - 1);
        }

        saveTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;

                // A blank base address yields a locally built successful response; otherwise the
                // role id and joined function ids are posted with the stored token.
                if (StringUtils.isNullOrBlank("http://manager.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "017");
                    params.put("roleId", roleId);
                    params.put("appFunctionIds", selectedIds);

                    response = new SecureRequest<>(BaseResponse.class)
                            .execute("http://manager.example/api/escort/company/role/app/function/save", params, UserPrefs.getDesToken());
                }

                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) context).dismissLoadingSafe();
                // On success the dialog closes, the listener is told to refresh and the presenter
                // reloads login info; on failure the server message is shown and the dialog stays
                // open.
                if (response.isSuccess()) {
                    dismiss();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                    presenter.loadLoginInfo();
                } else {
                    ((BaseActivity) context).showMessage(response.getMessage());
                }
            }
        };

        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(saveTask);
        new EscortSession("7ed6z3").initTask();
    }

    @Override
    public void onChildClick(BaseQuickAdapter adapter, View view, int position, int childPosition) {
        GetPermissionList itemA = items.get(position);
        GetPermissionList itemB = itemA.getSonList().get(childPosition);
        boolean has = itemB.isHas();
        itemB.setHas(!has);
        int count = 0;
        for (GetPermissionList itemC : itemA.getSonList()) {
            if (itemC.isHas()) {
                count = count + 1;
            }
        }
        itemA.setHas(count > 0);
        this.adapter.notifyItemChanged(position);
    }

    @Override
    public void dismiss() {
        // The presenter is detached after the window closes so it no longer reports to this
        // dialog.
        super.dismiss();
        if (presenter != null) {
            presenter.onViewDetached(this);
        }

    }

    @Override
    public void show() {
        super.show();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Flips a row's check and gives every child the row's new value, so an unchecked row with one
     * checked child becomes checked with all its children checked.
     */
    public void toggleItem(int i) {
        GetPermissionList getPermissionList = items.get(i);
        boolean has = getPermissionList.isHas();
        getPermissionList.setHas(!has);

        for (GetPermissionList itemB : getPermissionList.getSonList()) {
            itemB.setHas(!has);
        }
        adapter.notifyItemChanged(i);
    }

    private void setupList() {
        // The adapter takes the items list itself, so later in-place changes to items are what it
        // renders.
        adapter = new PermissionTreeAdapter(items);
        adapter.setChildClickListener(this);
        permissionList.setLayoutManager(new LinearLayoutManager(context));
        permissionList.setAdapter(adapter);
    }

    /**
     * Builds and shows the dialog; the context is cast to Activity here and to BaseActivity by the
     * tasks.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission, null);
        permissionList = view.findViewById(R.id.permission_list);
        closeIcon = view.findViewById(R.id.close_icon);
        selectAllButton = view.findViewById(R.id.select_all_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        setContentView(view);
        
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is the screen size's second entry minus 108 dp; on a 1920-pixel-high screen at
        // density 3 that is 1920 - 324 = 1596 pixels.
        layoutParams.height = ScreenUtils.getScreenSize((Activity) context)[1] - (int) DisplayUtils.dpToPx(context, 108.0F);
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);

        show();
        // setupList creates the adapter that buildTree and bindListeners use, so it has to run
        // before the load result arrives and before the listeners are bound.
        setupList();
        loadPermissions();
        bindListeners();
    }

    /**
     * Fetches the permission list for roleId on the task runner and builds the tree when the
     * result is delivered.
     */
    private void loadPermissions() {
        loadTask = new Task<GetPermissionBean>() {
            @Override
            public GetPermissionBean compute() {
                GetPermissionBean bean;

                if (StringUtils.isNullOrBlank("http://manager.example")) {
                    bean = ModelUtils.buildModel(GetPermissionBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("roleId", roleId);
                    bean = new SecureRequest<>(GetPermissionBean.class).execute("http://manager.example/api/escort/company/role/app/function/list", params, UserPrefs.getDesToken());
                }
                return bean;
            }

            @Override
            public void deliverResult(GetPermissionBean bean) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (bean.isSuccess()) {
                    // A successful but empty list leaves the current rows as they are.
                    if (!bean.getList().isEmpty()) {
                        buildTree(bean);
                    }
                } else {
                    ((BaseActivity) context).showMessage(bean.getMessage());
                }
            }
        };

        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(loadTask);
        new EscortSession("1wtfm5").initTask();
    }

    @Override
    public void showLoading() {
        // These EmptyView callbacks from the presenter are passed on to BaseViewHelper along with
        // this dialog.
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

    /**
     * Lets the owner react after a successful save; only onRefresh is called here, and onReload
     * does nothing unless it is overridden.
     */
    public interface RefreshListener {
        void onRefresh();

        default void onReload() { }
    }
}
