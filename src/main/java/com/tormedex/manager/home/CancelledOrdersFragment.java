/*
 * Shows a paged, pull-to-refresh list of cancelled orders fetched with the stored token.
 * loadFirstPage is built in initViews and queued in initData, so initViews must have run first or
 * a null task is queued. The first-page task replaces the list. The next-page task appends and
 * advances pageNumber only when its result is delivered. Dragging at the last row requests another
 * page until pageNumber equals the server's roll count, and a "CANCEL_ORDER" event reloads from
 * page one.
 */
package com.tormedex.manager.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.adapter.item.OrderInfoHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.OrdersRes;
import com.tormedex.manager.utils.UserPrefs;

import app.task.Task;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentLayout(R.layout.fragment_cancelled_orders)
public class CancelledOrdersFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    @BindView
    ListView mCancelList;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    /**
     * 1-based number of the last page loaded; reset to 1 by onRefresh and raised only in
     * loadNextPage's deliverResult.
     */
    int pageNumber = 1;
    BaseAdapter adapter;
    List<Order> orders = new ArrayList<>();
    /**
     * Compared with pageNumber, so it acts as a page count: with a roll count of 3, requests stop
     * once page 3 has been loaded.
     */
    int totalCount;

    Task<OrdersRes> loadFirstPage;
    Task<OrdersRes> loadNextPage;

    @Subscriber(tag = "CANCEL_ORDER")
    void cancelOrder(Object object) {
        onRefresh();
    }


    @Override
    protected void initData() {
        mRefreshLayout.setColorSchemeResources(R.color.orange, R.color.blue_light);
        mRefreshLayout.setOnRefreshListener(this);
        View header = new View(getActivity());
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.header_height)));
        // The spacer header counts as a row, which the last-row check in onScrollStateChanged
        // includes.
        mCancelList.addHeaderView(header, null, false);
        mCancelList.setAdapter(adapter = new HolderAdapter<>(orders, OrderInfoHolder.class));
        mCancelList.setOnScrollListener(this);
        // Dismissed by whichever task delivers next.
        showLoadingDialog();
        addRequests(loadFirstPage);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {

        loadFirstPage = new Task<OrdersRes>() {
            @Override
            public OrdersRes compute() {
                Map<String, Object> args = new HashMap<>();
                // pageNumber is read when the task runs, so after onRefresh resets it this fetches
                // page one.
                args.put("pageNumber", pageNumber);
                return (OrdersRes) new SecureRequest(OrdersRes.class).execute(ApiUrls.orderCancelList12, args, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(OrdersRes res) {
                hideLoadingDialog();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                totalCount = res.getRollCount();
                // Clearing first makes a refresh replace the list instead of appending to it.
                orders.clear();
                orders.addAll(res.getOrders());
                adapter.notifyDataSetChanged();
            }
        };
        loadNextPage = new Task<OrdersRes>() {
            @Override
            public OrdersRes compute() {
                Map<String, Object> args = new HashMap<>();
                // Requests the next page without touching pageNumber; with pageNumber 2 this
                // fetches page 3, and 2 becomes 3 only in deliverResult.
                args.put("pageNumber", pageNumber + 1);
                return (OrdersRes) new SecureRequest(OrdersRes.class).execute(ApiUrls.orderCancelList12, args, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(OrdersRes res) {
                hideLoadingDialog();
                pageNumber++;
                orders.addAll(res.getOrders());
                adapter.notifyDataSetChanged();
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        addRequests(loadFirstPage);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The count includes the header: with 10 orders getCount() is 11, so the check needs last
        // visible position 10 while a touch-drag begins.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL &&
                view.getLastVisiblePosition() == view.getCount() - 1) {
            if (pageNumber != totalCount) {
                showLoadingDialog();
                addRequests(loadNextPage);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
