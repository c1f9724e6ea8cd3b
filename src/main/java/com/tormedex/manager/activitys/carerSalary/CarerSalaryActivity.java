/*
 * Shows a yearly salary summary for one hospital, one row per month, and lets the user change the
 * hospital and the year. On startup hospitalLoader fetches the hospital list and keeps only
 * entries whose isType is true. It picks the first hospital that is not overdue and then runs
 * salaryLoader. salaryLoader sends the current hospitalId and year and refills salaryList, which
 * salaryAdapter displays. Picking a hospital from the list, receiving the NUR_CHOSE_HOSPITAL
 * event, pressing a year arrow or pulling to refresh all change that shared state and run
 * salaryLoader again.
 */
package com.tormedex.manager.activitys.carerSalary;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.SelectChannelActivity;
import com.tormedex.manager.adapter.HospitalSelectAdapter;
import com.tormedex.manager.adapter.salary.SalaryGenerationAdapter;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.carerSalary.SalaryGenerationBean;
import com.tormedex.manager.model.carerSalary.SalaryGenerationList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.res.HospitalsRes;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.TutorialLoader;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.HospitalSearchPopup;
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
 * 陪护工工资查看页面
 */

@ContentView(R.layout.activity_carer_salary)
public class CarerSalaryActivity extends BaseActivity implements ToolBarBackListener, TextWatcher, SwipeRefreshLayout.OnRefreshListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvDate;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    RecyclerView mRecyclerSearchView;
    @BindView
    SwipeRefreshLayout mSwipeRefresh;
    @BindView
    ConstraintLayout clSearchList;
    //搜索框
    @BindView
    EditText etSearch;
    String searchKeyword;
    /**
     * Filtered hospital list; the same list object is handed to both hospitalAdapter and
     * hospitalPopup, so filtering it changes what both show.
     */
    List<Hospital> searchResults = new ArrayList<>();
    private HospitalSelectAdapter hospitalAdapter;

    //仅用于搜索
    List<Hospital> allHospitals = new ArrayList<>();
    /**
     * Must stay in step with clSearchList's visibility, because the title click uses it to decide
     * whether to open or close the list.
     */
    private boolean searchListShown = false;

    private SalaryGenerationAdapter salaryAdapter;
    private HospitalSearchPopup hospitalPopup;

    Task<HospitalsRes> hospitalLoader;
    Task<SalaryGenerationBean> salaryLoader;
    /**
     * Backing list of salaryAdapter; it is cleared and refilled in place, so the adapter only
     * needs notifyDataSetChanged.
     */
    List<SalaryGenerationList> salaryList = new ArrayList<>();

    private String hospitalId;
    /**
     * Epoch milliseconds within the displayed year; the arrow buttons shift it by whole years, and
     * year is always parsed back out of it.
     */
    private long currentDate;
    /**
     * Sent with every salary request and stored for the detail screen; it is only assigned after a
     * successful parse of currentDate.
     */
    private int year;

    @Override
    public void BackClick(View view) {
        this.finish();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        initSearchList();
        showLoadingDialog();
        // Relies on initData having already assigned hospitalLoader; the salary load starts only
        // from that task's successful result.
        executeTasks(hospitalLoader);
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.base_blue1);
        mSwipeRefresh.setOnRefreshListener(this);
        // Sets currentDate and year, which salaryLoader reads, so they need to hold a value before
        // any salary request is sent.
        setDate(ClockTimer.getInstance().getTime());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        salaryAdapter = new SalaryGenerationAdapter(salaryList);
        mRecyclerView.setAdapter(salaryAdapter);
        //取消栏目获取焦点
        etSearch.setCursorVisible(false);
        // With focus disabled the field cannot be typed into here; a tap goes to the click
        // listener in initClickListeners, which opens the popup.
        etSearch.setFocusable(false);
        etSearch.setFocusableInTouchMode(false);
        //点击医院
        hospitalPopup = new HospitalSearchPopup(CarerSalaryActivity.this,
                searchResults, SelectChannelActivity.HospitalSelectScene.SELECT_CHANNEL_RETURN,new HashMap<>());

        initClickListeners();
    }

    //region 初始化 Initialization
    private void initSearchList() {
        etSearch.addTextChangedListener(this);
        mRecyclerSearchView.setLayoutManager(new LinearLayoutManager(this));
        hospitalAdapter = new HospitalSelectAdapter(searchResults);
        mRecyclerSearchView.setAdapter(hospitalAdapter);
        hospitalAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Index i refers to the currently filtered searchResults, so the hospital is read from
            // that list and not from allHospitals.
            hospitalId = searchResults.get(i).getcId();
            showLoadingDialog();
            executeTasks(salaryLoader);
            clSearchList.setVisibility(View.GONE);
            searchListShown = false;
            //toolbar 文字 省略
            if (searchResults.get(i).getName().length() >= 13) {
                mSimpleToolBar.getTitleView().setSingleLine(true);
                mSimpleToolBar.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
                mSimpleToolBar.getTitleView().setMaxEms(13);
            }
            setToolbarTitle(searchResults.get(i).getName());
            hideKeyboard();
            // Clearing the text fires afterTextChanged, which refills searchResults with every
            // hospital; this is why the selected entry is read above before this line runs.
            etSearch.setText("");
        });
    }

    private void initClickListeners() {
        // The toolbar title acts as the switch that shows or hides the inline hospital list.
        mSimpleToolBar.getTitleView().setOnClickListener(v -> {
            if (!searchListShown) {
                clSearchList.setVisibility(View.VISIBLE);
                searchListShown = true;
            } else {
                clSearchList.setVisibility(View.GONE);
                searchListShown = false;
                hideKeyboard();
            }

        });
        // Taps on a row and on its child views both open the same month's details.
        salaryAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> openSalaryDetail(i));
        salaryAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> openSalaryDetail(i));
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hospitalPopup != null) {
                    // 弹出选择弹出框时隐藏键盘
                    view1();
                    hospitalPopup.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }
            }
        });
    }

    /**
     * Passes the hospital, displayed year and the month of the tapped row through UserPrefs rather
     * than Intent extras, so the reader has to use the keys hospitalCid, year and month.
     */
    private void openSalaryDetail(int position) {
        UserPrefs.putString("hospitalCid",hospitalId);
        UserPrefs.putInt("year",year);
        UserPrefs.putInt("month",salaryList.get(position).getMonth());
        startActivity(new Intent(this,SalaryDetailsActivity.class));
        new EscortSession("i1j4jz").initTask();
    }

    @Override
    protected void initData() {
        hospitalLoader = new Task<HospitalsRes>() {
            @Override
            public HospitalsRes compute() {
                SecureRequest<HospitalsRes> request = new SecureRequest<>(HospitalsRes.class);
                return request.execute(ApiUrls.hospitalContainsBreakoffList, null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(HospitalsRes hospitalsRes) {
                dismissLoadingSafe();
                // Only hospitals whose isType is true are kept, in both searchResults and
                // allHospitals; a failed response leaves the old lists unchanged.
                if (hospitalsRes.isSuccess()) {
                    searchResults.clear();
                    allHospitals.clear();
                    for (Hospital hospital : hospitalsRes.getHospitals()) {
                        if (hospital.isType()) {
                            searchResults.add(hospital);
                            allHospitals.add(hospital);
                        }
                    }
                    // An empty filtered list ends here: no default hospital is chosen and no
                    // salary request is made.
                    if (!searchResults.isEmpty()) {
                        //修改布局参数
                        if (searchResults.size() >= 7) {
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mRecyclerSearchView.getLayoutParams();
                            params.height = (int) DisplayUtils.dpToPx(CarerSalaryActivity.this, 400);
                            mRecyclerSearchView.setLayoutParams(params);
                        }
                        //toolbar 文字 省略
                        if (searchResults.get(0).getName().length() >= 13) {
                            mSimpleToolBar.getTitleView().setSingleLine(true);
                            mSimpleToolBar.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
                            mSimpleToolBar.getTitleView().setMaxEms(13);
                        }
                        //默认选择可用的医院
                        for (Hospital hospital : searchResults) {
                            if (!hospital.isOverdue()) {
                                setToolbarTitle(hospital.getName());
                                hospitalId = hospital.getcId();
                                break;
                            }
                        }
                        hospitalAdapter.notifyDataSetChanged();
                        //拿到第一次新的医院列表后立即开始刷新数据
                        showLoadingDialog();
                        executeTasks(salaryLoader);
                    }
                }
            }
        };
        //获取工资生成列表
        salaryLoader = new Task<SalaryGenerationBean>() {
            @Override
            public SalaryGenerationBean compute() {
                SalaryGenerationBean response;

                if (StringUtils.isNullOrBlank("http://api.example")) {
                    response = ModelUtils.buildModel(SalaryGenerationBean.class);
                } else {
                    // The summary is requested for one hospital and one whole year; the month
                    // comes from each returned row.
                    Map<String, Object> values = new HashMap<>();
                   values.put("hospitalId", hospitalId);
                   values.put("year", year);
                   SecureRequest<SalaryGenerationBean> request = new SecureRequest<>(SalaryGenerationBean.class);
                   response = request.execute("http://api.example/api/salary/detail/summary/list", values, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(SalaryGenerationBean result) {
                dismissLoadingSafe();
                // Stops the pull-to-refresh spinner that onRefresh left running, whatever the
                // result.
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                if (result.isSuccess()) {
                    // Old months are cleared first, so an empty response shows the empty view
                    // instead of the previous hospital's or year's rows.
                    salaryList.clear();
                    if (!result.getList().isEmpty()) {
                        salaryList.addAll(result.getList());
                    } else {
                        addEmptyView();
                    }
                    salaryAdapter.notifyDataSetChanged();
                } else {
                    // On failure salaryList keeps its previous rows and only the server message is
                    // shown.
                    showMessage(result.getMessage());
                }
            }
        };
    }

    private void addEmptyView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View emptyView = inflater.inflate(R.layout.empty_view, null);
        Button btn = emptyView.findViewById(R.id.btn_create_protocol);
        // The shared empty layout has a create button that does not belong on this screen, so it
        // is hidden.
        btn.setVisibility(View.GONE);
        salaryAdapter.setEmptyView(emptyView);
    }

    //region esc 收起软键盘
    private void hideKeyboard() {
        UiUtils.hideKeyboard(etSearch);
    }

    /**
     * Formats millis with the year pattern and parses the text back to an int; for example, a time
     * in 2023 gives "2023" and year 2023. On ParseException, year and the label keep their old
     * values.
     */
    private void setDate(long millis) {
        currentDate = millis;
        try {
            String yearText = DateUtil2.reformatDate(millis, DateUtil2.yearPattern);
            year = Integer.parseInt(yearText);
            tvDate.setText(yearText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //左箭头
    @OnClick
    void ivLeftDate() {
        // Moves back one calendar year; reloadDate recomputes year from the new value and reloads
        // the summary.
        currentDate = DateUtil2.subtractYears(1, currentDate);
        reloadDate();
    }

    //右箭头
    @OnClick
    void ivRightDate() {
        currentDate = DateUtil2.addYears(1, currentDate);
        reloadDate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Works like setDate, but also requests the summary; the request is skipped if parsing fails.
     */
    private void reloadDate() {
        String yearText;
        try {
            yearText = DateUtil2.reformatDate(currentDate, DateUtil2.yearPattern);
            year = Integer.parseInt(yearText);
            tvDate.setText(yearText);
            showLoadingDialog();
            executeTasks(salaryLoader);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setToolbarTitle(String name) {
        mSimpleToolBar.setTitleText(name);
        // The down arrow marks the title as tappable; it is added each time the title changes,
        // after setTitleText.
        Drawable downArrow = getResources().getDrawable(R.mipmap.ic_spinner_arrow_bottom_whith);
        mSimpleToolBar.getTitleView().setCompoundDrawablesWithIntrinsicBounds(null, null, downArrow, null);
        mSimpleToolBar.getTitleView().setCompoundDrawablePadding((int) DisplayUtils.dpToPx(this, 9));
    }

    //region 以下是用户操作
    @OnClick
    void view1() {
        clSearchList.setVisibility(View.GONE);
        searchListShown = false;
        hideKeyboard();
    }

    @Override
    public void onRefresh() {
        showLoadingDialog();
        executeTasks(salaryLoader);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Case-sensitive substring match on the trimmed text; for example, "City" keeps "City
        // General" and drops "North Clinic". Blank text restores the full list.
        searchKeyword = etSearch.getText().toString().trim();
        if (!StringUtils.isNullOrBlank(searchKeyword)) {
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
        hospitalAdapter.notifyDataSetChanged();
    }

    @OnClick
    void rlTutorial() {
        new TutorialLoader(this, "007").loadTutorialList();
    }

    //用于更新选中医院
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object object) {
        // The event payload is cast directly, so anything posted under this tag that is not a
        // Hospital throws ClassCastException.
        Hospital hospital = (Hospital) object;
        hospitalId = hospital.getcId();
        setToolbarTitle(hospital.getName());
        showLoadingDialog();
        executeTasks(salaryLoader);
    }
    //endregion

}
