/*
 * Shows a paged list of finished orders, filtered by hospital, department and finish-date range,
 * with search by patient name, pull-to-refresh, load-more on scroll and a select mode for merging
 * orders into one invoice. Tasks built in initData supply the data: hospitalsTask and
 * departmentsTask fill the two filter lists, while refreshTask, loadMoreTask and searchTask
 * replace or extend the shared orders list that the adapter draws from. The tasks read the filter
 * fields hospitalId, departId, startTime, endTime and pageNumber when they run, so each handler
 * sets these fields before calling executeTasks. EventBus subscribers take in date ranges,
 * hospital choices, refresh requests and bill-flag updates sent from other screens.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.DateUtil2;
import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.activitys.invoice.CombinedInvoicingActivity;
import com.tormedex.manager.activitys.projectServer.ProjectServerActivity;
import com.tormedex.manager.adapter.item.OrderHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.model.Department;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.receiver.PaymentManager;
import com.tormedex.manager.res.DepartmentsRes;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.res.OrdersRes;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.OrderSearchDialog;
import com.tormedex.manager.view.dialog.DepartmentPickerDialog;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.manager.view.dialog.ItemSelectDialog;
import com.tormedex.manager.view.membership.PackagePurchaseDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Acts as its own listener for the toolbar, swipe refresh, list clicks and scrolling, order bill
 * toggles, the plan-selection dialog, the package purchase dialog and payment results, so every
 * callback lands on the fields below.
 */
@ContentView(R.layout.activity_all_end)
public class AllEndActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, OrderHolder.OrderBillListener, ItemSelectDialog.Callback, PackagePurchaseDialog.PayCallback, PaymentManager.PayCallback {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ListView mAllEndList;
    /**
     * Backing list handed to the HolderAdapter in initView, so tasks change this same instance and
     * then call notifyDataSetChanged instead of replacing it.
     */
    List<Order> orders = new ArrayList<>();

    Task<OrdersRes> refreshTask, loadMoreTask, searchTask;
    @BindView
    EditText mSearch_tv_search;
    BaseAdapter adapter;
    /**
     * One-based index of the last page loaded; refreshTask requests it, loadMoreTask requests the
     * next one and increments it only when that request succeeds.
     */
    int pageNumber = 1;
    @BindView
    TextView mDepartMent;
    @BindView
    TextView mSection;
    @BindView
    TextView mHospitalName;
    @BindView
    RelativeLayout mChoseDepart;
    @BindView
    LinearLayout mTopLay;
    /**
     * Filter ids sent with every order request; the all-departments entry built in initData
     * carries an empty id, and the picker copies that into departId.
     */
    String hospitalId = "", departId = "";
    @BindView
    ImageView iv_invoicing;
    @BindView
    ConstraintLayout cl_select_success;
    @BindView
    LinearLayout consolidatedBillingUltimate;
    /**
     * True while orders show checkboxes for merged invoicing; each order task re-marks incoming
     * orders as selected while it is set.
     */
    private boolean selectMode;
    /**
     * Orders whose bill flag has been toggled during select mode, matched across reloads by
     * orderId because every request returns new Order objects.
     */
    private List<Order> selectedOrders = new ArrayList<>();

    private long startTime, endTime;
    /**
     * Taken once when the activity is constructed; initView derives the default range from it, the
     * seven days ending at this moment.
     */
    private long nowMillis = ClockTimer.getInstance().getTime();
    TextView startTimeText;
    TextView endTimeText;

    List<Hospital> hospitals = new ArrayList<>();
    List<Department> departments = new ArrayList<>();

    OrderSearchDialog orderSearchDialog;
    long lastSearchTime;
    /**
     * Kept as a single final instance so removeCallbacks can cancel the pending delayed search
     * posted by the text watcher.
     */
    private final Runnable searchRunnable = () -> executeTasks(searchTask);

    private ConfirmDialog2 expiredDialog;

    private Task<HospitalsRes> hospitalsTask;

    View dialogMask;
    private HospitalSearchDialog hospitalDialog;

    Task<DepartmentsRes> departmentsTask;
    private DepartmentPickerDialog departmentDialog;
    private PackagePurchaseDialog packageDialog;
    private boolean isUltimate;

    /**
     * Enters or leaves select mode. Every loaded order has its bill flag cleared, selectedOrders
     * is emptied, the invoicing icon swaps with the confirm bar, and typed search is turned on
     * only while selecting.
     */
    private void setAllSelected(boolean isSelected) {
        for (Order order : orders) {
            order.setSelected(isSelected);
            order.setBill(false);
        }
        adapter.notifyDataSetChanged();
        this.selectMode = isSelected;
        iv_invoicing.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        cl_select_success.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        selectedOrders.clear();
        setSearchInputEnabled(isSelected);
    }

    /**
     * Clearing the text goes through the search watcher once bindListeners has run, so both
     * enabling and disabling end in a page-1 reload through its empty-text branch.
     */
    private void setSearchInputEnabled(boolean isEnabled) {
        mSearch_tv_search.setText("");
        mSearch_tv_search.setCursorVisible(isEnabled);
        mSearch_tv_search.setFocusable(isEnabled);
        mSearch_tv_search.setFocusableInTouchMode(isEnabled);
        // Outside select mode the field is not focusable and a tap opens OrderSearchDialog
        // instead, so the window resizes; while typing is allowed it pans to keep the field
        // visible.
        if (!isEnabled) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    @OnClick
    void clSelectTime() {
        Intent intent = new Intent(this, QueryByDateActivity.class);
        intent.putExtra("startTimeLong", startTime);
        intent.putExtra("endTimeLong", endTime);
        startActivity(intent);
    }

    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange range) {
        startTime = range.getStartTime();
        endTime = range.getEndTime();
        reloadDateRange();
        new EscortSession("cuptcw").initTask();
    }


    /**
     * Each date is formatted inside its own try so that a failure on one label still lets the
     * other label update and the reload run.
     */
    private void reloadDateRange() {
        try {
            startTimeText.setText(DateUtil2.formatDateTime(startTime, DateUtil2.datePattern));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            endTimeText.setText(DateUtil2.formatDateTime(endTime, DateUtil2.datePattern));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new range starts again at page 1 with no name filter; the loading dialog is closed by
        // refreshTask.deliverResult.
        pageNumber = 1;
        mSearch_tv_search.setText("");
        showLoadingDialog();
        executeTasks(refreshTask);
    }

    private void bindListeners() {
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit restarts the 500 ms window, so a non-empty text is searched once
                // 500 ms pass with no further edit.
                long interval = System.currentTimeMillis() - lastSearchTime;
                mSearch_tv_search.removeCallbacks(searchRunnable);
                if (mSearch_tv_search.getText().toString().trim().length() > 0) {
                    lastSearchTime = System.currentTimeMillis();
                    mSearch_tv_search.postDelayed(searchRunnable, 500);
                } else {
                    lastSearchTime = System.currentTimeMillis();
                    if (mSearch_tv_search.getText().toString().trim().length() == 0) {
                        showLoadingMessage("");
                        pageNumber = 1;
                        executeTasks(refreshTask);
                    }
                }
            }
        });

        // Taps open the separate search popup only outside select mode; in select mode the field
        // takes typed input directly.
        mSearch_tv_search.setOnClickListener(v -> {
            if (!selectMode) {
                if (orderSearchDialog != null) {
                    orderSearchDialog.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }
            }
        });
    }

    /**
     * An expired hospital is never applied as the filter; the dialog's cancel action opens the
     * renewal package dialog for that hospital instead.
     */
    private void selectHospital(Hospital hospital) {
        if (!hospital.isCanUse()) {
            if (expiredDialog != null && expiredDialog.isShowing()) {
                expiredDialog.dismiss();
            }
            expiredDialog = new ConfirmDialog2(this, "当前医院已经到期，请前往续费吧。");
            expiredDialog.initView();
            expiredDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {

                @Override
                public void onCancel() {
                    showPackageDialog(hospital.getName(), hospital.getcId());
                }

                @Override
                public void onConfirm() {
                }
            });
        } else {
            // Sets the new hospital, reloads page 1, and resets the department filter to all,
            // since departments belong to the previous hospital.
            mHospitalName.setText(hospital.getName());
            hospitalId = hospital.getcId();
            pageNumber = 1;
            showLoadingDialog();
            executeTasks(refreshTask);
            mSection.setText("全部科室");
            departId = "";
            mSearch_tv_search.setText("");
            // Departments are fetched only for a real hospital; the synthetic all-hospitals entry
            // has none, and mSection refuses to open the picker for it.
            if (!mHospitalName.getText().toString().equals("全部医院")) {
                showLoadingDialog();
                executeTasks(departmentsTask);
            }
            new EscortSession("mm70ar").initTask();
        }
    }

    /**
     * Any open package dialog is dismissed first so only one exists; the last argument is 2 when
     * the stored Ultimate flag is set, else 1.
     */
    private void showPackageDialog(String name, String hospitalId) {
        if (packageDialog != null && packageDialog.isShowing()) {
            packageDialog.dismiss();
        }
        packageDialog = new PackagePurchaseDialog(this, name, "已到期", hospitalId, UserPrefs.getBoolean2("Ultimate", false) ? 2 : 1);
        packageDialog.buildContent();
        packageDialog.setPayCallback(this);
    }

    @OnClick
    void btn_select_success() {
        List<Order> billOrders = new ArrayList<>();
        if (!selectedOrders.isEmpty()) {
            int billCount = 0;
            for (Order order : selectedOrders) {
                if (order.isBill()) {
                    billOrders.add(order);
                    ++billCount;
                }
            }
            if (billCount > 0) {
                CombinedInvoicingActivity.launch(this, billOrders);
            }
        }
    }

    /**
     * Caches the Ultimate flag that iv_invoicing checks, and styles the invoicing entry points and
     * icon to match it.
     */
    private void updateInvoicingViews() {
        isUltimate = UserPrefs.getBoolean2("Ultimate", false);
        UiUtils.setGrayscaleAndVisibility(isUltimate, iv_invoicing, consolidatedBillingUltimate);
        iv_invoicing.setImageResource(isUltimate ? R.mipmap.home_icon_merge_list1 : R.mipmap.home_icon_merge_list);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void onPayResult(PaymentManager.PayStatus payStatus, String msg) {
        if (payStatus == PaymentManager.PayStatus.SUCCESS) {
            packageDialog.dismiss();
            showLoadingDialog();
            executeTasks(hospitalsTask);
        } else {
            showMessage(msg);
        }
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.blue, R.color.primary);
        mRefreshLayout.setOnRefreshListener(this);
        showLoadingDialog();
        // Uses hospitalsTask and, through reloadDateRange, refreshTask, both of which initData
        // creates.
        executeTasks(hospitalsTask);

        // A blank header of height w170 takes list position 0 and cannot be selected, which is why
        // onItemClick subtracts one and the scroll check counts it in getCount.
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.w170)));
        mAllEndList.addHeaderView(view, null, false);
        adapter = new HolderAdapter<>(orders, OrderHolder.class, this);
        mAllEndList.setAdapter(adapter);
        mAllEndList.setOnItemClickListener(this);
        mAllEndList.setOnScrollListener(this);
        startTime = DateUtil2.subtractDays(7, nowMillis);
        endTime = nowMillis;
        updateInvoicingViews();
        // The two date labels must be found before reloadDateRange writes to them.
        dialogMask = findViewById(R.id.view_mask);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        reloadDateRange();
        // Bound after reloadDateRange, so that method's setText does not trigger the watcher; the
        // following setSearchInputEnabled call does.
        bindListeners();
        orderSearchDialog = new OrderSearchDialog(this, 2);
        setSearchInputEnabled(false);
    }

    @Override
    protected void initData() {
        // Fetches the hospital list and stores it with a synthetic all-hospitals entry first, used
        // as the default filter.
        hospitalsTask = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                if (TextUtils.isEmpty("http://server.example")) {
                    return ModelUtils.buildModel(HospitalsRes.class);
                } else {
                    return new SecureRequest<>(HospitalsRes.class).execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    hospitals.clear();
                    Hospital all = new Hospital();
                    all.setName("全部医院");
                    // The synthetic entry is marked usable so that choosing it never leads to the
                    // expired-hospital dialog in selectHospital.
                    all.setCanUse(true);
                    hospitals.add(all);
                    for (Hospital hospital : result.getHospitals()) {
                        // Only hospitals whose isType flag is set are offered for filtering.
                        if (hospital.isType()) {
                            hospitals.add(hospital);
                        }
                    }
                    mHospitalName.setText(hospitals.get(0).getName());
                    hospitalId = hospitals.get(0).getcId();
                }

            }
        };

        // Loads departments for the current hospitalId and puts two fixed choices in front: all
        // departments with an empty id and an outside-dispatch entry with id -1. For example,
        // three departments from the server give a list of five.
        departmentsTask = new Task<DepartmentsRes>() {
            @Override
            public DepartmentsRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", hospitalId);
                return new SecureRequest<>(DepartmentsRes.class).execute(ApiUrls.departmentList, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(DepartmentsRes result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    departments.clear();
                    Department all = new Department();
                    all.setcId("");
                    all.setName("全部科室");
                    departments.add(all);
                    Department outCall = new Department();
                    outCall.setcId("-1");
                    outCall.setName("外派");
                    departments.add(outCall);
                    departments.addAll(result.getDepartments());
                }
            }
        };
         /*搜索查询*/
        searchTask = new Task<OrdersRes>() {
            @Override
            public OrdersRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("name", mSearch_tv_search.getText().toString().trim());
                params.put("type", 3);
                return new SecureRequest<>(OrdersRes.class).execute(ApiUrls.orderListByPatientName, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(OrdersRes result) {
                if (result.isSuccess()) {
                    // Setting rollCount and pageNumber both to 1 makes the check in
                    // onScrollStateChanged fail, so scrolling never pages beyond the search
                    // results.
                    rollCount = 1;
                    pageNumber = 1;
                    List<Order> orderList = result.getOrders();
                    orders.clear();
                    // In select mode each new order is shown as selectable and takes back its bill
                    // flag from the matching orderId in selectedOrders, so ticks survive reloads.
                    if (selectMode) {
                        for (Order order : orderList) {
                            order.setSelected(true);
                            for (Order selectedOrder : selectedOrders) {
                                if (selectedOrder.getOrderId().equals(order.getOrderId())) {
                                    order.setBill(selectedOrder.isBill());
                                }
                            }
                        }
                    }
                    orders.addAll(orderList);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        /*刷新*/
        refreshTask = new Task<OrdersRes>() {
            @Override
            public OrdersRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", hospitalId);
                params.put("type", 3);
                params.put("pageNumber", pageNumber);
                params.put("departId", departId);
                params.put("finishStartTime", startTime);
                params.put("finishEndTime", endTime);
                return new SecureRequest<>(OrdersRes.class).execute(ApiUrls.endList12, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(OrdersRes result) {
                // Ends the swipe spinner whether or not the request succeeded, since onRefresh
                // shows no loading dialog of its own.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (result.isSuccess()) {
                    List<Order> orderList = result.getOrders();
                    orders.clear();
                    if (selectMode) {
                        for (Order order : orderList) {
                            order.setSelected(true);
                            for (Order selectedOrder : selectedOrders) {
                                if (selectedOrder.getOrderId().equals(order.getOrderId())) {
                                    order.setBill(selectedOrder.isBill());
                                }
                            }
                        }
                    }
                    orders.addAll(orderList);
                    // The server's rollCount is compared with pageNumber to decide whether more
                    // pages exist. With rollCount 3, scrolling loads pages 2 and 3, after which
                    // pageNumber equals 3 and loading stops.
                    rollCount = result.getRollCount();
                    adapter.notifyDataSetChanged();
                    mAllEndList.setSelection(0);
                    // The title shows the server's total count for the current filters, not the
                    // number of rows loaded so far.
                    mSimpleToolBar.setTitleText("已完结(" + result.getTotalCount() + ")");
                }
                dismissLoadingSafe();
            }
        };
        /*加载更多*/
        loadMoreTask = new Task<OrdersRes>() {
            @Override
            public OrdersRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("cId", hospitalId);
                params.put("type", 3);
                params.put("pageNumber", pageNumber + 1);
                params.put("departId", departId);
                params.put("finishStartTime", startTime);
                params.put("finishEndTime", endTime);
                return new SecureRequest<>(OrdersRes.class).execute(ApiUrls.endList12, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(OrdersRes result) {
                if (result.isSuccess()) {
                    pageNumber++;
                    List<Order> orderList = result.getOrders();
                    if (selectMode) {
                        for (Order order : orderList) {
                            order.setSelected(true);
                            for (Order selectedOrder : selectedOrders) {
                                if (selectedOrder.getOrderId().equals(order.getOrderId())) {
                                    order.setBill(selectedOrder.isBill());
                                }
                            }
                        }
                    }
                    orders.addAll(orderList);
                    adapter.notifyDataSetChanged();
                }
                dismissLoadingSafe();
            }
        };
    }

    @Override
    public void onBillChanged(Order order) {
        adapter.notifyDataSetChanged();
        if (!selectedOrders.isEmpty()) {
            if (selectedOrders.contains(order)) {
                int orderIndex = selectedOrders.indexOf(order);
                selectedOrders.set(orderIndex, order);
            } else {
                selectedOrders.add(order);
            }
        } else {
            selectedOrders.add(order);
        }
    }

    @Subscriber(tag = "NURSING_ORDER_ADD_NOTES_REFRESH_LIST")
    void add_notes_refresh(Object obj) {
        onRefresh();
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(this, ProjectServerActivity.class);
        intent.putExtra("typeTags", "购买旗舰版");
        startActivity(intent);
    }

    @Override
    public void onPay(PayType payType, String hosId, float totalPrice, int duration, int type) {
        new PaymentManager(this, true, totalPrice, duration, this, type).pay2(payType.getPay(), hosId);
    }

    @Subscriber(tag = "DELETE_FINISHED_LIST")
    void deleteFinishedList(List<Order> orderDeleteList) {
        for (Order selectedOrder : selectedOrders) {
            for (Order order : orderDeleteList) {
                if (selectedOrder.getOrderId().equals(order.getOrderId())) {
                    selectedOrder.setBill(order.isBill());
                }
            }

        }
        for (Order order : orders) {
            for (Order selectedOrder : selectedOrders) {
                if (selectedOrder.getOrderId().equals(order.getOrderId())) {
                    order.setBill(selectedOrder.isBill());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    @OnClick
    void iv_invoicing() {
        if (isUltimate) {
            if (PermissionUtils.isPermissionGranted("007")) {
                setAllSelected(true);
                new EscortSession("2h2pag").initTask();
            } else {
                ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
            }
        } else {
            List<Integer> list = new ArrayList<>();
            list.add(R.drawable.month_card);
            list.add(R.drawable.half_yearly_card);
            list.add(R.drawable.year_card);
            ItemSelectDialog.create(this, list, this);
        }
    }

    @OnClick
    void mSection() {
        if (!mHospitalName.getText().toString().equals("全部医院")) {
            if (departmentDialog != null && departmentDialog.isShowing()) {
                departmentDialog.dismiss();
            }
            departmentDialog = new DepartmentPickerDialog(this, departments, 105.0F);
            departmentDialog.initView();
            // The mask dims the screen behind the picker and is hidden again both on cancel and on
            // selection.
            dialogMask.setVisibility(View.VISIBLE);
            departmentDialog.setOnCancelListener(dialog -> dialogMask.setVisibility(View.GONE));
            departmentDialog.setOnDepartmentSelectedListener(department -> {
                dialogMask.setVisibility(View.GONE);
                mSection.setText(department.getName());
                departId = department.getcId();
                pageNumber = 1;
                showLoadingDialog();
                executeTasks(refreshTask);
                new EscortSession("sb73dd").initTask();
            });
        } else {
            showMessage("请选择医院！");
        }
    }

    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object obj) {
        Hospital hospital = (Hospital) obj;
        selectHospital(hospital);
    }


    @OnClick
    void clHospital() {
        if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }
        hospitalDialog = new HospitalSearchDialog(this, hospitals, 105.0F);
        hospitalDialog.initView();
        dialogMask.setVisibility(View.VISIBLE);
        hospitalDialog.setOnCancelListener(dialog -> dialogMask.setVisibility(View.GONE));
        hospitalDialog.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelected(Hospital hospital) {
                dialogMask.setVisibility(View.GONE);
                selectHospital(hospital);
            }

            @Override
            public void onPopupOpen() {
                dialogMask.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any delayed search still pending so searchTask does not start after the activity
        // is gone.
        mSearch_tv_search.removeCallbacks(searchRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("orderNum", orders.get(position - 1).getOrderId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        mSearch_tv_search.setText("");
        executeTasks(refreshTask);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Page count of the current result, written by refreshTask and forced to 1 by searchTask.
     */
    int rollCount;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Triggers when a drag starts with the last row visible; getCount includes the header, so
        // the last index is the number of orders.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && view.getLastVisiblePosition() == view.getCount() - 1) {   //滑动到最底层
            Log.i("aaaaa", "onScrollStateChanged: " + pageNumber + "==rollCount" + rollCount);
            // More pages exist while pageNumber has not yet reached rollCount; after a search both
            // are 1, so nothing further loads.
            if (pageNumber != rollCount) {
                showLoadingDialog();
                executeTasks(loadMoreTask);
            }
        }
    }


    @OnClick
    void tv_cancel_select() {
        setAllSelected(false);
    }
}
