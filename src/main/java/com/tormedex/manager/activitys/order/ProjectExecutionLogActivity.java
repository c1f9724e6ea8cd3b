/*
 * Lists an order's care-plan execution log entries between a start day and an end day. initView
 * sets the range from today to the value of getDayOffsetMillis with offset 1, shows both bounds
 * and loads the entries. Each picker choice or swipe refresh reruns logLoader, which sends
 * orderNum and the current range and replaces the list on success. The toolbar menu shares a page
 * for the order through WeChat.
 */
package com.tormedex.manager.activitys.order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.network.HolderAdapter;
import app.sysinfo.DateUtil2;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.item.ExecutionLogHolder;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.ExecutionLogBean;
import com.tormedex.manager.model.ExecutionLogList;
import com.tormedex.manager.model.SaveDate;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.view.CalendarDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own toolbar, pull-to-refresh and date-picker listener.
 */
@ContentView(R.layout.activity_project_execution_log)
public class ProjectExecutionLogActivity extends BaseActivity
        implements ToolBarBackListener,
        SwipeRefreshLayout.OnRefreshListener,
        CalendarDialog.OnDateSelectedListener,
        ToolBarMenuListener {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Order identifier from the launching intent, sent as cid and embedded in the shared link.
     */
    @Extra
    String orderNum;

    @BindView
    ListView lv_care_plan;

    @BindView
    TextView mStartTime;

    @BindView
    TextView mEndTime;

    Task<ExecutionLogBean> logLoader;

    private long startMillis;
    private long endMillis;

    private BaseAdapter logAdapter;
    private List<ExecutionLogList> logItems = new ArrayList<>();


    private CalendarDialog datePickerDialog;
    /**
     * Set to 1 when the start picker opens and 2 for the end picker; onDateSelected reads it to
     * choose which bound to change.
     */
    private int pickerMode;

    /**
     * Holds the range actually sent to the server and shown in the two labels.
     */
    private SaveDate dateRange;

    private void reloadLogs() {
        showLoadingDialog();
        executeTasks(logLoader);
    }

    private void updateDateLabels() {
        mStartTime.setText(
                DateUtil2.formatDateTime(dateRange.getStartDate(), DateUtil2.spacedDatePattern));
        mEndTime.setText(
                DateUtil2.formatDateTime(dateRange.getEndDate(), DateUtil2.spacedDatePattern));
    }

    private void setEndDate(long millis) {
        dateRange.setEndDate(millis);
    }

    private void setStartDate(long millis) {
        dateRange.setStartDate(millis);
    }

    /**
     * Closes a picker that is still open before opening a new one preset to the chosen bound.
     */
    private void showDatePicker(long initialMillis) {
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            datePickerDialog.dismiss();
        }
        datePickerDialog = new CalendarDialog(this, initialMillis, this, false);
        datePickerDialog.initView();
    }


    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        WeChatShare weChatShare = WeChatShare.getInstance(ProjectExecutionLogActivity.this);
        // If WeChat is not installed, tapping the menu does nothing.
        if (weChatShare.checkWeChatInstalled()) {
            //分享网页
            weChatShare.shareWebpage(ProjectExecutionLogActivity.this,R.drawable.ic_logo,
                    "https://share.example/escort/order/scheme/page/carePlanDetail/%22"+orderNum+"%22",
                    "您的专属照护方案已生成","点击查看方案执行详情",SendMessageToWX.Req.WXSceneSession);
        }
    }

    @OnClick
    void mEndTime() {
        pickerMode = 2;
        showDatePicker(dateRange.getEndDate());
    }

    @OnClick
    void mStartTime() {
        pickerMode = 1;
        showDatePicker(dateRange.getStartDate());
    }

    @Override
    public void onRefresh() {
        reloadLogs();
    }

    /**
     * Reduces the picked time to its date by formatting and reparsing it with datePattern. It then
     * rejects a start after the end or an end before the start; equal days pass. A rejected pick
     * leaves the range, labels and list unchanged.
     */
    @Override
    public void onDateSelected(long selectedMillis) {
        if (pickerMode == 1) {
            long startDate = DateUtil2.parseDate(DateUtil2.formatDateTime(selectedMillis,DateUtil2.datePattern), DateUtil2.datePattern).getTime();
            if (startDate > dateRange.getEndDate()) {
                showMessage("开始时间不能大于结束时间");
                return;
            }
            setStartDate(DateUtil2.parseDate(DateUtil2.formatDateTime(selectedMillis,DateUtil2.datePattern), DateUtil2.datePattern).getTime());
        } else {
            long endDate = DateUtil2.parseDate(DateUtil2.formatDateTime(selectedMillis,DateUtil2.datePattern), DateUtil2.datePattern).getTime();
            if (dateRange.getStartDate() > endDate) {
                showMessage("结束时间不能小于开始时间");
                return;
            }
            setEndDate(DateUtil2.parseDate(DateUtil2.formatDateTime(selectedMillis,DateUtil2.datePattern), DateUtil2.datePattern).getTime());
        }
        updateDateLabels();
        reloadLogs();
    }

    @Override
    protected void initView() {
        dateRange = new SaveDate();
        mSimpleToolBar.setListeners(this,this);
        mRefreshLayout.setColorSchemeResources(
                R.color.colorPrimary, R.color.colorPrimaryDark);
        mRefreshLayout.setOnRefreshListener(this);
        logAdapter = new HolderAdapter<>(logItems, ExecutionLogHolder.class);
        lv_care_plan.setAdapter(logAdapter);
        // 获取当前日期并设置默认日期
        long time = ClockTimer.getInstance().getTime();
        // The format-and-parse round trip through datePattern turns the current time into today's
        // date value for the start bound.
        startMillis = DateUtil2.parseDate(DateUtil2.formatDateTime(time, DateUtil2.datePattern), DateUtil2.datePattern).getTime();
        endMillis = DateUtil2.getDayOffsetMillis(DateUtil2.datePattern, 1);

        setStartDate(startMillis);
        setEndDate(endMillis);
        updateDateLabels();
        reloadLogs();

    }

    @Override
    protected void initData() {
        logLoader = new Task<ExecutionLogBean>() {
            @Override
            public ExecutionLogBean compute() {
                if (TextUtils.isEmpty("http://service.example")) {
                    return ModelUtils.buildModel(ExecutionLogBean.class);
                } else {
                    Map<String,Object> params = new HashMap<>();
                    params.put("cid", orderNum);
                    params.put("startDate", dateRange.getStartDate());
                    params.put("endDate", dateRange.getEndDate());
                    SecureRequest<ExecutionLogBean> request = new SecureRequest<>(ExecutionLogBean.class);
                    return request.execute(ApiUrls.escortSchemeDiaryList, params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(ExecutionLogBean result) {
                dismissLoadingSafe();
                // Stops the swipe spinner whether or not the request succeeded.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Only a successful response replaces the entries; a failure keeps the old list.
                if (result.isSuccess()) {
                    logItems.clear();
                    logItems.addAll(result.getList());
                    logAdapter.notifyDataSetChanged();
                }
            }
        };
    }
}
