/*
 * Wallet screen that shows the available balance and a pull-to-refresh list of funding details,
 * and lets a withdraw action go ahead only when the balance is positive. loadData adds this
 * activity to the FundingPresenter singleton and requests the wallet and the funding list. The
 * presenter answers through showWallet and showFundingDetails, which fill tv_balance and the
 * adapter. Refresh and load-more gestures call refreshFunding and reloadFunding on the same
 * presenter. After onWithdrawn, both requests are repeated and a tagged EventBus event is posted
 * for other subscribers.
 */
package com.tormedex.manager.activitys.promote;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.adapter.FundingDetailsAdapter;
import com.tormedex.manager.contract.WalletView;
import com.tormedex.manager.presenter.FundingPresenter;
import com.tormedex.manager.model.FundingDetailsList;
import com.tormedex.manager.model.WalletDetailsBean;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import app.sysinfo.NumberFormats;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 我的钱包
 */
@ContentView(R.layout.activty_my_purse)
public class MyPurseActivity extends BaseActivity implements ToolBarBackListener, WalletView {

    private FundingPresenter presenter;
    private FundingDetailsAdapter adapter;

    @BindView
    SimpleToolBar mSimpleToolBar;
    private ConfirmDialog2 withdrawDialog;

    @BindView
    TextView tv_balance;
    /**
     * Starts as the adapter's backing list; showFundingDetails swaps in the presenter's list, and
     * showLoading clears whichever list is current at that moment.
     */
    private List<FundingDetailsList> fundingDetails = new ArrayList<>();
    @BindView
    RecyclerView mListRecycler;
    @BindView
    SmartRefreshLayout refreshLayout;
    /**
     * Cached by showWallet; it stays 0 until the first wallet reply, so tv_withdraw refuses to
     * withdraw until a positive balance has arrived.
     */
    private float availableBalance;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyPurseActivity.class);
        context.startActivity(intent);
    }


    private void loadData() {
        // The presenter is a process-wide singleton, so this activity registers itself as one of
        // its views rather than owning it.
        presenter = FundingPresenter.getInstance();
        presenter.addView(this);
        if (presenter != null) {
            // Two separate requests, the balance first and then the funding list; each answers
            // through its own view callback.
            presenter.loadWallet();
        }

        if (presenter != null) {
            presenter.loadFundingDetails();
        }

    }

    private void initRefresh() {
        // Load-more is switched on explicitly, so the footer gesture reaches the onLoadMore
        // listener below.
        refreshLayout.setEnableLoadMore(true);
        // The refresh listener calls refreshFunding and the load-more listener calls
        // reloadFunding. Each passes 200 to the layout before making its request.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // In SmartRefreshLayout the argument is a delay in milliseconds, so the header
                // closes 200 ms later whether or not the request has returned.
                refreshLayout.finishRefresh(200);
                //加载列表数据
                if (presenter != null) {
                    presenter.refreshFunding();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                if (presenter != null) {
                    presenter.reloadFunding();
                }
            }
        });
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void showWallet(WalletDetailsBean data) {
        // Keeps the raw float for the balance check in tv_withdraw; only the displayed text is
        // formatted.
        availableBalance = data.getAvailableAmount();
        tv_balance.setText(NumberFormats.formatFloatSimple(data.getAvailableAmount()));
    }

    @Override
    public void showLoading() {

        // Empties the visible list and installs the item_empty_view_two layout as the adapter's
        // empty view while data loads.
        fundingDetails.clear();
        if (adapter != null) {
            adapter.setNewData(fundingDetails);
        }
        View loadView = LayoutInflater.from(this).inflate(R.layout.item_empty_view_two, null);
        adapter.setEmptyView(loadView);
    }

    @Override
    protected void initView() {
        // Registers this activity on the default EventBus before the views are wired.
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);

        mListRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the fundingDetails list created with the field, which is empty at
        // this point.
        adapter = new FundingDetailsAdapter(R.layout.item_funding_details, fundingDetails);
        mListRecycler.setAdapter(adapter);
        initRefresh();

    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    public void hideLoading() {
        showLoadingDialog();
    }

    @Override
    public void showEmpty() {
        dismissLoadingSafe();
    }

    @Override
    public void showFundingDetails(List<FundingDetailsList> list) {
        // Replaces the list reference rather than copying, so later clears in showLoading act on
        // the presenter's list.
        fundingDetails = list;
        adapter.setNewData(fundingDetails);
    }

    @Override
    public void showError(String error) {
        showMessage(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.removeView(this);
        }
    }

    /**
     * Repeats both loads so the balance and the list reflect the withdrawal.
     */
    @Override
    public void onWithdrawn() {
        showMessage("提现成功");
        if (presenter != null) {
            presenter.loadWallet();
        }
        if (presenter != null) {
            presenter.loadFundingDetails();
        }
        // org.simple.eventbus delivers by tag, so subscribers registered for
        // REFRESH_GET_COLLECTION_TIME get this empty Object payload.
        EventBus.getDefault().post(new Object(), "REFRESH_GET_COLLECTION_TIME");

    }

    @OnClick
    void tv_withdraw() {
        // A balance of 0 or less shows a message instead of building the dialog; for example, 0.0
        // before the first wallet reply takes the else branch.
        if (availableBalance > 0) {
            // Dismisses a dialog left over from an earlier click, so only one instance is kept.
            if (withdrawDialog != null && withdrawDialog.isShowing()) {
                withdrawDialog.dismiss();
            }
            withdrawDialog = new ConfirmDialog2(this, "您的佣金将直接进入我的钱包，请前往" +
                    "个人中心 - 我的钱包提现");
            // initView is called before the button texts and the listener are set.
            withdrawDialog.initView();
            withdrawDialog.setConfirmText("提现");
            withdrawDialog.setCancelText("取消");
            withdrawDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
                @Override
                public void onCancel() {
                    if (presenter != null) {
                        presenter.withdraw();
                    }
                }

                @Override
                public void onConfirm() {

                }
            });
        } else {
            showMessage("暂无佣金，无法提现！");
        }
    }
}
