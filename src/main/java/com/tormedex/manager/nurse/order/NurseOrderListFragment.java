/*
 * Lists finished nurse orders with pull-to-refresh and pull-up paging. initData registers with
 * EventBus and sets up the RecyclerView and adapter. It then creates the presenter, which loads
 * finished orders, and wires the listeners. The presenter answers through OrderListView to replace
 * the list or report errors. A pull-down or the NURSE_REFRESH_FINISHED event resets the presenter,
 * and a pull-up asks it for the next page. Row taps open order details or the care plan, and the
 * contact area starts a chain of confirm dialog, permission request and phone call.
 */
package com.tormedex.manager.nurse.order;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.nurs.OrderDetailsActivity;
import com.tormedex.manager.activitys.order.CarePlanManagementActivity;
import com.tormedex.manager.activitys.studyPlan.LearningClassroomActivity;
import com.tormedex.manager.adapter.nurse.OrderListAdapter;
import com.tormedex.manager.contract.OrderListView;
import com.tormedex.manager.enums.OrderStatus;
import com.tormedex.manager.model.nursr.order.OrderList;
import com.tormedex.manager.presenter.OrderListPresenter;
import com.tormedex.manager.presenter.promoter.PickerView;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.MessageDialog2;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentLayout(R.layout.fragment_nurse_order_list)
public class NurseOrderListFragment extends BaseFragment implements OrderListView {

    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SmartRefreshLayout refreshLayout;
    @BindView
    RelativeLayout rlHasTask;

    /**
     * Replaced by reference in showOrderList; the click handlers read it by position, so it
     * matches what was last handed to the adapter.
     */
    private List<OrderList> orders = new ArrayList<>();
    private OrderListAdapter adapter;
    /**
     * Declared as PickerView but set to an OrderListPresenter in initPresenter; null until then.
     */
    private PickerView presenter;

    /**
     * Kept so showCallDialog can dismiss an earlier dialog before building a new one.
     */
    private MessageDialog2 callDialog;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Adds a 1 dp gap below every row, converted to pixels for the device density.
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //添加每个Item的底部偏移量
                outRect.bottom = (int) DisplayUtils.dpToPx(view.getContext(), 1.0F);
            }
        });

        // Built for FINISHED orders, the same status initPresenter loads.
        adapter = new OrderListAdapter(R.layout.adapter_nurse_order_list, OrderStatus.FINISHED);
        mRecyclerView.setAdapter(adapter);
        // initPresenter runs before initListeners, so the refresh and load-more handlers normally
        // find a presenter; they still check for null.
        initPresenter();
        initListeners();
    }

    private void initListeners() {
        // Paging happens only on an explicit pull-up, not when the list is scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(false);
        // Pull-down refresh resets the presenter, as the NURSE_REFRESH_FINISHED event does. The
        // second listener below calls loadNextPage instead.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Ends the refresh animation after 200 ms without waiting for the reload to
                // finish.
                refreshLayout.finishRefresh(200);
                if (presenter != null) {
                    presenter.reset();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                if (presenter != null) {
                    presenter.loadNextPage();
                }
            }
        });

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.linear_contact:
                        if (!orders.isEmpty()) {
                            showCallDialog(orders.get(position).getContactNumber());
                        }
                        break;
                    case R.id.button_care_record:

                        // 使用 TextView 获取当前按钮文本
                        TextView tv = view.findViewById(R.id.button_care_record);

                        // 检查当前按钮的文本是否是“照护记录”
                        if (tv.getText().toString().equals("照护记录")) {
                            // Opens the care plan only for a button reading "照护记录" (care record),
                            // passing the order's cid under the key "orderNum".
                            Intent intent = new Intent(getContext(), CarePlanManagementActivity.class);
                            intent.putExtra("orderNum", orders.get(position).getOrderCid());
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // A tap anywhere else on a row opens the order details, keyed by "orderCid".
                if (!orders.isEmpty()) {
                    Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                    intent.putExtra("orderCid", orders.get(position).getOrderCid());
                    startActivity(intent);
                }
            }
        });
    }

    private void requestCallPermission(String contact) {
        // CALL_PHONE is requested. The first callback dials and starts an
        // EscortSession task; the second explains the need and offers the system permission page.
        com.yanzhenjie.permission.AndPermission.with(getActivity()).runtime()
            .permission(Manifest.permission.CALL_PHONE)
            .onGranted(new Action<List<String>>() {
                @Override
                public void onAction(List<String> permissions) {
                    // 拨打电话
                    UiUtils.callPhone(getActivity(), contact);
                    EscortSession escortSession = new EscortSession("m4gzk2");
                    escortSession.initTask();
                }
            }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // Shown on denial; its confirm button sends the user to the permission settings
                // page through PermissionPageManager.
                ConfirmDialog.create(getActivity(), "申请权限",
                    "需要打电话权限才能使用!",
                    "开启权限", new ConfirmDialog.OnConfirmListener() {

                        @Override
                        public void open() {
                            PermissionPageManager.getInstance(getActivity()).openPermissionPage();
                        }
                    }).show();
            }
        }).start();
    }

    /**
     * A previous dialog still on screen is dismissed first, so repeated taps do not stack call
     * dialogs.
     */
    private void showCallDialog(final String contact) {
        if (callDialog != null) {
            if (callDialog.isShowing()) {
                callDialog.dismiss();
            }
        }
        callDialog = new MessageDialog2(getActivity(), "是否拨打客户电话？", "立即拨打");
        callDialog.showDialog();
        //红字
        callDialog.setStyledText(contact, 33, 0, R.color.red,
            R.dimen._16sp);
        // Confirming closes the dialog and then starts the permission request for the same number.
        callDialog.setConfirmListener(new MessageDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {
                callDialog.dismiss();
                // 打电话
                requestCallPermission(contact);
            }
        });
    }

    public void initPresenter() {
        // loadOrders and onPickerHide run once at setup, after attachView.
        presenter = new OrderListPresenter();
        presenter.attachView(this);
        if (presenter != null) {
            presenter.loadOrders(OrderStatus.FINISHED);
            presenter.onPickerHide();
        }
    }

    @Override
    public void showLoading() {
        // Rebinds the current orders and sets an empty view inflated from head_view_admit, which
        // the adapter shows while that list is empty.
        if (adapter != null) {
            adapter.setNewData(orders);
        }
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.head_view_admit, null);
        adapter.setEmptyView(headerView);
    }

    @Override
    public void hideLoading() {
        showLoadingView();
    }

    @Override
    public void showEmpty() {
        hideLoadingView();
    }

    @Override
    public void showError(String message) {
        // Ignores the message and always shows the same network-error text.
        showMessage("网络错误请检查或刷新！");
    }

    @Override
    public void showOrderList(List<OrderList> orders) {
        // Keeps the presenter's list itself rather than a copy, and gives that same list to the
        // adapter.
        this.orders = orders;
        if (adapter != null) {
            adapter.setNewData(orders);
        }
    }

    @Override
    public void onNoMoreOrders() {
        showMessage("没有更多数据！");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands this view to presenter.onFailure, then drops the EventBus registration made in
        // initData.
        if (presenter != null) {
            presenter.onFailure(this);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles EventBus posts tagged NURSE_REFRESH_FINISHED the same way as a pull-down refresh, by
     * resetting the presenter.
     */
    @Subscriber(tag = "NURSE_REFRESH_FINISHED")
    void nurse_refresh_processing(Object object) {
        if (presenter != null) {
            presenter.reset();
        }
    }

    @OnClick
    void tvCheck(){
        Intent intent = new Intent(getActivity(), LearningClassroomActivity.class);
        getActivity().startActivity(intent);
    }
}
