/*
 * Lists service orders page by page from ApiUrls.serviceingList12, filtered by the hospital,
 * department, time range and channel held in fields. Two flags, isServing and isPreArrange, choose
 * how the list fills. With both false, one server page replaces the list, and moreOrdersLoader
 * appends further pages when the user scrolls to the end. With either flag set, ordersLoader keeps
 * only the matching orders and fetches every remaining page in turn. Every filter change goes
 * through ivAssignment, which flips the flags, resets paging and restarts ordersLoader. EventBus
 * events from other screens change the hospital or department, refresh the list or drop an order.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.task.Task;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.department.SelectDepartmentActivity;
import com.tormedex.manager.adapter.DragSwipeListener;
import com.tormedex.manager.adapter.item.ServiceOrderItem;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.OrderMethodBean;
import com.tormedex.manager.model.ServiceOrderTimeBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.DepartmentsRes;
import com.tormedex.manager.res.OrdersRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.OrderSearchDialog;
import com.tormedex.manager.view.dialog.OrderMethodDialog;
import com.tormedex.manager.view.dialog.OrderMethodDialog2;
import com.tormedex.manager.view.dialog.TimeFilterDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_service_order)
public class ServiceOrderActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, ToolBarMenuListener, DragSwipeListener {

    /**
     * Optional extra; when present, initView applies it through setChoseHospital, which replaces
     * the default hospital label and reloads.
     */
    @Extra("hospital")
    Hospital hospital;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ListView mOrderList;
    @BindView
    TextView mHospital, mDepartMent;
    @BindView
    LinearLayout mTopLay;

    BaseAdapter orderAdapter;
    List<Order> orders = new ArrayList<>();
    /**
     * pageNumber is the 1-based number of the last page loaded. rollCount comes from each
     * successful response and is used as the page count, so paging stops once pageNumber reaches
     * it. rollCount starts at 0, so scrolling loads nothing before the first response arrives.
     */
    int rollCount,pageNumber = 1;
    /**
     * Value of the range chosen in TimeFilterDialog, sent as "times"; it keeps its last value
     * across other filter changes.
     */
    int serviceTimes = 0;
    /**
     * Sent as "cId" and "departId". Both start empty, and choosing a hospital resets departmentId
     * to empty again.
     */
    String hospitalId = "", departmentId = "";
    List<Department> departments = new ArrayList<>();
    Task<OrdersRes> ordersLoader, moreOrdersLoader;
    Task<DepartmentsRes> departmentsLoader;

    private TimeFilterDialog timeFilterDialog;
    private OrderMethodDialog orderMethodDialog;
    private OrderMethodDialog2 statusDialog;
    OrderSearchDialog orderSearchDialog;
    @BindView
    TextView tvOrderMethod,tvStatus;
    /**
     * Value of the option chosen in OrderMethodDialog, sent as "channel".
     */
    private String channel = "";
    /**
     * Overlay shown while a filter dialog is open; each dialog hides it on cancel and on
     * selection.
     */
    @BindView
    View shadows;
    /**
     * After ivAssignment runs, (false, false) shows all orders and (true, false) keeps only orders
     * not yet dispatched. (false, true) keeps only pre-arranged orders. ordersLoader tests
     * isServing first, so it wins if both are true.
     */
    private boolean isServing;
    private boolean isPreArrange;

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(R.color.login_btn_normal_light, R.color.blue);
        mRefreshLayout.setOnRefreshListener(this);
        // This blank, non-selectable header pads the top of the list by header_layout_height. It
        // shifts list positions by one, which onItemClick subtracts.
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.header_layout_height)));
        mOrderList.addHeaderView(view, null, false);
        orderAdapter = new HolderAdapter<>(orders, ServiceOrderItem.class, this);
        mOrderList.setAdapter(orderAdapter);
        mOrderList.setOnItemClickListener(this);
        mOrderList.setOnScrollListener(this);
        orderSearchDialog = new OrderSearchDialog(this, 0);
        // The @Subscriber methods receive events only between this registration and the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        showLoadingDialog();
        // ordersLoader is assigned in initData, so initData must have run before this line for a
        // task to exist.
        executeTasks(ordersLoader);
        mHospital.setText("全部医院");
        if (hospital != null) setChoseHospital(hospital);

        new EscortSession("8lijz5").initTask();
    }

    @Override
    protected void initData() {
        // Rebuilds departments for hospitalId. Two fixed entries come first: "全部科室" with cId ""
        // and "外派" with cId "-1". After them come only the server's departments that are not
        // stopped. On failure the previous list is kept.
        departmentsLoader = new Task<DepartmentsRes>() {
            @Override
            public DepartmentsRes compute() {
                Map<String, Object> data = new HashMap<>();
                data.put("cId", hospitalId);
                return new SecureRequest<DepartmentsRes>(DepartmentsRes.class).execute(ApiUrls.departmentList, data, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(DepartmentsRes res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    departments.clear();
                    Department department = new Department();
                    department.setcId("");
                    department.setName("全部科室");
                    departments.add(department);//第一项全部科室
                    Department outsideEntry = new Department();
                    outsideEntry.setcId("-1");
                    outsideEntry.setName("外派");
                    departments.add(outsideEntry);
                    for (Department temp : res.getDepartments()) {
                        if (!temp.isStop())
                            departments.add(temp);
                    }
                }
            }
        };
        // Requests page pageNumber with all current filters; callers set pageNumber to 1 before
        // starting it.
        ordersLoader = new Task<OrdersRes>() {
            @Override
            public OrdersRes compute() {
                Map<String, Object> data = new HashMap<>();
                data.put("pageNumber", pageNumber);
                data.put("cId", hospitalId);
                data.put("times", serviceTimes);
                data.put("departId", departmentId);
                data.put("channel",channel);
                return new SecureRequest<OrdersRes>(OrdersRes.class).execute(ApiUrls.serviceingList12, data, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(OrdersRes res) {
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);
                if (res.isSuccess()) {
                    rollCount = res.getRollCount();
                    // The filtered branches append instead of replacing, because the list was
                    // cleared before page 1. Each later page of the chain then adds its matching
                    // orders to the same list.
                    if (isServing) {
                        for (Order temp : res.getOrders()) {
                            if (!temp.isDispatch()) {
                                orders.add(temp);
                            }
                        }
                        mSimpleToolBar.setTitleText("服务中");
                    } else if (isPreArrange){
                        for (Order temp : res.getOrders()) {
                            if (temp.isPreArrange()) {
                                orders.add(temp);
                            }
                        }
                        mSimpleToolBar.setTitleText("服务中");
                    }else {
                        // Unfiltered mode replaces the rows with this page, so a refresh never
                        // duplicates them.
                        orders.clear();
                        orders.addAll(res.getOrders());
                        mSimpleToolBar.setTitleText("服务单(" + res.getTotalCount() + ")");
                    }
                    orderAdapter.notifyDataSetChanged();
                    // The chain fetches every page while a filter is on. With rollCount 3, page 1
                    // raises pageNumber to 2 and reruns, and page 2 raises it to 3. After page 3,
                    // 3 < 3 is false, so it stops with all matching orders merged.
                    if (isServing || isPreArrange){
                        if (pageNumber < rollCount) {
                            //匹配自动加载下一页数据
                            ++pageNumber;
                            executeTasks(ordersLoader);
                        }
                    }
                }
                // Runs on failure too, so the loading dialog never stays up.
                dismissLoadingSafe();
            }
        };
        // Asks for pageNumber + 1 and advances pageNumber only on success, so a failed request
        // fetches the same page again on the next scroll.
        moreOrdersLoader = new Task<OrdersRes>() {
            @Override
            public OrdersRes compute() {
                Map<String, Object> data = new HashMap<>();
                data.put("pageNumber", pageNumber + 1);
                data.put("cId", hospitalId);
                data.put("times", serviceTimes);
                data.put("departId", departmentId);
                data.put("channel",channel);
                return new SecureRequest<OrdersRes>(OrdersRes.class).execute(ApiUrls.serviceingList12, data, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(OrdersRes res) {
                if (res.isSuccess()) {
                    ++pageNumber;
                    orders.addAll(res.getOrders());
                    orderAdapter.notifyDataSetChanged();
                }
                dismissLoadingSafe();
            }
        };
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // A new dialog is built on each tap, and any one still showing is dismissed first so two
        // never stack.
        if (timeFilterDialog != null && timeFilterDialog.isShowing()) {
            timeFilterDialog.dismiss();
        }
        timeFilterDialog = new TimeFilterDialog(this, 55);
        timeFilterDialog.initView();
        shadows.setVisibility(View.VISIBLE);
        timeFilterDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));

        timeFilterDialog.setOnTimeSelectedListener(new TimeFilterDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(ServiceOrderTimeBean serviceOrderTimeBean) {
                shadows.setVisibility(View.GONE);
                serviceTimes = serviceOrderTimeBean.getValues();
                mSimpleToolBar.setMoreText(serviceOrderTimeBean.getKeys());
                // Both flags are set to true only so that ivAssignment flips them to false. That
                // switches to unfiltered mode and reloads from page 1; the other filter handlers
                // use the same pair of steps.
                isServing = true;
                isPreArrange = true;
                ivAssignment();

                new EscortSession("bu7zym").initTask();
            }
        });
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onItemSwipe(int position) {
        // Opens caregiver arrangement for the order at the swiped position, with multiple choice
        // on and this screen's tag.
        startActivity(new Intent(this, ArrangeCaregiverActivity.class)
                .putExtra("orders", orders.get(position))
                .putExtra("multipleChoice", true)
                .putExtra("pageTags", "ServiceOrderActivity"));
    }

    @Override
    public void onRefresh() {
        // In unfiltered mode the list is left as is, because ordersLoader replaces it on success
        // and the old rows stay if the request fails.
        if (isServing || isPreArrange){
            orders.clear();
        }
        pageNumber = 1;
        executeTasks(ordersLoader);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Loads more only when a touch scroll starts with the last row visible, in unfiltered
        // mode, and while pages remain.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && view.getLastVisiblePosition() == view.getCount() - 1 && !isServing && !isPreArrange) {

            if (pageNumber < rollCount) {
                showLoadingDialog();
                executeTasks(moreOrdersLoader);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // Subtracts one for the header view added in initView.
        intent.putExtra("orderNum", orders.get(position - 1).getOrderId());
        startActivity(intent);
    }

    //设置医院
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object data) {
        // The event payload must be a Hospital, or the cast throws.
        Hospital hospital = (Hospital) data;
        hospitalId = hospital.getcId();
        mHospital.setText(hospital.getName());
        isServing = true;
        isPreArrange = true;
        ivAssignment();
        mDepartMent.setText("全部科室");
        departmentId = "";
        // Tests the label, which now holds the chosen hospital's name, so departments load only
        // for a named hospital.
        if (!mHospital.getText().toString().equals("全部医院")) {
            showLoadingDialog();
            executeTasks(departmentsLoader);
        }
    }

    @Subscriber(tag = "ADD_PAYMENT")
    void refreshRefund (Object data) {
        onRefresh ();
    }

    //选择科室
    @Subscriber(tag = "SELECT_DEPARTMENT_CALLBACK")
    void departmentCallback(Department department) {
        departmentId = department.getcId();
        mDepartMent.setText(department.getName());
        isServing = true;
        isPreArrange = true;
        ivAssignment();

        new EscortSession("g6f853").initTask();
    }

    /**
     * 选择中的科室
     */
    @OnClick
    void llDepartMent() {
        // Uses the same label test as setChoseHospital to require a hospital before departments
        // can be picked.
        if (!mHospital.getText().toString().equals("全部医院")) {
            startActivity(new Intent(this, SelectDepartmentActivity.class)
                    .putExtra("hospitalId", hospitalId));
        } else {
            showMessage("请选择医院！");
        }
    }

    /**
     * 选择中的分院
     */
    @OnClick
    void llHospital() {
        Intent intent = new Intent(this,SelectChannelActivity.class);
        intent.putExtra("SelectHospitalSceneTag", SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN);
        startActivity(intent);
        new EscortSession("0llgut").initTask();
    }

    /**
     * 下单方式
     */
    @OnClick
    void llOrderMethod () {
        if (orderMethodDialog != null && orderMethodDialog.isShowing()) {
            orderMethodDialog.dismiss();
        }
        orderMethodDialog = new OrderMethodDialog(this,105);
        orderMethodDialog.showDialog();
        shadows.setVisibility(View.VISIBLE);
        orderMethodDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));

        orderMethodDialog.setOnMethodSelectedListener(new OrderMethodDialog.OnMethodSelectedListener() {
            @Override
            public void onSelected(OrderMethodBean orderMethodBean) {
                shadows.setVisibility(View.GONE);
                // "全部" restores the placeholder label, but channel always takes the option's
                // value.
                if (orderMethodBean.getKeys().equals("全部")) {
                    tvOrderMethod.setText("下单方式");
                } else {
                    tvOrderMethod.setText(orderMethodBean.getKeys());
                }
                channel = orderMethodBean.getValues();
                isServing = true;
                isPreArrange = true;
                ivAssignment();

                new EscortSession("36tc2y").initTask();
            }
        });
    }

    @OnClick
    void clShare1() {
        if (orderSearchDialog != null) {
            orderSearchDialog.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    @OnClick
    void tvStatus () {
        // Each option's key and value are the same text, and the listener below switches on that
        // key.
        List<OrderMethodBean> orderMethodBeans = new ArrayList<>();
        OrderMethodBean allOption = new OrderMethodBean("全部","全部");
        OrderMethodBean waitingOption = new OrderMethodBean("待派工","待派工");
        OrderMethodBean preArrangeOption = new OrderMethodBean("预派工","预派工");
        orderMethodBeans.add(allOption);
        orderMethodBeans.add(waitingOption);
        orderMethodBeans.add(preArrangeOption);

        if (statusDialog != null && statusDialog.isShowing()) {
            statusDialog.dismiss ();
        }
        statusDialog = new OrderMethodDialog2(this,49,orderMethodBeans);
        statusDialog.initView ();
        shadows.setVisibility(View.VISIBLE);
        statusDialog.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        statusDialog.setConfirmListener(new OrderMethodDialog.OnMethodSelectedListener () {
            @Override
            public void onSelected (OrderMethodBean orderMethodBean) {
                shadows.setVisibility(View.GONE);
                String key = orderMethodBean.getKeys();
                // As elsewhere, true/true becomes false/false in ivAssignment, which shows every
                // order.
                if (key.equals("全部")) {
                    tvStatus.setText("订单状态");
                    isServing = true;
                    isPreArrange = true;
                    ivAssignment();
                } else {
                    switch (key) {
                        case "待派工":
                            // ivAssignment flips this to true/false, so ordersLoader keeps only
                            // orders that are not dispatched.
                            isServing = false;
                            isPreArrange = true;
                            ivAssignment();
                            tvStatus.setText("待派工");

                            new EscortSession("zlfbo3").initTask();
                            break;
                        case "预派工":
                            // ivAssignment flips this to false/true, so ordersLoader keeps only
                            // pre-arranged orders. The label is set after ivAssignment, which
                            // writes "订单状态" whenever a flag was false.
                            isServing = true;
                            isPreArrange = false;
                            ivAssignment();
                            tvStatus.setText("预派工");
                            break;
                    }
                }
            }
        });
    }

    /**
     * 待派工、预派工
     */
    @OnClick
    void ivAssignment () {
        // Each flag is inverted, and a flag going from false to true also resets the status label.
        // Callers therefore set the flags to the opposite of the state they want, then call this.
        if (!isServing) {
            tvStatus.setText("订单状态");
            isServing = true;
        }else {
            isServing = false;
        }
        if (!isPreArrange) {
            tvStatus.setText("订单状态");
            isPreArrange = true;
        }else {
            isPreArrange = false;
        }

        // Only filtered mode clears here, because its loader appends; unfiltered mode is replaced
        // on delivery.
        if (isServing||isPreArrange){
            orders.clear();
        }
        pageNumber = 1;
        // Jumps back to the top, since paging restarts at page 1.
        mOrderList.setSelection(0);
        showLoadingDialog();
        executeTasks(ordersLoader);
    }

    @Subscriber(tag = "EDIT_ORDER")
    void setEdit(Object data) {
        onRefresh();
    }

    @Subscriber(tag = "ADD_EDIT_ATTENDANCE")
    void refreshServices(Object data) {
        onRefresh();
    }

    @Subscriber(tag = "OVER_ORDER")
    void overRefrsh(String data) {
        removeOrder(data);
    }

    @Subscriber(tag = "NURSING_ORDER_ADD_NOTES_REFRESH_LIST")
    void add_notes_refresh(Object data) {
        onRefresh();
    }

    @Subscriber(tag = "SETTLEMENT_LABOR_FEES")
    void settlement_labor_fees(String orderNo) {
        // Waits one second, then drops the order locally and reloads the first page.
        new Handler().postDelayed(() -> {
            removeOrder(orderNo);
            onRefresh();
        }, 1000);
    }

    /**
     * orderId must not be null because it is the receiver of equals. Orders whose id matches it are
     * taken out.
     */
    private void removeOrder(String orderId) {
        for (int i = 0; i < orders.size(); i++) {
            if (orderId.equals(orders.get(i).getOrderId())) {
                orders.remove(i);
                // The adapter is notified after each removal, so it never reads a stale size.
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
		// Clears both flags, which brings them back to their initial unfiltered values.
		isServing = false;
        isPreArrange = false;
    }
}
