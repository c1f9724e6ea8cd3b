/*
 * Shows one refund's details and its list of flows, fetched by refund id from the refund bill
 * record endpoint. initData builds the single request task, and initView wires the toolbar,
 * pull-to-refresh and the flow list, starts the first load when an id was passed, and registers
 * for bus events. Pull-to-refresh and the "DO_REFUND" bus event both rerun that same task. Its
 * result replaces the flow list and stores the refund that the phone and order clicks read.
 * Tapping a flow opens DoRefundActivity only when the permission check passes.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import app.task.Task;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.globalview.RefundDetailInfo;
import com.tormedex.manager.adapter.OnItemClickListener;
import com.tormedex.manager.adapter.item.FlowHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Flow;
import com.tormedex.manager.model.Refund;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.RefundRes;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.single.ListInScrollView;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_refund_detial)
public class RefundDetailActivity extends BaseActivity implements ToolBarBackListener,
        SwipeRefreshLayout.OnRefreshListener, OnItemClickListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    RefundDetailInfo mRefundDetailInfo;

    @BindView
    ListInScrollView mFlowsList;

    @BindView
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Injected extra; RefundFormActivity fills it under the key "refundId" with the tapped
     * refund's cId.
     */
    @Extra
    String refundId;
    Task<RefundRes> refundRequest;
    /**
     * Filled in place rather than reassigned, since this instance is the one handed to the adapter
     * in initView.
     */
    List<Flow> flows = new ArrayList<>();
    BaseAdapter flowAdapter;
    /**
     * Stays null until the first successful response, and the phone and order clicks do nothing
     * until then.
     */
    Refund refund;

    @Override
    public void BackClick(View view) {
        finish();
    }


    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.dg_red, R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(this);
        flowAdapter = new HolderAdapter<>(flows, FlowHolder.class, this);
        mFlowsList.setAdapter(flowAdapter);

        // With a null or empty id no request is sent on open, so the screen stays empty until a
        // refresh.
        if (!TextUtils.isEmpty(refundId)) {
            showLoadingDialog();
            executeTasks(refundRequest);
        }

        // Registration lets doRefund receive "DO_REFUND" posts, and onDestroy removes it again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        refundRequest = new Task<RefundRes>() {
            @Override
            public RefundRes compute() {
                Map<String, Object> paras = new HashMap<>();
                // The detail endpoint takes the refund id under the key "cId" and is signed with
                // the stored DES token.
                paras.put("cId", refundId);
                return new SecureRequest<>(RefundRes.class).execute(ApiUrls.refundBillRecord, paras, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(RefundRes result) {
                // Loading and refresh indicators are cleared before the success check, so they
                // stop on failure too.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure nothing is touched, so the flows and refund from an earlier load stay
                // on screen.
                if (result.isSuccess()) {
                    // Cleared before adding so repeated refreshes replace rows instead of
                    // appending duplicates.
                    flows.clear();
                    flows.addAll(result.getRefund().getFlows());
                    flowAdapter.notifyDataSetChanged();

                    refund = result.getRefund();
                    mRefundDetailInfo.setData(refund);
                }
            }
        };
    }

    /**
     * Another screen posts "DO_REFUND", and the detail reloads so the flows reflect that change.
     */
    @Subscriber(tag = "DO_REFUND")
    void doRefund(Object obj) {
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Shared by the swipe gesture and doRefund, and it shows no loading dialog, unlike the
        // first load in initView.
        executeTasks(refundRequest);
    }

    @Override
    public void onFlowItemClick(int position) {


        // Permission code checked before opening the refund action, otherwise a notice dialog is
        // shown.
        if (PermissionUtils.isPermissionGranted("006")) {
            Intent intent = new Intent(this, DoRefundActivity.class);
            // The list has no header, so position indexes flows directly.
            intent.putExtra("flow", flows.get(position));
            startActivity(intent);
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }

    }

    @OnClick
    void mPhone() {
        // the refund is only known once the detail request has returned
        if (refund != null) {
            UiUtils.callPhone(this, refund.getPhone());
        }
    }

    @OnClick
    void mTopLay() {
        if (refund != null) {
            Intent intent = new Intent(this, OrderDetailActivity.class);
            // The order number is the refund's order id, passed under the key "orderNum".
            intent.putExtra("orderNum", refund.getOrderId());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super so the bus stops delivering events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
