/*
 * Shows order and revenue statistics for one hospital over a chosen date range, with a daily
 * new-order line chart and a per-department table. Start-up loads the hospital list, picks a
 * default hospital, then runs the statistics request for the current month. Later requests reuse
 * the same statisticRequest task, which reads the shared fields selectedHospitalCid, startTime and
 * endTime when it runs. Picking another hospital (inline list or EventBus event), a range tab, a
 * custom range event or pull-to-refresh updates those fields first and then re-executes the task.
 * filteredHospitals is the list shown by the search adapter and popup; allHospitals keeps the
 * unfiltered copy.
 */
package com.tormedex.manager.activitys.report;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.QueryByDateActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.activitys.order.ServiceOrderActivity;
import com.tormedex.manager.adapter.DepartmentStatAdapter;
import com.tormedex.manager.adapter.HospitalSelectAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.report.DepartmentList;
import com.tormedex.manager.model.report.GetOrderStatistic;
import com.tormedex.manager.model.report.NewOrderNumber;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.HospitalSorter;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.chart.CountMarkerView;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.HospitalSearchPopup;
import com.tormedex.manager.view.chart.StringListOrZeroFormatter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Screen tying the hospital picker, range tabs and statistics views together; it registers on the
 * default EventBus in initView and unregisters in onDestroy, so subscribers only fire while it
 * exists.
 */
@ContentView(R.layout.activity_hospital_report)
public class HospitalReportActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TextWatcher {

    @BindView
    ConstraintLayout clNoData;
    @BindView
    ConstraintLayout clUnfold;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    TextView tvHospital;
    @BindView
    ImageView iv_avatar;
    @BindView
    ConstraintLayout clTopAvatar;

    @BindView
    TextView tvStartTime;
    @BindView
    TextView tvEndTime;
    @BindView
    View viewDay;
    @BindView
    View viewMonth;
    @BindView
    View viewYear;

    private ConfirmDialog2 hintDialog;

    @BindView
    TextView tvOnLinePrice;
    @BindView
    TextView tvOfflinePrice;
    @BindView
    TextView tvRefundPrice;
    @BindView
    TextView tvTurnover;
    @BindView
    TextView price;
    @BindView
    TextView tvAddOrderCount;
    @BindView
    TextView tvCancelOrderCount;
    @BindView
    TextView tvFinishOrderCount;
    @BindView
    TextView tvServiceOrderCount;
    @BindView
    TextView tvCustomerPeople;
    @BindView
    TextView tvDayPeople;
    @BindView
    TextView tvService;
    @BindView
    LineChart line;
    /**
     * Built in initData and first executed in initView, so initData must have run before initView
     * or this is still null when executed.
     */
    Task<HospitalsRes> hospitalsRequest;
    /**
     * Reused for every reload; it sends whatever selectedHospitalCid, startTime and endTime hold
     * when it runs.
     */
    Task<GetOrderStatistic> statisticRequest;
    @BindView
    RecyclerView mRecyclerSearchView;
    @BindView
    EditText etSearch;

    @BindView
    ConstraintLayout clSearchList;
    /**
     * When both extras are non-empty they override the automatic preselection after the hospital
     * list loads.
     */
    @Extra
    private String inputHospitalCid = "";
    @Extra
    private String inputHospitalName = "";
    /**
     * Hospital id sent as hospitalId in the statistics request; set together with selectedHospital
     * everywhere a hospital is chosen.
     */
    private String selectedHospitalCid;

    /**
     * Range bounds in milliseconds sent to the server and shown in tvStartTime and tvEndTime; tab
     * handlers pass day starts from getTodayStartMillis.
     */
    private long startTime, endTime;
    /**
     * Set only by tvMonthStatistics.
     */
    private long monthStartTime;
    /**
     * Created in hospitalsRequest.deliverResult, or by the list click, the extras or the event
     * handler below when no preselection was made.
     */
    private Hospital selectedHospital;

    /**
     * Rebuilt on each statistics result; x is the position in dateLabels, so entry i belongs to
     * label i.
     */
    List<Entry> chartEntries = new ArrayList<>();
    /**
     * Passed to the x-axis formatter in setupLineChart and cleared and refilled in place on each
     * result.
     */
    private List<String> dateLabels = new ArrayList<>();
    /**
     * Holds every department row sorted by new orders, highest first; the adapter may show only
     * the first four until clUnfold is tapped.
     */
    List<DepartmentList> departmentList = new ArrayList<>();


    /**
     * Built in initView on the same filteredHospitals list used by the inline search list.
     */
    private HospitalSearchPopup channelPopup;
    private HospitalSelectAdapter hospitalSearchAdapter;
    String searchKeyword;
    /**
     * Edited in place by the hospital load and by afterTextChanged, followed by
     * notifyDataSetChanged, rather than replaced.
     */
    List<Hospital> filteredHospitals = new ArrayList<>();
    private DepartmentStatAdapter departmentAdapter;
    /**
     * Tracks whether clSearchList is visible, so tvHospital can toggle it.
     */
    private boolean searchListShown = false;

    /**
     * Hospitals kept after the isType filter, in server order; only filteredHospitals is later
     * reordered.
     */
    List<Hospital> allHospitals = new ArrayList<>();

    /**
     * Start of the current day from ClockTimer's time; the day, month and year tabs all end their
     * range here.
     */
    private long getTodayStartMillis() {
        return DateUtil2.getDayStart(ClockTimer.getInstance().getTime());
    }

    /**
     * Wires the inline hospital list to filteredHospitals; a tap copies the hospital into
     * selectedHospital, reloads statistics, closes the list and restores the down arrow.
     */
    private void initSearchList() {
        etSearch.addTextChangedListener(this);
        mRecyclerSearchView.setLayoutManager(new LinearLayoutManager(this));
        hospitalSearchAdapter = new HospitalSelectAdapter(filteredHospitals);
        hospitalSearchAdapter.setShowUsable(true);
        mRecyclerSearchView.setAdapter(hospitalSearchAdapter);
        hospitalSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // selectedHospital stays null until some path chooses a hospital, so it is created
                // on first use.
                if (selectedHospital == null) {
                    selectedHospital = new Hospital();
                }
                selectedHospital.setcId(filteredHospitals.get(position).getcId());
                selectedHospital.setName(filteredHospitals.get(position).getName());
                selectedHospitalCid = filteredHospitals.get(position).getcId();

                showLoadingDialog();
                executeTasks(statisticRequest);
                clSearchList.setVisibility(View.GONE);
                searchListShown = false;

                // Names of 13 or more characters switch the label to one ellipsized line capped at
                // 13 ems; shorter names leave earlier settings unchanged.
                if (filteredHospitals.get(position).getName().length() >= 13) {
                    tvHospital.setSingleLine(true);
                    tvHospital.setEllipsize(TextUtils.TruncateAt.END);
                    tvHospital.setMaxEms(13);
                }
                tvHospital.setText(filteredHospitals.get(position).getName());
                resetSearchIcon();

                new EscortSession("3ro2h0").initTask();
            }
        });

    }

    /**
     * etSearch is made non-focusable in initView, so a tap here opens the popup instead of typing.
     */
    private void initSearchBox() {
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The popup exists only once initView has run; the inline list is closed first so
                // both are never open together.
                if (channelPopup != null) {
                    view1();
                    channelPopup.showAtLocation(HospitalReportActivity.this.getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }
            }
        });
    }

    /**
     * Rebuilds the chart from chartEntries and dateLabels; it is called after both lists have been
     * refilled for a result.
     */
    private void setupLineChart() {
        line.setHighlightPerTapEnabled(false);
        line.setHighlightPerDragEnabled(false);
        // Extra offsets leave room around the plot so the always-shown markers are not clipped.
        line.setExtraOffsets(35f, 30f, 35f, 10f);

        LineDataSet dataSet = new LineDataSet(chartEntries, "");
        LineData data = new LineData(dataSet);
        data.setDrawValues(false);
        line.setData(data);

        line.getDescription().setEnabled(false);
        line.getLegend().setEnabled(false);
        XAxis xAxis = line.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#252525"));
        xAxis.setGridColor(Color.parseColor("#dddddd"));
        xAxis.setGridLineWidth(1f);
        xAxis.enableGridDashedLine(10, 5, 0);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new StringListOrZeroFormatter(dateLabels));
        YAxis axisLeft = line.getAxisLeft();
        YAxis rightAxis = line.getAxisRight();
        rightAxis.setEnabled(false);
        axisLeft.setDrawGridLines(false);
        axisLeft.setEnabled(false);
        dataSet.setValueTextColor(Color.parseColor("#252525"));
        dataSet.setValueTextSize(11f);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setColor(Color.parseColor("#0784dc"));
        dataSet.setLineWidth(2f);
        dataSet.setDrawCircleHole(true);
        dataSet.setCircleHoleRadius(6.5f);
        dataSet.setCircleHoleColor(Color.parseColor("#0784dc"));
        dataSet.setCircleColor(Color.parseColor("#ffffff"));
        dataSet.setCircleRadius(8.0f);
        dataSet.setDrawFilled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.daview_data_highlight_bg_normal);
        dataSet.setFillDrawable(drawable);
        dataSet.setDrawVerticalHighlightIndicator(false);
        dataSet.setDrawHorizontalHighlightIndicator(false);

        line.setScaleXEnabled(false);
        line.setScaleYEnabled(false);
        // Equal minimum and maximum fix the window at four x units, and with scaling disabled the
        // user can only scroll.
        line.setVisibleXRangeMaximum(4);
        line.setVisibleXRangeMinimum(4);
        // Scrolling to x equal to the label count puts the latest dates, which sort last, in view.
        line.moveViewToX(dateLabels.size());
        CountMarkerView marker = new CountMarkerView(this, R.layout.custom_marker_view);
        line.setMarker(marker);

        // highlight every point so each marker is shown
        Highlight[] highlights = new Highlight[dateLabels.size()];

        // Tap and drag highlighting are disabled, so these programmatic highlights are what makes
        // the marker appear; for 5 labels, points 0 to 4 on data set 0 are highlighted.
        for (int i = 0; i < dateLabels.size(); i++) {
            highlights[i] = new Highlight(i, 0,0);
        }

        line.highlightValues(highlights);


        line.animateXY(1500, 1500);
        line.notifyDataSetChanged();
        line.invalidate();
    }

    /**
     * The adapter starts on the shared departmentList; results later hand it either that list or a
     * four-item copy.
     */
    private void initDepartmentList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        departmentAdapter = new DepartmentStatAdapter(departmentList);
        mRecyclerView.setAdapter(departmentAdapter);
    }



    /**
     * Shared by all range entry points: shows the indicator of the chosen tab (none for a custom
     * range), stores the range, updates the labels, then reloads.
     */
    private void switchTimeRange(boolean day, boolean month, boolean year, long start, long end) {
        viewDay.setVisibility(day ? View.VISIBLE : View.GONE);
        viewMonth.setVisibility(month ? View.VISIBLE : View.GONE);
        viewYear.setVisibility(year ? View.VISIBLE : View.GONE);
        this.startTime = start;
        this.endTime = end;
        updateTimeLabels();
        showLoadingDialog();
        executeTasks(statisticRequest);
    }

    /**
     * Hides the keyboard and puts back the down arrow; setCompoundDrawables uses the drawable's
     * own bounds, so they are set first or the icon would not be drawn.
     */
    private void resetSearchIcon() {

        UiUtils.hideKeyboard(etSearch);

        Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom_grey);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        tvHospital.setCompoundDrawables(null, null, drawable, null);
    }


    /**
     * Each bound is formatted in its own try block so a failure on the start does not leave the
     * end label stale.
     */
    private void updateTimeLabels() {
        try {
            String startStr = DateUtil2.reformatDate(startTime, DateUtil2.datePattern);
            tvStartTime.setText(startStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            String endStr = DateUtil2.reformatDate(endTime, DateUtil2.datePattern);
            tvEndTime.setText(endStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Start-up path: hospitals are requested here, and the statistics request only follows from
     * their result.
     */
    @Override
    protected void initView() {

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(this);
        initSearchList();
        showLoadingDialog();

        // The loading dialog shown above is dismissed in hospitalsRequest.deliverResult.
        executeTasks(hospitalsRequest);

        initDepartmentList();

        etSearch.setCursorVisible(false);
        etSearch.setFocusable(false);
        etSearch.setFocusableInTouchMode(false);
        // The popup receives filteredHospitals, so searches and the list load are reflected in it
        // as well.
        channelPopup = new HospitalSearchPopup(this, filteredHospitals, SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN, new HashMap<>());
        initSearchBox();
    }

    /**
     * Only builds the two tasks; nothing is sent here.
     */
    @Override
    protected void initData() {

        // Fetches the hospital list with the stored token; the result chooses the default hospital
        // and starts the first statistics load.
        hospitalsRequest = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                return (HospitalsRes) new SecureRequest(HospitalsRes.class)
                        .execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());

            }

            @Override
            public void deliverResult(HospitalsRes hospitalRes) {

                // Runs before the success check so the dialog from initView closes on failure too.
                dismissLoadingSafe();
                if (hospitalRes.isSuccess()) {

                    // Both lists are cleared first so a repeated load does not append duplicates;
                    // only hospitals whose isType() is true are kept.
                    filteredHospitals.clear();
                    allHospitals.clear();
                    for (int i = 0; i < hospitalRes.getHospitals().size(); i++) {
                        if (hospitalRes.getHospitals().get(i).isType()) {
                            filteredHospitals.add(hospitalRes.getHospitals().get(i));
                            allHospitals.add(hospitalRes.getHospitals().get(i));
                        }
                    }


                    // With no hospitals left after filtering nothing is selected and no statistics
                    // request is made.
                    if (!filteredHospitals.isEmpty()) {
                        // Seven or more entries fix the search list at 400dp so it scrolls instead
                        // of growing.
                        if (filteredHospitals.size() >= 7) {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerSearchView.getLayoutParams();
                            layoutParams.height = (int) DisplayUtils.dpToPx(HospitalReportActivity.this, 400);
                            mRecyclerSearchView.setLayoutParams(layoutParams);
                        }

                        // Checks the first kept hospital's name, which may differ from the one
                        // preselected below.
                        if (filteredHospitals.get(0).getName().length() >= 13) {
                            tvHospital.setSingleLine(true);
                            tvHospital.setEllipsize(TextUtils.TruncateAt.END);
                            tvHospital.setMaxEms(13);
                        }
                        // preselect the first hospital that is not overdue
                        for (Hospital hospital : filteredHospitals) {
                            if (!hospital.isOverdue()) {
                                tvHospital.setText(hospital.getName());
                                selectedHospitalCid = hospital.getcId();
                                selectedHospital = new Hospital();
                                selectedHospital.setcId(hospital.getcId());
                                selectedHospital.setName(hospital.getName());

                                break;
                            }
                        }

                        // Reordering happens after preselection, so the default is chosen in
                        // server order.
                        HospitalSorter.sortUsableFirst(filteredHospitals);
                        hospitalSearchAdapter.notifyDataSetChanged();

                        // Both extras are required; with only one set, the automatic choice
                        // stands.
                        if (!TextUtils.isEmpty(inputHospitalCid) && !TextUtils.isEmpty(inputHospitalName)) {
                            selectedHospitalCid = inputHospitalCid;
                            if (selectedHospital == null) {
                                selectedHospital = new Hospital();
                            }
                            selectedHospital.setcId(inputHospitalCid);
                            selectedHospital.setName(inputHospitalName);
                            tvHospital.setText(inputHospitalName);
                        }

                        // Selects the month tab, which sets the range from the month start to
                        // today and executes statisticRequest.
                        tvMonthStatistics();
                    }


                }
            }
        };


        // Requests totals, daily new-order counts and department rows for the selected hospital
        // and range.
        statisticRequest = new Task<GetOrderStatistic>() {
            @Override
            public GetOrderStatistic compute() {

                GetOrderStatistic orderStatistic;
                if (StringUtils.isNullOrBlank("https://api.example")) {
                    orderStatistic = ModelUtils.buildModel(GetOrderStatistic.class);

                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("appFunctionCode", "013002");
                    // If no hospital was chosen this sends a null hospitalId.
                    map.put("hospitalId", selectedHospitalCid);
                    map.put("startTime", startTime);
                    map.put("endTime", endTime);

                    orderStatistic = (GetOrderStatistic) new SecureRequest(GetOrderStatistic.class)

                            .execute("https://api.example/api/statistices/by/hospital", map, UserPrefs.getDesToken());
                }

                return orderStatistic;
            }

            // Fills the summary views, rebuilds the daily chart and the department table from one
            // response.
            @Override
            public void deliverResult(GetOrderStatistic getOrderStatistic) {

                dismissLoadingSafe();

                // Stops the pull-to-refresh spinner when this load came from onRefresh.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // On failure the views keep the previous values and only the server message is
                // shown.
                if (getOrderStatistic.isSuccess()) {

                    tvAddOrderCount.setText(NumberFormats.formatFloatSimple(getOrderStatistic.getAddOrderCount()));
                    tvCancelOrderCount.setText(NumberFormats.formatFloatSimple(getOrderStatistic.getCancelOrderCount()));
                    tvFinishOrderCount.setText(NumberFormats.formatFloatSimple(getOrderStatistic.getFinishOrderCount()));
                    tvServiceOrderCount.setText(NumberFormats.formatFloatSimple(getOrderStatistic.getServiceOrderCount()));
                    // The main amount is online plus offline payments; for 120.5 and 30 it shows
                    // the formatted 150.5.
                    price.setText(NumberFormats.formatFloatSimple(getOrderStatistic.getOnlinePayAmount()+getOrderStatistic.getOfflinePayAmount()));
                    tvOnLinePrice.setText(NumberFormats.formatFloatSimple(getOrderStatistic.getOnlinePayAmount()));
                    tvOfflinePrice.setText(NumberFormats.formatFloatSimple(getOrderStatistic.getOfflinePayAmount()));
                    tvRefundPrice.setText(NumberFormats.formatFloatSimple(getOrderStatistic.getRefundAmount()));
                    tvTurnover.setText(NumberFormats.formatFloatSimple(getOrderStatistic.getTotalNeedpayAmount()));
                    tvService.setText(String.valueOf(getOrderStatistic.getTotalDays()));
                    tvCustomerPeople.setText(String.valueOf(getOrderStatistic.getTotalPersonCount()));
                    // A zero person count takes the else branch, avoiding division by zero.
                    if (getOrderStatistic.getTotalPersonCount() > 0) {
                        // Rounds up: 10 days over 3 persons is 3.33, shown as 4.
                        double avg = Math.ceil((float) getOrderStatistic.getTotalDays() / getOrderStatistic.getTotalPersonCount());
                        tvDayPeople.setText("\uff08\u5e73\u5747" + String.valueOf((int) avg) + "\u5929/\u4eba\uff09");
                    } else {
                        tvDayPeople.setText("\uff08\u5e73\u5747" + "0\u5929/\u4eba\uff09");
                    }

                    // Both chart lists are cleared before either branch, so an empty result leaves
                    // no old points behind.
                    dateLabels.clear();
                    chartEntries.clear();
                    if (!getOrderStatistic.getList().isEmpty()) {
                        line.setVisibility(View.VISIBLE);
                        clNoData.setVisibility(View.GONE);
                        List<NewOrderNumber> list = getOrderStatistic.getList();
                        List<NewOrderNumber> newList = new ArrayList<>();
                        // one zero entry per day of the range, so days without orders still show
                        final int dayCount = DateUtil2.daysBetween(endTime, startTime) + 1;
                        for (int i = 0; i < dayCount; i++) {
                            // Walks back from endTime: i = 0 is the end date, i = 1 the day
                            // before, until the start; these strings must match the server's date
                            // format for merging to work.
                            String dateText = DateUtil2.formatDateOffset(-i, endTime);
                            NewOrderNumber newOrderNumber = new NewOrderNumber(0, dateText);
                            newOrderNumber.setCount(0);
                            newOrderNumber.setDateTime(dateText);
                            newList.add(newOrderNumber);
                        }
                        // Server entries follow the zero entries, so each zero entry becomes the
                        // holder that server counts are added into.
                        newList.addAll(list);

                        // combine counts of the same date
                        Map<String, NewOrderNumber> newOrderNumberMap = new HashMap<>();
                        for (NewOrderNumber newOrderNumber : newList) {
                            String date = newOrderNumber.getDateTime();
                            // A date from the server with 3 orders lands on its zero entry, giving
                            // 0 + 3 = 3; a date outside the range gets its own entry.
                            if (newOrderNumberMap.containsKey(date)) {
                                NewOrderNumber tmp = newOrderNumberMap.get(date);
                                int countSum = tmp.getCount() + newOrderNumber.getCount();
                                tmp.setCount(countSum);
                                newOrderNumberMap.put(date, tmp);
                            } else {
                                newOrderNumberMap.put(date, newOrderNumber);
                            }
                        }

                        // HashMap key order is arbitrary, hence the sort that follows.
                        List<NewOrderNumber> resultList = new ArrayList<>();
                        for (String key : newOrderNumberMap.keySet()) {
                            resultList.add(newOrderNumberMap.get(key));
                        }

                        // Sorting descending and then reversing gives ascending order. The dates
                        // are compared as strings, so they order by date only if the format sorts
                        // that way. Below API 24 a plain ascending comparator is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // descending by date
                            Collections.sort(resultList, Comparator.comparing(NewOrderNumber::getDateTime,
                                    Comparator.reverseOrder()));
                            // reverse the order
                            Collections.reverse(resultList);
                        } else {
                            Collections.sort(resultList, new Comparator<NewOrderNumber>() {
                                @Override
                                public int compare(NewOrderNumber a, NewOrderNumber b) {
                                    return a.getDateTime().compareTo(b.getDateTime());
                                }
                            });
                        }

                        // x is the sorted index, not a date, so dateLabels must stay in the same
                        // order for the axis to match.
                        for (int i = 0; i < resultList.size(); i++) {
                            dateLabels.add(resultList.get(i).getDateTime());
                            chartEntries.add(new Entry(i, resultList.get(i).getCount()));

                        }
                        // Called only when the server list is non-empty; otherwise the chart is
                        // hidden and the no-data view shown.
                        setupLineChart();


                    } else {
                        line.setVisibility(View.GONE);
                        clNoData.setVisibility(View.VISIBLE);
                    }
                    // Cleared and refilled in place so the adapter's reference to this list stays
                    // current.
                    departmentList.clear();
                    departmentList.addAll(getOrderStatistic.getDepartmentList());


                    // Sorted by new orders, highest first. Below API 24 a plain comparator is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Collections.sort(departmentList, Comparator.comparing(DepartmentList::getAddOrderCount,
                                Comparator.reverseOrder()));
                    } else {
                        Collections.sort(departmentList, new Comparator<DepartmentList>() {
                            @Override
                            public int compare(DepartmentList a, DepartmentList b) {
                                // Compares b to a, so larger counts come first, the same as the
                                // reverse-order comparator above.
                                return Integer.valueOf(b.getAddOrderCount()).compareTo(a.getAddOrderCount());
                            }
                        });
                    }
                    if (!departmentList.isEmpty()) {
                        clUnfold.setVisibility(View.VISIBLE);
                        List<DepartmentList> departmentArrayList = new ArrayList<>();
                        // More than four rows: a four-row copy is shown and clUnfold stays
                        // visible; four or fewer show all and hide clUnfold.
                        if (departmentList.size() > 4) {
                            for (int i = 0; i < 4; i++) {
                                departmentArrayList.add(departmentList.get(i));
                            }
                            departmentAdapter.setNewData(departmentArrayList);
                            clUnfold.setVisibility(View.VISIBLE);
                        } else {
                            departmentAdapter.setNewData(departmentList);
                            clUnfold.setVisibility(View.GONE);
                        }
                    } else {
                        clUnfold.setVisibility(View.GONE);
                    }
                    // Also runs when the list is empty, so a previous table is cleared from view.
                    departmentAdapter.notifyDataSetChanged();

                } else {
                    // The summary and chart views keep the values from the last successful load.
                    showMessage(getOrderStatistic.getMessage());

                }


            }
        };
    }

    /**
     * Passes the current range as extras; startActivity awaits no result here.
     */
    @OnClick
    void clSelectTime() {
        Intent intent = new Intent(this, QueryByDateActivity.class);
        intent.putExtra("startTimeLong", startTime);
        intent.putExtra("endTimeLong", endTime);
        startActivity(intent);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Filters allHospitals by substring on the trimmed text; blank text restores the full list.
     * Matches follow server order, not the sorted order.
     */
    @Override
    public void afterTextChanged(Editable editable) {


        searchKeyword = etSearch.getText().toString().trim();
        if (!StringUtils.isNullOrBlank(searchKeyword)) {
            filteredHospitals.clear();
            for (int si = 0; si < allHospitals.size(); si++) {
                Hospital hospital = allHospitals.get(si);
                if (hospital.getName().contains(searchKeyword)) {
                    filteredHospitals.add(hospital);
                }
            }
        } else {
            filteredHospitals.clear();
            filteredHospitals.addAll(allHospitals);
        }
        // Called after in-place changes to filteredHospitals so the list redraws.
        hospitalSearchAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the inline list and resets the icon; the event payload is ignored.
     */
    @Subscriber(tag = "CANCEL_SELECT_HOSPITAL")
    void cancel_select_hospital(Object hospital) {
        clSearchList.setVisibility(View.GONE);
        searchListShown = false;
        resetSearchIcon();
    }

    /**
     * Same selection steps as a tap in the inline list, for a choice made elsewhere.
     */
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object obj) {
        // The cast fails for any payload that is not a Hospital.
        Hospital hospital = (Hospital) obj;
        if (selectedHospital == null) {
            selectedHospital = new Hospital();
        }
        selectedHospital.setcId(hospital.getcId());
        selectedHospital.setName(hospital.getName());
        selectedHospitalCid = hospital.getcId();

        tvHospital.setText(hospital.getName());
        showLoadingDialog();
        executeTasks(statisticRequest);

        new EscortSession("3ro2h0").initTask();
    }

    /**
     * Custom range: all three tab indicators are hidden and the statistics reload for the given
     * bounds.
     */
    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange dateRange) {
        // switchTimeRange sets endTime to the same value right after.
        endTime = dateRange.getEndTime();
        switchTimeRange(false, false, false, dateRange.getStartTime(), dateRange.getEndTime());

        new EscortSession("1l3vyb").initTask();
    }

    /**
     * Start and end are both today's start, so the chart covers a single day (dayCount 1).
     */
    @OnClick
    void tvDayStatistics() {
        switchTimeRange(true, false, false, getTodayStartMillis(), getTodayStartMillis());
    }


    /**
     * Range runs from the start of the current month to today's start; on the 5th that is five
     * daily points.
     */
    @OnClick
    void tvMonthStatistics() {
        monthStartTime = DateUtil2.getMonthStart(getTodayStartMillis());
        switchTimeRange(false, true, false, monthStartTime, getTodayStartMillis());
    }

    /**
     * Year range from the start of the current year to today's start.
     */
    @OnClick
    void tvYearStatistics() {
        switchTimeRange(false, false, true, DateUtil2.getCurrentYearStart().getTime(), getTodayStartMillis());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.simple.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Pull-to-refresh reloads statistics for the current hospital and range; the spinner is
     * stopped in deliverResult.
     */
    @Override
    public void onRefresh() {


        showLoadingDialog();
        executeTasks(statisticRequest);

    }

    @OnClick
    void ivHint() {
        // Any open hint dialog is closed before a new one is built, so at most one is shown.
        if (hintDialog != null && hintDialog.isShowing()) {
            hintDialog.dismiss();
        }
        hintDialog = new ConfirmDialog2(this, "\u8be5\u6570\u636e\u5c55\u793a\u6240\u6709\u65f6\u95f4\u8303\u56f4\u5185\n\u670d\u52a1\u4e2d\u7684\u8ba2\u5355");
        hintDialog.initView();

        hintDialog.showCancelButton("\u6211\u77e5\u9053\u4e86");


    }

    /**
     * Shows every department row, replacing the four-row copy, and hides the expand control.
     */
    @OnClick
    void clUnfold() {
        departmentAdapter.setNewData(departmentList);
        departmentAdapter.notifyDataSetChanged();
        clUnfold.setVisibility(View.GONE);

    }

    /**
     * Toggles the inline list and swaps the arrow icon to match; closing goes through
     * resetSearchIcon, which also hides the keyboard.
     */
    @OnClick
    void tvHospital() {
        if (!searchListShown) {
            clSearchList.setVisibility(View.VISIBLE);
            searchListShown = true;

            Drawable drawable = getResources().getDrawable(R.mipmap.icon_arrow_bottom_grey_top);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tvHospital.setCompoundDrawables(null, null, drawable, null);

        } else {
            clSearchList.setVisibility(View.GONE);
            searchListShown = false;
            resetSearchIcon();
        }
    }

    /**
     * Closes the inline list; it is also called directly before the popup opens.
     */
    @OnClick
    void view1() {
        clSearchList.setVisibility(View.GONE);
        searchListShown = false;
        resetSearchIcon();
    }

    /**
     * Opens the service order screen for the selected hospital; the extra is null if no hospital
     * has been chosen yet.
     */
    @OnClick
    void llService() {
        startActivity(new Intent(this, ServiceOrderActivity.class).putExtra("hospital", selectedHospital));
        new EscortSession("245tpt").initTask();

    }


    /**
     * The avatar tap closes this screen.
     */
    @OnClick
    void iv_avatar() {
        finish();
    }


}
