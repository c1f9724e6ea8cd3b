/*
 * Shows the history of fee-reduction applications in a collapsible list with pull-to-refresh. A
 * CompanyRatePresenter loads the records and calls back through the ReduceRateView methods.
 * showRateItems copies the records into rateList and picks one of two row layouts from each
 * record's state. Tapping a row's fold area expands or collapses it, and tapping the options of a
 * resubmittable record opens a VerifyDialog. The screen registers with EventBus in initView,
 * reloads when an event tagged REFRESH_FEE_RATE_APPLY_LIST arrives, and in onDestroy detaches from
 * the presenter and unregisters.
 */
package com.tormedex.manager.activitys.reduceRates;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.sysinfo.DateUtil2;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.rate.CompanyRateAdapter;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.CompanyRateActions;
import com.tormedex.manager.contract.ReduceRateView;
import com.tormedex.manager.model.reduceRates.CompanyRateBean;
import com.tormedex.manager.presenter.CompanyRatePresenter;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.rate.VerifyDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/** 减免代收费申请列表 */
@ContentView(R.layout.activity_reduce_apply_list)
public class ApplyRecordActivity extends BaseActivity implements ToolBarBackListener,
        ReduceRateView, SwipeRefreshLayout.OnRefreshListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    RecyclerView mRecyclerView;
    @BindView
    SwipeRefreshLayout mSwipeRefresh;

    private CompanyRatePresenter presenter;
    private CompanyRateAdapter adapter;
    private VerifyDialog applyDialog;
    /**
     * Backing list of the adapter. It is updated in place and then handed back through setNewData.
     */
    private List<CompanyRateBean> rateList = new ArrayList<>();

    private void bindItemClicks() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_unfold:
                        // Flips the row's fold flag and redraws the list so the row expands or
                        // collapses.
                        boolean unfold = rateList.get(position).isUnfold();
                        rateList.get(position).setUnfold(!unfold);
                        adapter.setNewData(rateList);
                        break;
                    case R.id.tv_options:
                        // Only records marked resubmittable open the dialog; for other records the
                        // tap does nothing.
                        if (rateList.get(position).isResubmit()) {
                            // A dialog still on screen is dismissed first, so two verify dialogs
                            // never stack.
                            if (applyDialog != null && applyDialog.isShowing()) {
                                applyDialog.dismiss();
                            }
                            applyDialog = new VerifyDialog(ApplyRecordActivity.this, "ApplyRecordActivity");
                            applyDialog.showDialog();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; the @Subscriber method below only
        // receives events while registered.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setBackListener(this);
        adapter = new CompanyRateAdapter(rateList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        mSwipeRefresh.setOnRefreshListener(this);

        bindItemClicks();
    }

    @Override
    protected void initData() {
        presenter = new CompanyRatePresenter(this);
        presenter.setView(this);
        // The first load happens here, and pull-to-refresh and the refresh event call loadRateList
        // again.
        presenter.loadRateList();

        new EscortSession("ayl476").initTask();
    }

    @Override
    public void showRateItems(List<CompanyRateBean> rates) {
        CompanyRateActions.showRateList(this, rates);

        rateList.clear();
        rateList.addAll(rates);
        // Maps each state to a row layout: states 1 and 3 use ITEM_APPLY_RECORD_TWO, states 2 and
        // 4 use ITEM_APPLY_RECORD_ONE, and any other state keeps the item type the record already
        // had.
        for (CompanyRateBean rate : rateList) {
            switch (rate.getState()) {
                case 1:
                    rate.setItemType(CompanyRateBean.ITEM_APPLY_RECORD_TWO);
                    break;
                case 2:
                    rate.setItemType(CompanyRateBean.ITEM_APPLY_RECORD_ONE);

                    // A state-2 record whose deadline is already past still ends with
                    // ITEM_APPLY_RECORD_ONE, the same layout as an active one.
                    long now = ClockTimer.getInstance().getTime();
                    long dlTime = rate.getDeadlineTime();
                    if (DateUtil2.isAfter(new Date(now), new Date(dlTime))) {
                        //已到期
                        rate.setItemType(CompanyRateBean.ITEM_APPLY_RECORD_ONE);
                    }
                    break;
                case 3:
                    rate.setItemType(CompanyRateBean.ITEM_APPLY_RECORD_TWO);
                    break;
                case 4:
                    rate.setItemType(CompanyRateBean.ITEM_APPLY_RECORD_ONE);
                    break;
            }
        }

        adapter.setNewData(rateList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // presenter is only assigned in initData, so this guards teardown before that point.
        if (presenter != null) {
            presenter.clearView(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once rather than when loading ends; loading feedback goes
        // through the view callbacks instead.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        presenter.loadRateList();
    }

    @Subscriber(tag = "REFRESH_FEE_RATE_APPLY_LIST")
    void refresh_fee_rate_apply_list(Object obj) {
        presenter.loadRateList();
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
    }
}
