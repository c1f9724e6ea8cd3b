/*
 * Lists orders waiting to be accepted, page by page, and lets the user call the patient, accept an
 * order or cancel it. Three background tasks built in initViews do the network work: ordersTask
 * loads a page, and takeOrderTask and cancelOrderTask act on the row at selectedPosition, which a
 * row button click sets before either is submitted. On success, both remove that row from the
 * shared orders list and post TAKE_ORDER or CANCEL_ORDER. This fragment subscribes to those tags
 * and to NEW_CUSTOM_ORDER, and each one reloads from page one. A one-second timer, stopped while
 * scrolling or paused, makes the adapter rebind the countdown views of every row.
 */
package com.tormedex.manager.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.accounts.CertificationActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.adapter.NursingOrderAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.receiver.PaymentManager;
import com.tormedex.manager.res.OrdersRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.ConfirmPopup2;
import com.tormedex.manager.view.MessageDialog;
import com.tormedex.manager.view.membership.PackagePurchaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.sysinfo.DisplayUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentLayout(R.layout.fragment_wait_orders)
public class OrderListFragment extends BaseFragment implements View.OnClickListener, PackagePurchaseDialog.PayCallback, PaymentManager.PayCallback {

    /**
     * This list is shared by the adapter, the click listeners and all three tasks, and the click
     * positions index straight into it.
     */
    List<Order> orders = new ArrayList<>();
    /**
     * Holds the row whose button was pressed last. It starts at 0, and the take and cancel tasks
     * set it to -1 after a success.
     */
    int selectedPosition;
    ConfirmPopup2 orderPopup;
    /**
     * Holds the id of the most recently accepted order, which the accepted dialog and the popup's
     * btn_return both open.
     */
    String orderNumber;
    NursingOrderAdapter adapter;
    /**
     * Because it is static, every instance shares one handler, and each run of initData replaces
     * it; timer ticks go to whichever handler was assigned last.
     */
    private static Handler uiHandler;
    Task<OrdersRes> ordersTask;
    Task<BaseResponse> takeOrderTask;
    Task<BaseResponse> cancelOrderTask;

    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SmartRefreshLayout refreshLayout;

    private Timer refreshTimer;
    private ConfirmDialog2 certificationDialog;
    private PackagePurchaseDialog expiredDialog;
    private MessageDialog acceptedDialog;

    /**
     * Holds the total from the last successful page response; a value of 0 switches the list to
     * the empty view.
     */
    private int rollCount = 1;
    /**
     * The next page to request. Refreshes reset it to 1, and it only advances when a page actually
     * returns orders.
     */
    private int pageNumber = 1;


    private void updateOrders(final List<Order> orders) {
        // In the shown code it is always called with this.orders itself, so the assignment keeps
        // the same instance.
        this.orders = orders;
        if (adapter != null) {
            adapter.setNewData(orders);

        }
        // An empty list does not start the countdown timer, but it also does not stop one that is
        // already running.
        if (orders.size() > 0) {
            startRefreshTimer();
        }
    }

    private void showAcceptedDialog() {
        if (acceptedDialog != null && acceptedDialog.isShowing()) {
            acceptedDialog.dismiss();
        }
        acceptedDialog = new MessageDialog(getActivity(), "接单成功", "查看订单详情", true);
        acceptedDialog.inflateAndShow();
        acceptedDialog.setOnConfirmListener(new MessageDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // orderNumber is set in takeOrderTask's deliverResult just before this dialog is
                // shown.
                intent.putExtra("orderNum", orderNumber);
                startActivity(intent);
            }
        });
    }

    /**
     * The confirm button carries "前往认证"; ConfirmDialog2 reports it as onCancel, which opens certification.
     */
    private void showCertificationDialog() {
        if (certificationDialog != null && certificationDialog.isShowing()) {
            certificationDialog.dismiss();
        }

        certificationDialog = new ConfirmDialog2(getActivity(), "您公司尚未完成认证,无法接单！");
        certificationDialog.initView();
        certificationDialog.setConfirmText("前往认证");
        certificationDialog.setCancelText("取消");
        certificationDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                startActivity(new Intent(getContext(), CertificationActivity.class));
            }
        });
    }

    private void checkAndTakeOrder() {
        String json = UserPrefs.getString("informationBean");
        // The institution details are stored in preferences as JSON and parsed again on every
        // accept attempt.
        InstitutionInformationBean informationBean = new Gson().fromJson(json, InstitutionInformationBean.class);
        int certificationState = informationBean.getCertificationState();
        // Only state 2 lets the accept request go out; any other value shows the certification
        // prompt instead.
        if (certificationState != 2) {
            showCertificationDialog();
        } else {
            showLoadingDialog();
            // The loading dialog is closed by takeOrderTask's deliverResult.
            addRequests(takeOrderTask);
            new EscortSession("0xx42u").initTask();
        }
    }

    private void onRefresh() {
        // Setting the page to 1 makes ordersTask's deliverResult clear the list before adding the
        // first page.
        pageNumber = 1;
        showLoadingDialog();
        addRequests(ordersTask);

    }

    private void showExpiredDialog(String hospitalName, String hospitalID) {
        if (expiredDialog != null && expiredDialog.isShowing()) {
            expiredDialog.dismiss();
        }
        // The stored Ultimate flag picks the last argument, 2 when set and 1 otherwise.
        boolean Ultimate = UserPrefs.getBoolean2("Ultimate", false);

        expiredDialog = new PackagePurchaseDialog(getActivity(), hospitalName, "已到期", hospitalID, Ultimate ? 2 : 1);
        expiredDialog.buildContent();
        // With this fragment as the PayCallback, a chosen package comes back through onPay.
        expiredDialog.setPayCallback(this);
    }

    private void stopRefreshTimer() {
        if (null != refreshTimer) {
            refreshTimer.cancel();
            // The reference is cleared because a cancelled java.util.Timer cannot be scheduled
            // again, so the next start has to build a new one.
            refreshTimer = null;
        }
    }

    // Posts a tick every second so the countdown views of the listed orders get refreshed.
    private void startRefreshTimer() {
        // The null check keeps a single timer however often it is started from onResume, scroll
        // idle and updateOrders.
        if (null == refreshTimer) {
            refreshTimer = new Timer();
            // The delay of 0 and period of 1000 ms give a first tick at once and then one tick
            // each second.
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    // TimerTask runs on the timer's own thread, so the tick is passed to
                    // uiHandler, which does the adapter work on its own thread. uiHandler must
                    // already be set by initData at this point.
                    uiHandler.sendMessage(msg);
                }
            }, 0, 1000);
        }
    }

    @Subscriber(tag = "NEW_CUSTOM_ORDER")
    void NewWait(Object object) {
        // Any event posted under NEW_CUSTOM_ORDER reloads the list from page one.
        onRefresh();
    }

    @Override
    public void onPayResult(PaymentManager.PayStatus status, String description) {

        // expiredDialog was built by showExpiredDialog before any payment could start. A success
        // closes it and reloads from page one; a failure shows the description text.
        if (status == PaymentManager.PayStatus.SUCCESS) {
            expiredDialog.dismiss();
            pageNumber = 1;
            showLoadingDialog();
            addRequests(ordersTask);

        } else {
            showMessage(description);
        }

    }

    @Override
    public void onPay(PayType payType, String packageName, float cost, int validPeriod, int ultimate) {
        // This fragment is passed as the PaymentManager callback, so the outcome arrives in
        // onPayResult.
        PaymentManager manager = new PaymentManager(getActivity(), true, cost, validPeriod, this, ultimate);
        manager.pay2(payType.getPay(), packageName);
    }

    @Subscriber(tag = "CANCEL_ORDER")
    void cancelOrder(Object object) {
        onRefresh();
    }

    @Override
    protected void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets 10 dp of space at the top, left and right, and none at the bottom.
                outRect.top = (int) DisplayUtils.dpToPx(view.getContext(), 10);
                outRect.right = (int) DisplayUtils.dpToPx(view.getContext(), 10);
                outRect.bottom = (int) DisplayUtils.dpToPx(view.getContext(), 0);
                outRect.left = (int) DisplayUtils.dpToPx(view.getContext(), 10);
            }
        });
        adapter = new NursingOrderAdapter(R.layout.item_order);
        mRecyclerView.setAdapter(adapter);
        // This first page load submits ordersTask, which initViews must already have built.
        showLoadingDialog();
        addRequests(ordersTask);

        orderPopup = new ConfirmPopup2(getActivity(), this);

        // The registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // The pull animation ends after 200 ms, whether or not the request has finished.
                refreshLayout.finishRefresh(200);
                OrderListFragment.this.onRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Load more does not reset pageNumber, so it asks for the page after the last one
                // that returned orders.
                refreshLayout.finishLoadMore(200);
                showLoadingDialog();
                addRequests(ordersTask);

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is stored before branching, because the take and cancel tasks read
                // it when they run.
                selectedPosition = position;
                switch (view.getId()) {
                    case R.id.btn_phone:
                        UiUtils.callPhone(getActivity(), orders.get(position).getPatientPhone());
                        new EscortSession("3i0gy7").initTask();

                        break;
                    case R.id.btn_take_order:
                        // The same code is sent as appFunctionCode by takeOrderTask.
                        if (PermissionUtils.isPermissionGranted("003001")) {
                            checkAndTakeOrder();
                        } else {
                            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
                        }
                        break;
                    case R.id.btn_cancel_order:
                        if (PermissionUtils.isPermissionGranted("003002")) {
                            if (orderPopup != null) {
                                // Confirming the popup triggers its mSure click, which reaches
                                // onClick, and onClick submits cancelOrderTask.
                                orderPopup.showFireMessage(5);
                                orderPopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                            }
                        } else {
                            ConfirmDialog3.create(getActivity(), "暂无权限，请联系本公司管理员授权", "我知道了", null);
                        }
                        break;
                }
            }
        });
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A what value of 1 marks a timer tick. Each row gets three notifies, each with a
                // view id as its payload, so four orders cause twelve notifies per second.
                if (msg.what == 1) {
                    for (int i = 0; i < orders.size(); i++) {
                        adapter.notifyItemChanged(i, R.id.hour_minute);
                        adapter.notifyItemChanged(i, R.id.tv_available_timer);
                        adapter.notifyItemChanged(i, R.id.tv_available_timer_1);
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // The countdown rebinding pauses while the list is dragged or settling and
                    // resumes once scrolling stops.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        startRefreshTimer();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        stopRefreshTimer();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                // Opens the details of the tapped row's order by its id.
                intent.putExtra("orderNum", orders.get(position).getOrderId());
                Objects.requireNonNull(getContext()).startActivity(intent);
            }
        });


    }

    @Override
    protected void initViews() {
        // Each task is built once and submitted again by addRequests. compute reads pageNumber and
        // selectedPosition when it runs, so the values set before submitting are the ones sent.
        ordersTask = new Task<OrdersRes>() {
            @Override
            public OrdersRes compute() {
                Map<String, Object> params = new HashMap<>();
                // For example, after pages 1 and 2 have both returned orders, pageNumber is 3.
                params.put("pageNumber", pageNumber);
                return new SecureRequest<>(OrdersRes.class).execute(ApiUrls.waitAcceptList, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(OrdersRes result) {
                hideLoadingDialog();
                if (result.isSuccess()) {
                    rollCount = result.getRollCount();
                    // A total of 0 empties the list and shows the empty-list layout.
                    if (rollCount == 0) {
                        orders.clear();
                        adapter.setNewData(orders);
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_list, null);
                        adapter.setEmptyView(view);
                    } else {
                        // Page 1 replaces the list, and later pages append to it.
                        if (1 == pageNumber) {
                            orders.clear();

                        }

                        // When a page comes back empty, pageNumber stays put, so the next load
                        // more asks for the same page again.
                        if (!result.getOrders().isEmpty()) {

                            orders.addAll(result.getOrders());
                            // For example, a refresh sets the page to 1; if page 1 returns 10
                            // orders, the list holds 10 and the next request asks for page 2.
                            pageNumber++;
                            updateOrders(orders);

                        }
                    }


                } else {
                    showMessage(result.getMessage());
                }

            }
        };

        takeOrderTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "003001");
                // A value of -1 means no row is selected, and then the request goes out without an
                // orderId.
                if (selectedPosition != -1) {
                    params.put("orderId", orders.get(selectedPosition).getOrderId());
                }
                return new SecureRequest(BaseResponse.class).execute(ApiUrls.orderServicing, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                hideLoadingDialog();
                if (result.isSuccess()) {
                    hideLoadingDialog();
                    // The id is read before the row is removed, since the position would then
                    // point at a different order.
                    orderNumber = orders.get(selectedPosition).getOrderId();
                    orders.remove(selectedPosition);
                    updateOrders(orders);
                    selectedPosition = -1;
                    showAcceptedDialog();
                    // This fragment also subscribes to TAKE_ORDER in refreshWait, so an accept is
                    // followed by a reload from page one.
                    EventBus.getDefault().post(new Object(), "TAKE_ORDER");
                } else if (result.getCode().equals("206")) {
                    if (certificationDialog != null && certificationDialog.isShowing()) {
                        certificationDialog.dismiss();
                    }
                    certificationDialog = new ConfirmDialog2(getActivity(), "当前医院已经到期，请前往续费吧。");
                    certificationDialog.initView();
                    certificationDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                            // selectedPosition is reset only on success, so here it still points
                            // at the order that failed.
                            showExpiredDialog(orders.get(selectedPosition).getHospitalName(),orders.get(selectedPosition).getHospitalId());
                        }
                    });
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
        cancelOrderTask = new Task<BaseResponse>() {

            @Override
            public BaseResponse compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "003002");
                if (selectedPosition != -1) {
                    params.put("orderId", orders.get(selectedPosition).getOrderId());
                }
                return new SecureRequest(BaseResponse.class).execute(ApiUrls.cancelReservation12, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse result) {
                hideLoadingDialog();
                if (result.isSuccess()) {
                    // The confirmation popup is closed only after the server accepts the cancel.
                    if (orderPopup.isShowing()) {
                        orderPopup.dismiss();
                    }

                    orders.remove(selectedPosition);
                    updateOrders(orders);
                    selectedPosition = -1;
                    // This fragment subscribes to CANCEL_ORDER in cancelOrder, so a cancel is also
                    // followed by a reload from page one.
                    EventBus.getDefault().post(new Object(), "CANCEL_ORDER");
                } else {
                    showMessage(result.getMessage());
                }
            }
        };


    }

    @Override
    public void onClick(View view) {
        // Clicks from orderPopup, which was built with this fragment as its listener. btn_return
        // opens the last accepted order, and the popup's mSure sends the cancel request.
        switch (view.getId()) {
            case R.id.btn_return:
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderNum", orderNumber);
                startActivity(intent);
                break;
            case R.id.mSure:
                showLoadingDialog();
                addRequests(cancelOrderTask);
                new EscortSession("xkd9cf").initTask();
                break;

        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initData, so the events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The countdown stops while the fragment is paused, and onResume starts it again.
        stopRefreshTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This restarts the countdown timer even when the list is empty.
        startRefreshTimer();
    }

    @Subscriber(tag = "TAKE_ORDER")
    void refreshWait(Object object) {
        // The accept in takeOrderTask posts this tag itself, so each accept ends in a refresh from
        // page one.
        onRefresh();
    }


}
