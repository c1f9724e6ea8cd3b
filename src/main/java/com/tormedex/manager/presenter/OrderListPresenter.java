/*
 * Pages through the order list for one status and, for the waiting-to-accept status, pads the list
 * with end orders from a second request. loadOrders requests page pageNumber, appends the results
 * to orderList and advances the page. loadNextPage repeats the request with the stored status, and
 * reset starts again from page one. loadEndOrders runs for a WAITACCEPT status when fewer than 20
 * orders are held or a page comes back empty, and it swaps the previously appended end orders for
 * the new batch. Both tasks write the shared orderList, endOrders and pageNumber, and every
 * success hands the whole list to the view.
 */
package com.tormedex.manager.presenter;

import android.text.TextUtils;

import app.task.Task;

import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.contract.OrderListView;
import com.tormedex.manager.enums.OrderStatus;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.EndOrderListBean;
import com.tormedex.manager.model.nursr.order.OrderList;
import com.tormedex.manager.model.nursr.order.OrderListBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.nurse.order.OrderReceiveFragment;
import com.tormedex.manager.presenter.promoter.PickerView;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 分页加载订单
 * 全文获取订单
 */
public class OrderListPresenter implements PickerView {
    /**
     * Single view slot. Each callback checks it for null, so results that arrive after detachView
     * only update the presenter's fields.
     */
    private OrderListView view;

    /**
     * The last requested status. loadNextPage and reset reload with it.
     */
    private OrderStatus status;
    /**
     * 已经加载的总数
     */
    private int rollCount = 1;
    /**
     * 页号1
     */
    private int pageNumber = 1;

    /**
     * 订单列表包，包含订单数
     */
    private List<OrderList> orderList = new ArrayList<>();
    /**
     * Each loadOrders or loadEndOrders call replaces the matching field with a new task.
     */
    private Task<OrderListBean> loadTask;
    private Task<EndOrderListBean> endOrderTask;
    /**
     * End orders last appended to orderList, taken out again before the next end orders go in.
     */
    private List<OrderList> endOrders = new ArrayList<>();

    /**
     * 显示加载中...
     */
    private void showEmpty() {
        // This helper calls the view's showLoading. The task callbacks call view.showEmpty
        // directly, which is a different method.
        if (view != null) {
            view.showLoading();
        }
    }

    /**
     * 通知处理结果
     *
     * @param orderList
     */
    private void showOrders(List<OrderList> orderList) {
        // The EventBus post with tag IS_ANY_PRE_ALLOCATION happens on every call, even when no
        // view is attached.
        if (view != null) {
            view.showOrderList(orderList);
        }
        //是否有预分配订单
        EventBus.getDefault().post(new Object(), "IS_ANY_PRE_ALLOCATION");
    }

    /**
     * 没有订单了
     */
    private void showNoMoreOrders() {
        if (view != null) {
            view.onNoMoreOrders();
        }
    }

    /**
     * 全文获取订单
     */
    public void loadEndOrders() {
        endOrderTask = new Task<EndOrderListBean>() {
            @Override
            public EndOrderListBean compute() {
                EndOrderListBean endOrderListBean = null;
                if (TextUtils.isEmpty("http://backend.example")) {
                    endOrderListBean = ModelUtils.buildModel(EndOrderListBean.class);
                } else {
                    endOrderListBean = (EndOrderListBean) new SecureRequest(EndOrderListBean.class).execute("http://backend.example/api/escortor/order/latest/escort/order/of/plat", null, UserPrefs.getDesToken());
                }
                return endOrderListBean;
            }

            @Override
            public void deliverResult(EndOrderListBean endOrderListBean) {
                if (view != null) {
                    // Only an OrderReceiveFragment view gets showEmpty here.
                    if (view instanceof OrderReceiveFragment) {
                        view.showEmpty();
                    }
                }
                if (endOrderListBean.isSuccess()) {
                    // Taking out the old batch first keeps at most one batch of end orders in the
                    // list. On the first call endOrders is empty, so nothing is removed.
                    orderList.removeAll(endOrders);
                    endOrders = endOrderListBean.getList();
                    if (!endOrderListBean.getList().isEmpty()) {
                        for (OrderList order : endOrderListBean.getList()) {
                            order.setOrderReceived(true);
                        }
                        // End orders are appended to the list kept across pages after the
                        // previously appended end orders are taken out.
                        orderList.addAll(endOrderListBean.getList());
                        showOrders(orderList);
                    } else {
                        // the orders waiting to be taken are shown even when no end orders pad them
                        showOrders(orderList);
                        // The view gets the list first and then the end-of-list signal.
                        showNoMoreOrders();
                    }
                } else {
                    if (view != null) {
                        view.showError(endOrderListBean.getMessage());
                    }
                }

            }
        };
        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(endOrderTask);
    }

    @Override
    public void attachView(OrderListView view) {
        this.view = view;
    }

    @Override
    public void detachView(OrderListView view) {
        this.view = null;
    }

    @Override
    public void loadNextPage() {
        loadOrders(status);
    }


    @Override
    public void onPickerHide() {

    }

    /**
     * 改变状态加载数据
     *
     * @param status 状态
     */
    @Override
    public void loadOrders(final OrderStatus status) {
        // Stored before the task is built, so loadNextPage, reset and the WAITACCEPT checks in
        // deliverResult all see the newest status.
        this.status = status;
        // 异步请求
        loadTask = new Task<OrderListBean>() {
            @Override
            public OrderListBean compute() {
                OrderListBean orderListBean = null;
                HashMap<String, Object> params = null;

                if (TextUtils.isEmpty("http://backend.example")) {
                    orderListBean = ModelUtils.buildModel(OrderListBean.class);
                } else {
                    params = new HashMap<>();
                    // pageNumber is read when compute runs, not when the task is created. It
                    // starts at 1, and deliverResult advances it.
                    params.put("pageNumber", pageNumber);
                    params.put("status", status);
                    orderListBean = (OrderListBean) new SecureRequest(OrderListBean.class).execute("http://backend.example/api/escortor/order/list", params, UserPrefs.getDesToken());
                }
                return orderListBean;
            }

            @Override
            public void deliverResult(OrderListBean orderListBean) {
                if (view != null) {
                    view.showEmpty();
                }
                if (orderListBean.isSuccess()) {
                    // 都需要检查当前是否有预分配的派单
                    UserPrefs.putBoolean("isPreArrange", orderListBean.isPreArrange());
                    // A rollCount of zero or less skips the page handling below and goes straight
                    // to the end-order branch or the empty branch.
                    rollCount = orderListBean.getRollCount();

                    if (rollCount > 0) {
                        // 如果是第一页，取得的数据需要删除之前缓存的数据
                        if (1 == pageNumber) {
                            // Page one replaces the cached list. Later pages append after whatever
                            // is already there, including end orders from an earlier
                            // loadEndOrders.
                            orderList.clear();
                        }
                        if (!orderListBean.getList().isEmpty()) {
                            orderList.addAll(orderListBean.getList());
                            // This loop marks the orders of this page as not received.
                            for (OrderList order : orderListBean.getList()) {
                                order.setOrderReceived(false);
                            }
                            // Advanced only when the page held orders, so the next loadNextPage
                            // requests an empty page again.
                            pageNumber++;
                            // Example with WAITACCEPT: page 1 returns 5 orders, so the list holds
                            // 5 and pageNumber becomes 2. Because 5 < 20, end orders load; say 3
                            // arrive, giving 8. If page 2 returns 4 more, they land after those 3
                            // (12 items), and the next loadEndOrders takes the 3 out and appends
                            // the new batch at the end.
                            if (orderList.size() < 20 && OrderListPresenter.this.status.getLabel().equals(OrderStatus.WAITACCEPT.getLabel())) {
                                loadEndOrders();
                            } else {
                                showOrders(orderList);
                            }
                        } else {
                            // For WAITACCEPT, loadEndOrders decides the end of the list: it calls
                            // showNoMoreOrders only when no end orders come back.
                            if (OrderListPresenter.this.status.getLabel().equals(OrderStatus.WAITACCEPT.getLabel())) {
                                loadEndOrders();
                            } else {
                                showNoMoreOrders();
                            }
                        }
                    } else {
                        if (OrderListPresenter.this.status.getLabel().equals(OrderStatus.WAITACCEPT.getLabel())) {
                            loadEndOrders();
                        } else {
                            showEmpty();
                        }
                    }
                } else {
                    if (view != null) {
                        view.showError(orderListBean.getMessage());
                    }
                }
            }
        };

        // hideLoading runs right after the task is created and before it is submitted, not when
        // the result arrives.
        if (view != null) {
            view.hideLoading();
        }
        MyApplication.getAppCache().submit(loadTask);
    }

    @Override
    public void reset() {
        // endOrders is left as is. Because the list is emptied, the next loadEndOrders' removeAll
        // has nothing to take out. The reload uses the last status given to loadOrders.
        orderList.clear();
        pageNumber = 1;
        loadOrders(status);
    }
}
