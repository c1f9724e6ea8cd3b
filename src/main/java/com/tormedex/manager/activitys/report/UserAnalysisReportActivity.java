/*
 * Shows a customer analysis report for one hospital and date range: patient totals and sex split,
 * age groups, order channels, hour-of-day distributions and a duration list. loadReport stores the
 * range in the shared startTime and endTime fields and runs userBaseRequest and payTimeRequest,
 * which send those fields plus hospitalId and fill the charts and views when they deliver. When
 * reportType is false, the hospital list is fetched first and its first entry becomes the default.
 * When it is true, the title comes from the institution JSON in UserPrefs. The range changes
 * through the preset tabs or through QueryByDateActivity, which answers with a START_AND_END_TIME
 * event.
 */
package com.tormedex.manager.activitys.report;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.adapter.DateTypeAdapter;
import com.tormedex.manager.adapter.stats.AgeListAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.enums.OrderChannel;
import com.tormedex.manager.model.DateTypeBean;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.model.report.AgeList;
import com.tormedex.manager.model.report.ChannelList;
import com.tormedex.manager.model.report.CustomerAnalysisBean;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.chart.AgeBarChart;
import com.tormedex.manager.view.chart.ChannelPieChart;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_user_analysis_report)
public class UserAnalysisReportActivity extends BaseActivity implements ToolBarBackListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvServicePatientNum, tvPeopleMan, tvPeopleWoman, tvAge, tvPercentageMan, tvPercentageWoman, tvPrNum, tvWeChatPr, tvRecordingPr, tvVerticalScreenPr;
    @BindView
    ProgressBar progressXcx, progressWeChat, progressRecording, progressVerticalScreen, progressMan, progressWoman;
    @BindView
    PieChart pie_chat1;
    @BindView
    BarChart bar, bar1, bar2;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    RecyclerView mRecyclerTime;
    @BindView
    View shadows;
    @BindView
    TextView tvStartTime, tvEndTime;
    //true 为自身机构，false为管理员查看

    @Extra("reportType")
    private boolean reportType;
    /**
     * Hospitals whose isType() is true, refilled by hospitalsRequest and handed to the search
     * dialog as its choices.
     */
    List<Hospital> hospitals = new ArrayList<>();
    private HospitalSearchDialog hospitalPopup;
    /**
     * Sent as the hospitalId parameter of both report requests; it stays empty when reportType is
     * true, because only the hospital paths assign it.
     */
    String hospitalId = "";
    private DateTypeAdapter timeAdapter;
    /**
     * Backing data for the three preset range tabs; index 0, 1 and 2 map to week, month and year
     * in the tab click handler.
     */
    private final List<DateTypeBean> dateTypes = new ArrayList<>();
    private final List<AgeList> ageList = new ArrayList<>();
    private final List<ChannelList> channelList = new ArrayList<>();
    private final List<AgeList> visitAgeList = new ArrayList<>();
    private final List<AgeList> payTimeAgeList = new ArrayList<>();
    /**
     * Rows of the duration RecyclerView; durationAdapter wraps this same list, so it is cleared
     * and refilled in place.
     */
    private final List<AgeList> durationList = new ArrayList<>();

    private ChannelPieChart pieChartHelper;
    private AgeBarChart barChartHelper;
    private AgeListAdapter durationAdapter;

    /**
     * Report range in epoch milliseconds, written only by loadReport and read by both tasks in
     * compute and by clSelectTime.
     */
    private long startTime;
    private long endTime;

    /**
     * End of every preset range: the start of the current day, taken from ClockTimer's time rather
     * than the device clock directly.
     */
    private long getBaseTime() {
        return DateUtil2.getDayStart(ClockTimer.getInstance().getTime());
    }

    /**
     * Adds an arrow drawable to the right of the toolbar title; it is applied only after the
     * hospital list loads with a usable entry.
     */
    private void applyTitleIcon() {
        TextView titleView = mSimpleToolBar.getTitleView();
        Drawable drawable = getResources().getDrawable(R.drawable.base_arrow_title_bar);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(null, null, drawable, null);
        titleView.setCompoundDrawablePadding((int) DisplayUtils.dpToPx(this, 6));
    }

    /**
     * Must run after initView creates timeAdapter, because it attaches the tab click listener to
     * it.
     */
    private void setupListeners() {
        mSimpleToolBar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the administrator view (reportType false) lets the title open the hospital
                // picker; in the own-institution view the tap does nothing.
                if (!reportType) {
                    // Closes any dialog still showing before a new one is built, so only one
                    // picker is on screen.
                    if (hospitalPopup != null && hospitalPopup.isShowing()) {
                        hospitalPopup.dismiss();
                    }
                    hospitalPopup = new HospitalSearchDialog(UserAnalysisReportActivity.this, hospitals, 49.0F);
                    hospitalPopup.initView();
                    // The shadow overlay is shown while the picker is up and hidden again on
                    // cancel, on selection and in onPopupOpen.
                    shadows.setVisibility(View.VISIBLE);
                    hospitalPopup.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
                    hospitalPopup.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
                        @Override
                        public void onHospitalSelected(Hospital hospital) {
                            shadows.setVisibility(View.GONE);
                            // Reloads both reports for the chosen hospital using the range already
                            // in place.
                            selectHospital(hospital);
                            new EscortSession("4fl1cw"
                            ).initTask();
                        }

                        @Override
                        public void onPopupOpen() {
                            shadows.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });

        // Handles the preset range tabs: it marks only the tapped tab as selected, refreshes the
        // adapter, then loads the matching range.
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (DateTypeBean bean : dateTypes) {
                    bean.setSelect(false);
                }
                dateTypes.get(position).setSelect(true);
                timeAdapter.setNewData(dateTypes);
                switch (position) {
                    case 0:
                        // Week range runs from the start of this week's Monday up to the start of
                        // today.
                        long weekStart = DateUtil2.getWeekdayTime(Calendar.MONDAY);
                        loadReport(DateUtil2.getDayStart(weekStart), getBaseTime());
                        break;
                    case 1:
                        // Month range, for example tapped on the 15th, runs from the month's first
                        // day to the start of the 15th.
                        long monthStart = DateUtil2.getMonthStart(getBaseTime());
                        loadReport(monthStart, getBaseTime());
                        break;
                    case 2:
                        // Year range starts at the start of the current year.
                        Date date = DateUtil2.getCurrentYearStart();
                        loadReport(date.getTime(), getBaseTime());
                        break;
                }
            }
        });
    }

    /**
     * Adds a different appFunctionCode depending on reportType; both report requests call this, so
     * the two views send distinct codes.
     */
    private void putFunctionCode(Map<String, Object> reportParam) {
        if (reportType) {
            reportParam.put("appFunctionCode", "013005");
        } else {
            reportParam.put("appFunctionCode", "013004");
        }
    }

    /**
     * Single entry point for changing the range. The fields are set before the tasks run because
     * the tasks read them in compute rather than taking parameters.
     */
    private void loadReport(long startTime, long endTime){
        this.startTime = startTime;
        this.endTime = endTime;
        showTimeRange();
        // Each task calls dismissLoadingSafe in its own deliverResult, which is why a loading
        // dialog is shown before each of the two runs.
        showLoadingDialog();
        executeTasks(userBaseRequest);

        showLoadingDialog();
        executeTasks(payTimeRequest);
    }

    /**
     * Percent is num over servicePatientNum times 100 in float, for example 30 of 120 gives 25.0.
     * A zero total gives NaN for a zero count and Infinity otherwise.
     */
    private ChannelList buildChannelItem(String channel, int num, int servicePatientNum){
        ChannelList item = new ChannelList();
        item.setNum(num);
        item.setPercent(((float) num / (float) servicePatientNum) * 100);
        item.setChannel(channel);
        return item;
    }

    /**
     * Same percent rule as buildChannelItem; callers pass whatever total the bars should be
     * measured against.
     */
    private AgeList buildAgeItem(String label, int num, int servicePatientNum){
        AgeList item = new AgeList();
        item.setLabel(label);
        item.setNum(num);
        item.setPercent(((float) num / (float) servicePatientNum) * 100);
        return item;
    }

    /**
     * Writes the current startTime and endTime into the two range labels using
     * DateUtil2.datePattern.
     */
    private void showTimeRange() {
        String timeText = DateUtil2.formatDateOrZeros(startTime, DateUtil2.datePattern);
        tvStartTime.setText(timeText);

        timeText = DateUtil2.formatDateOrZeros(endTime, DateUtil2.datePattern);
        tvEndTime.setText(timeText);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    /**
     * Switches the hospital and reloads both reports. The range is not changed, so the time labels
     * are not redrawn.
     */
    public void selectHospital(Hospital hospital) {
        mSimpleToolBar.setTitleText(hospital.getName());
        hospitalId = hospital.getcId();


        showLoadingDialog();
        executeTasks(userBaseRequest);

        showLoadingDialog();
        executeTasks(payTimeRequest);
    }

    /**
     * Registers with EventBus for the hospital and date-range events. It builds the tabs with
     * month preselected, matching the month range loaded by default, then starts the view-specific
     * loading.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        pie_chat1.setNoDataText("数据加载中...");
        bar.setNoDataText("数据加载中...");
        bar1.setNoDataText("数据加载中...");
        bar2.setNoDataText("数据加载中...");
        dateTypes.add(new DateTypeBean("本周", false));
        dateTypes.add(new DateTypeBean("本月", true));
        dateTypes.add(new DateTypeBean("本年", false));
        timeAdapter = new DateTypeAdapter(dateTypes);
        mRecyclerTime.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerTime.setAdapter(timeAdapter);

        // Administrator view: the report waits for hospitalsRequest, whose delivery picks a
        // hospital and loads the month.
        if (!reportType) {
            showLoadingDialog();
            executeTasks(hospitalsRequest);
        } else {
            // Own-institution view: it expects institution JSON saved under informationBean. Gson
            // returns null for a null string, so that entry must exist before this screen opens.
            final String informationJson = UserPrefs.getString("informationBean");
            InstitutionInformationBean bean = new Gson().fromJson(informationJson, InstitutionInformationBean.class);
            mSimpleToolBar.setTitleText(bean.getName());
            long start = DateUtil2.getMonthStart(getBaseTime());
            loadReport(start, getBaseTime());
        }

        // The duration adapter is created after loadReport has been called in the own-institution
        // branch; its deliverResult later calls setNewData on it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        durationAdapter = new AgeListAdapter(durationList);
        mRecyclerView.setAdapter(durationAdapter);
        // Listeners are attached last, once timeAdapter and the toolbar exist.
        setupListeners();
    }

    /**
     * Built in initData, together with the two report tasks; each of the three is executed through
     * executeTasks.
     */
    Task<HospitalsRes> hospitalsRequest;

    Task<CustomerAnalysisBean> userBaseRequest;

    Task<CustomerAnalysisBean> payTimeRequest;

    @Override
    protected void initData() {
        // Fetches the hospital list with the stored token, then chooses the default hospital on
        // delivery.
        hospitalsRequest = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                HospitalsRes hospitalsRes;

                // The request branch runs whenever the base URL string is non-blank; buildModel is
                // used only for a blank one.
                if (TextUtils.isEmpty("http://api.example")) {
                    hospitalsRes = ModelUtils.buildModel(HospitalsRes.class);
                } else {
                    hospitalsRes = new SecureRequest<>(HospitalsRes.class)
                            .execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
                }
                return hospitalsRes;
            }

            @Override
            public void deliverResult(HospitalsRes hospitalsRes) {
                dismissLoadingSafe();
                // On failure nothing is shown and no report loads.
                if (hospitalsRes.isSuccess()) {
                    hospitals.clear();
                    for (Hospital hospital : hospitalsRes.getHospitals()) {
                        // Keeps only hospitals whose isType() is true; the dialog and the default
                        // choice both use this filtered list.
                        if (hospital.isType()) {
                            hospitals.add(hospital);
                        }
                    }
                    // With no kept hospitals the title, icon and report stay unset.
                    if (hospitals.isEmpty())
                        return;
                    // only continue when at least one hospital is not overdue
                    boolean hasValid = false;
                    // If every kept hospital is overdue, it returns before loading anything.
                    for (Hospital hospital : hospitals) {
                        if (!hospital.isOverdue()) {
                            hasValid = true;
                            break;
                        }
                    }
                    if (!hasValid) {
                        return;
                    }

                    // Defaults to the first kept hospital, which is not required to be the
                    // non-overdue one found above.
                    mSimpleToolBar.setTitleText(hospitals.get(0).getName());
                    hospitalId = hospitals.get(0).getcId();

                    applyTitleIcon();
                    // Loads the current month, the same range as the preselected month tab.
                    long now = getBaseTime();
                    long start = DateUtil2.getMonthStart(now);
                    loadReport(start, getBaseTime());
                }
            }
        };


        // Requests the base customer statistics for the current range and hospital, then fills the
        // totals, sex split, age bars, channel pie, visit-hour bars and duration list.
        userBaseRequest = new Task<CustomerAnalysisBean>() {
            @Override
            public CustomerAnalysisBean compute() {
                CustomerAnalysisBean result;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    result = ModelUtils.buildModel(CustomerAnalysisBean.class);
                } else {
                    // The parameter values are read from the activity fields at compute time, so a
                    // later loadReport before compute runs would change them.
                    Map<String, Object> reportParam = new HashMap<>();

                    putFunctionCode(reportParam);
                    reportParam.put("startTime", startTime);
                    reportParam.put("endTime", endTime);
                    reportParam.put("hospitalId", hospitalId);

                    result = new SecureRequest<>(CustomerAnalysisBean.class)
                            .execute("http://api.example/api/statistices/order/user/base/info", reportParam, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(CustomerAnalysisBean result) {
                dismissLoadingSafe();
                // On failure it only shows the server message; the previous values stay on screen.
                if (result.isSuccess()) {
                    tvServicePatientNum.setText(String.valueOf(result.getServicePatientNum()));
                    tvPeopleMan.setText(String.valueOf(result.getMalePatientNum()));
                    tvPeopleWoman.setText(String.valueOf(result.getFemalePatientNum()));
                    tvAge.setText(NumberFormats.formatMinDecimals(result.getAvgAge()));

                    // Sex percentages use servicePatientNum as the total, for example 45 men of
                    // 120 gives 37.5. The int cast in setProgress truncates that to 37.
                    float percentageMan = ((float)result.getMalePatientNum() / (float)result.getServicePatientNum()) * 100;
                    float percentageWoman = ((float)result.getFemalePatientNum() / (float)result.getServicePatientNum()) * 100;
                    tvPercentageMan.setText(NumberFormats.formatMinDecimals(percentageMan) + "%");
                    tvPercentageWoman.setText(NumberFormats.formatMinDecimals(percentageWoman) + "%");
                    progressMan.setProgress((int)percentageMan);
                    progressWoman.setProgress((int)percentageWoman);

                    // Five age groups drawn on the first bar chart, each measured against the
                    // total served.
                    ageList.clear();
                    ageList.add(buildAgeItem("30岁以下", result.getNum0_30(), result.getServicePatientNum()));
                    ageList.add(buildAgeItem("31-45", result.getNum31_45(), result.getServicePatientNum()));
                    ageList.add(buildAgeItem("46-60", result.getNum46_60(), result.getServicePatientNum()));
                    ageList.add(buildAgeItem("61-75", result.getNum61_75(), result.getServicePatientNum()));
                    ageList.add(buildAgeItem("76以上人数", result.getNum7600(), result.getServicePatientNum()));

                    int[] colors = new int[2];
                    colors[0] = R.color.bcp_chart_color_1;
                    colors[1] = R.color.bcp_chart_color_6;
                    // barChartHelper is reassigned for each of the three bar charts, so the field
                    // ends up holding the last one built.
                    barChartHelper = new AgeBarChart(ageList, bar, UserAnalysisReportActivity.this, 0.35f, 14.0f, R.color.hos_cmp_title_bg, colors, false, 1);

                    // Four channels in fixed order: mini program, official account, admin app
                    // entry and standing screen. The indices 0 to 3 below rely on this order.
                    channelList.clear();
                    channelList.add(buildChannelItem(OrderChannel.用户在小程序下单.getType(), result.getUserXcxNum(), result.getServicePatientNum()));
                    channelList.add(buildChannelItem(OrderChannel.公众号下单.getType(), result.getUserWxNum(), result.getServicePatientNum()));
                    channelList.add(buildChannelItem(OrderChannel.管理员APP端录入.getType(), result.getManagerAppNum(), result.getServicePatientNum()));
                    channelList.add(buildChannelItem(OrderChannel.立式屏下单.getType(), result.getScreenNum(), result.getServicePatientNum()));

                    // Four colours, one per channel, in the same order as channelList.
                    List<Integer> colorStyle = new ArrayList<>();
                    colorStyle.add(ContextCompat.getColor(UserAnalysisReportActivity.this, R.color.bcpt_color_1));
                    colorStyle.add(ContextCompat.getColor(UserAnalysisReportActivity.this, R.color.bcpt_color_2));
                    colorStyle.add(ContextCompat.getColor(UserAnalysisReportActivity.this, R.color.bcpt_color_3));
                    colorStyle.add(ContextCompat.getColor(UserAnalysisReportActivity.this, R.color.bcpt_color_4));
                    pieChartHelper = new ChannelPieChart(pie_chat1, channelList, UserAnalysisReportActivity.this, 10f, R.color.bcpt_color_text, colorStyle);
                    if(!channelList.isEmpty()){
                        // Each label reads as a count followed by its share, and each progress bar
                        // gets the same share truncated to int.
                        tvPrNum.setText(channelList.get(0).getNum() + "人  占比" + NumberFormats.formatMinDecimals(channelList.get(0).getPercent()) + "%");
                        tvWeChatPr.setText(channelList.get(1).getNum() + "人  占比" + NumberFormats.formatMinDecimals(channelList.get(1).getPercent()) + "%");
                        tvRecordingPr.setText(channelList.get(2).getNum() + "人  占比" + NumberFormats.formatMinDecimals(channelList.get(2).getPercent()) + "%");
                        tvVerticalScreenPr.setText(channelList.get(3).getNum() + "人  占比" + NumberFormats.formatMinDecimals(channelList.get(3).getPercent()) + "%");
                        progressXcx.setProgress((int)channelList.get(0).getPercent());
                        progressWeChat.setProgress((int)channelList.get(1).getPercent());
                        progressRecording.setProgress((int)channelList.get(2).getPercent());
                        progressVerticalScreen.setProgress((int)channelList.get(3).getPercent());
                    }

                    // Eight three-hour groups of the day for visits, drawn on bar1; counts are
                    // measured against the total served.
                    visitAgeList.clear();
                    //0~3, 4~6, 7~9, 10~12, 13~15, 16~18, 19~21, 22~24,
                    visitAgeList.add(buildAgeItem("0~3", result.getNum0_3(), result.getServicePatientNum()));
                    visitAgeList.add(buildAgeItem("4~6", result.getNum4_6(), result.getServicePatientNum()));
                    visitAgeList.add(buildAgeItem("7~9", result.getNum7_9(), result.getServicePatientNum()));
                    visitAgeList.add(buildAgeItem("10~12", result.getNum10_12(), result.getServicePatientNum()));
                    visitAgeList.add(buildAgeItem("13~15", result.getNum13_15(), result.getServicePatientNum()));
                    visitAgeList.add(buildAgeItem("16~18", result.getNum16_18(), result.getServicePatientNum()));
                    visitAgeList.add(buildAgeItem("19~21", result.getNum19_21(), result.getServicePatientNum()));
                    visitAgeList.add(buildAgeItem("22~24", result.getNum22_24(), result.getServicePatientNum()));

                    int[] bar1Colors = new int[2];
                    bar1Colors[0] = R.color.bcp_chart_color_2;
                    bar1Colors[1] = R.color.bcp_chart_color_2;
                    barChartHelper = new AgeBarChart(visitAgeList, UserAnalysisReportActivity.this.bar1, UserAnalysisReportActivity.this, 0.4f, 12, R.color.bcp_chart_color_2, bar1Colors, true, 2);

                    // Seven duration groups from under 10 minutes to over 8 hours; they go to the
                    // list adapter rather than a chart.
                    durationList.clear();
                    //0~10, 11~30, 31~60, 61~120, 121~240, 241~480, 480以上
                    durationList.add(buildAgeItem("10分钟以内", result.getNum0_10(), result.getServicePatientNum()));
                    durationList.add(buildAgeItem("10~30分钟", result.getNum11_30(), result.getServicePatientNum()));
                    durationList.add(buildAgeItem("30分钟~1小时", result.getNum31_60(), result.getServicePatientNum()));
                    durationList.add(buildAgeItem("1小时~2小时", result.getNum61_120(), result.getServicePatientNum()));
                    durationList.add(buildAgeItem("2小时~4小时", result.getNum121_240(), result.getServicePatientNum()));
                    durationList.add(buildAgeItem("4小时~8小时", result.getNum241_480(), result.getServicePatientNum()));
                    durationList.add(buildAgeItem("8小时以上", result.getNum48100(), result.getServicePatientNum()));
                    durationAdapter.setNewData(durationList);
                } else {
                    showMessage(result.getMessage());
                }
            }
        };


        // Requests the pay-time statistics for the same range and hospital and draws their eight
        // hour groups on bar2.
        payTimeRequest = new Task<CustomerAnalysisBean>() {
            @Override
            public CustomerAnalysisBean compute() {
                CustomerAnalysisBean result;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    result = ModelUtils.buildModel(CustomerAnalysisBean.class);
                } else {
                    Map<String, Object> reportParam = new HashMap<>();

                    putFunctionCode(reportParam);
                    reportParam.put("startTime", startTime);
                    reportParam.put("endTime", endTime);
                    reportParam.put("hospitalId", hospitalId);

                    result = new SecureRequest<>(CustomerAnalysisBean.class)
                            .execute("http://api.example/api/statistices/pay/time/info", reportParam, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(CustomerAnalysisBean result) {
                dismissLoadingSafe();
                // Percentages here use getPayNum as the total rather than servicePatientNum, so
                // bar2 shares are out of paying customers.
                if (result.isSuccess()) {
                    //付费时间分布
                    payTimeAgeList.clear();
                    //0~3, 4~6, 7~9, 10~12, 13~15, 16~18, 19~21, 22~24,
                    payTimeAgeList.add(buildAgeItem("0~3", result.getNum0_3(), result.getPayNum()));
                    payTimeAgeList.add(buildAgeItem("4~6", result.getNum4_6(), result.getPayNum()));
                    payTimeAgeList.add(buildAgeItem("7~9", result.getNum7_9(), result.getPayNum()));
                    payTimeAgeList.add(buildAgeItem("10~12", result.getNum10_12(), result.getPayNum()));
                    payTimeAgeList.add(buildAgeItem("13~15", result.getNum13_15(), result.getPayNum()));
                    payTimeAgeList.add(buildAgeItem("16~18", result.getNum16_18(), result.getPayNum()));
                    payTimeAgeList.add(buildAgeItem("19~21", result.getNum19_21(), result.getPayNum()));
                    payTimeAgeList.add(buildAgeItem("22~24", result.getNum22_24(), result.getPayNum()));
                    int[] bar2Colors = new int[2];
                    bar2Colors[0] = R.color.bcp_chart_color_8;
                    bar2Colors[1] = R.color.bcp_chart_color_8;
                    barChartHelper = new AgeBarChart(payTimeAgeList, UserAnalysisReportActivity.this.bar2, UserAnalysisReportActivity.this, 0.4f, 12, R.color.bcp_chart_color_8, bar2Colors, true, 3);
                } else {
                    // A failure only shows the server message and leaves bar2 as it was.
                    showMessage(result.getMessage());
                }
            }
        };
    }

    /**
     * Opens QueryByDateActivity seeded with the current range; the chosen range comes back through
     * the START_AND_END_TIME subscriber.
     */
    @OnClick
    void clSelectTime(){
        Intent intent = new Intent(this, QueryByDateActivity.class);
        intent.putExtra("startTimeLong", startTime);
        intent.putExtra("endTimeLong", endTime);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the destroyed activity no longer receives the
        // tagged events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives a hospital chosen elsewhere. The event is cast to Hospital, so posting another type
     * under this tag throws ClassCastException.
     */
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object event) {
        selectHospital((Hospital) event);
        new EscortSession("4fl1cw"
        ).initTask();
    }

    /**
     * Applies a custom range from QueryByDateActivity. Every preset tab is unselected because the
     * range may match none of them, then both reports reload.
     */
    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange dateRange){
        for (DateTypeBean bean : dateTypes) {
            bean.setSelect(false);
        }
        timeAdapter.setNewData(dateTypes);
        loadReport(dateRange.getStartTime(), dateRange.getEndTime());
        // The EscortSession code differs between the own-institution and administrator views.
        if(reportType){
            new EscortSession("q2ohh4"
            ).initTask();
        }else{
            new EscortSession("f2qbyr"
            ).initTask();
        }
    }
}
