/*
 * Shows the user's salary for a chosen year and month, lets the user raise an objection with a
 * reason, and reloads on pull-to-refresh. Months are laid out as two six-column grids, 1 to 6 on
 * top and 7 to 12 below, with a single check mark across both. Picking a month or a year calls the
 * presenter's loadSalary with selectedYear and selectedMonth. The presenter from ServiceRegistry
 * is attached in initData and calls back into showSalary, showQuestions, showEmpty, showError and
 * onDissentSubmitted. The objection dialog is built from questionList, and the chosen reason is
 * submitted with the salaryId of the last salary shown.
 */
package com.tormedex.manager.activitys.nurs;

import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.sysinfo.NumberFormats;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import com.gcssloop.widget.RCRelativeLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.nurse.MonthAdapter;
import com.tormedex.manager.contract.SalaryView;
import com.tormedex.manager.model.MonthBean;
import com.tormedex.manager.model.nursr.MySalaryBean;
import com.tormedex.manager.model.nursr.QuestionList;
import com.tormedex.manager.presenter.promoter.ReplyView;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.view.dialog.QuestionReasonDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@ContentView(R.layout.activity_my_salary)
public class MySalaryActivity extends BaseActivity implements
        SalaryView, QuestionReasonDialog.ReasonSelectListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView
    RecyclerView recyclerBottom;
    @BindView
    RecyclerView recyclerTop;
    @BindView
    TextView tvWageState;
    @BindView
    TextView tvWage;
    @BindView
    ConstraintLayout clDoubt;
    @BindView
    ConstraintLayout clProcessResult;
    @BindView
    TextView tvIssue;
    @BindView
    ImageView ivState;
    @BindView
    TextView tvProcessResult;
    @BindView
    View buttonView;
    @BindView
    TextView tv_year;
    @BindView
    SwipeRefreshLayout mRefreshLayout;
    @BindView
    RCRelativeLayout rlIssue;
    @BindView
    TextView tvReissueFee;
    @BindView
    TextView tvReissueFeeDescription;
    @BindView
    TextView tvManagementFee;
    @BindView
    TextView tvTotalRevenue;
    @BindView
    TextView tvDeductionReason;
    @BindView
    TextView tvDeduction;
    /**
     * Hold months 1 to 6 and 7 to 12; at most one entry across both lists is checked.
     */
    private ArrayList<MonthBean> topMonths;
    private ArrayList<MonthBean> bottomMonths;
    private String yearText;
    private MonthAdapter bottomMonthAdapter;
    private ReplyView salaryPresenter;
    /**
     * Milliseconds from ClockTimer at start-up; only its year and month are used.
     */
    private long selectedTime;
    private int selectedMonth;
    private int selectedYear;
    private MonthAdapter topMonthAdapter;
    private QuestionReasonDialog doubtDialog;

    /**
     * Set by showSalary and sent with an objection; it is null until the first salary arrives.
     */
    private String salaryId;
    /**
     * The objection dialog is given this list object, so the list is only cleared and refilled.
     */
    private List<QuestionList> questionList = new ArrayList<>();


    /**
     * 初始化下边的月份
     */
    private void initBottomMonths() {
        bottomMonths = new ArrayList<>();
        // i runs from 6 to 11, so the bottom grid holds months 7 to 12, and position p here is
        // month p + 7 (position 2 is month 9).
        for (int i = 6; i < 12; i++) {
            MonthBean monthBean = new MonthBean();
            monthBean.setMonthName((i + 1) + "月");
            monthBean.setMonth(i + 1);
            // selectedMonth must already be set, as initView does, so the current month starts
            // checked.
            monthBean.setChecked(selectedMonth == (i + 1));
            bottomMonths.add(monthBean);
        }
        //适配器
        bottomMonthAdapter = new MonthAdapter(R.layout.item_month, bottomMonths, this);
        //网格
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        //布局
        recyclerBottom.setLayoutManager(layoutManager);
        //适配器
        recyclerBottom.setAdapter(bottomMonthAdapter);
        //点击事件
        bottomMonthAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The top grid is cleared first, so only the tapped month stays checked across both
            // grids.
            for (MonthBean topMonth : topMonths) {
                topMonth.setChecked(false);

            }
            for (int i = 0; i < bottomMonths.size(); i++) {
                if (i == position) {
                    bottomMonths.get(position).setChecked(true);
                } else {
                    bottomMonths.get(i).setChecked(false);
                }
            }
            // Both adapters are refreshed because the tap changed check marks in each.
            bottomMonthAdapter.notifyDataSetChanged();
            topMonthAdapter.notifyDataSetChanged();

            selectedMonth = bottomMonths.get(position).getMonth();
            if (salaryPresenter != null) {
                salaryPresenter.loadSalary(selectedYear, selectedMonth);
            }

        });
    }

    /**
     * 初始化上边的月份
     */
    private void initTopMonths() {
        topMonths = new ArrayList<>();
        // The top grid holds months 1 to 6, and position p is month p + 1.
        for (int i = 0; i < 6; i++) {
            MonthBean monthBean = new MonthBean();
            monthBean.setMonthName((i + 1) + "月");
            monthBean.setMonth(i + 1);
            monthBean.setChecked(selectedMonth == (i + 1));
            topMonths.add(monthBean);
        }
        //适配器
        topMonthAdapter = new MonthAdapter(R.layout.item_month, topMonths, this);
        //网格
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6);
        //布局
        recyclerTop.setLayoutManager(layoutManager);
        //适配器
        recyclerTop.setAdapter(topMonthAdapter);
        //点击事件
        topMonthAdapter.setOnItemClickListener((adapter, view, position) -> {

            for (MonthBean bottomMonth : bottomMonths) {
                bottomMonth.setChecked(false);

            }
            for (int i = 0; i < topMonths.size(); i++) {
                if (i == position) {
                    topMonths.get(position).setChecked(true);
                } else {
                    topMonths.get(i).setChecked(false);
                }
            }
            topMonthAdapter.notifyDataSetChanged();
            bottomMonthAdapter.notifyDataSetChanged();
            selectedMonth = topMonths.get(position).getMonth();

            if (salaryPresenter != null) {
                salaryPresenter.loadSalary(selectedYear, selectedMonth);
            }

        });
    }

    /**
     * 显示薪资状态和金额
     */
    @Override
    public void showSalary(MySalaryBean bean) {
        // Each call first hides the issue row, then shows it only for a paid salary, so no earlier
        // month's row is left showing.
        salaryId = bean.getSalaryId();

        boolean created = bean.isCreated();
        boolean managerConfirmed = bean.isManagerConfirmed();
        boolean companyConfirmed = bean.isCompanyConfirmed();

        rlIssue.setVisibility(View.GONE);

        // Status precedence: finance confirmed, then supervisor confirmed, then generated, then
        // not generated. For example, created and manager-confirmed but not company-confirmed
        // shows (主管已确认).
        if (companyConfirmed) {
            tvWageState.setText("(财务已确认)");

            //是否已发放
            if (bean.isPayed()) {
                tvWageState.setText("(财务已发放)");
                rlIssue.setVisibility(View.VISIBLE);

                //付款方式 1平台  2其它
                int payType = bean.getPayType();
                // A pay type other than 1 or 2 leaves tvIssue with its earlier text.
                if (payType == 1) {
                    tvIssue.setText("已通过平台发放");
                } else if (payType == 2) {
                    tvIssue.setText("已通过其它方式发放");
                }
            } else {
                rlIssue.setVisibility(View.GONE);
            }

        } else {
            if (managerConfirmed) {
                tvWageState.setText("(主管已确认)");
            } else {
                if (created) {
                    tvWageState.setText("(已生成)");
                } else {
                    tvWageState.setText("(未生成)");
                }
            }
        }

        float amount = bean.getAmount();
        tvWage.setText(NumberFormats.formatFloatSimple(amount));
    }

    @Override
    public void onReasonSelected(String reason) {
        if (salaryPresenter != null) {
            // salaryId is whatever the last showSalary stored, so the objection applies to the
            // month last displayed.
            salaryPresenter.submitDissent(salaryId, reason);
        }
    }

    @Override
    public void showQuestions(List<QuestionList> questions) {
        questionList.clear();
        // An extra 其他原因 entry is appended to the incoming list itself, then everything is copied
        // into questionList; clearing first keeps repeated loads from stacking duplicates.
        QuestionList otherReason = new QuestionList();
        otherReason.setReasonContent("其他原因");
        questions.add(otherReason);
        questionList.addAll(questions);

    }

    @Override
    protected void initView() {

        mRefreshLayout.setColorSchemeResources(R.color.theme_color, R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(this);


        //取时间并显示年份
        selectedTime = ClockTimer.getInstance().getTime();
        // Year and month come from formatting the same timestamp with different patterns and
        // parsing the text; for example, a March timestamp gives selectedMonth 3.
        yearText = formatDate(selectedTime, DateUtil2.chineseYearPattern);

        selectedYear = Integer.parseInt(formatDate(this.selectedTime, DateUtil2.yearPattern));
        selectedMonth = Integer.parseInt(formatDate(this.selectedTime, DateUtil2.monthPattern));


        tv_year.setText(yearText);

        // The grids are built after selectedMonth is set, so their initial check mark reflects it.
        initTopMonths();
        initBottomMonths();
        // salaryPresenter is assigned in initData before this point.
        if (salaryPresenter != null) {
            salaryPresenter.loadSalary(selectedYear, selectedMonth);
            // the reasons are in the list before the objection dialog first lays it out
            salaryPresenter.loadDissentReasons();
        }

    }

    @Override
    protected void initData() {
        salaryPresenter = ServiceRegistry.getInstance().getDissentPresenter();
        salaryPresenter.attachView(this);

    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMsg) {
        showMessage(errorMsg);
    }


    @OnClick
    void btnDoubt() {

        if (salaryPresenter != null) {
            // Reasons are reloaded on every tap, but the dialog below is built at once from
            // questionList as it stands.
            salaryPresenter.loadDissentReasons();
        }

        // Any earlier dialog is dismissed first, so only one is on screen.
        if (doubtDialog != null && doubtDialog.isShowing()) {
            doubtDialog.dismiss();
        }

        doubtDialog = new QuestionReasonDialog(this, questionList, this);
        doubtDialog.showDialog();
    }

    @Override
    public void showEmpty() {
        // showEmpty is the only callback here that stops the pull-to-refresh spinner and dismisses
        // the loading dialog.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        dismissLoadingSafe();
    }

    @OnClick
    void iv_back() {
        finish();
    }


    /**
     * Returns an empty string, after printing the stack trace, when DateUtil2.formatDateTime
     * throws.
     */
    public String formatDate(long time, String pattern) {
        try {
            return DateUtil2.formatDateTime(time, pattern);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 年份选择
     */
    @OnClick
    void tv_year() {
        Calendar startDate = Calendar.getInstance();
        // Only the year is changed, so the range starts at today's month and day in that year and
        // ends now.
        startDate.set(Calendar.YEAR, 2016);
        Calendar endDate = Calendar.getInstance();

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, (date, view) -> {
            // Picking a year keeps selectedMonth and reloads that month in the new year.
            tv_year.setText(formatDate(date.getTime(), DateUtil2.chineseYearPattern));

            //显示月份的记录
            selectedYear = Integer.parseInt(formatDate(date.getTime(), DateUtil2.yearPattern));
            if (salaryPresenter != null) {
                salaryPresenter.loadSalary(selectedYear, selectedMonth);
            }
        });
        //年月日时分秒 的显示与否
        timePickerBuilder.setType(new boolean[]{true, false, false, false, false, false});
        timePickerBuilder.setItemVisibleCount(7);
        timePickerBuilder.setContentTextSize(25);
        timePickerBuilder.setLineSpacingMultiplier(2.0F);
        timePickerBuilder.setRangDate(startDate, endDate);
        // The picker opens on the current year.
        timePickerBuilder.setDate(endDate);
        timePickerBuilder.setSubCalSize(25);
        timePickerBuilder.build().show();
    }

    @Override
    public void onDissentSubmitted() {

        if (salaryPresenter != null) {
            // The salary is reloaded so its status reflects the submitted objection.
            salaryPresenter.loadSalary(selectedYear, selectedMonth);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (salaryPresenter != null) {
            salaryPresenter.onFailure(this);
        }
    }

    /**
     * 从【下拉】刷新
     */
    @Override
    public void onRefresh() {
        // Reloads the month on screen; the spinner started by the gesture is stopped in showEmpty.
        salaryPresenter.loadSalary(selectedYear, selectedMonth);
    }
}
