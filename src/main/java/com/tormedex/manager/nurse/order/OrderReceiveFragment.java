/*
 * Lists orders in the WAITACCEPT status and lets the user accept one from its row button.
 * orderPresenter loads, pages and resets the list, and calls back through showLoading,
 * showOrderList, showEmpty and onNoMoreOrders. grabPresenter accepts an order and reports through
 * onOrderAccepted or showError. A Timer sends a message every second to the static timerHandler,
 * which redraws each row's countdown. The timer stops on pause or while a scroll is settling, and
 * restarts on resume, on idle scroll, or when a non-empty list arrives. A successful accept
 * reloads this list and posts refresh tags for other screens.
 */
package com.tormedex.manager.nurse.order;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentLayout;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.DisplayUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.nurs.OrderDetailsActivity;
import com.tormedex.manager.activitys.nurse.InpatientCareTaskActivity;
import com.tormedex.manager.activitys.studyPlan.LearningClassroomActivity;
import com.tormedex.manager.adapter.nurse.OrderListAdapter;
import com.tormedex.manager.api.ScrollState;
import com.tormedex.manager.contract.ActionView;
import com.tormedex.manager.contract.OrderListView;
import com.tormedex.manager.enums.OrderStatus;
import com.tormedex.manager.model.nursr.order.OrderList;
import com.tormedex.manager.presenter.OrderActionPresenter;
import com.tormedex.manager.presenter.OrderListPresenter;
import com.tormedex.manager.presenter.VideoUploadView;
import com.tormedex.manager.presenter.promoter.PickerView;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.manager.view.TopAnimatedToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentLayout(R.layout.nurs_fragment_order_deal)
public class OrderReceiveFragment extends BaseFragment implements OrderListView, ActionView {

    @BindView
    RecyclerView mRecyclerView;
    /**
     * Null means stopped; startTimer and stopTimer both test it, so at most one Timer runs at a
     * time.
     */
    private Timer refreshTimer;
    @BindView
    SmartRefreshLayout refreshLayout;
    @BindView
    RelativeLayout rlHasTask;

    /**
     * Replaced by the presenter's list in showOrderList; the timer handler and the click listeners
     * index into it by position.
     */
    private List<OrderList> orders = new ArrayList<>();
    private OrderListAdapter orderAdapter;

    private PickerView orderPresenter;
    private VideoUploadView grabPresenter;

    /**
     * Assigned in initData; startTimer's first tick fires with no delay, so this must be set
     * before any start.
     */
    private static Handler timerHandler;

    /**
     * Orders already marked as received open nothing. The size check guards only the empty list,
     * so pos must still be in range.
     */
    private void openOrderDetails(int pos) {
        if (orders.size() > 0) {
            if (!orders.get(pos).isOrderReceived()) {
                Intent intent = new Intent(getContext(), OrderDetailsActivity.class);
                intent.putExtra("orderCid", orders.get(pos).getOrderCid());
                intent.putExtra("openOrder", orders.get(pos).isOpenOrder());
                startActivity(intent);
            }
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the field is cleared to let
     * startTimer build a new one.
     */
    private void stopTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    private void startTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            // No initial delay and a 1000 ms period. The task runs on the Timer's own thread, so
            // it only passes a message to timerHandler, which updates the rows.
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // what = 1 is the only code handleMessage acts on.
                    Message message = new Message();
                    message.what = 1;
                    timerHandler.sendMessage(message);
                }
            }, 0, 1000);
        }
    }

    @Override
    public void showLoading() {
        // Empties the shared list and shows the empty-data view while a load is in progress.
        orders.clear();
        if (orderAdapter != null) {
            orderAdapter.setNewData(orders);
        }
        View notDataView = LayoutInflater.from(getContext()).inflate(R.layout.view_empty_data, null);
        orderAdapter.setEmptyView(notDataView);
    }

    public void setListeners() {
        // With auto load-more off, the next page is fetched only on an explicit pull-up.
        refreshLayout.setEnableAutoLoadMore(false);
        //下拉刷新；
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(200);
                if (orderPresenter != null) {
                    orderPresenter.reset();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多；
                refreshLayout.finishLoadMore(200);
                if (orderPresenter != null) {
                    orderPresenter.loadNextPage();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both post SCROLL_STATE_DRAGGING to the promotion tag, but
                // only settling stops the countdown timer. Idle restarts the timer and posts
                // SCROLL_STATE_IDLE.
                switch (newState) {
                    //拖动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        EventBus.getDefault().post(ScrollState.SCROLL_STATE_DRAGGING, "SHOW_HIDE_PROMOTION_GIF");
                        break;
                    //沉降
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        stopTimer();
                        EventBus.getDefault().post(ScrollState.SCROLL_STATE_DRAGGING, "SHOW_HIDE_PROMOTION_GIF");
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        startTimer();
                        EventBus.getDefault().post(ScrollState.SCROLL_STATE_IDLE, "SHOW_HIDE_PROMOTION_GIF");
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        orderAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.button_care_record) {
                    TextView button = view.findViewById(R.id.button_care_record);
                    String text = button.getText().toString();
                    // The action depends on the button's current text; only "快速抢单" triggers an
                    // accept, and every other text is ignored.
                    switch (text) {
                        case "快速抢单":
                            if (grabPresenter != null) {
                                if (orders.size() > 0) {
                                    grabPresenter.acceptOrder(orders.get(position).getOrderCid());
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        orderAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
                openOrderDetails(position);
            }
        });
    }

    public void initPresenters() {
        // The view is attached before loadOrders, so the load callbacks reach this fragment.
        orderPresenter = new OrderListPresenter();
        orderPresenter.attachView(this);
        if (orderPresenter != null) {
            orderPresenter.loadOrders(OrderStatus.WAITACCEPT);
            orderPresenter.onPickerHide();
        }

        grabPresenter = new OrderActionPresenter();
        grabPresenter.attachView(this);
    }

    @Override
    public void hideLoading() {
        showLoadingView();
    }

    @Override
    public void onOrderAccepted() {
        // Dismisses an earlier success dialog so that only one is shown.
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        successDialog = new MessageDialog2(getActivity(), "抢单成功", "前往查看");
        successDialog.showDialog();
        successDialog.setConfirmListener(new MessageDialog2.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Assumes the host is InpatientCareTaskActivity; any other host makes the cast
                // throw, and the null check covers only a detached fragment.
                InpatientCareTaskActivity activity = (InpatientCareTaskActivity) getActivity();

                if (activity != null) {
                    activity.selectInProgressTab();
                }
                successDialog.dismiss();
            }
        });

        if (orderPresenter != null) {
            // Reloads the waiting list, since the accepted order should no longer appear in it.
            orderPresenter.reset();
        }

        // These two tags tell other screens to reload their in-progress data.
        EventBus.getDefault().post(new Object(), "NURSE_ORDER_IN_PROGRESS");
        EventBus.getDefault().post(new Object(), "NURSE_REFRESH_PROCESSING");
    }

    @Override
    public void showOrderList(List<OrderList> orders) {
        // Keeps the presenter's list by reference. The countdown only starts when there is at
        // least one row.
        this.orders = orders;
        if (orderAdapter != null) {
            orderAdapter.setNewData(orders);
        }
        if (this.orders.size() > 0) {
            startTimer();
        }
    }

    @Override
    public void showEmpty() {
        hideLoadingView();
    }

    @Override
    public void onNoMoreOrders() {
        showMessage("没有更多数据！");
    }

    @Override
    protected void initData() {

        EventBus.getDefault().register(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 3 dp gap below every row.
                outRect.bottom = (int) DisplayUtils.dpToPx(view.getContext(), 3);
            }
        });

        // Built before initPresenters, because loadOrders can call back into showLoading, which
        // uses the adapter, and before setListeners, which attaches listeners to it.
        orderAdapter = new OrderListAdapter(R.layout.nurs_item_orders_accept, OrderStatus.WAITACCEPT);

        mRecyclerView.setAdapter(orderAdapter);
        initPresenters();
        setListeners();

        // 每秒刷新列表中的倒计时
        timerHandler = new Handler() {
            // Runs on the thread that created the handler in initData, so touching the adapter
            // here is allowed.
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    for (int i = 0; i < orders.size(); i++) {
                        // The countdown view id goes to the adapter as a payload, so a
                        // payload-aware adapter can update only that view instead of rebinding the
                        // whole row.
                        orderAdapter.notifyItemChanged(i, R.id.tv_cancel_countdown);
                    }
                }
            }
        };
    }

    @Override
    public void showError(String message) {
        // A detached fragment has no activity to host the toast, so the message is dropped.
        if (getActivity() == null) return;
        // Any server message with this prefix is replaced by a fixed text shown for 3500 ms; other
        // messages are shown as they come.
        if (message.startsWith("你当前有正在服务中的订单")) {
            TopAnimatedToast.create(getActivity()).setMessage("你当前有正在服务中的订单,请结束后再接单").setDisplayTime(3500).show();
        } else {
            TopAnimatedToast.create(getActivity()).setMessage(message).show();
        }
    }

    /**
     * Another screen can ask for a reload of the waiting list through this tag.
     */
    @Subscriber(tag = "NURSE_REFRESH_WAITACCEPT")
    void nurse_refresh_processing(Object o) {
        if (orderPresenter != null) {
            orderPresenter.reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderPresenter != null) {
            // Both presenters get onFailure(this) during destroy, before the EventBus unregister.
            orderPresenter.onFailure(this);
        }
        if (grabPresenter != null) {
            grabPresenter.onFailure(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown ticks while the fragment is not in the foreground.
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the countdown ticks; if a timer is already running, no second one is created.
        startTimer();
    }

    @OnClick
    void tvCheck() {
        Intent intent = new Intent(getActivity(), LearningClassroomActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    protected void initViews() {

    }

    /**
     * Holds the last success dialog so that onOrderAccepted can dismiss it before showing a new
     * one.
     */
    private MessageDialog2 successDialog;

    @Override
    public void onServiceStarted() {
    }
}
