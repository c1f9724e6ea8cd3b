/*
 * Shows the company wallet balance above two tabs, funds details and settlement records, backed by
 * FundsFragment and WithdrawFragment. The walletLoader task fetches WalletInfo when the screen
 * opens and again whenever the REFRESH_COMPANY_ACCOUNT_INFORMATION event is posted; its result
 * fills the balance text and caches the bank card, available amount and remaining settlement
 * count. Those cached values are handed as extras to CompanyApplyWithdrawalActivity, which posts
 * that refresh event after a successful settlement.
 */
package com.tormedex.manager.activitys.companyAccount;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BaseFragment;
import com.tormedex.manager.activitys.authentication.RechargeAmountActivity;
import com.tormedex.manager.adapter.nurse.TabPagerAdapter;
import com.tormedex.manager.finance.FundsFragment;
import com.tormedex.manager.finance.WithdrawFragment;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.WalletInfo;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_company_account)
public class CompanyAccountActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    TextView tvBalance;
    @BindView
    ViewPager mViewPager;
    @BindView
    SlidingTabLayout ranking_tabs;

    private List<String> tabTitles;
    private List<BaseFragment> tabFragments;

    private void initViewsAndData() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, tabFragments);
        mViewPager.setAdapter(adapter);
        ranking_tabs.setViewPager(mViewPager);
    }

    private void initTabs() {
        // Titles pair with fragments by index: the first title goes with FundsFragment, the second
        // with WithdrawFragment.
        tabTitles = new ArrayList<>();
        tabTitles.add("资金明细");
        tabTitles.add("结算记录");

        tabFragments = new ArrayList<>();
        tabFragments.add(new FundsFragment());
        tabFragments.add(new WithdrawFragment());
    }

    Task<WalletInfo> walletLoader;
    /**
     * Cached from the last successful wallet load; until one arrives they hold null or zero, and
     * those are what the withdrawal screen receives.
     */
    private String bankName;
    private String bankCardNum;
    private float availableAmount;
    private int withdrawCount;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy so the refresh subscriber stops receiving
        // events once the screen is gone.
        EventBus.getDefault().register(this);
        initStatusBar();

        // initTabs must run first because the adapter reads both lists.
        initTabs();
        initViewsAndData();

        showLoadingDialog();
        // Relies on initData having already assigned walletLoader.
        executeTasks(walletLoader);

        new EscortSession("9xhxz6").initTask();
    }

    /**
     * Reloads the wallet whenever another screen posts this tag, such as after a successful
     * settlement.
     */
    @Subscriber(tag = "REFRESH_COMPANY_ACCOUNT_INFORMATION")
    void accountInformation(Object o) {
        showLoadingDialog();
        executeTasks(walletLoader);
    }

    @Override
    protected void initData() {
        walletLoader = new Task<WalletInfo>() {
            @Override
            public WalletInfo compute() {
                // With a null or blank service address a locally built WalletInfo is returned
                // instead of a request.
                if (StringUtils.isNullOrBlank("https://service.example")) {
                    return ModelUtils.buildModel(WalletInfo.class);
                }
                return new SecureRequest<WalletInfo>(WalletInfo.class).execute("https://service.example/api/company/finance/info", null, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(WalletInfo data) {
                dismissLoadingSafe();
                // On failure only the message is shown; the cached fields keep their earlier
                // values.
                if (data.isSuccess()) {

                    availableAmount = data.getAmount();
                    tvBalance.setText(NumberFormats.formatFloatSimple(availableAmount));
                    bankName = data.getBindBankName();
                    bankCardNum = data.getBindBankNum();
                    withdrawCount = data.getWithDrawCount();
                    // Phone and fee rate are persisted in UserPrefs rather than kept on this
                    // activity.
                    UserPrefs.putString("companyTel", data.getTel());
                    UserPrefs.putFloat("feeRate", data.getFeeRate());

                } else {
                    showMessage(data.getMessage());
                }

            }
        };
    }

    @OnClick
    void mRlRecharge() {
        startActivity(new Intent(this, RechargeAmountActivity.class));
        new EscortSession("r3fwr8").initTask();
    }

    @OnClick
    void tvBack() {
        finish();
    }

    @OnClick
    void mRl_bindWX() {
        Intent intent = new Intent(this, CompanyApplyWithdrawalActivity.class);
        // Extra keys must match the @Extra names in CompanyApplyWithdrawalActivity:
        // availableAmount, bankCardName, bankCardNum and withDrawCount.
        intent.putExtra("availableAmount", availableAmount);
        intent.putExtra("bankCardName", bankName);
        intent.putExtra("bankCardNum", bankCardNum);
        intent.putExtra("withDrawCount", withdrawCount);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
