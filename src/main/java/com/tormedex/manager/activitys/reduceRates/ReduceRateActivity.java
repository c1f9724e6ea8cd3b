/*
 * Shows the state of the latest fee-reduction application and lets the user apply, open a consult
 * dialog, place a call or open the application history. initData creates a CompanyRatePresenter
 * and starts loadRates. The presenter answers through the ReduceRateView callbacks, and
 * showLatestRecord sets the status panel, apply button and labels from the record's state.
 * Pull-to-refresh and events tagged REFRESH_APPLY_FEE_RATE both run loadRates again, and the
 * EventBus registration lasts from initView to onDestroy.
 */
package com.tormedex.manager.activitys.reduceRates;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.CompanyRateActions;
import com.tormedex.manager.contract.ReduceRateView;
import com.tormedex.manager.model.reduceRates.CompanyRateBean;
import com.tormedex.manager.presenter.CompanyRatePresenter;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.SpanUtils;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.view.rate.RateDialog;
import com.tormedex.manager.view.rate.VerifyDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** 减免代收费 */
@ContentView(R.layout.activity_reduce_rate)
public class ReduceRateActivity extends BaseActivity implements ToolBarBackListener,
        ReduceRateView, SwipeRefreshLayout.OnRefreshListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    ConstraintLayout clStatus;
    @BindView
    TextView tvDeadlineTime;
    @BindView
    TextView tvState;
    @BindView
    Button btnApplyNow;
    @BindView
    ConstraintLayout clLabel;
    @BindView
    TextView tvReApplyTime;
    @BindView
    SwipeRefreshLayout mSwipeRefresh;

    private CompanyRatePresenter presenter;
    private RateDialog consultDialog;
    private VerifyDialog applyDialog;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        mSimpleToolBar.setBackListener(this);

        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        mSwipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        presenter = new CompanyRatePresenter(this);
        presenter.setView(this);
        presenter.loadRates();

        new EscortSession("9rx13y").initTask();
    }

    @OnClick
    void tvConsult() {
        // A consult dialog still on screen is dismissed before a new one is shown, so at most one
        // is visible.
        if (consultDialog != null && consultDialog.isShowing()) {
            consultDialog.dismiss();
        }
        consultDialog = new RateDialog(this);
        consultDialog.showDialog();
    }

    @OnClick
    void btnApplyNow() {
        // Same single-dialog rule as tvConsult; VerifyDialog is given this screen's name as its
        // second argument.
        if (applyDialog != null && applyDialog.isShowing()) {
            applyDialog.dismiss();
        }
        applyDialog = new VerifyDialog(ReduceRateActivity.this, "ReduceRateActivity");
        applyDialog.showDialog();
    }

    @OnClick
    void tvViewDetail() {
        // Opens the application history list.
        startActivity(new Intent(this, ApplyRecordActivity.class));
    }

    @OnClick
    void clTel() {
        UiUtils.callPhone(this, "13000000000");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.clearView(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped immediately, and the reload then runs through the presenter
        // callbacks.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        presenter.loadRates();
    }

    @Subscriber(tag = "REFRESH_APPLY_FEE_RATE")
    void refresh_apply_fee_rate(Object obj) {
        // The payload is ignored; the event only triggers a reload.
        presenter.loadRates();
    }

    @Override
    public void onApplySubmitted() {
        CompanyRateActions.loadRates(this);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void showRateDetail(CompanyRateBean rate) {
        CompanyRateActions.saveRate(this, rate);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void onVerifyCodeSent() {
        CompanyRateActions.clearRates(this);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showRateItems(List<CompanyRateBean> rates) {
        CompanyRateActions.showRateList(this, rates);
    }

    @Override
    public void showError(String error) {
        BaseViewHelper.showErrorMessage(this, error);
    }

    @Override
    public void onCacheCleared() {
        CompanyRateActions.refreshRates(this);
    }

    @Override
    public void showLatestRecord(CompanyRateBean rate) {
        CompanyRateActions.deleteRate(this, rate);

        // Only states -1, 1, 2 and 3 are handled; any other state leaves every view as it was.
        if (rate.getState() == -1) {
            //未申请
            btnApplyNow.setVisibility(View.VISIBLE);
            clStatus.setVisibility(View.GONE);
        } else if (rate.getState() == 1) {
            //申请中
            btnApplyNow.setVisibility(View.GONE);
            clStatus.setVisibility(View.VISIBLE);
            tvState.setText("申请中");
        } else if (rate.getState() == 2) {
            //成功
            btnApplyNow.setVisibility(View.GONE);
            clStatus.setVisibility(View.VISIBLE);
            tvDeadlineTime.setVisibility(View.VISIBLE);

            // An application past its deadline is labelled expired. Otherwise the remaining days
            // are shown and the label reads as active.
            long now = ClockTimer.getInstance().getTime();
            long deadlineTime = rate.getDeadlineTime();
            if (DateUtil2.isAfter(new Date(now), new Date(deadlineTime))) {
                tvState.setText("已到期");
            } else {
                // The day count comes from DateUtil2.countPeriods between now and the deadline.
                // For a count of 5 the text is "(剩余5天)", six characters long, so the colored span
                // runs from index 1 to 5 and starts after the opening parenthesis.
                String remainingDaysText = "(剩余" + DateUtil2.countPeriods(now, deadlineTime, 0) + "天)";
                // isDue chooses the orange color. Otherwise the text_remain_days color is used
                // with the same range and other arguments.
                if (rate.isDue()) {
                    CharSequence remainingDaysSpan = SpanUtils.buildColoredSpan(this, remainingDaysText,
                            R.color.holo_orange_dark, 1, remainingDaysText.length() - 1,
                            18, false);
                    tvDeadlineTime.setText(remainingDaysSpan);
                } else {
                    CharSequence remainingDaysSpan = SpanUtils.buildColoredSpan(this, remainingDaysText,
                            R.color.text_remain_days, 1, remainingDaysText.length() - 1,
                            18, false);
                    tvDeadlineTime.setText(remainingDaysSpan);
                }
                tvState.setText("开通中");
            }
        } else if (rate.getState() == 3) {
            //失败不可申请
            btnApplyNow.setVisibility(View.GONE);
            clStatus.setVisibility(View.VISIBLE);
            clLabel.setVisibility(View.VISIBLE);
            // The reapply date is formatted with DateUtil2.datePattern and shown before a note
            // that a new application is possible after that date.
            String reApplyTime = DateUtil2.formatDateOrZeros(rate.getReApplyTime(),
                    DateUtil2.datePattern);
            tvReApplyTime.setText(reApplyTime + "  后可申请");
            tvState.setText("已失败");
        }
    }
}
