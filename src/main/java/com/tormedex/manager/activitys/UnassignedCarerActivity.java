/*
 * Lists carers not yet assigned and lets the user tick rows. The ticked carers can be assigned
 * through ManagementFeeDialog, and a single carer can be removed after confirmation. initData
 * builds two reusable tasks: carerListTask loads the list, and removeCarerTask removes the carer
 * held in selectedNurseId. initView executes carerListTask at once, so it relies on running after
 * initData. The carers list is shared by the adapter, the select-all toggle and both task results.
 * A successful removal or fee submission posts REFRESH_LIST_CAREGIVERS.
 */
package com.tormedex.manager.activitys;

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
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.adapter.CarerAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.UnassignedCarerBean;
import com.tormedex.manager.model.UnassignedCarerList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.ManagementFeeDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_unassigned_carer)
public class UnassignedCarerActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, ManagementFeeDialog.SubmitCallback {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    RecyclerView mRecyclerView;

    private CarerAdapter carerAdapter;
    private List<UnassignedCarerList> carers = new ArrayList<>();
    /**
     * What the next toolbar menu tap does: true checks every row, false unchecks every row.
     */
    private boolean isToCheckAll = true;

    /**
     * Written in the delete confirmation just before removeCarerTask is submitted, then read by
     * its compute.
     */
    private String selectedNurseId;
    /**
     * Set by confirmDelete. removeCarerTask's result removes the row at this index from carers.
     */
    private int deletePosition;
    private int selectedCount;
    private ConfirmDialog2 deleteDialog;
    private ManagementFeeDialog assignDialog;

    /**
     * Both tasks are created once in initData and submitted again for each load or removal.
     */
    Task<UnassignedCarerBean> carerListTask;
    Task<BaseResponse> removeCarerTask;

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * The label is set to what the following tap will do, then the flag flips. From true, all rows
     * are checked, the label shows 取消全选 and the flag becomes false. The next tap unchecks all and
     * shows 全选. toggleCheck on single rows never changes this flag.
     */
    @Override
    public void MenuClick(View view) {
        ((TextView) mSimpleToolBar.getMoreView()).setText(isToCheckAll ? "取消全选" : "全选");
        for (int i = 0; i < carers.size(); i++) {
            carers.get(i).setCheck(isToCheckAll);
        }
        carerAdapter.notifyItemRangeChanged(0, carers.size());
        isToCheckAll = !isToCheckAll;
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(R.color.base_color_primary, R.color.base_color_primary_dark);
        mRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        carerAdapter = new CarerAdapter(carers);
        mRecyclerView.setAdapter(carerAdapter);

        // Shows the loading dialog before the first fetch; carerListTask's deliverResult dismisses
        // it.
        showLoadingMessage("");
        executeTasks(carerListTask);

        // A tap on the row and a tap on its ivCheck child both go to toggleCheck.
        carerAdapter.setOnItemClickListener((adapter, view, position) -> toggleCheck(position));
        carerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.ivCheck:
                    toggleCheck(position);
                    break;
                case R.id.ivDelete:

                    // Removal needs permission code "018". Without it, an information dialog is
                    // shown instead.
                    if (PermissionUtils.isPermissionGranted("018")) {
                        confirmDelete(position);
                    } else
                        ConfirmDialog3.create(UnassignedCarerActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);

                    break;
            }
        });
    }

    @Override
    protected void initData() {
        carerListTask = new Task<UnassignedCarerBean>() {
            @Override
            public UnassignedCarerBean compute() {
                // If the base address string is null or blank, a locally built model is returned.
                // Otherwise the list is fetched through SecureRequest with the user's token.
                if (StringUtils.isNullOrBlank("http://manager-api.example")) {
                    return ModelUtils.buildModel(UnassignedCarerBean.class);
                } else {
                    SecureRequest request = new SecureRequest(UnassignedCarerBean.class);
                    String url = "http://manager-api.example/api/escort/company/un/distribution/escorter/list";
                    return (UnassignedCarerBean) request.execute(url, null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(UnassignedCarerBean result) {
                // The swipe spinner and the loading dialog are stopped before the result is
                // examined, so both end on failure too.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // The list is refilled in place because the adapter holds this same list
                    // instance. An empty result leaves it empty.
                    carers.clear();
                    if (!result.getList().isEmpty()) {
                        carers.addAll(result.getList());
                    }
                    carerAdapter.notifyDataSetChanged();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };

        removeCarerTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // The same blank-address check as the list task; in that case the result is a
                // locally built success response.
                if (StringUtils.isNullOrBlank("http://manager-api.example")) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                    return baseResponse;
                } else {
                    SecureRequest request = new SecureRequest(BaseResponse.class);
                    Map<String, Object> params = new HashMap<>();
                    // The request carries the same function code used for the permission check,
                    // plus the chosen carer's id as cId.
                    params.put("appFunctionCode", "018");
                    params.put("cId", selectedNurseId);
                    return request.execute(ApiUrls.refuseEscorter, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    // Other screens are told to refresh before the row at deletePosition is
                    // removed locally with a removal animation.
                    EventBus.getDefault().post(new Object(), "REFRESH_LIST_CAREGIVERS");
                    carers.remove(deletePosition);
                    carerAdapter.notifyItemRemoved(deletePosition);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @OnClick
    void btnAssignedHospital() {

        if (PermissionUtils.isPermissionGranted("018")) {
            assignHospital();
        } else
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
    }

    /**
     * Counts the checked rows and joins their nurse ids with commas. For example, checked ids 7
     * and 9 build "7,9,", and the trailing comma is trimmed to "7,9" with selectedCount 2.
     */
    private void assignHospital() {
        //列出勾选了的数据获取护工id
        selectedCount = 0;
        StringBuilder selectCaregivers = new StringBuilder();
        for (int i = 0; i < carers.size(); i++) {
            if (carers.get(i).isCheck()) {
                selectedCount++;
                selectCaregivers.append(carers.get(i).getNurseId());
                selectCaregivers.append(",");
            }
        }
        String nurseIds = "";
        // Trims only when something was appended; with nothing checked, nurseIds stays empty.
        if (!TextUtils.isEmpty(selectCaregivers)) {
            nurseIds = selectCaregivers.substring(0, selectCaregivers.length() - 1);
        }
        if (selectedCount == 0) {
            showMessage("请选择待分配的护工！");
        } else {
            // Any previous dialog that is still showing is dismissed before its reference is
            // replaced.
            if (assignDialog != null && assignDialog.isShowing()) {
                assignDialog.dismiss();
            }

            // The dialog receives the count and id string, and reports success back through
            // onSubmitted.
            assignDialog = new ManagementFeeDialog(this, selectedCount, nurseIds);
            assignDialog.initView();
            assignDialog.setCallback(this);

            new EscortSession("ftu68f").initTask();
        }
    }

    /**
     * Flips one row's check state and rebinds only that row.
     */
    private void toggleCheck(int position) {
        boolean ischeck = carers.get(position).isCheck();
        carers.get(position).setCheck(!ischeck);
        carerAdapter.notifyItemChanged(position);
    }

    /**
     * Stores the position, then replaces any dialog still showing with one that names the carer.
     */
    private void confirmDelete(int position) {
        deletePosition = position;
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }
        deleteDialog = new ConfirmDialog2(this, "确定要删除" + carers.get(position).getNurseName() + "？");
        deleteDialog.initView();
        deleteDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }

            // The dialog's 确定 (confirm_button) calls onCancel.
            @Override
            public void onCancel() {
                // The id is read when the user confirms, from the position captured when the
                // dialog was built.
                selectedNurseId = carers.get(position).getNurseId();
                showLoadingMessage("");
                executeTasks(removeCarerTask);
                new EscortSession("bjlz1g").initTask();
            }
        });
    }


    @Override
    public void onSubmitted() {
        EventBus.getDefault().post(new Object(), "REFRESH_LIST_CAREGIVERS");
        finish();
        new EscortSession("6gislh").initTask();
    }

    @Override
    public void onRefresh() {

        // Reuses the same task instance; its deliverResult stops the swipe spinner.
        showLoadingDialog();
        executeTasks(carerListTask);
    }
}
