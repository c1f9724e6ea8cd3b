/*
 * Shows a company profit statement for one hospital over a chosen date range. initData starts the
 * hospital presenter and builds dataLoader, a task that sends startTime, endTime and hospitalId to
 * the profit endpoint and writes the result into the text views. Picking a preset range, receiving
 * a custom range over EventBus, picking a usable hospital or pulling to refresh updates those
 * shared fields and then reruns dataLoader. The hospital list arriving from the presenter selects
 * its first kept entry and triggers the default this-month load. EventBus registration happens in
 * initView and is undone in onDestroy.
 */
package com.tormedex.manager.activitys;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.HospitalListView;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.HospitalPresenter;
import com.tormedex.manager.model.Hospital;
import com.tormedex.manager.model.ProfitStatementBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.dialog.HospitalSearchDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_profit_statement)
public class ProfitStatementActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HospitalListView {

    // @Views
    // 下拉刷新
    @BindView
    SwipeRefreshLayout mRefreshLayout;

    @BindView
    TextView tvStartTime;
    @BindView
    TextView tvEndTime;
    @BindView
    TextView tvHospital;
    @BindView
    RelativeLayout rlThisSeason;
    @BindView
    RelativeLayout rlThisMonth;
    @BindView
    RelativeLayout rlLastMonth;

    /**
     * Indicators for the preset ranges: viewDay marks last month, viewMonth this month and
     * viewYear this quarter; callers of updateRangeVisibility make at most one of them visible.
     */
    @BindView
    View viewDay;
    @BindView
    View viewMonth;
    @BindView
    View viewYear;

    // 利润
    @BindView
    TextView tvProfit;
    // 收入
    @BindView
    TextView tvIncomePrice;
    // 支出
    @BindView
    TextView tvExpenditurePrice;

    // 线上
    @BindView
    TextView tvOnLine;
    // 线下
    @BindView
    TextView tvOffline;

    @BindView
    TextView tvOnLineLabel;    // 线上
    @BindView
    TextView tvOfflineLabel;   // 线下

    @BindView
    TextView tvRefund;         // 退款

    // 单笔结算
    @BindView
    TextView tvSingleSettlement;
    // 金额
    @BindView
    TextView tvSingleAmount;
    // 服务费
    @BindView
    TextView tvSingleServiceFee;

    // 护工劳务费
    @BindView
    TextView tvCarerSalary;
    // 金额
    @BindView
    TextView tvNursingAmount;
    // 服务费
    @BindView
    TextView tvServiceFee;
    // 短信费用
    @BindView
    TextView tvSMSFee;

    @BindView
    TextView tvIdentityVerification;

    @BindView
    ImageView ivDian;

    // 收入
    @BindView
    RelativeLayout rlyc;

    // 阴影
    @BindView
    View shadows;
    @BindView
    View tagShadows;

    // @Presenter
    private HospitalPresenter hospitalPresenter;
    // @Flags
    private boolean incomeDetailsShown;
    // 时间戳
    private long startTime;
    /**
     * Together with startTime, the millisecond bounds of the current range; dataLoader reads both
     * when it computes, so the range set last is the one requested.
     */
    private long endTime;
    // 医院ID
    private String hospitalId = "";
    // 医院pop
    private HospitalSearchDialog hospitalPopup;

    /**
     * Holds only hospitals whose isType() is true; refilled by showHospitalList and handed to
     * HospitalSearchDialog each time it opens.
     */
    List<Hospital> hospitals = new ArrayList<>();
    /**
     * Created once in initData and reused for every load; updateRangeVisibility and onRefresh pass
     * it to executeTasks, so it has to be assigned before any range is picked.
     */
    Task<ProfitStatementBean> dataLoader;


    //选择医院
    private void selectHospital(Hospital hospital) {
        // A hospital whose isCanUse() is false only shows a renewal message; the previous name and
        // hospitalId stay selected and nothing is reloaded.
        if (!hospital.isCanUse()) {
            showMessage("当前医院已经到期，请前往续费吧！");
            return;
        }
        tvHospital.setText(hospital.getName());
        hospitalId = hospital.getcId();
        // Every accepted pick resets the range to this month, replacing a custom or other preset
        // range, and reloads.
        rlThisMonth();
    }

    /**
     * Callers set startTime and endTime first, then call this; a custom range passes all false so
     * no indicator shows. The loading dialog is always shown and dataLoader rerun.
     */
    private void updateRangeVisibility(boolean showLastMonth, boolean showThisMonth, boolean showThisSeason) {
        viewDay.setVisibility(showLastMonth ? View.VISIBLE : View.GONE);
        viewMonth.setVisibility(showThisMonth ? View.VISIBLE : View.GONE);
        viewYear.setVisibility(showThisSeason ? View.VISIBLE : View.GONE);
        showLoadingDialog();
        executeTasks(dataLoader);
    }

    private void showTimeRange(long starttime, long endtime) {
        // Each bound is formatted in its own try, so a ParseException on one still lets the other
        // label update, and the failed label keeps its old text.
        try {
            String startText = DateUtil2.reformatDate(starttime, DateUtil2.datePattern);
            tvStartTime.setText(startText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            String endText = DateUtil2.reformatDate(endtime, DateUtil2.datePattern);
            tvEndTime.setText(endText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //--------------------------------------------------------
    // 实现接口
    //--------------------------------------------------------
    @Override
    public void showHospitalList(List<Hospital> hospitals) {
        // The incoming list is copied into the field after filtering, keeping only hospitals with
        // isType() true.
        this.hospitals.clear();
        for (Hospital h : hospitals) {
            if (h.isType()) this.hospitals.add(h);
        }
        // When no hospital passes the filter, the label and hospitalId stay as they were, but the
        // this-month load below still runs.
        if (!this.hospitals.isEmpty()) {
            // A first name of 13 or more characters switches the label to one line, at most 13 ems
            // wide, ending in an ellipsis; shorter names leave these settings untouched.
            if (this.hospitals.get(0).getName().length() >= 13) {
                tvHospital.setSingleLine(true);
                tvHospital.setEllipsize(TextUtils.TruncateAt.END);
                tvHospital.setMaxEms(13);
            }
            tvHospital.setText(this.hospitals.get(0).getName());
            hospitalId = this.hospitals.get(0).getName();
        }
        // 默认查看本月
        rlThisMonth();
    }

    @Override
    protected void initView() {
        // The NUR_CHOSE_HOSPITAL and START_AND_END_TIME subscribers below only receive posts while
        // registered, so registration happens before any interaction and onDestroy removes it.
        EventBus.getDefault().register(this);
        // 下拉刷新
        mRefreshLayout.setColorSchemeResources(R.color.common_brand, R.color.colorPrimaryDark);
        // 下拉刷新
        mRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    protected void initData() {
        hospitalPresenter = new HospitalPresenter(this);
        hospitalPresenter.bindView(this);
        hospitalPresenter.loadHospitals();

        // compute builds the request from the current fields; deliverResult then fills the views
        // from the returned bean.
        dataLoader=new Task<ProfitStatementBean>() {
            @Override
            public ProfitStatementBean compute() {
                ProfitStatementBean profitStatementBean;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    profitStatementBean = ModelUtils.buildModel(ProfitStatementBean.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "013003");
                    params.put("startTime", startTime);
                    params.put("endTime", endTime);
                    // When hospitalId equals the 全部医院 label, no hospitalId parameter is sent,
                    // leaving only the function code and the two time bounds.
                    if (!hospitalId.equals("全部医院"))
                        params.put("hospitalId", hospitalId);

                    // The response is parsed as ProfitStatementBean and sent with the token from
                    // UserPrefs.getDesToken(); both time bounds go as millisecond longs.
                    profitStatementBean = (ProfitStatementBean) new SecureRequest(ProfitStatementBean.class)
                            .execute("http://api.example/api/statistices/company/profit", params, UserPrefs.getDesToken());
                }
                return profitStatementBean;
            }

            @Override
            public void deliverResult(ProfitStatementBean result) {
                // The loading dialog and the pull-to-refresh spinner are both cleared before
                // success is checked, so neither stays up after a failed response.
                dismissLoadingSafe();
                if (mRefreshLayout.isRefreshing())
                    mRefreshLayout.setRefreshing(false);

                if (result.isSuccess()) {
                    // 利润
                    float profit = result.getProfit();
                    // Only a strictly positive profit is blue with a leading plus; zero or a loss
                    // is red without one, e.g. 120.5 gets "+" prepended while 0 does not.
                    if (profit > 0) {
                        tvProfit.setTextColor(ContextCompat.getColor(ProfitStatementActivity.this, R.color.common_blue));
                        tvProfit.setText("+" + NumberFormats.formatFloatSimple(profit));
                    } else {
                        tvProfit.setTextColor(ContextCompat.getColor(ProfitStatementActivity.this, R.color.common_red));
                        tvProfit.setText(NumberFormats.formatFloatSimple(profit));
                    }
                    // Every amount goes through NumberFormats.formatFloatSimple and gets a 元
                    // suffix, with its label prefix set here, so each load overwrites the full
                    // text.
                    tvIncomePrice.setText(NumberFormats.formatFloatSimple(result.getTotalInCome()) + "元");
                    tvExpenditurePrice.setText(NumberFormats.formatFloatSimple(result.getExpend()) + "元");
                    tvOnLineLabel.setText("线上：" + NumberFormats.formatFloatSimple(result.getOnlineInCome()) + "元");
                    tvOfflineLabel.setText("线下：" + NumberFormats.formatFloatSimple(result.getOfflineInCome()) + "元");
                    tvRefund.setText("退款：" + NumberFormats.formatFloatSimple(result.getTotalRefund()) + "元");
                    // tvOnLine and tvOffline carry the online and offline refund amounts, while
                    // tvOnLineLabel and tvOfflineLabel above carry the income split.
                    tvOnLine.setText("线上：" + NumberFormats.formatFloatSimple(result.getOnlineRefund()) + "元");
                    tvOffline.setText("线下：" + NumberFormats.formatFloatSimple(result.getOfflineRefund()) + "元");
                    tvSingleSettlement.setText("单笔结算：" + NumberFormats.formatFloatSimple(result.getSettlement()) + "元");
                    tvSingleAmount.setText("金额：" + NumberFormats.formatFloatSimple(result.getRealSettlement()) + "元");
                    tvSingleServiceFee.setText("服务费：" + NumberFormats.formatFloatSimple(result.getSettlementServiceAmount()) + "元");
                    tvCarerSalary.setText("护工劳务费：" + NumberFormats.formatFloatSimple(result.getSalary()) + "元");
                    tvNursingAmount.setText("金额：" + NumberFormats.formatFloatSimple(result.getRealSalary()) + "元");
                    tvServiceFee.setText("服务费：" + NumberFormats.formatFloatSimple(result.getSalaryServiceAmount()) + "元");
                    tvSMSFee.setText("短信费用：" + NumberFormats.formatFloatSimple(result.getShortMessageAmount()) + "元");
                    tvIdentityVerification.setText("身份查验：" + NumberFormats.formatFloatSimple(result.getIdentifyFee()) + "元");
                } else {
                    // On failure the figures from the previous load stay on screen and only the
                    // server message is shown.
                    showMessage(result.getMessage());
                }

            }
        };
    }

    @OnClick
    void clSelectTime() {
        // Passes the current range so the date screen can open on it; the chosen range comes back
        // as a START_AND_END_TIME event, not as an activity result.
        Intent intent = new Intent(this, QueryByDateActivity.class);
        intent.putExtra("startTimeLong", startTime);
        intent.putExtra("endTimeLong", endTime);
        startActivity(intent);
    }

    @OnClick
    void iv_avatar() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The presenter is only created in initData, so it is null-checked before unbinding.
        if (hospitalPresenter != null) {
            hospitalPresenter.unbindView(this);
        }
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Refresh keeps the current range and hospital and just reruns dataLoader; deliverResult
        // stops the spinner.
        showLoadingMessage("");
        executeTasks(dataLoader);
    }

    @OnClick
    void rlLastMonth() {
        // Shifts the current time back one month and takes that month's full span, e.g. a time in
        // March yields the start and end of February.
        long currentTime = ClockTimer.getInstance().getTime();
        long lastMonthTime = DateUtil2.addMonthsMillis(-1, currentTime);
        startTime = DateUtil2.getMonthStart(lastMonthTime);
        endTime = DateUtil2.getMonthEnd(lastMonthTime);
        updateRangeVisibility(true, false, false);
        showTimeRange(startTime, endTime);
    }

    @OnClick
    void rlThisMonth() {
        long currentTime = ClockTimer.getInstance().getTime();
        // This month spans from the month's start to the start of the current day, not to the
        // current time.
        startTime = DateUtil2.getMonthStart(currentTime);
        endTime = DateUtil2.getDayStart(currentTime);
        updateRangeVisibility(false, true, false);
        showTimeRange(startTime, endTime);
    }

    @OnClick
    void rlThisSeason() {
        long currentTime = ClockTimer.getInstance().getTime();
        // Same shape as rlThisMonth, but the range starts at the current quarter's start.
        startTime = DateUtil2.getQuarterStart(currentTime);
        endTime = DateUtil2.getDayStart(currentTime);
        updateRangeVisibility(false, false, true);
        showTimeRange(startTime, endTime);
    }


    // 接收筛选的医院
    @Subscriber(tag = "NUR_CHOSE_HOSPITAL")
    void setChoseHospital(Object hospital) {
        // The payload is cast to Hospital, so anything else posted under this tag throws
        // ClassCastException; valid picks go through the same expiry check as the dialog.
        selectHospital((Hospital) hospital);
    }

    // 选择时间段
    @Subscriber(tag = "START_AND_END_TIME")
    void start_and_end_time(QueryByDateActivity.DateRange dateRange) {
        // A custom range clears all three preset indicators before reloading.
        startTime = dateRange.getStartTime();
        endTime = dateRange.getEndTime();
        updateRangeVisibility(false, false, false);
        showTimeRange(startTime, endTime);

        EscortSession escortSession=new EscortSession("ibwzvv");
        escortSession.initTask();

    }

    // 选择医院
    @OnClick
    void tvHospital() {
        // An open dialog is dismissed before a new one is built, so at most one hospital dialog
        // shows at a time.
        if (hospitalPopup != null && hospitalPopup.isShowing()) {
            hospitalPopup.dismiss();
        }
        // The dialog receives the same filtered list that showHospitalList keeps.
        hospitalPopup = new HospitalSearchDialog(this, hospitals, 49);
        hospitalPopup.initView();

        // 显示阴影
        shadows.setVisibility(View.VISIBLE);
        // dismiss的时候 shadow隐藏
        hospitalPopup.setOnCancelListener(dialog -> shadows.setVisibility(View.GONE));
        // 选择医院
        hospitalPopup.setOnHospitalSelectListener(new HospitalSearchDialog.OnHospitalSelectListener() {
            @Override
            public void onHospitalSelected(Hospital hospital) {
                // 隐藏阴影
                shadows.setVisibility(View.GONE);
                // A dialog pick follows the same path as an EventBus pick, including the
                // expired-hospital check.
                selectHospital(hospital);
            }

            @Override
            public void onPopupOpen() {
                // The shadow is hidden here too, so it clears on cancel, on selection and on this
                // callback.
                shadows.setVisibility(View.GONE);
            }
        });
    }


    @OnClick
    void tvIncome() {
        // Toggles the income breakdown rlyc together with ivDian; the flag keeps both views in
        // step.
        if (!incomeDetailsShown) {
            rlyc.setVisibility(View.VISIBLE);
            ivDian.setVisibility(View.VISIBLE);
            incomeDetailsShown = true;
        } else {
            rlyc.setVisibility(View.GONE);
            ivDian.setVisibility(View.GONE);
            incomeDetailsShown = false;
        }
    }

    // ==============================ViewModeler=================================

    @Override
    public void showLoading() {
        // The presenter's view callbacks are forwarded to BaseViewHelper; showLoading calls
        // clearData and showEmpty calls loadData.
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }
}
