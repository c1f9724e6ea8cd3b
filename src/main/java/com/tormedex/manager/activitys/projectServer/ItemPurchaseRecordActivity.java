/*
 * Shows a paged list of purchase records and lets the user pick unbilled ones to request an
 * invoice for. records is what the adapter shows, and allrecords keeps every loaded row; both hold
 * the same item objects, so selection flags set through one are seen through the other. The tool
 * bar menu toggles selection mode, which filters records to rows without an invoice id and shows
 * the billing bar with a running total. btnConfirm sends the selected ids and that total to the
 * invoice request screen, and an event with the ELIMINATE_MULTIPLE_SELECTION tag forces a mode
 * change and a reload from page 1.
 */
package com.tormedex.manager.activitys.projectServer;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;
import app.task.Task;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.invoice.InvoiceDetailActivity;
import com.tormedex.manager.activitys.invoice.RequestAnInvoiceActivity;
import com.tormedex.manager.adapter.hospital.PurchaseHistoryAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.projectServer.MemberPurchaseHistoryBean;
import com.tormedex.manager.model.projectServer.MemberPurchaseHistoryList;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_project_item_purchase_record)
public class ItemPurchaseRecordActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener{
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ConstraintLayout clBilling;
    @BindView
    TextView tvPrice;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    private SmartRefreshLayout refreshLayout;

    Task<MemberPurchaseHistoryBean> recordsTask;
    private PurchaseHistoryAdapter recordAdapter;
    private List<MemberPurchaseHistoryList> records = new ArrayList<>();
    /**
     * Holds every loaded row regardless of mode, and applySelectionMode(false) restores records
     * from it.
     */
    private List<MemberPurchaseHistoryList> allrecords = new ArrayList<>();
    private int totalPages = 1;
    private int pageNumber = 1;
    /**
     * The sum of the amounts of the selected rows, shown in tvPrice.
     */
    private float totalPrice;
    /**
     * True while selection mode is on. Each page load reapplies the mode so new rows are filtered
     * the same way.
     */
    private boolean isBilling = false;

    @Override
    public void BackClick(View v) {
        this.finish();
    }

    @Override
    public void MenuClick(View v) {
        // Right-side tool bar button toggles the invoice selection mode
        toggleSelectionMode();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the tagged subscriber below receives
        // events only while this activity is alive.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setListeners(this, this);
        mSimpleToolBar.getMoreView().setVisibility(View.GONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new PurchaseHistoryAdapter(records);
        mRecyclerView.setAdapter(recordAdapter);

        showLoadingMessage("");
        executeTasks(recordsTask);

        setupListeners();
        new EscortSession("b8hhhd").initTask();
    }

    @Override
    protected void initData() {
        //获取购买记录
        recordsTask = new Task<MemberPurchaseHistoryBean>() {
            @Override
            public MemberPurchaseHistoryBean compute() {
                MemberPurchaseHistoryBean model;
                if(StringUtils.isNullOrBlank("http://api.example")){
                    model = ModelUtils.buildModel(MemberPurchaseHistoryBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("pageNumber", pageNumber);
                    model = new SecureRequest<>(MemberPurchaseHistoryBean.class).execute("http://api.example/api/company/finance/hospital/buy/record/list", params,
                            UserPrefs.getDesToken());
                }
                return model;
            }

            @Override
            public void deliverResult(MemberPurchaseHistoryBean result) {
                dismissLoadingSafe();

                if(result.isSuccess()) {
                    totalPages = result.getRollCount();

                    if(totalPages!= 0){
                        // Page 1 clears both lists and the total, and later pages append to both.
                        // A page with no rows leaves pageNumber unchanged, so the next load-more
                        // requests that page again.
                        if(1 == pageNumber) {
                            records.clear();
                            allrecords.clear();
                            totalPrice = 0;
                        }
                        if(!result.getList().isEmpty()){
                            records.addAll(result.getList());
                            allrecords.addAll(result.getList());
                            pageNumber++;
                        }
                    }

                    // Reapplying the mode after appending filters invoiced rows out again while
                    // selecting. Otherwise it refills records from allrecords and clears all
                    // selections.
                    if(isBilling) {
                        applySelectionMode(true);
                    } else {
                        applySelectionMode(false);
                    }

                    recordAdapter.setNewData(records);
                    // On page 1 the total was just reset to 0, while on later pages it keeps the
                    // sum of earlier selections.
                    tvPrice.setText(NumberFormats.formatFloatSimple(totalPrice));
                } else {
                    showMessage(result.getMessage());
                }

            }
        };
    }

    private void setupListeners() {
        //初始化刷新控件
        refreshLayout.setEnableAutoLoadMore(false);
        //下拉刷新
        refreshLayout.setOnRefreshListener(layout -> {
            layout.finishRefresh(200);
            pageNumber = 1;
            showLoadingMessage("");
            executeTasks(recordsTask);
        });

        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(layout -> {
            layout.finishLoadMore(200);
            showLoadingMessage("");
            executeTasks(recordsTask);
        });
        recordAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes records, the possibly filtered list the adapter shows, not
            // allrecords.
            String invoiceId = records.get(position).getInvoiceId();
            boolean showCheck = records.get(position).isShowCheckButton();
            boolean checked = records.get(position).isSelected();
            if (TextUtils.isEmpty(invoiceId)) {
                // Unbilled item: toggle checkbox if selection mode is on
                if (showCheck) {
                    records.get(position).setSelected(!checked);
                    recordAdapter.notifyItemChanged(position);

                    // Calculate total for currently selected items
                    totalPrice = 0;
                    for (MemberPurchaseHistoryList record : records) {
                        if (record.isSelected()){
                            totalPrice += record.getAmount();
                        }
                    }
                    tvPrice.setText(NumberFormats.formatFloatSimple(totalPrice));
                }
            } else {
                // A row that already has an invoice opens its detail, gated by the same permission
                // code as entering selection mode.
                if (PermissionUtils.isPermissionGranted("007")){
                    // This preference flag is also set by btnConfirm and removed in onDestroy.
                    UserPrefs.putBoolean("itemPurchaseRecordActivity_pageType", true);
                    Intent intent = new Intent(ItemPurchaseRecordActivity.this, InvoiceDetailActivity.class);
                    intent.putExtra("invoiceId", records.get(position).getInvoiceId());
                    startActivity(intent);
                } else {
                    ConfirmDialog3.create(ItemPurchaseRecordActivity.this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
                }
            }
        });
    }

    private void toggleSelectionMode() {
        // Exiting restores the full list, clears every selection and zeroes the total. Entering
        // first requires the permission check.
        if (isBilling) {
            // Exit selection mode without submitting
            clBilling.setVisibility(View.GONE);
            mSimpleToolBar.setTitleText("购买记录");
            mSimpleToolBar.setMoreText("开发票");
            applySelectionMode(false);
            isBilling = false;
            totalPrice = 0;
            tvPrice.setText(NumberFormats.formatFloatSimple(totalPrice));
        } else {
            // Enter selection mode
            if (PermissionUtils.isPermissionGranted("007")){
                enterSelectionMode();
            } else {
                ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
            }
        }
    }

    private void enterSelectionMode() {
        clBilling.setVisibility(View.VISIBLE);
        mSimpleToolBar.setTitleText("选择需要开票的项目");
        mSimpleToolBar.setMoreText("取消");
        applySelectionMode(true);
        isBilling = true;
        new EscortSession("f8eytb").initTask();
    }

    private void applySelectionMode(boolean enable) {
        // Enabling keeps only rows with an empty invoice id, and disabling refills from
        // allrecords. Example: A (no invoice), B (invoiced) and C (no invoice) become A, C when
        // enabled and A, B, C when disabled.
        if (enable) {
            List<MemberPurchaseHistoryList> show = new ArrayList<>();
            for (MemberPurchaseHistoryList item : records) {
                if (TextUtils.isEmpty(item.getInvoiceId())) {
                    show.add(item);
                }
            }
            records.clear();
            records.addAll(show);
        } else {
            records.clear();
            records.addAll(allrecords);
        }
        for (MemberPurchaseHistoryList item : records) {
            item.setShowCheckButton(enable);
            // Selections are cleared only when leaving the mode, so a reload while selecting keeps
            // earlier choices on rows that remain.
            if (!enable) item.setSelected(false);
        }
        recordAdapter.setNewData(records);
    }

    @OnClick
    void btnConfirm() {
        int checkNum = 0;
        StringBuilder ids = new StringBuilder();
        for (MemberPurchaseHistoryList record : records) {
            if (record.isSelected()){
                checkNum++;
                ids.append(record.getRecordId()).append(",");
            }
        }

        if (checkNum > 0){
            // Since checkNum is above 0, at least one id and comma were appended, so dropping the
            // last character removes only the trailing comma: "a,b," becomes "a,b".
            String recordsIds = ids.substring(0, ids.length() - 1);
            UserPrefs.putBoolean("itemPurchaseRecordActivity_pageType", true);
            RequestAnInvoiceActivity.launch(this, recordsIds, totalPrice);
            new EscortSession("pu7atx").initTask();
        } else {
            showMessage("请选择待开票项目！");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The page-type flag set by this screen is removed when the screen is destroyed.
        UserPrefs.remove("itemPurchaseRecordActivity_pageType");
    }


    @Subscriber(tag = "ELIMINATE_MULTIPLE_SELECTION")
    void eliminate_multiple_selection(boolean isMultipleSelection){
        isBilling = isMultipleSelection;
        toggleSelectionMode();

        pageNumber = 1;
        showLoadingMessage("");
        executeTasks(recordsTask);
    }

}
