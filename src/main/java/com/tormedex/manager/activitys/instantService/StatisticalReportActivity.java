/*
 * Shows service statistics for a date range: total amount, order count, service count and a list
 * of NurseList rows. Admins get the admin statistics endpoint and a nurse row layout. Other
 * accounts get the escorter endpoint and rows that open the order detail page. The range is kept
 * in startTime and endTime; the three preset tabs, the date picker's START_AND_END_TIME event and
 * pull-to-refresh all set or reuse it and run one shared load task. initView starts on the
 * this-month range, so loadTask must already exist when initView runs.
 */
package com.tormedex.manager.activitys.instantService;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.adapter.instantservice.NurseGridAdapter;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.instantService.InstantServiceReportBean;
import com.tormedex.manager.model.instantService.NurseList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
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
 * 统计报表
 */
@ContentView(R.layout.activity_instant_service_report)
public class StatisticalReportActivity extends BaseActivity implements ToolBarBackListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    TextView price;
    @BindView
    TextView tvStartTime;
    @BindView
    TextView tvEndTime;
    @BindView
    TextView tvOnLinePrice;
    @BindView
    TextView tvOfflinePrice;

    @BindView
    View viewDay;

    @BindView
    View viewMonth;

    @BindView
    View viewYear;

    @BindView
    RelativeLayout rlLastMonth;

    @BindView
    RelativeLayout rlThisMonth;

    @BindView
    RelativeLayout rlThisSeason;

    /**
     * Millisecond bounds sent as request parameters; only the tab handlers and the date picker
     * subscriber change them.
     */
    private long startTime;
    private long endTime;
    private List<NurseList> nurses = new ArrayList<>();
    private NurseGridAdapter adapter;
    /**
     * Set once in initView and then read by loadTask and the row click handler.
     */
    private boolean isAdmin = false;
    private Task<InstantServiceReportBean> loadTask;

    @Override
    public void BackClick(View v) {
        finish();
    }


    /**
     * 初始化view
     */
    @Override
    protected void initView() {

        EventBus.getDefault().register(this);

        mSimpleToolBar.setBackListener(this);

        // The account type chooses both the row layout and the boolean flag handed to the adapter.
        if (UserPrefs.getAccountType() == AccountType.Admin) {
            isAdmin = true;
            adapter = new NurseGridAdapter(R.layout.instant_service_report_nurse_item, nurses, true);
        } else {
            adapter = new NurseGridAdapter(R.layout.instant_service_report_item, nurses, false);
        }
        mSimpleToolBar.setTitleText(isAdmin ? "统计报表" : "服务明细");

        mRefreshLayout.setColorSchemeResources(R.color.login_text_bg, R.color.actionSheetDividingLine);

        mRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(adapter);

        // Calling the tab handler directly selects this month and triggers the first load.
        rlThisMonth();

        initItemClick();
    }

    /**
     * 列表点击
     */
    private void initItemClick() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Admin taps do nothing; other accounts open the tapped row's order with state 1.
            if (!isAdmin) {
                Intent intent = new Intent(this, RealTimeOrderDetailActivity.class);
                intent.putExtra("orderId", nurses.get(position).getOrderId());
                intent.putExtra("state", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * 切换
     */
    private void setTabVisibility(boolean initDayVisible, boolean initMonthVisible, boolean initYearVisible) {

        // Shows the marker view of the chosen tab and hides the rest; all false, used for a picked
        // range, hides all three. Every range change reloads through this method.
        viewYear.setVisibility(initYearVisible ? View.VISIBLE : View.GONE);
        viewDay.setVisibility(initDayVisible ? View.VISIBLE : View.GONE);
        viewMonth.setVisibility(initMonthVisible ? View.VISIBLE : View.GONE);

        showLoadingDialog();
        executeTasks(loadTask);
    }


    @Override
    protected void initData() {
        loadTask = new Task<InstantServiceReportBean>() {
            @Override
            public InstantServiceReportBean compute() {

                InstantServiceReportBean result;
                if (StringUtils.isNullOrBlank("https://api.example")) {
                    result = ModelUtils.buildModel(InstantServiceReportBean.class);
                } else {
                    Map<String, Object> model = new HashMap<>();
                    // The two bounds are read when the task runs, so they must be set before
                    // executeTasks.
                    model.put("startTime", startTime);
                    model.put("endTime", endTime);
                    String url;
                    if (isAdmin) {
                        url = "https://api.example/api/immediately/service/get/service/record/statistics";
                    } else {
                        url = "https://api.example/api/escorter/immediately/service/get/service/record/statistics";
                    }

                    result = (InstantServiceReportBean) new SecureRequest(InstantServiceReportBean.class).execute(url, model, UserPrefs.getDesToken());
                }


                return result;
            }

            @Override
            public void deliverResult(InstantServiceReportBean result) {
                dismissLoadingSafe();
                // Stops the swipe spinner when the load came from pull-to-refresh; other loads
                // leave it off.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (result.isSuccess()) {

                    price.setText(NumberFormats.formatFloatSimple(result.getTotalAmount()));
                    // tvOnLinePrice shows the total order count and tvOfflinePrice shows the total
                    // service count.
                    tvOnLinePrice.setText(String.valueOf(result.getTotalOrderNum()));
                    tvOfflinePrice.setText(String.valueOf(result.getTotalServiceNum()));

                    // Cleared on every successful reply, so an empty result empties the list.
                    nurses.clear();

                    if (!result.getList().isEmpty())
                        nurses.addAll(result.getList());

                    adapter.setNewData(nurses);


                } else {
                    showMessage(result.getMessage());
                }


            }
        };
    }


    @OnClick
    void clSelectTime() {
        Intent intent = new Intent(this, QueryByDateActivity.class);
        // The picker receives the current range under startTimeLong and endTimeLong.
        intent.putExtra("startTimeLong", startTime);
        intent.putExtra("endTimeLong", endTime);
        this.startActivity(intent);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange dateRange) {
        startTime = dateRange.getStartTime();
        endTime = dateRange.getEndTime();
        // The fields are updated before setTabVisibility, because that call runs the task that
        // reads them.
        setTabVisibility(false, false, false);
        showTimeRange(dateRange.getStartTime(), dateRange.getEndTime());
        new EscortSession("k7vniv").initTask();
    }

    @Override
    public void onRefresh() {
        // Reloads with the current range unchanged.
        showLoadingDialog();
        executeTasks(loadTask);
    }

  @OnClick
    void rlLastMonth() {
        long t = ClockTimer.getInstance().getTime();
        // The current time moves back one month, and the range becomes that month's start and end.
        // For example, any day in March gives all of February.
        t = DateUtil2.addMonthsMillis(-1, t);
        long start = DateUtil2.getMonthStart(t);
        long end = DateUtil2.getMonthEnd(t);
        startTime = start;
        endTime = end;
        setTabVisibility(true, false, false);
        showTimeRange(startTime, endTime);
    }


    @OnClick
    void rlThisMonth() {
        long now = ClockTimer.getInstance().getTime();
        long start = DateUtil2.getMonthStart(now);
        // The range ends at the start of today, not now. On the 15th it runs from the month's
        // first day up to the start of the 15th.
        long end = DateUtil2.getDayStart(now);
        startTime = start;
        endTime = end;
        setTabVisibility(false, true, false);
        showTimeRange(startTime, endTime);
    }

   @OnClick
    void rlThisSeason() {
        long now = ClockTimer.getInstance().getTime();
        // Starts at the beginning of the current year and ends at the start of today.
        long start = DateUtil2.getCurrentYearStart().getTime();
        long end = DateUtil2.getDayStart(now);
        startTime = start;
        endTime = end;
        setTabVisibility(false, false, true);
        showTimeRange(startTime, endTime);
    }


    /**
     * 显示时间
     */
    private void showTimeRange(long start, long end) {
        // Each date is formatted in its own try, so a ParseException on one still lets the other
        // be set; a failed field keeps its old text.
        try {
            String start_time = DateUtil2.reformatDate(start, DateUtil2.datePattern);
            tvStartTime.setText(start_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            String end_time = DateUtil2.reformatDate(end, DateUtil2.datePattern);
            tvEndTime.setText(end_time);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
