/*
 * Shows one hospital's caregiver performance for a chosen month as a paged list, and can export
 * the loaded rows to an Excel file and offer it for WeChat sharing. loadDate sets the month and
 * runs firstPageRequest, which replaces the list. Scrolling to the bottom runs nextPageRequest,
 * which appends the following page. Both tasks read the shared fields date, pageNumber and
 * hospital when they build their request, and both recompute the footer totals from the whole list
 * after a successful load.
 */
package com.tormedex.manager.activitys.form;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.sysinfo.DateUtil2;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.InvestmentHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.MInvestment;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.MInvestmentsRes;
import com.tormedex.manager.utils.ExcelExportUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 护工业绩：按月查看医院护工的工时与业绩，可导出为 Excel
 */
@ContentView(R.layout.activity_m_investmeng)
public class MInvestmentsActivity extends BaseActivity implements ToolBarBackListener,
        SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, InvestmentHolder.InvestmentDetailListener, ToolBarMenuListener{

    @Extra("hospital")
    Hospital hospital;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    ListView mMInvestmentsList;
    BaseAdapter adapter;
    /**
     * Backs the adapter and holds the rows loaded so far. First-page results replace its contents,
     * and later pages are appended.
     */
    List<MInvestment> investments = new ArrayList<>();
    Task<MInvestmentsRes> firstPageRequest;
    Task<MInvestmentsRes> nextPageRequest;
    /**
     * Number of the last page loaded, starting at 1. It is reset to 1 when the month changes or
     * the list is refreshed, and it is incremented only after a next page arrives successfully.
     */
    int pageNumber = 1;
    int rollCount;

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    TextView mName;

    @BindView
    TextView mDate;

    @BindView
    TextView mAllIncomeCount;

    @BindView
    TextView mAllOrderCount;

    /**
     * Selected month as epoch milliseconds. It is sent as the date parameter of both page requests
     * and passed on to the detail screen.
     */
    long date;
    /**
     * Starts as the export directory but is overwritten with the full file path inside
     * exportExcel. That path is what shareToWeChat sends.
     */
    private String exportDir;
    private String exportFileName;
    private int totalTimeCount;
    private float totalIncome;


    /**
     * Creates the directory if it is missing and names the file "<hospital>-<compact current
     * time>.xls". It writes a five-column header row and then the loaded rows, and finally offers
     * the file for sharing.
     */
    private void exportExcel() {
        showLoadingDialog();
        exportDir = StorageUtils.PathHelper.getDirPath("护工对账");
        File exportDirFile = new File(exportDir);
        if (!exportDirFile.exists()) {
            exportDirFile.mkdirs();
        }
        String time = DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(), DateUtil2.compactMinutePattern);
        String exportFilePath = "/" + hospital.getName() + "-" + time + ".xls";

        exportFileName = hospital.getName() + "-" + time;

        String[] headers = {"护工姓名","护工手机号","订单数","工时（天）","总业绩（元）"};

        exportDir = exportDir + exportFilePath;
        String sheetName = hospital.getName();

        ExcelExportUtils.createSheetWithHeaders(exportDir, sheetName, headers);
        // Only rows already in investments are written, so pages not yet scrolled to are left out
        // of the file.
        ExcelExportUtils.exportInvestments(investments, exportDir, this);
        dismissLoadingSafe();
        showMessage("保存成功！");
        shareToWeChat();
    }

    /**
     * Sums over every loaded row, so the totals grow as pages are appended. The sums are reset to
     * zero first so that a replaced list is not added to the old totals.
     */
    private void updateTotals() {
        totalTimeCount = 0;
        totalIncome = 0;
        for (MInvestment investment : investments) {
            totalTimeCount += investment.getTimeCount();
            totalIncome += investment.getIncomeCount();
        }
        mAllIncomeCount.setText("总工时：" + totalTimeCount + "天");
        mAllOrderCount.setText("总业绩：" + totalIncome + "元");
    }

    private void shareToWeChat() {
        WeChatShare share = WeChatShare.getInstance(this);
        // When WeChat is not installed, sharing is skipped, but the file has already been saved.
        if (share.checkWeChatInstalled()) {
            share.shareFile(exportDir, exportFileName);
        }
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        // Export needs at least one loaded row; with an empty list only a message is shown.
        if (investments.isEmpty()) {
            showMessage("该时间段暂无数据！");
        } else {
            exportExcel();
        }
    }


    @Override
    protected void initView() {
        mSimpleToolBar.setTitleText(hospital.getName());
        mSimpleToolBar.setListeners(this, this);
        mRefreshLayout.setColorSchemeResources(R.color.green, R.color.app_green);
        mRefreshLayout.setOnRefreshListener(this);
        // The adapter wraps the same list instance that the tasks change, so notifyDataSetChanged
        // is enough to redraw it.
        adapter = new HolderAdapter<>(investments, InvestmentHolder.class, this);
        mMInvestmentsList.setAdapter(adapter);
        mMInvestmentsList.setOnScrollListener(this);
        mName.setText("护工姓名\n(尾号)");
        // This executes firstPageRequest, so that field must already hold the task built in
        // initData.
        loadDate(ClockTimer.getInstance().getTime());
    }

    @Override
    protected void initData() {
        firstPageRequest = new Task<MInvestmentsRes>() {
            @Override
            public MInvestmentsRes compute() {
                Map<String, Object> params = new HashMap<>();
                params.put("pageNumber", pageNumber);
                params.put("cId", hospital.getcId());
                params.put("date", date);
                return (MInvestmentsRes) new SecureRequest(MInvestmentsRes.class).execute(ApiUrls.metEscortorAchievementOfHospital, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(MInvestmentsRes result) {
                // The refresh spinner is stopped whether or not the request succeeded.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (result.isSuccess()) {
                    rollCount = result.getRollCount();
                    // The list is cleared and refilled rather than appended, and the view scrolls
                    // back to the top, because this result starts a new month or a refresh.
                    investments.clear();
                    investments.addAll(result.getMInvestments());
                    updateTotals();
                    adapter.notifyDataSetChanged();
                    mMInvestmentsList.setSelection(0);
                }
                dismissLoadingSafe();
            }
        };

        nextPageRequest = new Task<MInvestmentsRes>() {
            @Override
            public MInvestmentsRes compute() {
                Map<String, Object> params = new HashMap<>();
                // Asks for the page after the last one loaded without changing pageNumber yet. For
                // example, with pageNumber 2 this sends 3, and only a successful reply moves
                // pageNumber to 3, so a failed request asks for page 3 again next time.
                params.put("pageNumber", pageNumber + 1);
                params.put("cId", hospital.getcId());
                params.put("date", date);
                return (MInvestmentsRes) new SecureRequest(MInvestmentsRes.class).execute(ApiUrls.metEscortorAchievementOfHospital, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(MInvestmentsRes result) {
                if (result.isSuccess()) {
                    pageNumber++;
                    investments.addAll(result.getMInvestments());
                    updateTotals();
                    adapter.notifyDataSetChanged();
                }
                dismissLoadingSafe();
            }
        };
    }

    @Override
    public void onDetailClick(MInvestment investment) {
        Intent intent = new Intent(this, MInvestmentDetailsActivity.class);
        intent.putExtra("nurseId", investment.getcId());
        intent.putExtra("nurseName", investment.getName());
        intent.putExtra("date", date);
        startActivity(intent);
        EscortSession session = new EscortSession("78dcf1");
        session.initTask();
    }

    @OnClick
    void mNext() {
        // Both the current time and the shown month are formatted as year and month, so the day is
        // ignored. When they match, the user is already on the current month and cannot move
        // forward; going back has no limit.
        String nowTime = DateUtil2.formatDateValue(new Date(ClockTimer.getInstance().getTime()), DateUtil2.yearMonthPattern);
        String time = DateUtil2.formatDateValue(new Date(date), DateUtil2.yearMonthPattern);
        if (!nowTime.equals(time)) {
            loadDate(DateUtil2.addMonths(new Date(date), 1).getTime());
        }
    }

    @OnClick
    void mPrevious() {
        loadDate(DateUtil2.addMonths(new Date(date), -1).getTime());
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        executeTasks(firstPageRequest);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            // Paging is checked only when the user starts dragging while the last row is visible,
            // not on every scroll callback.
            case SCROLL_STATE_TOUCH_SCROLL:
                int last = view.getLastVisiblePosition();
                if (last == view.getCount()-1) {
                    // rollCount comes from the first-page response. Another page is requested only
                    // while pageNumber differs from it.
                    if (pageNumber != rollCount) {
                        showLoadingDialog();
                        executeTasks(nextPageRequest);
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Changes the month, resets paging to the first page, updates the label and reloads with the
     * loading dialog shown.
     */
    void loadDate(long time) {
        date = time;
        pageNumber = 1;
        mDate.setText(DateUtil2.formatDateTime(time, "yyyy年MM月"));
        showLoadingDialog();
        executeTasks(firstPageRequest);
    }
}
