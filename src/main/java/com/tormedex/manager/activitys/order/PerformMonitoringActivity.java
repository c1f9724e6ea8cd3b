/*
 * Shows care-task monitoring for one hospital on one day, grouped by order and filterable by
 * completion. On start it loads the hospital list, picks the first hospital that is not overdue,
 * and requests that hospital's monitoring items for the chosen day. Each response replaces
 * rawItems, which applyStatusFilter regroups by order number into the beans the list shows. The
 * hospital and date drop-downs change hospitalId or selectedDate and rerun the same
 * monitoringLoader, while the three filter tabs only regroup the items already held. A
 * REFRESH_SCHEME_MONITORING event updates the progress of matching items in place and regroups
 * them without a network call.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.HospitalSelectAdapter;
import com.tormedex.manager.adapter.PerformMonitoringBeanAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.PerformMonitoringBean;
import com.tormedex.manager.model.PerformMonitoringList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Implements TextWatcher itself so that typing in the hospital search box filters the selector as
 * the text changes.
 */
@ContentView(R.layout.activity_perform_monitoring)
public class PerformMonitoringActivity extends BaseActivity implements TextWatcher {


    @BindView
    View viewAll;
    @BindView
    View viewCompleted;
    @BindView
    View viewUndone;
    @BindView
    TextView tvDate;
    @BindView
    ConstraintLayout dateTimeDialog;
    @BindView
    TextView tvHospital;
    @BindView
    ConstraintLayout hospitalDialog;
    @BindView
    EditText etSearch;
    /**
     * The first list shows the grouped orders and the second the hospital search results;
     * mRecyclerDateView holds the three fixed date choices.
     */
    @BindView
    RecyclerView mRecyclerView, mRecyclerSearchView;
    @BindView
    RecyclerView mRecyclerDateView;

    /**
     * Flat items from the last successful monitoring response; every regrouping reads them, and
     * the progress event edits them in place.
     */
    private final List<PerformMonitoringList> rawItems = new ArrayList<PerformMonitoringList>();
    /**
     * Sent as the type parameter of each monitoring request; nothing in this class changes it from
     * empty.
     */
    private String requestType = "";
    /**
     * Grouped rows the adapter displays, rebuilt from rawItems on each filter pass.
     */
    private final List<PerformMonitoringBean> beans = new ArrayList<>();
    private PerformMonitoringBeanAdapter beanAdapter;
    /**
     * Hospitals currently shown in the selector, a filtered view of allHospitals.
     */
    List<Hospital> searchResults = new ArrayList<>();
    /**
     * Both initDateList and initHospitalList assign this field; the hospital list is set up
     * second, so it ends up pointing at the hospital adapter, which the hospital loader and the
     * search handler notify.
     */
    private HospitalSelectAdapter selectorAdapter;
    List<Hospital> allHospitals = new ArrayList<>();
    String searchKeyword;
    private String hospitalId = "";
    /**
     * Day sent as the date parameter, in milliseconds from getDateMillis.
     */
    private long selectedDate;
    private boolean hospitalDialogShown = false;
    private boolean dateDialogShown = false;
    Task<HospitalsRes> hospitalsLoader;
    private Task<PerformMonitoringBean> monitoringLoader;
    /**
     * Current tab, one of all, completed or undone; it is reused when new data or a progress event
     * triggers regrouping, so the chosen tab stays in force.
     */
    private String filterType = "all";
    /**
     * Hospital objects reused only to hold the names of the date choices.
     */
    List<Hospital> dateOptions = new ArrayList<>();

    /**
     * Closes the date drop-down and shows the indicator under the selected tab only.
     */
    private void updateFilterViews(boolean showAll, boolean showCompleted, boolean showUndone) {
        viewDateTime();
        viewAll.setVisibility(showAll ? View.VISIBLE : View.GONE);
        viewCompleted.setVisibility(showCompleted ? View.VISIBLE : View.GONE);
        viewUndone.setVisibility(showUndone ? View.VISIBLE : View.GONE);
    }

    /**
     * Regroups rawItems into one bean per order number and keeps the ones matching status; any
     * value other than completed or undone keeps every group.
     */
    private void applyStatusFilter(String status) {
        beans.clear();
        if (!rawItems.isEmpty()) {
            Map<String, List<PerformMonitoringList>> groupedBy;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Both paths build a map from order number to its items; neither path guarantees
                // the server's order, so the order of groups on screen follows the map.
                groupedBy = rawItems.stream().collect(Collectors.groupingBy(PerformMonitoringList::getOrderNo));
            } else {
                groupedBy = new HashMap<>();
                for (PerformMonitoringList item : rawItems) {
                    List<PerformMonitoringList> group = groupedBy.get(item.getOrderNo());
                    if (group == null) {
                        group = new ArrayList<>();
                        groupedBy.put(item.getOrderNo(), group);
                    }
                    group.add(item);
                }
            }
            for (Map.Entry<String, List<PerformMonitoringList>> entry : groupedBy.entrySet()) {
                PerformMonitoringBean bean = new PerformMonitoringBean();
                bean.setOrderNo(entry.getKey());
                // Name, place, department and order id are taken from the group's first item only.
                bean.setPatientName(entry.getValue().get(0).getPatientName());
                bean.setPlace(entry.getValue().get(0).getPlace());
                bean.setDepartmentName(entry.getValue().get(0).getDepartmentName());
                bean.setList(entry.getValue());
                // Only groups with more than one item are marked expandable, and every rebuilt
                // group starts collapsed.
                bean.setExpand(entry.getValue().size() > 1);
                bean.setExpanded(false);
                bean.setOrderId(entry.getValue().get(0).getOrderId());
                // One incomplete item marks the whole order unfinished; if all items are complete,
                // the bean keeps its default finishedCondition. Example: order A with one done and
                // one undone item, plus order B with one done item, gives B under completed and A
                // under undone, with A expandable.
                for (PerformMonitoringList list : entry.getValue()) {
                    if (!list.isCompleted()) {
                        bean.setFinishedCondition(false);
                        break;
                    }
                }
                if (status.equals("completed")) {
                    if (bean.isFinishedCondition()) {
                        beans.add(bean);
                    }
                } else if (status.equals("undone")) {
                    if (!bean.isFinishedCondition()) {
                        beans.add(bean);
                    }
                } else {
                    beans.add(bean);
                }
            }
        }
        // Notifies even when rawItems is empty, so an emptied list shows the empty view.
        beanAdapter.notifyDataSetChanged();
    }
    /**
     * Tapping this view dismisses the hospital drop-down.
     */
    @OnClick
    void view1() {
        hideHospitalDialog();
    }

    private void hideHospitalDialog() {
        // Clearing the search text fires afterTextChanged, which restores the full hospital list
        // for the next opening.
        etSearch.setText("");
        UiUtils.hideKeyboard(etSearch);
        hospitalDialog.setVisibility(View.GONE);
        hospitalDialogShown = false;
        // Sets the arrow icon back to its closed state; setBounds is needed because
        // setCompoundDrawables uses the bounds already set on the drawable.
        Drawable arrow = getResources().getDrawable(R.drawable.ic_arrow_dark_blow);
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        tvHospital.setCompoundDrawables(null, null, arrow, null);
    }

    @OnClick
    void viewDateTime() {
        hideDateDialog();
    }


    /**
     * Toggles the date drop-down open or closed.
     */
    @OnClick
    void clSelectDate() {
        if (!dateDialogShown) {
            dateTimeDialog.setVisibility(View.VISIBLE);
            dateDialogShown = true;
        } else {
            hideDateDialog();
        }
    }

    private void hideDateDialog() {
        dateTimeDialog.setVisibility(View.GONE);
        dateDialogShown = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so the bus stops delivering to this activity.
        EventBus.getDefault().unregister(this);
    }

    private void initBeanList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        beanAdapter = new PerformMonitoringBeanAdapter(beans);
        // The adapter shows this view when beans is empty; its export button is hidden here.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        Button exportButton = emptyView.findViewById(R.id.btn_export_time);
        exportButton.setVisibility(View.GONE);
        beanAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(beanAdapter);
        // A child click marks the row expanded, which in turn clears its expand flag, then redraws
        // the list.
        beanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                beans.get(position).setExpanded(true);
                beans.get(position).setExpand(!beans.get(position).isExpanded());
                beanAdapter.notifyDataSetChanged();
            }
        });
        // Tapping a row opens the order detail and passes the order id under the orderNum key.
        beanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(PerformMonitoringActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderNum", beans.get(position).getOrderId());
                startActivity(intent);
            }
        });
    }

    /**
     * Applies the progress reported for one project of an order.
     */
    @Subscriber(tag = "REFRESH_SCHEME_MONITORING")
    void commit_success(CompleteCareTasksActivity.SchemeProgressEvent schemeProgressEvent) {
        // Items must match on both order id and item name. An item becomes completed only when the
        // finished count equals the total, e.g. 3 of 3; 2 of 3 just updates the implement count.
        for (PerformMonitoringList list : rawItems) {
            if (schemeProgressEvent.getOrderId().equals(list.getOrderId())
                    && schemeProgressEvent.getProjectName().equals(list.getItemName())) {
                if (schemeProgressEvent.getFinishedCount() == schemeProgressEvent.getTotalCount()) {
                    list.setCompleted(true);
                }
                list.setImplement(schemeProgressEvent.getFinishedCount());
            }
        }
        // Regrouping rebuilds every bean collapsed, so the event's expanded state is copied back
        // onto that order's beans afterwards; copying it before the regroup would be lost.
        applyStatusFilter(filterType);
        for (PerformMonitoringBean bean : beans) {
            if (schemeProgressEvent.getOrderId().equals(bean.getOrderId())) {
                bean.setExpanded(schemeProgressEvent.isExpanded());
                bean.setExpand(!schemeProgressEvent.isExpanded());
            }
        }
        beanAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the date selector with three fixed labelled choices. A tap maps position 0, 1 or 2 to
     * day offsets 0, -1 and -2, reloads monitoring for that day and closes the drop-down.
     */
    private void initDateList() {
        dateOptions.clear();
        Hospital today = new Hospital();
        today.setName("今天");
        dateOptions.add(today);
        Hospital yesterday = new Hospital();
        yesterday.setName("昨天");
        dateOptions.add(yesterday);
        Hospital dayBeforeYesterday = new Hospital();
        dayBeforeYesterday.setName("前天");
        dateOptions.add(dayBeforeYesterday);
        mRecyclerDateView.setLayoutManager(new LinearLayoutManager(this));
        selectorAdapter = new HospitalSelectAdapter(dateOptions);
        mRecyclerDateView.setAdapter(selectorAdapter);
        selectorAdapter.setOnItemClickListener((adapter, view, position) -> {
            tvDate.setText(dateOptions.get(position).getName());
            switch (position) {
                case 0:
                    selectedDate = getDateMillis(0);
                    break;
                case 1:
                    selectedDate = getDateMillis(-1);
                    break;
                case 2:
                    selectedDate = getDateMillis(-2);
                    break;
            }
            Log.i("monitor", "时间: " + selectedDate);
            Log.i("monitor", "hospitalId: " + hospitalId);
            showLoadingDialog();
            executeTasks(monitoringLoader);
            hideDateDialog();
        });
    }

    /**
     * Wires up the search box and the hospital selector. A tap stores the hospital's cId as
     * hospitalId, saves its name to preferences and reloads monitoring.
     */
    private void initHospitalList() {
        etSearch.addTextChangedListener(this);
        mRecyclerSearchView.setLayoutManager(new LinearLayoutManager(this));
        selectorAdapter = new HospitalSelectAdapter(searchResults);
        mRecyclerSearchView.setAdapter(selectorAdapter);
        selectorAdapter.setOnItemClickListener((adapter, view, position) -> {
            hospitalId = searchResults.get(position).getcId();
            // Names of 13 or more characters switch the label to a single ellipsized line capped
            // at 13 ems.
            if (searchResults.get(position).getName().length() >= 13) {
                tvHospital.setSingleLine(true);
                tvHospital.setEllipsize(TextUtils.TruncateAt.END);
                tvHospital.setMaxEms(13);
            }
            tvHospital.setText(searchResults.get(position).getName());
            UserPrefs.putString("hospitalStr", searchResults.get(position).getName());
            showLoadingDialog();
            executeTasks(monitoringLoader);
            hideHospitalDialog();
        });
    }

    /**
     * Starts a monitoring load for today straight away with whatever hospitalId holds; the
     * hospital load starts another once it has chosen a hospital.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        initDateList();
        initHospitalList();
        showLoadingDialog();
        executeTasks(hospitalsLoader);
        initBeanList();
        selectedDate = getDateMillis(0);
        showLoadingDialog();
        executeTasks(monitoringLoader);
    }

    /**
     * Formats the clock time shifted by offsetDays into a date string, then parses it back with
     * datePattern, passing the current clock time as the fallback value.
     */
    public long getDateMillis(int offsetDays) {
        String date = DateUtil2.formatDateOffset(offsetDays, ClockTimer.getInstance().getTime());
        return DateUtil2.parseToMillisOrDefault(date, DateUtil2.datePattern, ClockTimer.getInstance().getTime());
    }

    @Override
    protected void initData() {
        // Fetches the hospital list and keeps only the hospitals whose isType is true.
        hospitalsLoader = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                SecureRequest<HospitalsRes> secureRequest = new SecureRequest<>(HospitalsRes.class);
                return secureRequest.execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes result) {
                if (result.isSuccess()) {
                    searchResults.clear();
                    allHospitals.clear();
                    for (Hospital hospital : result.getHospitals()) {
                        if (hospital.isType()) {
                            searchResults.add(hospital);
                            allHospitals.add(hospital);
                        }
                    }
                    if (!searchResults.isEmpty()) {
                        // Seven or more results fix the height of the results list at 400dp.
                        if (searchResults.size() >= 7) {
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRecyclerSearchView.getLayoutParams();
                            layoutParams.height = (int) DisplayUtils.dpToPx(PerformMonitoringActivity.this, 400.0F);
                            mRecyclerSearchView.setLayoutParams(layoutParams);
                        }
                        if (searchResults.get(0).getName().length() >= 13) {
                            tvHospital.setSingleLine(true);
                            tvHospital.setEllipsize(TextUtils.TruncateAt.END);
                            tvHospital.setMaxEms(13);
                        }
                        // Selects the first hospital that is not overdue. If every hospital is
                        // overdue, hospitalId and the label keep their previous values, yet
                        // monitoring still reloads.
                        for (Hospital hospital : searchResults) {
                            if (!hospital.isOverdue()) {
                                tvHospital.setText(hospital.getName());
                                UserPrefs.putString("hospitalStr", hospital.getName());
                                hospitalId = hospital.getcId();
                                break;
                            }
                        }
                        selectorAdapter.notifyDataSetChanged();
                        showLoadingDialog();
                        executeTasks(monitoringLoader);
                    }
                } else {
                    // On failure the server message is shown and no monitoring reload starts.
                    showMessage(result.getMessage());
                }
                dismissLoadingSafe();
            }
        };


        // Requests monitoring items for hospitalId, selectedDate and requestType as they stand
        // when compute runs.
        monitoringLoader = new Task<PerformMonitoringBean>() {
            @Override
            public PerformMonitoringBean compute() {
                PerformMonitoringBean result = null;
                if (TextUtils.isEmpty("http://service.example")) {
                    result = ModelUtils.buildModel(PerformMonitoringBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("hospitalId", hospitalId);
                    params.put("date", selectedDate);
                    params.put("type", requestType);
                    SecureRequest<PerformMonitoringBean> secureRequest = new SecureRequest<>(PerformMonitoringBean.class);
                    result = secureRequest.execute(ApiUrls.taskMonitorByHospital, params, UserPrefs.getDesToken());
                }
                return result;
            }

            @Override
            public void deliverResult(PerformMonitoringBean result) {
                // The loading dialog is dismissed before the success check, so a failed response
                // just leaves the previous list on screen.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    List<PerformMonitoringList> data = result.getList();
                    rawItems.clear();
                    rawItems.addAll(data);
                    applyStatusFilter(filterType);
                }
            }
        };
    }


    /**
     * Each tab moves the indicator, records filterType and regroups the items already held,
     * without a network call.
     */
    @OnClick
    void llAll() {
        updateFilterViews(true, false, false);
        filterType = "all";
        applyStatusFilter(filterType);

    }

    @OnClick
    void llCompleted() {
        updateFilterViews(false, true, false);
        filterType = "completed";
        applyStatusFilter(filterType);
    }

    @OnClick
    void llUndone() {
        updateFilterViews(false, false, true);
        filterType = "undone";
        applyStatusFilter(filterType);
    }

    @OnClick
    void tvHospital() {
        // Opening the hospital drop-down flips the arrow upward and closes the date drop-down, so
        // only one drop-down is open at a time.
        if (!hospitalDialogShown) {
            hospitalDialog.setVisibility(View.VISIBLE);
            hospitalDialogShown = true;
            Drawable arrow = getResources().getDrawable(R.drawable.ic_arrow_dark_blow_up);
            arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
            tvHospital.setCompoundDrawables(null, null, arrow, null);
            viewDateTime();
        } else {
            hideHospitalDialog();
        }
    }

    @OnClick
    void ivBack() {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Matches the trimmed keyword as a case-sensitive substring against allHospitals; a blank
     * keyword restores the full list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        searchKeyword = etSearch.getText().toString().trim();
        if (!StringUtils.isNullOrBlank(searchKeyword)) {
            //模糊搜索
            searchResults.clear();
            for (int i = 0; i < allHospitals.size(); i++) {
                Hospital hospital = allHospitals.get(i);

                if (hospital.getName().contains(searchKeyword)) {
                    searchResults.add(hospital);
                }

            }
        } else {
            searchResults.clear();
            searchResults.addAll(allHospitals);
        }
        selectorAdapter.notifyDataSetChanged();
    }
}
