/*
 * Lists caregiver settlement bills for one chosen month, fetched page by page from a remote
 * service. Tabs filter the bills by state, a search box filters by name after a short pause, and
 * item buttons open dialogs or an export menu. billingLoader builds each request from the shared
 * fields startTime, endTime, pageNumber and the search text. Its deliverResult appends each page
 * to allBills, refilters the current tab, and requests the next page until the reported page count
 * is reached. A search, a month change or an EventBus event sets isReloading, so the next
 * delivered result is discarded, the list is cleared, and a NURSE_RESTART event reloads from page
 * 1.
 */
package com.tormedex.manager.activitys;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.adapter.CaregiverBillingAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.CaregiverBillingBean;
import com.tormedex.manager.model.CaregiverBillingList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ExportHelper;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.RecyclerViewUtils;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.dialog.ExportMenuDialog;
import com.tormedex.manager.view.dialog.SettlementDialog;
import com.tormedex.manager.view.dialog.VoidSettlementDialog;
import com.tormedex.manager.view.dialog.YearMonthDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 护工结算单界面
 */
@ContentView(R.layout.activity_caregiver_billing)
public class CaregiverBillingActivity extends BaseActivity implements ToolBarMenuListener, ToolBarBackListener, ExportMenuDialog.ExportListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    TextView tvDate;

    @BindView
    LinearLayout llAll;

    @BindView
    View viewAll;

    @BindView
    LinearLayout llNotIssued;

    @BindView
    View viewNotIssued;

    @BindView
    LinearLayout llIssued;

    @BindView
    View viewIssued;

    @BindView
    LinearLayout llVoided;

    @BindView
    View viewVoided;

    @BindView
    EditText mSearch_tv_search;

    @BindView
    SmartRefreshLayout refreshLayout;

    @BindView
    RecyclerView mRecyclerView;

    @BindView
    View shadows;

    private SettlementDialog billDetailDialog;
    private VoidSettlementDialog actionDialog;
    private YearMonthDialog datePickerDialog;

    /**
     * Month bounds derived from selectedTimeMillis by DateUtil2 and sent as startTime and endTime
     * in every request.
     */
    private long startTime;
    private long endTime;
    /**
     * Year-month text of the selected month; a fetched page is kept only when its first item's
     * finish time formats to this same text.
     */
    private String selectedDate;

    private CaregiverBillingAdapter adapter;
    /**
     * Every accepted page is appended here. The adapter shows this list on the all tab, and the
     * three filtered lists below are rebuilt from it.
     */
    private List<CaregiverBillingList> allBills = new ArrayList<>();

    /**
     * Underline views in tab order all, not issued, issued, voided, indexed by selectTab.
     */
    private final List<View> tabViews = new ArrayList<>();
    /**
     * Bill state shown: 0 means all, otherwise only bills whose getState equals it. Tab 1 uses
     * state 2 and tab 2 uses state 1.
     */
    private int selectedState = 0;
    private final List<CaregiverBillingList> notIssuedBills = new ArrayList<>();
    private final List<CaregiverBillingList> issuedBills = new ArrayList<>();
    private final List<CaregiverBillingList> voidedBills = new ArrayList<>();

    private long selectedTimeMillis = ClockTimer.getInstance().getTime();
    /**
     * 1-based page to request next; deliverResult increments it while more pages remain and
     * nurse_restart resets it to 1.
     */
    private int pageNumber = 1;

    /**
     * When true, the next delivered result is thrown away and replaced by a restart from page 1;
     * it is also set on failure and in onDestroy.
     */
    private boolean isReloading = false;
    Task<CaregiverBillingBean> billingLoader;
    /**
     * Time of the last search-box change, used by the 500 ms debounce; 0 lets the next check pass
     * at once.
     */
    long lastSearchTime;
    /**
     * True once the page chain has stopped, either at the last page or on failure. It decides
     * whether a reload starts now or when the page in flight arrives.
     */
    private boolean isLastPage = false;
    private ExportMenuDialog menuDialog;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so NURSE_RESTART and
        // REFRESH_VOID_SETTLEMENT_RECORD events reach this activity meanwhile.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on allBills; later setNewData calls swap in a filtered list, and item
        // clicks depend on which list it holds.
        adapter = new CaregiverBillingAdapter(allBills);
        mRecyclerView.setAdapter(adapter);

        selectedDate = DateUtil2.formatDateOrZeros(selectedTimeMillis, DateUtil2.chineseYearMonthPattern);
        tvDate.setText(DateUtil2.formatDateOrZeros(selectedTimeMillis, DateUtil2.chineseYearMonthPattern));
        startTime = DateUtil2.getMonthStart(selectedTimeMillis);
        endTime = DateUtil2.getMonthEnd(selectedTimeMillis);
        tabViews.add(viewAll);
        tabViews.add(viewNotIssued);
        tabViews.add(viewIssued);
        tabViews.add(viewVoided);

        showLoadingOverlay("");
        // Relies on initData having already assigned billingLoader; this starts the page chain at
        // page 1.
        executeTasks(billingLoader);
        setupListeners();
    }

    @Override
    protected void initData() {
        billingLoader = new Task<CaregiverBillingBean>() {
            @Override
            public CaregiverBillingBean compute() {
                if (StringUtils.isNullOrBlank("http://service.example")) {
                    return ModelUtils.buildModel(CaregiverBillingBean.class);
                }
                // Request fields are read from shared state when compute runs, so changing the
                // month bounds, pageNumber or search text before executeTasks changes the next
                // request.
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", "");
                params.put("startTime", startTime);
                params.put("endTime", endTime);
                params.put("patientName", mSearch_tv_search.getText().toString().trim());
                params.put("pageNumber", pageNumber);

                return (CaregiverBillingBean) new SecureRequest(CaregiverBillingBean.class).execute(
                        "http://service.example/api/escorter/settlement/order/group/list", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(CaregiverBillingBean result) {
                dismissLoadingSafe();

                // A pending reload discards this result: the list is emptied, and after 300 ms the
                // flag is cleared and NURSE_RESTART reloads from page 1. Because pageNumber is not
                // advanced here, this also ends a page chain that was still running.
                if (isReloading) {
                    //对数据重新赋值
                    allBills.clear();
                    adapter.setNewData(allBills);
                    new Handler().postDelayed(() -> {
                        isReloading = false;
                        EventBus.getDefault().post(new Object(), "NURSE_RESTART");
                    }, 300);
                } else {
                    if (result.isSuccess()) {
                        dismissLoadingSafe();
                        if (result.getList().isEmpty()) {
                            // The search box is hidden only when the month has no bills and no
                            // search text is entered, so a search with no match keeps the box
                            // available.
                            if (TextUtils.isEmpty(mSearch_tv_search.getText().toString())) {
                                mSearch_tv_search.setVisibility(View.GONE);
                            }
                            clearAndShowMessage("空空如也");
                        } else {
                            mSearch_tv_search.setVisibility(View.VISIBLE);
                            // 只保留与所选月份一致的数据
                            String firstItemDate = DateUtil2.formatDateOrZeros(
                                    result.getList().get(0).getFinishTime(),
                                    DateUtil2.chineseYearMonthPattern
                            );

                            // If the first item's finish month differs from the selected month
                            // text, the whole page is dropped, though paging below still
                            // continues.
                            if (firstItemDate.equals(selectedDate)) {
                                allBills.addAll(result.getList());
                            }
                        }
                        // Refilters after every page so the visible tab reflects all pages
                        // received so far.
                        if (selectedState == 3) {
                            filterAndShow(voidedBills);
                        } else if (selectedState == 2) {
                            filterAndShow(notIssuedBills);
                        } else if (selectedState == 1) {
                            filterAndShow(issuedBills);
                        } else {
                            adapter.setNewData(allBills);
                        }

                        int totalPages = result.getRollCount();
                        Log.i("aaaaa", "一共几页: " + totalPages);
                        // Example: with getRollCount 3, pages 1 and 2 each trigger the next
                        // request, and page 3 sets isLastPage because 3 < 3 fails.
                        if (pageNumber < totalPages) {
                            isLastPage = false;
                            pageNumber++;
                            executeTasks(billingLoader);
                            Log.i("aaaaa", "我执行了几次: " + pageNumber);
                        } else {
                            //标记最后一页完成
                            isLastPage = true;
                        }
                    } else {
                        // Flagging a failed load as reloading makes the next delivered result
                        // restart from page 1 instead of being appended.
                        isLastPage = true;
                        isReloading = true;
                        dismissLoadingSafe();
                        showMessage(result.getMessage());
                    }
                }
            }
        };
    }

    private void setupListeners() {
        // RefreshLayout
        refreshLayout.setEnableLoadMore(false);
        // Both pull gestures are turned off; the listener below reloads without resetting
        // pageNumber.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshlayout.finishRefresh(200);
            showLoadingOverlay("");
            executeTasks(billingLoader);
        });
        // 搜索事件
        mSearch_tv_search.addTextChangedListener(new TextWatcher() {
            // Searches the text as it stands once typing pauses for 500 ms.
            private final Runnable searchRunnable = () -> {
                // Zeroing the timestamp makes the re-run of afterTextChanged take the
                // immediate-search branch.
                lastSearchTime = 0;
                afterTextChanged(null);
            };

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any pending delayed search is cancelled first, so only the latest change can
                // fire it.
                mSearch_tv_search.removeCallbacks(searchRunnable);
                long currentTimeMillis = System.currentTimeMillis();
                // A non-empty change arriving more than 500 ms after the previous change starts a
                // search at once; quicker changes move the timestamp forward and search once
                // typing pauses for 500 ms.
                if (currentTimeMillis - lastSearchTime > 500 && mSearch_tv_search.getText().toString().trim().length() > 0) {
                    lastSearchTime = System.currentTimeMillis();
                    clearAndShowMessage("搜索中...");
                    // If the page chain has finished, the reload starts now; otherwise the flag
                    // alone makes the page in flight trigger the restart when it arrives.
                    if (isLastPage) {
                        isReloading = true;
                        nurse_restart(new Object());
                    } else {
                        isReloading = true;
                    }
                } else {
                    lastSearchTime = System.currentTimeMillis();
                    if (mSearch_tv_search.getText().toString().trim().length() == 0) {
                        // Clearing the box reloads the unfiltered month after 500 ms and hides the
                        // keyboard.
                        Handler handler = new Handler();
                        handler.postDelayed(() -> handler.postAtFrontOfQueue(() -> {
                            if (isLastPage) {
                                isReloading = true;
                                nurse_restart(new Object());
                            } else {
                                isReloading = true;
                            }
                            UiUtils.hideKeyboard(mSearch_tv_search);
                        }), 500);
                    } else {
                        mSearch_tv_search.postDelayed(searchRunnable, 500);
                    }
                }
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(CaregiverBillingActivity.this, BillingDetailsActivity.class);
            // 根据 selectedState 决定传入哪个数据源
            CaregiverBillingList item;
            // position indexes the list currently handed to the adapter, so the source list must
            // be chosen by the same selectedState rule as in deliverResult and filterAndShow.
            if (selectedState == 3) {
                item = voidedBills.get(position);
            } else if (selectedState == 2) {
                item = notIssuedBills.get(position);
            } else if (selectedState == 1) {
                item = issuedBills.get(position);
            } else {
                item = allBills.get(position);
            }

            // The chosen bill is passed as the CaregiverBillingList extra, with mType 1.
            intent.putExtra("CaregiverBillingList", item);
            intent.putExtra("mType", 1);
            startActivity(intent);

            new EscortSession("8ppc1q").initTask();
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {

            switch (view.getId()) {
                case R.id.exception_handling: {
                    // Permission code 019 gates both item buttons; without it a notice dialog is
                    // shown instead.
                    if (PermissionUtils.isPermissionGranted("019")) {
                        // Only the not-issued and all tabs open the dialog; on other tabs the tap
                        // does nothing.
                        if (selectedState == 2) {
                            CaregiverBillingList item = notIssuedBills.get(position);
                            showBillDetailDialog(item);
                        } else if (selectedState == 0) {
                            CaregiverBillingList item = allBills.get(position);
                            showBillDetailDialog(item);
                        }
                    } else {
                        ConfirmDialog3.create(this,
                                "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }

                    break;
                }
                case R.id.cancel: {
                    if (PermissionUtils.isPermissionGranted("019")) {
                        // showActionDialog picks the bill by position from the list of the current
                        // tab.
                        showActionDialog(position);
                    } else {
                        ConfirmDialog3.create(this,
                                "暂无权限，请联系本公司管理员授权", "我知道了", null);
                    }

                    break;
                }
            }
        });
    }

    @Subscriber(tag = "NURSE_RESTART")
    void nurse_restart(Object object) {
        // Paging is reset before fetching, so a restart, whether from the reload delay or a direct
        // call, begins at page 1.
        pageNumber = 1;
        showLoadingOverlay("");
        executeTasks(billingLoader);
    }

    @Override
    protected void onDestroy() {
        // Set before unregistering so any result delivered after destruction takes the discard
        // branch instead of refilling the list.
        isReloading = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void filterAndShow(List<CaregiverBillingList> filteredBills) {
        // The target list is cleared and rebuilt, so after this call it holds exactly the bills in
        // allBills with the current state.
        filteredBills.clear();
        for (CaregiverBillingList bill : allBills) {
            if (bill.getState() == selectedState) {
                filteredBills.add(bill);
            }
        }
        // Handing this list to the adapter makes click positions index it, which is why the click
        // listeners choose their source list by the same selectedState rule.
        adapter.setNewData(filteredBills);
        if (filteredBills.isEmpty()) {
            showEmptyView("空空如也");
        }
    }

    private void showEmptyView(String message) {
        // A fresh empty view is inflated on each call and replaces the adapter's previous one,
        // with its retry button hidden.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.id_stateview_ns, null);

        TextView titleView = emptyView.findViewById(R.id.etStateTitle);
        Button retryButton = emptyView.findViewById(R.id.btnstate_retry);
        titleView.setText(message);
        retryButton.setVisibility(View.GONE);
        adapter.setEmptyView(emptyView);
    }

    private void showBillDetailDialog(CaregiverBillingList bill) {
        // A dialog still showing is dismissed before a new one replaces the reference.
        if (billDetailDialog != null && billDetailDialog.isShowing()) {
            billDetailDialog.dismiss();
        }
        billDetailDialog = new SettlementDialog(this, bill, 1);
        billDetailDialog.showDialog();
        new EscortSession("401phw").initTask();
    }

    private void showActionDialog(int position) {
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        // The bill comes from the not-issued list in state 2 or from allBills in state 0, matching
        // the list the adapter shows.
        if (selectedState == 2) {
            CaregiverBillingList item = notIssuedBills.get(position);
            actionDialog = new VoidSettlementDialog(this, item, 1);
        } else if (selectedState == 0) {
            CaregiverBillingList item = allBills.get(position);
            actionDialog = new VoidSettlementDialog(this, item, 1);
        }

        actionDialog.showDialog();
        new EscortSession("kce9zp").initTask();
    }

    private void showDatePicker() {
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        // The dialog opens on the selected month; shadows dims the screen until the dialog is
        // cancelled or a month is picked.
        datePickerDialog = new YearMonthDialog(this, 50.0f, selectedTimeMillis);
        datePickerDialog.initView();
        shadows.setVisibility(View.VISIBLE);
        datePickerDialog.setOnCancelListener(dialog -> {
            shadows.setVisibility(View.GONE);
        });
        datePickerDialog.setListener(timeStamp -> {
            //对数据重写赋值
            showLoadingOverlay("");
            clearAndShowMessage("加载中...");
            shadows.setVisibility(View.GONE);
            // 格式化日期并更新UI
            selectedDate = DateUtil2.formatDateOrZeros(timeStamp, DateUtil2.chineseYearMonthPattern);
            tvDate.setText(DateUtil2.formatDateOrZeros(timeStamp, DateUtil2.chineseYearMonthPattern));
            selectedTimeMillis = timeStamp;

            // 计算并赋值月份的开始和结束时间
            startTime = DateUtil2.getMonthStart(selectedTimeMillis);
            endTime = DateUtil2.getMonthEnd(selectedTimeMillis);
            //搜索
            if (!TextUtils.isEmpty(mSearch_tv_search.getText().toString())) {
                // Clearing the text also fires the search watcher, whose empty-text branch
                // schedules another reload 500 ms later.
                mSearch_tv_search.setText("");
            }
            dismissLoadingSafe();
            // Same reload rule as the search: start now if the chain has stopped, otherwise let
            // the page in flight trigger it.
            if (isLastPage) {
                isReloading = true;
                nurse_restart(new Object());
            } else {
                isReloading = true;
            }
        });
    }

    private void clearAndShowMessage(String message) {
        // Only allBills is cleared; the filtered lists keep their contents until filterAndShow
        // rebuilds them.
        allBills.clear();
        adapter.setNewData(allBills);
        showEmptyView(message);
    }

    private void selectTab(int nextTab) {
        // 遍历所有Tab View来控制显示/隐藏
        for (int i = 0; i < tabViews.size(); i++) {
            if (i == nextTab) {
                tabViews.get(nextTab).setVisibility(View.VISIBLE);
            } else {
                tabViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscriber(tag = "REFRESH_VOID_SETTLEMENT_RECORD")
    void refresh_void_settlement_record(int type) {
        // The int argument is ignored; setting isReloading makes the fetched page be discarded and
        // the list reload from page 1 through NURSE_RESTART.
        isReloading = true;
        showLoadingOverlay("");
        executeTasks(billingLoader);
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
        // This activity is the export listener, so the menu's choices call shareToWechat or
        // saveSettlementTable.
        menuDialog = new ExportMenuDialog(this, this);
        menuDialog.showDialog();
        menuDialog.setMenuTitle("导出表格");
    }

    @Override
    public void shareToWechat() {
        // Exports allBills, every bill loaded for the month whatever tab is selected, under these
        // column headings; the two export methods differ only in the first argument.
        ExportHelper.exportCaregiverSettlement("微信",this,
                "护工结算", allBills,
                "医院名称", "科室名称", "护工",
                "联系方式", "服务客户", "联系方式", "结算时间",
                 "服务天数", "总业绩", "管理费", "护工实得",
                 "结算状态");
    }

    @Override
    public void saveSettlementTable() {
        ExportHelper.exportCaregiverSettlement("保存",this,
                "护工结算", allBills,
                "医院名称", "科室名称", "护工",
                "联系方式", "服务客户", "联系方式", "结算时间",
                "服务天数", "总业绩", "管理费", "护工实得",
                "结算状态");
    }

    @OnClick
    void ivViewTutorial() {
        new TutorialLoader(this,"006").loadTutorialList();
    }

    @OnClick
    void tvDate() {
        showDatePicker();
    }

    @OnClick
    void llAll() {
        // Tab 0 with selectedState 0 shows allBills unfiltered.
        selectTab(0);
        selectedState = 0;
        adapter.setNewData(allBills);
        // Each tab change scrolls back to the first row, since the new list may be shorter than
        // the old scroll position.
        RecyclerViewUtils.scrollToTop(mRecyclerView);
    }

    @OnClick
    void llNotIssued() {
        selectTab(1);
        // Tab 1 shows the bills in state 2.
        selectedState = 2;
        filterAndShow(notIssuedBills);
        RecyclerViewUtils.scrollToTop(mRecyclerView);
    }

    @OnClick
    void llIssued() {
        selectTab(2);
        // Tab 2 shows the bills in state 1.
        selectedState = 1;
        filterAndShow(issuedBills);
        RecyclerViewUtils.scrollToTop(mRecyclerView);
    }

    @OnClick
    void llVoided() {
        selectTab(3);
        // Tab 3 and state 3 coincide for voided bills.
        selectedState = 3;
        filterAndShow(voidedBills);
        RecyclerViewUtils.scrollToTop(mRecyclerView);
    }
}
