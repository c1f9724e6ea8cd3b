/*
 * Shows one nurse's performance for a single month as a paged list with monthly totals, and can
 * export the loaded rows to an .xls file and share it. initView calls loadDate, which resets to
 * page 1 and runs countLoader and firstPageLoader. A touch scroll that starts at the last row runs
 * nextPageLoader to append a page, the arrow clicks move date by one month, and pull-to-refresh
 * reloads the month. Each task picks its endpoint by account type, using the admin URLs for admin
 * accounts and the order URLs otherwise.
 */
package com.tormedex.manager.activitys.form;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.InvestmentDetailHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.utils.StorageUtils;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.MInvestmentDetail;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.MInvestmentDetailCountRes;
import com.tormedex.manager.res.MInvestmentDetailsRes;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.ExcelExportUtils;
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

@ContentView(R.layout.activity_minvestment_detail)
public class MInvestmentDetailsActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, ToolBarMenuListener {
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView mDate;
    @BindView
    TextView mAllIncomeCount;
    @BindView
    TextView mAllOrderCount;
    @BindView
    ListView mMInvestmentsList;
    /**
     * Millisecond timestamp inside the month being shown; comes from the intent and is replaced by
     * loadDate.
     */
    @Extra("date")
    long date;
    @Extra("nurseId")
    String nurseId;
    @Extra("nurseName")
    String nurseName;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    public void MenuClick(View view) {
        if (details.isEmpty()) {
            showMessage("该时间段暂无数据！");
        } else {
            exportReport();
        }
    }

    /**
     * Everything from creating the directory to sharing runs in one call on the calling thread,
     * and the loading dialog covers the whole export.
     */
    private void exportReport() {
        showLoadingDialog();
        // Example: nurse "A" at a time formatted as "X" gives <storage>/护工对账/A-X.xls; the share name
        // is "A-X", without the extension.
        exportPath = StorageUtils.PathHelper.getDirPath("护工对账");
        File file = new File(exportPath);
        // mkdirs creates any missing parent directories too; its result is not checked.
        if (!file.exists()) {
            file.mkdirs();
        }
        String xlsDate = DateUtil2.formatDateOrZeros(ClockTimer.getInstance().getTime(), DateUtil2.compactMinutePattern);
        exportPath += ("/" + nurseName + "-" + xlsDate + ".xls");
        exportFileName = nurseName + "-" + xlsDate;
        String[] headers = {"客户姓名", "客户手机号", "工时（天）", "总业绩（元）"};
        // The sheet is named after the nurse and the header row is written first, so the detail
        // rows are added to a file that already exists.
        ExcelExportUtils.createSheetWithHeaders(exportPath, nurseName, headers);
        ExcelExportUtils.exportInvestmentDetails(details, exportPath, this);
        dismissLoadingSafe();
        showMessage("保存成功！");
        // Sharing starts only after the file has been written and the success message shown.
        shareToWeChat();
    }

    private String exportPath;
    private String exportFileName;

    private void shareToWeChat() {
        // If the check fails, the file stays saved and nothing further happens.
        WeChatShare share = WeChatShare.getInstance(this);
        if (share.checkWeChatInstalled()) {
            share.shareFile(exportPath, exportFileName);
        }
    }

    BaseAdapter adapter;
    List<MInvestmentDetail> details = new ArrayList<>();
    /**
     * pageNumber is the last page loaded, counting from 1; pageCount is the server's rollCount and
     * is compared with it when scrolling.
     */
    int pageNumber = 1, pageCount;
    Task<MInvestmentDetailsRes> firstPageLoader, nextPageLoader;
    Task<MInvestmentDetailCountRes> countLoader;

    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);//toolBar相关
        mRefreshLayout.setColorSchemeResources(R.color.header_red, R.color.black);
        mRefreshLayout.setOnRefreshListener(this);
        adapter = new HolderAdapter(details, InvestmentDetailHolder.class);
        mMInvestmentsList.setAdapter(adapter);
        mMInvestmentsList.setOnScrollListener(this);

        loadDate(date);
    }

    @Override
    protected void initData() {//定义得到的数据的处理逻辑
        // Replaces the whole list with page pageNumber, which is 1 after loadDate or onRefresh,
        // and scrolls back to the top.
        firstPageLoader = new Task<MInvestmentDetailsRes>() {
            @Override
            public MInvestmentDetailsRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("pageNumber", pageNumber);
                map.put("cId", nurseId);
                map.put("date", date);
                if (UserPrefs.getAccountType() == AccountType.Admin)//管理员
                    return new SecureRequest<>(MInvestmentDetailsRes.class).execute(ApiUrls.escortorAchievementDetail, map, UserPrefs.getDesToken());
                else
                    return new SecureRequest<>(MInvestmentDetailsRes.class).execute(ApiUrls.escortorOrderAchievementDetail, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(MInvestmentDetailsRes result) {
                // The swipe spinner is stopped whether or not the request succeeded.
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);
                if (result.isSuccess()) {
                    pageCount = result.getRollCount();//拉取到的最大行
                    details.clear();
                    details.addAll(result.getMInvestmentDetail());
                    adapter.notifyDataSetChanged();
                    mMInvestmentsList.setSelection(0);
                }
                dismissLoadingSafe();
            }
        };//定义得到数据后的操作

        // Requests pageNumber + 1 but increments pageNumber only on success, so a failed page is
        // asked for again on the next scroll. Example: with pageNumber 2, page 3 is requested and
        // pageNumber becomes 3 if it succeeds.
        nextPageLoader = new Task<MInvestmentDetailsRes>() {
            @Override
            public MInvestmentDetailsRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("pageNumber", pageNumber + 1);//下一页的定义
                map.put("cId", nurseId);
                map.put("date", date);
                if (UserPrefs.getAccountType() == AccountType.Admin)
                    return new SecureRequest<>(MInvestmentDetailsRes.class).execute(ApiUrls.escortorAchievementDetail, map, UserPrefs.getDesToken());
                else
                    return new SecureRequest<>(MInvestmentDetailsRes.class).execute(ApiUrls.escortorOrderAchievementDetail, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(MInvestmentDetailsRes result) {
                if (result.isSuccess()) {
                    pageNumber++;//点击下一页后，刷新的是下一页的内容
                    details.addAll(result.getMInvestmentDetail());
                    adapter.notifyDataSetChanged();
                }
                dismissLoadingSafe();
            }
        };

        // Fetches the month totals without a page number; it does not touch the loading dialog.
        countLoader = new Task<MInvestmentDetailCountRes>() {
            @Override
            public MInvestmentDetailCountRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("cId", nurseId);
                map.put("date", date);
                if (UserPrefs.getAccountType() == AccountType.Admin)
                    return new SecureRequest<>(MInvestmentDetailCountRes.class).execute(ApiUrls.escortorAchievementOfTotal, map, UserPrefs.getDesToken());
                else
                    return new SecureRequest<>(MInvestmentDetailCountRes.class).execute(ApiUrls.escortorOrderAchievementOfTotal, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(MInvestmentDetailCountRes result) {
                if (result.isSuccess()) {
                    mAllIncomeCount.setText("月总业绩：" + NumberFormats.formatFloatSimple(result.getAllIncomeCount()) + "元");
                    mAllOrderCount.setText("总订单数：" + result.getAllOrderCount() + "单");
                } else {
                    // On failure the labels keep their prefixes with the values left blank, so
                    // stale totals from an earlier month are not shown.
                    mAllIncomeCount.setText("月总业绩：");
                    mAllOrderCount.setText("总订单数：");
                }
            }
        };
    }

    @OnClick
    void mNext() {
        //点击后一个月，不超过当前月
        String now = DateUtil2.formatDateValue(new Date(ClockTimer.getInstance().getTime()), DateUtil2.yearMonthPattern);//当前时间
        // Both dates are reduced to year and month before comparing, so any day in the current
        // month blocks moving forward. Example: shown and current both in one month, so no load
        // happens.
        String shownMonth = DateUtil2.formatDateValue(new Date(date), DateUtil2.yearMonthPattern);
        if (!now.equals(shownMonth))
            loadDate(DateUtil2.addMonths(new Date(date), 1).getTime());
    }

    @OnClick
    void mPrevious() {
        //点击前一个月
        loadDate(DateUtil2.addMonths(new Date(date), -1).getTime());
    }

    /**
     * Resets to page 1 so the new month starts from its first page; the header shows the month in
     * the yyyy年MM月 pattern.
     */
    void loadDate(long newDate) {
        this.date = newDate;
        pageNumber = 1;
        mDate.setText(DateUtil2.formatDateTime(date, "yyyy年MM月"));
        showLoadingDialog();
        executeTasks(countLoader, firstPageLoader);
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        executeTasks(countLoader, firstPageLoader);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page is requested only when a touch scroll starts with the last row visible. Example:
        // with pageNumber 3 and pageCount 3, nothing is requested.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && view.getLastVisiblePosition() == view.getCount() - 1) {//到列表底部
            if (pageNumber != pageCount) {
                showLoadingDialog();
                executeTasks(nextPageLoader);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
