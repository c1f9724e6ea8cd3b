/*
 * Lists an order's remarks and lets the user add, edit and delete them, each action gated by the
 * same permission code. The order request picks the admin or escort endpoint by account type and
 * fills notes from the order's list. Pull-to-refresh, a successful delete and the
 * "REFRESH_DELINQUENT_BILL_DETAILS" bus event all rerun it. Adding and editing go through a
 * RemarkDialog built with the order id and a remark id, which is empty for a new remark. Deleting
 * asks for confirmation, keeps the remark id in a field and runs the delete task, which on success
 * reloads and posts the refresh event.
 */
package com.tormedex.manager.activitys.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.task.Task;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.NotesAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.ListNotes;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.OrderRes;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialog.RemarkDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_remark_list)
public class RemarkInfoActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener  {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    SmartRefreshLayout refreshLayout;

    @BindView
    RecyclerView mRecyclerView;

    /**
     * Injected extra; it is sent as "orderId" in the order request and given to every
     * RemarkDialog.
     */
    @Extra
    String orderId;

    Task<OrderRes> orderRequest;
    private NotesAdapter remarkAdapter;
    private List<ListNotes> notes = new ArrayList<>();
    /**
     * Only one remark dialog is kept, and a visible earlier one is dismissed before a new one is
     * built.
     */
    private RemarkDialog remarkDialog;

    private void showRemarkDialog(String title,String content, String remarkId) {
        if (remarkDialog != null && remarkDialog.isShowing()){
            remarkDialog.dismiss();
        }
        // The remark id picks the remark being edited; MenuClick passes an empty id and empty text
        // for a new remark.
        remarkDialog = new RemarkDialog(this, orderId, remarkId);
        remarkDialog.initView();
        remarkDialog.setTitleText(title);
        remarkDialog.setRemarkHint("请输入您的备注信息");
        remarkDialog.setButtonText("保存");
        remarkDialog.setRemarkText(content);
    }

    private void setListeners() {
        // Load-more is switched off because one order response carries the whole remark list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener( refreshLayout -> {
            // Ends the pull animation after 200 ms while the loading message covers the actual
            // fetch.
            refreshLayout.finishRefresh(200);
            showLoadingMessage("");
            executeTasks(orderRequest);
        });

        // A click on a child view inside a row leads to the delete confirmation for that row.
        remarkAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (PermissionUtils.isPermissionGranted("004006")) {
                confirmDelete(position);
            }else{
                ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
            }

        });

        remarkAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (PermissionUtils.isPermissionGranted("004006")) {
                // Editing opens the dialog pre-filled with the row's text and bound to its remark
                // id.
                showRemarkDialog( "修改备注信息",notes.get(position).getRemark(), notes.get(position).getRemarkId());}
                else{
                    ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                }

        });
    }

    private ConfirmDialog2 deleteDialog;
    Task<BaseResponse> deleteRequest;
    /**
     * Read by deleteRequest when it runs, and each confirmDelete overwrites it.
     */
    private String remarkIdToDelete;
    private void confirmDelete(int position) {

            // Recorded before the dialog is built, so confirming deletes the remark of the row
            // that opened it.
            remarkIdToDelete = notes.get(position).getRemarkId();
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            deleteDialog = new ConfirmDialog2(this, "确认要删除吗？");
            deleteDialog.initView();
            deleteDialog.setConfirmText("是");
            deleteDialog.setCancelText("否");
            // The deletion runs on the button worded "是" (the dialog's confirm button).
            deleteDialog.setOnConfirmListener(() -> {
                showLoadingMessage("");
                executeTasks(deleteRequest);
            });




    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {

        if (PermissionUtils.isPermissionGranted("004006")) {
            // An empty remark id and empty text open the dialog for a new remark.
            showRemarkDialog("备注信息","", "");

        }else{
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }


    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        showLoadingDialog();
        executeTasks(orderRequest);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        remarkAdapter = new NotesAdapter(notes);
        mRecyclerView.setAdapter(remarkAdapter);
        setListeners();

    }

    @Override
    protected void initData() {
        orderRequest = new Task<OrderRes>() {
            @Override
            public OrderRes compute() {
                Map<String, Object> paras = new HashMap<>();
                paras.put("orderId", orderId);
                // Admin accounts read the order from one endpoint and every other account type
                // from the escort endpoint.
                if (AccountType.Admin == UserPrefs.getAccountType()) {
                    return new SecureRequest<>(OrderRes.class).execute(ApiUrls.orderInfo12, paras, UserPrefs.getDesToken());
                } else {
                    return new SecureRequest<>(OrderRes.class).execute(ApiUrls.escortorOrderInfo, paras, UserPrefs.getDesToken());

                }
            }

            @Override
            public void deliverResult(OrderRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    notes.clear();
                    // getList must not be null here, since isEmpty is called on it directly.
                    if (!result.getOrder().getList().isEmpty())
                        notes.addAll(result.getOrder().getList());
                    // Notes was cleared above, so a failed load leaves the adapter showing its
                    // previous rows untouched.
                    remarkAdapter.setNewData(notes);

                }
            }
        };

        deleteRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("https://manager.example")) {
                    BaseResponse res = new BaseResponse();
                    res.setSuccess(true);
                    return res;
                } else {
                    Map<String, Object> paras = new HashMap<>();
                    // The delete call sends the same code the permission check uses, together with
                    // the recorded remark id.
                    paras.put("appFunctionCode", "004006");
                    paras.put("remarkId", remarkIdToDelete);
                    return new SecureRequest<>(BaseResponse.class).execute("https://manager.example/api/order/del/remark", paras, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse result) {
                // After a successful delete the list is reloaded, and the posted event also
                // reaches other subscribers.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    showLoadingDialog();
                    executeTasks(orderRequest);
                    // This activity is subscribed to the same tag, so refreshDelinquent runs the
                    // order request once more.
                    EventBus.getDefault().post(new Object(), "REFRESH_DELINQUENT_BILL_DETAILS");// 刷新逾期详情

                } else {
                    // On failure the server's message is shown and the list stays as it was.
                    showMessage(result.getMessage());
                }
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "REFRESH_DELINQUENT_BILL_DETAILS")
    void refreshDelinquent(Object obj) {
        showLoadingDialog();
        executeTasks(orderRequest);
    }

}
