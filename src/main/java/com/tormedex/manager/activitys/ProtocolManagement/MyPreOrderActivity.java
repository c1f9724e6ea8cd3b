/*
 * Lists pre-dispatch records fetched with the user token, page by page, and lets the user call a
 * record's customer. initData builds one fetch task that sends the current pageNumber. initView
 * binds the adapter and starts that task; refresh resets pageNumber to 1 and runs it again, and
 * load-more runs it with the advanced page. deliverResult replaces or appends rows in the shared
 * list and advances pageNumber. A row's child click opens a call confirmation that asks for the
 * CALL_PHONE permission before dialing.
 */
package com.tormedex.manager.activitys.ProtocolManagement;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.agreement.PatientMealAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordBean;
import com.tormedex.manager.model.ProtocolManagement.PreDispatchRecordList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的预约
 */
@ContentView(R.layout.activity_my_pre_order)
public class MyPreOrderActivity extends BaseActivity implements ToolBarBackListener{
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    private SmartRefreshLayout refreshLayout;
    private PatientMealAdapter adapter;

    /**
     * Total from the last successful response; a value of zero or less makes deliverResult empty
     * the list.
     */
    private int totalCount = 1;
    /**
     * Next page to request, counting from 1; refresh resets it to 1 and deliverResult advances it
     * after rows are appended.
     */
    private int pageNumber = 1;

    private Task<PreDispatchRecordBean> preRecordTask;
    private MessageDialog2 callDialog;

    List<PreDispatchRecordList> preDispatchRecords = new ArrayList<>();

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PatientMealAdapter(preDispatchRecords);
        mRecyclerView.setAdapter(adapter);
        showLoadingDialog();
        // Relies on initData having already run, since preRecordTask is only assigned there.
        executeTasks(preRecordTask);
        initListeners();
    }

    @Override
    protected void initData() {
        preRecordTask = new Task<PreDispatchRecordBean>() {
            @Override
            public PreDispatchRecordBean compute() {
                PreDispatchRecordBean result;
                if (TextUtils.isEmpty("http://api.example")){
                    result = ModelUtils.buildModel(PreDispatchRecordBean.class);
                }else {
                    String url = ApiUrls.escortorServicePreList;
                    HashMap<String, Object> params = new HashMap<>();
                    // pageNumber is read when compute runs, so the page requested is whatever
                    // refresh or the last delivery left it at.
                    params.put("pageNumber", pageNumber);
                    SecureRequest request = new SecureRequest(PreDispatchRecordBean.class);
                    result = (PreDispatchRecordBean) request.execute(url, params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(PreDispatchRecordBean data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Example: refresh sets page 1, and a reply with rollCount 25 and 10 items
                    // clears the list, appends the 10 and moves to page 2; a load-more then
                    // appends page 2 and moves to 3. pageNumber advances whenever the accumulated
                    // list is non-empty, even if this page added nothing.
                    totalCount = data.getRollCount();
                    if (totalCount > 0) {
                        if (1 == pageNumber) {
                            preDispatchRecords.clear();
                        }
                        preDispatchRecords.addAll(data.getList());
                        if (!preDispatchRecords.isEmpty()) {
                            pageNumber++;
                        }
                    } else {
                        // A zero total empties the list but leaves pageNumber unchanged.
                        preDispatchRecords.clear();
                    }
                    adapter.setNewData(preDispatchRecords);
                } else {
                    showMessage(data.getMessage());
                }
            }
        };
    }

    private void initListeners() {
        // Auto load-more is off, so the next page is fetched only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.finishRefresh(200);
            // Resetting to page 1 makes deliverResult clear the list before adding the first page.
            pageNumber = 1;
            showLoadingDialog();
            executeTasks(preRecordTask);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            showLoadingDialog();
            executeTasks(preRecordTask);
        });
        //适配器item之子项的点击
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Any child click in a row offers to call that record's tel.
            showCallConfirmDialog(preDispatchRecords.get(position).getTel());
        });
    }

    /**
     * 显示拨打电话确认弹窗
     *
     * @param phone 电话号码
     */
    private void showCallConfirmDialog(String phone) {
        // Dismisses a dialog still open from an earlier tap before the reference is replaced.
        if (null != callDialog && callDialog.isShowing()) {
            callDialog.dismiss();
        }
        callDialog = new MessageDialog2(this,
                "是否拨打客户电话？", "立即拨打");
        callDialog.showDialog();
        // Styles the phone number with color clr_3a8eed and the bold text style inside the dialog
        // message.
        callDialog.setStyledText(phone, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                0, R.color.clr_3a8eed, R.style.style_normal_bold);
        callDialog.setConfirmListener(() -> {
            callDialog.dismiss();
            callPhoneWithPermission(phone);
        });
    }

    /**
     * 带权限的拨打电话
     * @param phoneNo phoneNo
     */
    private void callPhoneWithPermission(String phoneNo) {
        // Dialing runs only once CALL_PHONE is granted at runtime; on denial a dialog says the
        // call permission is needed, with StorageSettingsListener attached to its button.
        AndPermission.with(this)
                .runtime()
                .permission(android.Manifest.permission.CALL_PHONE)
                .onGranted(data -> UiUtils.callPhone(this,phoneNo))
                .onDenied(data -> ConfirmDialog.create(this, "申请权限",
                "需要打电话权限才能使用!", "开启权限", new StorageSettingsListener(this)).show())
                .start();
    }

    @Override
    public void BackClick(View view) {
        finish();
    }
}
