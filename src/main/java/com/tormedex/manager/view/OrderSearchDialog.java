/*
 * A popup that searches orders or refunds by patient name and keeps a history of opened records.
 * The constructor's type picks the mode: service orders, refunds or ordinary orders, each with its
 * own list item class, server request and detail screen. Typing feeds afterTextChanged, which
 * throttles input and submits orderLoader or refundLoader, and their deliverResult replaces
 * displayedList, the list the adapter shows. Opening a result saves it into the SharedPrefList
 * history, which showAtLocation loads, filters by type and shows newest first. Tapping a history
 * entry copies its name into the input and so starts a new search.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.LayoutRes;
import app.network.HolderAdapter;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.invoice.CombinedInvoicingActivity;
import com.tormedex.manager.activitys.order.OrderDetailActivity;
import com.tormedex.manager.activitys.order.RefundDetailActivity;
import com.tormedex.manager.adapter.AdapterUtils;
import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.adapter.PatientNameAdapter;
import com.tormedex.manager.adapter.item.OrderHolder;
import com.tormedex.manager.adapter.item.OrderOrRefundItem;
import com.tormedex.manager.adapter.item.ServiceOrderItem;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.Refund;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.OrdersRes;
import com.tormedex.manager.res.RefundsRes;
import com.tormedex.manager.utils.SharedPrefList;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.single.DimmedPopupWindow;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@LayoutRes(R.layout.dialog_order_search_details)
public class OrderSearchDialog extends DimmedPopupWindow implements TextWatcher, AdapterView.OnItemClickListener, ToolBarBackListener, ToolBarMenuListener, DragSwipeListener {
    /**
     * One preference key holds the history for all three types, and each entry carries its own
     * type so loadHistory can filter.
     */
    private static final String SAVE_SERVICE_ORDER_LIST_COMPLETED = "ServiceOrder_Completed";
    /**
     * These are local mode codes, also stored as Order.type in history entries; they are not the
     * type codes sent to the server.
     */
    private static final int TYPE_SERVICE_ORDER = 0;
    private static final int TYPE_REFUNDS_ORDER = 1;
    private static final int TYPE_ORDINARY_ORDER = 2;

    @BindView
    MyEditText mInputName;
    @BindView
    RecyclerView HistoryRecycler;

    @BindView
    ListView mListView;
    @BindView
    LinearLayout llSearchRecords;
    @BindView
    TextView tvClearAllRecords;
    /**
     * A raw list shared by the adapter and both loaders. It holds Order items in the order modes
     * and Refund items in refund mode, and onItemClick casts by mode.
     */
    List displayedList = new ArrayList<>();
    /**
     * 搜索延时，避免多次并发请求
     */
    long lastInputTime;
    // Runs the search for the text as it stands once typing pauses for 500 ms.
    private final Runnable searchRunnable = () -> {
        // Zeroing lastInputTime makes the elapsed-time test in afterTextChanged pass, and
        // afterTextChanged ignores its argument, so null is enough.
        lastInputTime = 0;
        afterTextChanged(null);
    };
    Task<OrdersRes> orderLoader;
    Task<RefundsRes> refundLoader;
    BaseAdapter adapter;
    @BindView
    SimpleToolBar mSimpleToolBar;

    // 搜索记录
    private SharedPrefList historyStorage;
    private PatientNameAdapter orderAdapter;
    /**
     * History entries of the current mode, newest first; loadHistory rebuilds it and the history
     * click listener indexes into it.
     */
    private List<Order> completedOrders;
    /**
     * Scratch copy used by saveHistory to build the list that is written back.
     */
    List<Order> historyList = new ArrayList<>();
    /**
     * Every saved history entry of all modes, as last read by loadHistory.
     */
    private List<Order> completedList = new ArrayList<>();
    // 类型
    int type = 0;
    /**
     * 是否是选择模式
     */
    private boolean selectMode;
    /**
     * Orders carried over in select mode; deliverResult copies their bill flags onto fresh
     * results, and the confirm button launches invoicing with the flagged ones.
     */
    private List<Order> selectedOrders = new ArrayList<>();

    @BindView
    ConstraintLayout cl_select_success;
    @BindView
    Button btn_select_success;

    /**
     * type is stored before initWindow and initData run, and orderLoader reads it each time it
     * computes.
     */
    public OrderSearchDialog(Context context, int type) {
        this.context = context;
        this.type = type;
        initWindow(context);
        initData(context);
    }

    private void closeDialog() {
        dismiss();
    }

    /**
     * Needs historyStorage, so it can only run after showAtLocation has created it. Saved entries
     * are appended at the end, so reversing puts the newest first. A type outside the three
     * constants leaves the history empty, and the records panel is hidden when nothing matches.
     */
    private void loadHistory() {
        completedList = historyStorage.getList(SAVE_SERVICE_ORDER_LIST_COMPLETED, Order.class);
        completedOrders = new ArrayList<>();
        if (!completedList.isEmpty()) {
            switch (type) {
                case TYPE_SERVICE_ORDER:
                    filterByType(completedOrders, TYPE_SERVICE_ORDER);
                    break;
                case TYPE_REFUNDS_ORDER:
                    filterByType(completedOrders, TYPE_REFUNDS_ORDER);
                    break;
                case TYPE_ORDINARY_ORDER:
                    filterByType(completedOrders, TYPE_ORDINARY_ORDER);
                    // 自选订单
                    break;
            }
        }
        HistoryRecycler.setLayoutManager(new LinearLayoutManager(context));
        Collections.reverse(completedOrders);
        orderAdapter = new PatientNameAdapter(completedOrders);
        HistoryRecycler.setAdapter(orderAdapter);
        llSearchRecords.setVisibility(completedOrders.isEmpty() ? View.GONE : View.VISIBLE);

        // Setting the text fires afterTextChanged, so picking a history name starts a search for
        // it.
        orderAdapter.setOnItemClickListener((parent, view, position) -> {
            mInputName.setText(completedOrders.get(position).getPatientName());
        });
    }

    private void bindClearAction() {
        tvClearAllRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view reloads only when remove reports success; otherwise the old list stays
                // on screen.
                boolean success = historyStorage.remove(SAVE_SERVICE_ORDER_LIST_COMPLETED);
                if (success) {
                    loadHistory();
                }
            }
        });
    }

    /**
     * Appends matches from completedList without clearing data first, so callers pass a fresh
     * list.
     */
    private void filterByType(List<Order> data, int type) {
        for (Order order : completedList) {
            if (order.getType() == type) {
                data.add(order);
            }
        }
    }

    /**
     * 保存搜索记录到历史记录中
     *
     * @param listType 保存的列表类型
     * @param orderId  订单ID
     * @param name     订单患者名称或昵称
     * @param type     订单类型：0(服务订单)、1(退款订单)、2(自选订单)
     */
    private void saveHistory(String listType, String orderId, String name, int type) {
        // Starts from the full saved list of all modes, so the duplicate check and the write cover
        // every type. Example: with saved ids A and B, opening B writes nothing and opening C
        // writes A, B, C. orderId must be non-null, since equals is called on it.
        historyList.clear();
        historyList.addAll(completedList);

        // 创建一个临时订单对象进行重复检查
        Order tempOrder = new Order();
        tempOrder.setOrderId(orderId);
        tempOrder.setPatientName(name);
        tempOrder.setType(type);

        boolean isDuplicate = false;
        for (Order order : historyList) {
            if (tempOrder.getOrderId().equals(order.getOrderId())) {
                isDuplicate = true;
                break;
            }
        }

        // 如果不存在重复记录，则添加到历史记录中
        if (!isDuplicate) {
            historyList.add(tempOrder);
            historyStorage.putList(listType, historyList);
        }
    }

    @Override
    public void BackClick(View v) {

    }

    @Override
    public void MenuClick(View v) {
        // The toolbar menu action closes the popup; the back action does nothing.
        closeDialog();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Dropping any pending delayed search first means at most one delayed search is queued at
        // a time.
        mInputName.removeCallbacks(searchRunnable);
        // Throttle: a search runs only if more than 500 ms have passed since the last change and
        // the trimmed text is non-empty. Changes at 0, 300 and 900 ms search at 0, 800 and 900; at
        // 300 the results are cleared.
        if (System.currentTimeMillis() - lastInputTime > 500 && mInputName.getText().toString().trim().length() > 0) {
            lastInputTime = System.currentTimeMillis();
            // Service and ordinary orders use orderLoader; refunds and any unknown type fall to
            // refundLoader.
            switch (type) {
                case TYPE_SERVICE_ORDER:
                    // 服务订单
                    MyApplication.getAppCache().submit(orderLoader);
                    break;
                case TYPE_REFUNDS_ORDER:
                default:
                    // 退款订单
                    MyApplication.getAppCache().submit(refundLoader);
                    break;
                case TYPE_ORDINARY_ORDER:
                    // 自选订单
                    MyApplication.getAppCache().submit(orderLoader);
                    break;
            }
            // Results replace the history panel while a search is under way.
            llSearchRecords.setVisibility(View.GONE);
        } else {
            // A quick change also resets the timer and clears results; the search runs once
            // typing pauses for 500 ms.
            lastInputTime = System.currentTimeMillis();
            displayedList.clear();
            adapter.notifyDataSetChanged();
            // An empty or too-fast input brings the history panel back if there is any history.
            // Clearing the box never schedules a search.
            llSearchRecords.setVisibility(completedOrders.isEmpty() ? View.GONE : View.VISIBLE);
            if (mInputName.getText().toString().trim().length() > 0) {
                mInputName.postDelayed(searchRunnable, 500);
            }
        }
    }

    @Override
    protected void bindViews(Context context) {
        // The toolbar calls back into BackClick and MenuClick on this popup.
        mSimpleToolBar.setListeners(this, this);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // A type other than the three constants leaves adapter null, so afterTextChanged and
        // dismiss, which call notifyDataSetChanged, need one of them.
        switch (type) {
            case TYPE_SERVICE_ORDER:
                // 服务订单
                adapter = new HolderAdapter<>(displayedList, ServiceOrderItem.class, this);
                break;
            case TYPE_REFUNDS_ORDER:
                // 退款订单
                adapter = new HolderAdapter<>(displayedList, OrderOrRefundItem.class);
                break;
            case TYPE_ORDINARY_ORDER:
                // 自选订单
                adapter = new HolderAdapter<>(displayedList, OrderHolder.class, this);
                break;
        }
        mListView.setAdapter(adapter);

        mInputName.setFocusable(false);
        mInputName.addTextChangedListener(this);
        mListView.setOnItemClickListener(this);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Each setSoftInputMode call replaces the previous mode, so the popup ends with ADJUST_PAN
        // plus STATE_ALWAYS_HIDDEN; showAtLocation opens the keyboard explicitly.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Only selected orders whose bill flag is set are passed on. With none, the button does
        // nothing and the popup stays open, and count always equals selected.size().
        btn_select_success.setOnClickListener(view -> {
            List<Order> selected = new ArrayList<>();
            int count = 0;
            for (Order order : selectedOrders) {
                if (order.isBill()) {
                    ++count;
                    selected.add(order);
                }
            }
            if (count > 0) {
                CombinedInvoicingActivity.launch(context, selected);
                closeDialog();
            }
        });

        bindClearAction();
    }

    /**
     * setHasFoucs is called with false before each change and with true during it, from
     * onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mInputName.setHasFoucs(false);
    }

    @Override
    protected void initData(Context context) {
        orderLoader = new Task<OrdersRes>() {
            @Override
            public OrdersRes compute() {
                Map<String, Object> params = new HashMap<>();
                // Reads the input when the task runs, not when it was submitted, so a delayed
                // search uses the latest text.
                params.put("name", mInputName.getText().toString().trim());
                switch (type) {
                    case TYPE_SERVICE_ORDER:
                        // 服务订单
                        params.put("type", 0);
                        break;
                    case TYPE_ORDINARY_ORDER:
                        // 自选订单
                        params.put("type", 3);
                        break;
                }
                return (OrdersRes) new SecureRequest(OrdersRes.class).execute(ApiUrls.orderListByPatientName, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(OrdersRes result) {
                // A failed response leaves the previous results on screen.
                if (result.isSuccess()) {
                    displayedList.clear();
                    // In select mode every result is marked selected, and a result whose id
                    // matches a carried-over order takes that order's bill flag; others keep
                    // theirs.
                    if (selectMode) {
                        for (Order order : result.getOrders()) {
                            order.setSelected(true);
                            for (Order selectedOrder : selectedOrders) {
                                if (selectedOrder.getOrderId().equals(order.getOrderId())) {
                                    order.setBill(selectedOrder.isBill());
                                }
                            }
                        }
                    }
                    displayedList.addAll(result.getOrders());
                    adapter.notifyDataSetChanged();
                }
            }
        };
        refundLoader = new Task<RefundsRes>() {
            @Override
            public RefundsRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("name", mInputName.getText().toString().trim());
                return (RefundsRes) new SecureRequest(RefundsRes.class).execute(ApiUrls.refundOrderByPatientName, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(RefundsRes result) {
                // As with orders, only a successful response replaces the list.
                if (result.isSuccess()) {
                    displayedList.clear();
                    displayedList.addAll(result.getRefunds());
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the text fires afterTextChanged, which also empties the results. Because the
        // text is then empty, no delayed search is scheduled.
        mInputName.setText("");
        displayedList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String orderID;
        String patientName;
        // The switch reads this.type, and recordType is what gets saved.
        int recordType = 0;
        // displayedList.get(position) is cast to Order or Refund by mode, matching what the
        // loaders put there. Each branch opens the detail screen, then collects the id and name to
        // save. For any other type nothing is opened, and an empty id with recordType 0 is still
        // passed to saveHistory.
        switch (this.type) {
            case TYPE_SERVICE_ORDER:
                // 服务订单
                recordType = TYPE_SERVICE_ORDER;
                // 根据订单ID跳转到对应的订单详情页面
                Intent serviceOrderIntent = new Intent(context, OrderDetailActivity.class);
                serviceOrderIntent.putExtra("orderNum", ((Order) displayedList.get(position)).getOrderId());
                context.startActivity(serviceOrderIntent);
                orderID = ((Order) displayedList.get(position)).getOrderId();
                patientName = ((Order) displayedList.get(position)).getPatientName();
                break;
            case TYPE_REFUNDS_ORDER:
                // 退款订单
                recordType = TYPE_REFUNDS_ORDER;
                // 根据退款单ID跳转到对应的退款单详情页面
                Intent refundsOrderIntent = new Intent(context, RefundDetailActivity.class);
                refundsOrderIntent.putExtra("refundId", ((Refund) displayedList.get(position)).getcId());
                context.startActivity(refundsOrderIntent);
                orderID = ((Refund) displayedList.get(position)).getcId();
                patientName = ((Refund) displayedList.get(position)).getName();
                break;
            case TYPE_ORDINARY_ORDER:
                // 自选订单
                recordType = TYPE_ORDINARY_ORDER;
                Intent orderIntent = new Intent(context, OrderDetailActivity.class);
                orderIntent.putExtra("orderNum", ((Order) displayedList.get(position)).getOrderId());
                context.startActivity(orderIntent);
                orderID = ((Order) displayedList.get(position)).getOrderId();
                patientName = ((Order) displayedList.get(position)).getPatientName();
                break;
            default:
                orderID = "";
                patientName = "";
                break;
        }
        // 保存搜索记录
        saveHistory(SAVE_SERVICE_ORDER_LIST_COMPLETED, orderID, patientName, recordType);
        closeDialog();
        return;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mInputName.setHasFoucs(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The history storage is created on every show, so loadHistory and the clear action depend
        // on this method having run.
        UiUtils.showKeyboardWithDelay((Activity) context, mInputName);
        historyStorage = new SharedPrefList(context, "saveList");
        loadHistory();
    }

    @Override
    public void onItemSwipe(int dragPosition) {
        // Swipe handling is delegated to AdapterUtils with this popup, and moves are ignored.
        AdapterUtils.setupDrag(this, dragPosition);
    }

    @Override
    public void onItemMove(int from, int to) {

    }
}
