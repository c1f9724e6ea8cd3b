/*
 * Shows the nurse's in-service orders in a pull-to-refresh list. Taps on each row's buttons become
 * a phone call, a service start, an end-order dialog, a finish review, or a move to the care task,
 * care record or order detail screens. initData builds the list and adapter, then creates three
 * presenters that report back through this fragment's OrderListView, ActionView and ReasonEndView
 * callbacks. The orders field holds the list the adapter shows, and click handlers index it by row
 * position. After a service start, a finish review or a manual refresh, the order presenter is
 * reset and EventBus tags are posted, with registration in initData and unregistration in
 * onDestroyView.
 */
package com.tormedex.manager.nurse.order;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;

import app.ui.inject.annotation.ContentLayout;

import app.ui.inject.annotation.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.nurs.OrderDetailsActivity;
import com.tormedex.manager.activitys.order.CarePlanManagementActivity;
import com.tormedex.manager.activitys.order.CareTasksActivity;
import com.tormedex.manager.activitys.studyPlan.LearningClassroomActivity;
import com.tormedex.manager.enums.OrderStatus;
import com.tormedex.manager.contract.ActionView;
import com.tormedex.manager.contract.OrderListView;
import com.tormedex.manager.contract.ReasonEndView;
import com.tormedex.manager.presenter.FinishApplyPresenter;
import com.tormedex.manager.presenter.OrderActionPresenter;
import com.tormedex.manager.presenter.OrderListPresenter;
import com.tormedex.manager.presenter.VideoUploadView;
import com.tormedex.manager.presenter.promoter.PickerView;
import com.tormedex.manager.presenter.promoter.VideoCompressView;
import com.tormedex.manager.adapter.nurse.OrderListAdapter;
import com.tormedex.manager.model.nursr.ReasonEndList;
import com.tormedex.manager.model.nursr.order.OrderList;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.PermissionPageManager;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ReasonEndDialog;
import com.tormedex.manager.view.ConfirmDialog;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.TopAnimatedToast;
import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentLayout(2131493514)
public class OrderListFragment extends BaseFragment implements OrderListView, ActionView, ReasonEndView {
    /**
     * Replaced by the list passed to showOrderList and cleared by showLoading. Click handlers read
     * rows from it by adapter position, so it must stay the list the adapter holds.
     */
    private List<OrderList> orders = new ArrayList<OrderList>();
    @BindView RecyclerView mRecyclerView;
    @BindView SmartRefreshLayout refreshLayout;
    @BindView RelativeLayout rl_top_label;
    @BindView RelativeLayout rlHasTask;
    @BindView TextView tv_call;
    /**
     * Declared as PickerView but set to an OrderListPresenter in initPresenters; it loads, resets
     * and pages the order list.
     */
    private PickerView orderPresenter;
    private OrderListAdapter orderAdapter;
    /**
     * Sends the start-service request for an order from confirmStartService.
     */
    private VideoUploadView servicePresenter;//开始上门
    /**
     * Sends the agree or disagree decision on a finish request from showReviewDialog.
     */
    private VideoCompressView reviewPresenter;
    /**
     * Each dialog field keeps the last dialog of its kind, so a still-showing one is dismissed
     * before a new one replaces it; confirmDialog is shared by the review and start-service
     * prompts.
     */
    private MessageDialog2 callDialog;
    private ConfirmDialog2 confirmDialog;
    private ReasonEndDialog endOrderDialog;

    /**
     * Asks for the call permission. The first callback places the call. The
     * second offers a dialog that opens the system permission page.
     */
    private void requestCallPermission(final String phone) {
        AndPermission.with(getActivity())
                .runtime()
                .permission("android.permission.CALL_PHONE")
                .onGranted(new Action<List<String>>() {
                   @Override
                   public void onAction(List<String> data) {
                        UiUtils.callPhone(getActivity(), phone);
                   }
                })
                .onDenied(new Action<List<String>>() {
                   @Override
                   public void onAction(List<String> data) {
                        ConfirmDialog.create(getActivity(), "申请权限", "需要打电话权限才能使用!", "开启权限",
                                new ConfirmDialog.OnConfirmListener() {
                                    @Override
                                    public void open() {
                                        PermissionPageManager.getInstance(getActivity()).openPermissionPage();
                                        new EscortSession("m4gzk2").initTask();
                                    }
                        }).show();
                  }
        }).start();

    }
    private void showCallDialog(final String phone) {
        // Dismissing a still-showing dialog first keeps two call prompts from stacking when a
        // row's call button is tapped twice.
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
        }
        callDialog = new MessageDialog2(getActivity(), "是否拨打客户电话？", "立即拨打");
        // The phone text is styled after showDialog and the listener is set last. Confirming
        // closes the prompt and then goes through the runtime permission check rather than dialing
        // directly.
        callDialog.showDialog();
        callDialog.setStyledText(phone, 33, Gravity.NO_GRAVITY, 2131099658, 2131624008);
        callDialog.setConfirmListener(new MessageDialog2.OnConfirmListener() {
            @Override public void onConfirm() {
                callDialog.dismiss();
                requestCallPermission(phone);
            }
        });
    }

    private void showReviewDialog(final OrderList order, final boolean agree) {
        // agree picks the warning text: true warns that the order will end, false says the
        // platform will handle it.
        final String message = agree ? "选择同意后将结束此订单！" : "选择不同意此订单将由平台进行处理！";
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = new ConfirmDialog2(getActivity(), message);
        confirmDialog.initView();
        // The audit request goes out from onCancel, carrying the same agree flag the dialog was
        // built with; onConfirm does nothing.
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override public void onConfirm() {
            }
            @Override public void onCancel() {
                if (null != reviewPresenter) {
                    reviewPresenter.auditFinishApply(order.getOrderCid(), agree);
                }
            }
        });
    }

    private void showEndOrderDialog(OrderList order) {
        if (endOrderDialog != null && endOrderDialog.isShowing()) {
            endOrderDialog.dismiss();
        }
        // The dialog is built from the order id and appointment time alone.
        endOrderDialog = new ReasonEndDialog(getActivity(), order.getOrderCid(), order.getAppointmentTime());
        endOrderDialog.initView();
    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner closes after a 200 ms delay without waiting for the reload; the
                // reset and both posts happen only once the order presenter exists.
                refreshlayout.finishRefresh(200);
                if (null != orderPresenter) {
                    orderPresenter.reset();
                    // These tags go to other subscribers; this fragment itself listens only to
                    // NURSE_REFRESH_PROCESSING, so its own posts do not reach its handler.
                    EventBus.getDefault().post(new Object(), "NURSE_ORDER_IN_PROGRESS");
                    EventBus.getDefault().post(new Object(), "NURSE_REFRESH_FINISHED");
                }
            }
        });
        // With auto load-more off, the next page is fetched only when the user pulls up at the
        // list end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                if (null != orderPresenter) {
                    orderPresenter.loadNextPage();
                }
            }
        });
        orderAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // The size check only guards an empty list. position is used directly as an index
                // into orders, so orders and the adapter's data must hold the same rows.
                if (orders.size() > 0) {
                    final OrderList order = orders.get(position);
                    // The action is chosen by the tapped button's current label text; a label that
                    // matches no branch makes the tap do nothing.
                    switch (view.getId()) {
                        case R.id.btn_call:
                            showCallDialog(order.getContactNumber());
                            break;
                        case R.id.button_care_record:
                            TextView tvMiddle = (TextView)view.findViewById(R.id.button_care_record);
                            // For example, a middle button reading 确认到达并开始服务 leads to
                            // confirmStartService, which still checks the appointment time before
                            // any request.
                            if (tvMiddle.getText().toString().equals("确认到达并开始服务")) {//确认开始服务
                                confirmStartService(order);
                            } else if (tvMiddle.getText().toString().equals("结束订单") ) {//结束订单
                                showEndOrderDialog(order);
                            } else if (tvMiddle.getText().toString().equals("照护任务") ) {//照护任务
                                gotoCareTasks(position);
                            }else if (tvMiddle.getText().toString().equals("照护记录") ) {//照护记录
                                // The care record screen gets the order id under the key orderNum,
                                // the same as from the left button.
                                Intent intent = new Intent(getContext(), CarePlanManagementActivity.class);
                                intent.putExtra("orderNum", orders.get(position).getOrderCid());
                                startActivity(intent);
                            }
                            break;
                        case R.id.text_left_button:
                            TextView tvLeft = (TextView)view.findViewById(R.id.text_left_button);
                            if (tvLeft.getText().toString().equals("照护任务") ) {//照护任务
                                gotoCareTasks(position);
                            } else if (tvLeft.getText().toString().equals("不同意") ) {//不同意
                                showReviewDialog(order, false);
                            }else if (tvLeft.getText().toString().equals("照护记录") ) {//照护记录
                                Intent intent = new Intent(getContext(), CarePlanManagementActivity.class);
                                intent.putExtra("orderNum", orders.get(position).getOrderCid());
                                startActivity(intent);
                            }
                            break;
                        case R.id.text_right_button:
                            TextView tvRight = (TextView)view.findViewById(R.id.text_right_button);
                            if (tvRight.getText().toString().equals("结束订单")) {
                                showEndOrderDialog(order);
                            }else  if (tvRight.getText().toString().equals("同意")) {
                                showReviewDialog(order, true);
                            }
                            break;
                    }
                }
            }
        });
        orderAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                if (orders.size() > 0) {
                    // The details screen receives the order id and whether the order is open.
                    Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                    intent.putExtra("orderCid", orders.get(position).getOrderCid());
                    intent.putExtra("openOrder", orders.get(position).isOpenOrder());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * position is not used; any order opens the same CareTasksActivity with no extras.
     */
    private void gotoCareTasks(int position) {
        if (orders.size() > 0) {
            startActivity(new Intent(getActivity(), CareTasksActivity.class));
        }
    }

    /**
     * 确认开始服务
     */
    private void confirmStartService(final OrderList order) {
        long startTime = order.getAppointmentTime();
        // The current time is passed first and the appointment time second. Service can start only
        // when DateUtil2.isAfter returns true; otherwise a toast says the visit time has not come.
        if (DateUtil2.isAfter(new Date(), new Date(startTime))) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = new ConfirmDialog2(getActivity(), "确认开始后系统将进行计时，请确认您是否已经到达并开始服务？");
            confirmDialog.initView();
            confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                @Override public void onConfirm() {
                }
                @Override public void onCancel() {
                    // As in the review dialog, the request is sent from onCancel.
                    if (null != servicePresenter) {//提交开始服务请求接口
                        servicePresenter.startOrderService(order.getOrderCid());
                    }
                }
            });
        } else {
            TopAnimatedToast.create(getActivity())
                    .setMessage("未到达上门时间无法开始服务！")
                    .setDisplayTime(3500L).show();
        }
    }

    @Override public void showLoading() {
        // Clearing the held list and handing it to the adapter empties the rows before the empty
        // view is set. After showOrderList, this clears the very list object the presenter passed
        // in.
        orders.clear();
        if (null != orderAdapter) {
            orderAdapter.setNewData(orders);
        }
        View view = LayoutInflater.from(getContext()).inflate(2131493492, null);
        orderAdapter.setEmptyView(view);
    }

    @Override public void hideLoading() { showLoadingView(); }
    @Override public void showError(String message) { showMessage("网络错误请检查或刷新！"); }
    /**
     * Once a finish request is audited, the order list is reset and the same two tags as a manual
     * refresh are posted.
     */
    @Override public void onFinishApplyAudited() {
        hideLoadingView();
        if (null != reviewPresenter) {
            orderPresenter.reset();
        }
        EventBus.getDefault().post(new Object(), "NURSE_ORDER_IN_PROGRESS");
        EventBus.getDefault().post(new Object(), "NURSE_REFRESH_FINISHED");
    }

    @Override public void showReasonEnds(List<ReasonEndList> data) {
    }

    @Override
    public void showOrderList(List<OrderList> orderLists) {
        // Keeping the passed list object rather than a copy keeps click positions aligned with the
        // adapter rows.
        orders = orderLists;
        if (null != orderAdapter) {
            orderAdapter.setNewData(orderLists);
        }
    }

    @Override public void showEmpty() {
        hideLoadingView();
    }
    @Override public void onNoMoreOrders() {
        showMessage("没有更多数据！");
    }

    @Override protected void initViews() {
    }

    @Override protected void initData() {
        // Registered here and unregistered in onDestroyView, so the subscriber below gets events
        // only while the view exists.
        EventBus.getDefault().register(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                  @Override
                  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                      // Adds 3 dp of space under every row.
                      outRect.bottom = (int) DisplayUtils.dpToPx(view.getContext(), 3.0F);
                  }
        });
        // The adapter must exist before initPresenters starts loading, so showOrderList can fill
        // it. It must also exist before initListeners attaches click listeners to it.
        orderAdapter = new OrderListAdapter(2131493736, OrderStatus.SERVICEING);
        mRecyclerView.setAdapter(orderAdapter);
        // Underlines the call link text while keeping antialiasing.
        tv_call.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG );
        initPresenters();
        initListeners();
    }

    public void initPresenters() {
        orderPresenter = new OrderListPresenter();
        orderPresenter.attachView(this);
        if(null != orderPresenter) {
            // The first load asks for orders in the SERVICEING status, the same status the adapter
            // was built with.
            orderPresenter.loadOrders(OrderStatus.SERVICEING);
            orderPresenter.onPickerHide();
        }
        servicePresenter = new OrderActionPresenter();
        servicePresenter.attachView(this);
        reviewPresenter = new FinishApplyPresenter();
        reviewPresenter.attachView(this);
    }

    @Subscriber(tag = "NURSE_REFRESH_PROCESSING")
    void nurse_refresh_processing(Object data) {
        if (null != orderPresenter) {
            orderPresenter.reset();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Each presenter is handed this fragment through onFailure before the fragment leaves the
        // bus.
        if (null != orderPresenter) {
            orderPresenter.onFailure(OrderListFragment.this);
        }
        if (null != servicePresenter) {
            servicePresenter.onFailure(OrderListFragment.this);
        }
        if (null != reviewPresenter) {
            reviewPresenter.onFailure(OrderListFragment.this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override public void onPause() {
        super.onPause();
    }
    @Override public void onResume() {
        super.onResume();
    }
    @Override public void onOrderAccepted() { }
    /**
     * Unlike a manual refresh, only the in-progress tag is posted here.
     */
    @Override public void onServiceStarted() {
        hideLoadingView();
        if (null != orderPresenter) {
            orderPresenter.reset();
        }
        EventBus.getDefault().post(new Object(), "NURSE_ORDER_IN_PROGRESS");//刷新进行中订单
    }

    @Override public void onEndSuccess() { }

    @OnClick void tvCheck() {//学习培训
        Intent intent = new Intent(getActivity(), LearningClassroomActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick void tv_call() {
        // Dials a fixed number directly, without the permission request that the row call button
        // goes through.
        UiUtils.callPhone(getActivity(), "02800000000");
    }
}
