/*
 * Shows one status tab of instant-service orders as a paged list that can be pulled to refresh and
 * pulled up for more, and handles accepting, assigning, cancelling, starting and finishing orders
 * from the row buttons. The tab's status comes from the fragment arguments into orderState, and
 * orderLoader builds its request from that state, the page counter and the account type. Row taps
 * record selectedIndex, which the cancel task, the confirm dialogs and the presenter calls read
 * later. Any change posts the tag INSTANT_ORDER_LIST_REFRESH with the affected states. Each
 * fragment stores those states and reloads at its next onResume if its own state is among them.
 */
package com.tormedex.manager.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.StringUtils;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.instantService.ArrangeCaregiverActivity;
import com.tormedex.manager.activitys.instantService.RealTimeOrderActivity;
import com.tormedex.manager.activitys.instantService.RealTimeOrderDetailActivity;
import com.tormedex.manager.application.BaseFragment;
import com.tormedex.manager.api.OrderStatus;
import com.tormedex.manager.api.ProgressStatus;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.contract.ResetView;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.ChoiceView;
import com.tormedex.manager.presenter.ServiceOrderPresenter;
import com.tormedex.manager.presenter.OrderAcceptPresenter;
import com.tormedex.manager.adapter.instantservice.OrderListAdapter;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.Nur;
import com.tormedex.manager.model.instantService.OrderBean;
import com.tormedex.manager.model.instantService.OrderList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.manager.view.ConfirmDialog2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as both the ChoiceView and ResetView for its two presenters, which call back into
 * onInstantOrderAccepted, onRecordFinished, onStartTimeSet and the loading and error hooks below.
 */
public class RealTimeOrderFragment extends BaseFragment implements ChoiceView, ResetView {

    /**
     * Bundle key under which newInstance stores the tab status that onAttach reads back into
     * orderState.
     */
    private static String typeKey = "type";

    /**
     * orderState starts as the unpaid label and keeps it only when the fragment has no arguments.
     * selectedIndex starts at 0 and is overwritten by every row button tap.
     */
    private int orderState = OrderStatus.未支付.getLabel(), selectedIndex;

    /**
     * The same list instance is handed to the adapter in bindViews and passed back through
     * setNewData, so loaders and click handlers index the rows the user sees.
     */
    private List<OrderList> orderList = new ArrayList<>();

    private static List<OrderList> orderCancelList = new ArrayList<>();
    private RecyclerView recyclerView;
    private OrderListAdapter orderAdapter;
    private ServiceOrderPresenter orderPresenter;
    private OrderAcceptPresenter nursePresenter;
    /**
     * pageNumber is the next page to request: a refresh resets it to 1 and each non-empty page
     * adds one. rollCount is only checked for being non-negative in deliverResult.
     */
    private int rollCount = 1, pageNumber = 1;
    /**
     * Set once a cancel succeeds and forwarded to the hosting activity so its cancelled tab can
     * reload.
     */
    private boolean orderCancelled;

    private SmartRefreshLayout refreshLayout;
    private Task<OrderBean> orderLoader;

    private Task<BaseResponse> cancelLoader;
    private ConfirmDialog2 confirmDialog, cancelDialog;

    private MessageDialog2 acceptDialog;

    /**
     * States received from INSTANT_ORDER_LIST_REFRESH that are waiting for onResume; null means
     * nothing is pending.
     */
    private int[] refreshStates = null;

    public RealTimeOrderFragment() {

    }

    /**
     * Builds a fresh fragment whose arguments carry the tab status; onAttach of that new fragment
     * copies it into orderState.
     */
    public RealTimeOrderFragment newInstance(int type) {
        RealTimeOrderFragment fragment = new RealTimeOrderFragment();
        Bundle args = new Bundle();
        args.putInt(typeKey, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 为被点击的记录设置服务时间
     */
    private void startService() {
        // Sends the selected row's record id and start time to the presenter. Its answer arrives
        // in onStartTimeSet, which reloads the list.
        orderPresenter.setNeedTime(orderList.get(selectedIndex).getRecordId(), orderList.get(selectedIndex).getStartTime());
    }

    /**
     * 非同院时确认是否接单
     */
    private void showAcceptConfirm() {
        // Dismisses a dialog that is still showing before the field is replaced, so the old one is
        // not left open without a reference.
        if (null != confirmDialog && confirmDialog.isShowing())
            confirmDialog.dismiss();
        // Built each time so the listener below captures the current fragment, while the row it
        // acts on is read from selectedIndex only when the user confirms.
        confirmDialog = new ConfirmDialog2(getActivity(), "您非当前订单所在医院，是否\n确认接单？");
        confirmDialog.initView();
        confirmDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                // The dialog's 确定 (confirm_button) calls onCancel. Uses whichever row
                // selectedIndex holds when the user confirms.
                assignOrder(selectedIndex);
            }
        });
    }

    /**
     * 指派订单
     */
    private void assignOrder(int position) {
        // Nurses accept the order themselves through the accept presenter with an empty second
        // argument. Other accounts are sent to the caregiver arrangement screen to assign it.
        if (UserPrefs.getAccountType() == AccountType.Nurse) {
            //护士账号直接接单
            if (nursePresenter != null) {
                // The nurse path reads selectedIndex rather than position. Every caller passes the
                // tapped position, which equals selectedIndex at that moment.
                nursePresenter.acceptOrder(orderList.get(selectedIndex).getOrderId(), "");
            }
        } else {
            // The arrangement screen gets page type 2 and the order id of the given row.
            startActivity(new Intent(getActivity(), ArrangeCaregiverActivity.class)
                    .putExtra("pageType", 2)
                    .putExtra("orderId", orderList.get(position).getOrderId()));
            // Starts an EscortSession task with a code that depends on whether the account is an
            // admin.
            if (UserPrefs.getAccountType() == AccountType.Admin) {
                new EscortSession("xr7o6a").initTask();
            } else {
                new EscortSession("ufj6vb").initTask();
            }
        }

    }

    /**
     * 重新刷新列表
     */
    private void reloadOrders() {
        // Resetting to page 1 makes deliverResult clear the old rows before adding the new ones.
        pageNumber = 1;
        ((BaseActivity) getActivity()).showLoadingDialog();
        ((BaseActivity) getActivity()).executeTasks(orderLoader);
    }

    private void initLoaders() {
        // Fetches one page of the current tab. compute builds the request, and deliverResult
        // merges the answer into orderList.
        orderLoader = new Task<OrderBean>() {

            @Override
            public OrderBean compute() {
				
				String BASE_URL="https://server.example/";
                //假数据
                if (TextUtils.isEmpty(BASE_URL)) {
                    OrderBean model = ModelUtils.buildModel(OrderBean.class);
                    Log.i("aaaaa", "当前page: " + orderState);
                    return model;
                }
				
                // Admins query the manager order list with the tab state. Other accounts use the
                // awaiting-acceptance list when the tab is that state, and the record list
                // otherwise.
                Map<String, Object> params = new HashMap<>();
                params.put("pageNumber", pageNumber);

                String url;
                if (UserPrefs.getAccountType() == AccountType.Admin) {
                    url = BASE_URL + "api/immediately/service/get/order/list";
                    params.put("state", orderState);
                } else {
                    params.put("state", orderState);
                    //获取的是订单
                    if (orderState == OrderStatus.待接单.getLabel()) {
                        url = BASE_URL + "api/escorter/immediately/service/get/wait/accept/order/list";
                    } else {
                        // For the record list, the in-progress tab is sent as state 1 instead of
                        // its own label, overwriting the value put a few lines above.
                        if (orderState == ProgressStatus.进行中.getLabel()) {
                            params.put("state", 1);
                        }
                        //获取的是记录
                        url = BASE_URL + "api/escorter/immediately/service/get/record/list";
                    }
                }
                Log.i("aaaaa", "当前page: " + orderState);
                return new SecureRequest<>(OrderBean.class).execute(url, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(OrderBean data) {
                ((BaseActivity) getActivity()).dismissLoadingSafe();
                // A failed response only shows its message and leaves orderList and pageNumber
                // untouched.
                if (data.isSuccess()) {
                    rollCount = data.getRollCount();
                    if (rollCount >= 0) {
                        // Only a first-page answer clears the list. For example, after a refresh
                        // pageNumber is 1, so the old rows go, ten new rows are added and
                        // pageNumber becomes 2 for the next pull-up.
                        if (1 == pageNumber) {
                            orderList.clear();
                        }
                        // An empty page adds nothing and leaves pageNumber unchanged, so the next
                        // pull-up asks for the same page again.
                        if (!data.getList().isEmpty()) {
                            orderList.addAll(data.getList());
                            pageNumber++;
                            // For nurses, every row in the list, not just the new page, gets a
                            // display state mapped from the tab: in progress becomes in service,
                            // completed and cancelled keep their meaning, and any other tab copies
                            // orderState directly.
                            if (UserPrefs.getAccountType() == AccountType.Nurse) {
                                for (OrderList bean : orderList) {
                                    if (orderState == ProgressStatus.进行中.getLabel()) {
                                        bean.setState(OrderStatus.服务中.getLabel());
                                    } else if (orderState == ProgressStatus.已完成.getLabel()) {
                                        bean.setState(OrderStatus.已完成.getLabel());
                                    } else if (orderState == ProgressStatus.已取消.getLabel()) {
                                        bean.setState(OrderStatus.已取消.getLabel());
                                    } else {
                                        bean.setState(orderState);
                                    }
                                }
                            }
                        }
                    }
                    // Runs even when nothing was added, so an empty first page clears the rows on
                    // screen.
                    orderAdapter.setNewData(orderList);
                } else {
                    ((BaseActivity) getActivity()).showMessage(data.getMessage());
                }
            }
        };

        // Cancels the order at selectedIndex, as set by the cancel button tap, and removes that
        // row when the server agrees.
        cancelLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
				String BASE_URL="https://server.example/";
                // With an empty base URL the cancel succeeds locally without a request.
                if (StringUtils.isNullOrBlank(BASE_URL)) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderList.get(selectedIndex).getOrderId());
                String url = BASE_URL + "api/immediately/service/manager/cancel/order";
                return new SecureRequest<>(BaseResponse.class).execute(url, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse data) {

                dismissLoading();
                if (data.isSuccess()) {
                    // Removes the row at selectedIndex, the same index compute used to pick the
                    // order id.
                    orderList.remove(selectedIndex);
                    orderAdapter.setNewData(orderList);
                    //发送通知，刷新待接单
                    EventBus.getDefault().post(new int[]{OrderStatus.待接单.getLabel()}, "INSTANT_ORDER_LIST_REFRESH");
                    // The hosting activity is cast to RealTimeOrderActivity, so this fragment has
                    // to be placed in that activity.
                    orderCancelled = true;
                    if (getActivity() != null) {
                        ((RealTimeOrderActivity) getActivity()).setCancelledNeedsRefresh(orderCancelled);
                    }
                } else {
                    showMessageDialog(data.getMessage());
                }
            }
        };
    }

    /**
     * Builds the list, the adapter and both presenters, then wires listeners and creates the
     * tasks. initViews needs orderAdapter and refreshLayout to exist first.
     */
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        LinearLayoutManager layoutManger = new LinearLayoutManager(getContext());
        layoutManger.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManger);
        orderAdapter = new OrderListAdapter(orderList);
        recyclerView.setAdapter(orderAdapter);
        orderPresenter = new ServiceOrderPresenter();
        orderPresenter.addView(this);
        nursePresenter = new OrderAcceptPresenter();
        nursePresenter.addView(this);

        initViews();
        initLoaders();
    }

    /**
     * 接单成功弹窗
     */
    private void showAcceptSuccess() {
        // Only one success dialog is kept: an open one is closed first, and the new one cannot be
        // dismissed by back or outside taps.
        if (null != acceptDialog && acceptDialog.isShowing())
            acceptDialog.dismiss();
        acceptDialog = new MessageDialog2(getActivity(), "接单成功", "查看详情");
        acceptDialog.showDialog();
        acceptDialog.setCancelable(false);
        acceptDialog.setCanceledOnTouchOutside(false);
        // The detail screen opens for the row at selectedIndex with service index 1. Then both the
        // awaiting and the in-progress tabs are marked for reload.
        acceptDialog.setConfirmListener(() -> {

            startActivity(new Intent(getActivity(), RealTimeOrderDetailActivity.class)
                    .putExtra("orderId", orderList.get(selectedIndex).getOrderId())
                    .putExtra("serviceIndex", 1));
            EventBus.getDefault().post(new int[]{OrderStatus.待接单.getLabel(), ProgressStatus.进行中.getLabel()}, "INSTANT_ORDER_LIST_REFRESH");
        });
    }

    @Override
    public void onInstantOrderAccepted() {
        //接单成功
        showAcceptSuccess();
    }

    @Override
    public void onRecordFinished() {
        // Reloads this tab and flags the completed tab in the activity for a reload.
        reloadOrders();
        dataRefreshed = true;
        if (getActivity() != null) {
            ((RealTimeOrderActivity) getActivity()).setCompletedNeedsRefresh(dataRefreshed);
        }
    }

    /**
     * autoRefresh triggers the refresh listener set in initViews, and so reloadOrders.
     */
    public void startRefresh() {
        refreshLayout.autoRefresh(0);
    }

    @Override
    public void onEscortChanged() {

    }

    @Override
    public void initViews() {
        // Automatic load-more is off, so later pages load only on an explicit pull-up. Both
        // indicators stop after 200 ms while the loading dialog covers the request.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshlayout.finishRefresh(200);
            reloadOrders();
        });
        // Load more keeps the current pageNumber, so deliverResult appends rather than replaces.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            refreshlayout.finishLoadMore(200);
            ((BaseActivity) getActivity()).showLoadingDialog();
            ((BaseActivity) getActivity()).executeTasks(orderLoader);
        });

        // A plain row tap opens the detail screen with the row's own service index and starts an
        // EscortSession task with a code chosen by account type.
        orderAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(getActivity(), RealTimeOrderDetailActivity.class)
                    .putExtra("orderId", orderList.get(position).getOrderId())
                    .putExtra("serviceIndex", orderList.get(position).getServiceIndex()));

            if (UserPrefs.getAccountType()==AccountType.Admin){
                new EscortSession("inu53d").initTask();
            }else {
                new EscortSession("qpdh8n").initTask();
            }
        });

        // Stores the tapped position before dispatching, since the cancel task, the dialogs and
        // the presenter calls read selectedIndex and not position.
        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            selectedIndex = position;
            switch (view.getId()) {
                case R.id.tv_stop_order:
                    if (null != cancelDialog && cancelDialog.isShowing())
                        cancelDialog.dismiss();
                    cancelDialog = new ConfirmDialog2(getActivity(), "是否取消该订单？");
                    cancelDialog.initView();
                    // The confirm listener is built with this fragment, and cancelOrder is public
                    // for it to call.
                    cancelDialog.setOnConfirmListener(new WithdrawDialogCallback(this));

                    break;
                case R.id.txt_service_info:
                    startService();
                    break;
                case R.id.rl_hint:
                    TextView tv_action = view.findViewById(R.id.rl_hint);
                    // Which action runs depends on the button's current text. The accept text
                    // leads to accept or assign, and the finish-service text sends the record id
                    // to finishRecord, whose result reaches onRecordFinished.
                    if (tv_action.getText().equals("接单")) {
                        if (UserPrefs.getAccountType() == AccountType.Nurse) {
                            // Nurse details are read as JSON from preferences. If they are empty,
                            // tapping accept does nothing.
                            String nurseInfo = UserPrefs.getString("nursStr");
                            if (!TextUtils.isEmpty(nurseInfo)) {
                                Nur nurse = new Gson().fromJson(nurseInfo, Nur.class);
                                //判断是否同院
                                if (!nurse.getHospital().equals(orderList.get(selectedIndex).getHospitalName())) {
                                    showAcceptConfirm();
                                } else {
                                    assignOrder(position);
                                }
                            }

                        } else {
                            //指派订单
                            new EscortSession("mdr166").initTask();
                            assignOrder(position);
                        }
                    } else if (tv_action.getText().equals("完成本次服务")) {
                        //完成服务
                        orderPresenter.finishRecord(orderList.get(selectedIndex).getRecordId());
                    }
                    break;
            }

        });

    }

    @Override
    public View createContentView(final LayoutInflater inflater, final ViewGroup container) {

        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_real_time_no_data, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void loadData() {
        ((BaseActivity) getActivity()).showLoadingDialog();
        ((BaseActivity) getActivity()).executeTasks(orderLoader);
    }

    // 记录需要刷新的订单状态，在onResume时刷新对应列表
    @Subscriber(tag = "INSTANT_ORDER_LIST_REFRESH")
    void instant_order_list_refresh(int[] refreshStates) {
        // Only remembers the states. The reload waits for onResume, so a hidden or paused tab
        // refreshes when it comes back.
        this.refreshStates = refreshStates;
    }

    @Override
    public void onStartTimeSet() {
        reloadOrders();
    }

    @Override
    public void onRecordCancelled() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        if (args != null) {
            // Done in onAttach so orderState is set before the view and loaders are created.
            orderState = args.getInt(typeKey);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both presenters as well, so their callbacks no longer reach a fragment without
        // views.
        EventBus.getDefault().unregister(this);
        if (null != orderPresenter)
            orderPresenter.removeView(this);
        if (null != nursePresenter)
            nursePresenter.removeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshStates != null) {
            // Reloads this tab once for each matching entry. For example, if the event carried the
            // awaiting and in-progress states and this tab is in progress, one autoRefresh runs.
            for (int i = 0; i < refreshStates.length; i++) {
                if (orderState == refreshStates[i]) {
                    refreshLayout.autoRefresh(0);
                }
            }
            // Cleared once used, so states posted before a pause still reload at the next resume.
            refreshStates = null;
        }
    }

    /**
     * Set true in onRecordFinished and passed to the activity as its completed-tab refresh flag.
     */
    boolean dataRefreshed = false;

    /**
     * 取消订单时的操作
     */
    public void cancelOrder() {
        // Unlike the list loads, this uses the fragment's own loading and task helpers. The task
        // reads selectedIndex when it runs.
        showLoadingDialog();
        executeTasks(cancelLoader);
        new EscortSession("28ptva").initTask();
    }

    @Override
    public void showLoading() {
        // The view-state hooks all hand off to BaseViewHelper: showLoading calls clearData, and
        // showEmpty calls loadData.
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

}
