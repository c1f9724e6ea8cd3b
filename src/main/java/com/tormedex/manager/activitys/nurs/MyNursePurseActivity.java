/*
 * Shows the user's wallet: available balance, total income, total withdrawn and the amount under
 * review, with two tabs below for fund details and withdrawal records. walletRequest, built in
 * initData, fetches the account info. Its result fills the four labels and stores the balance and
 * bank card details that the toolbar menu passes on to WithdrawActivity. The request runs from
 * initView, again on every onResume, and whenever a NURSE_WALLET_RECHARGE_REFRESH event arrives.
 * EventBus registration is made in initView and undone in onDestroy.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.authentication.RechargeAmountActivity;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nursr.order.WalletInfo;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.nurse.order.FundsDetailFragment;
import com.tormedex.manager.nurse.order.WithdrawalRecordFragment;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_mynursepurse)
public class MyNursePurseActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView mTv_number;
    @BindView
    TextView mTv_shje;
    @BindView
    TextView mTv_ljtx;
    @BindView
    TextView mTv_ljsy;
    @BindView
    ViewPager mViewPager;
    @BindView
    SlidingTabLayout ranking_tabs;
    /**
     * 标题
     */
    private List<String> tabTitles;
    /**
     * fragment
     */
    private List<Fragment> tabFragments;

    /**
     * viewPager适配器
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles;
        private List<Fragment> fragments;

        TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // A null fragment list counts as zero pages.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an empty list; otherwise position must lie within fragments.
            return fragments.size() == 0 ? null : fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles is read with the same position as fragments, so the two lists must keep the
            // same order and length.
            return titles.size() == 0 ? "" : titles.get(position);
        }

        /**
         * Leaving out the super call keeps FragmentPagerAdapter from detaching a fragment that
         * moves out of range, so both tab pages stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //不移除页面
        }
    }

    private void initViewsAndData() {
        // initTabData must run first, or the adapter receives null lists.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles, tabFragments);
        mViewPager.setAdapter(tabPagerAdapter);
        ranking_tabs.setViewPager(mViewPager);
    }

    private void initTabData() {
        tabTitles = new ArrayList<>();
        tabTitles.add("资金明细");
        tabTitles.add("提现记录");
        tabFragments = new ArrayList<>();
        tabFragments.add(new FundsDetailFragment());
        tabFragments.add(new WithdrawalRecordFragment());
    }

    /**
     * 以指定的返回码返回到上一个界面
     */
    private void finishWithResult() {
        // RESULT_OK with an empty intent tells the launching screen only that this one was closed
        // through back.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * 提现按钮
     */
    @Override
    public void MenuClick(View v) {
        Intent intent = new Intent(this, WithdrawActivity.class);
        // These extras carry what the last successful wallet response stored; before one arrives
        // they are false, 0 and null.
        intent.putExtra("bindBankCard", bindBankCard);
        intent.putExtra("availableAmount", availableAmount);
        intent.putExtra("bankCardName", bankCardName);
        intent.putExtra("bankCardNum", bankCardNum);

        startActivity(intent);

        new EscortSession("kv6jyy").initTask();
    }

    @Override
    protected void initView() {
        //注册事件
        EventBus.getDefault().register(this);
        mSimpleToolBar.setListeners(this, this);

        initTabData();
        initViewsAndData();

        // onResume also runs this request, so on first open it is started from both places.
        showLoadingDialog();
        executeTasks(walletRequest);
    }

    Task<WalletInfo> walletRequest;

    /**
     * Filled from the wallet response and read only when the withdraw screen is opened.
     */
    private boolean bindBankCard;
    private float availableAmount;
    private String bankCardName;
    private String bankCardNum;

    @Override
    protected void initData() {
        walletRequest = new Task<WalletInfo>() {
            @Override
            public WalletInfo compute() {
                WalletInfo walletInfo;
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    walletInfo = ModelUtils.buildModel(WalletInfo.class);
                } else {
                    SecureRequest secureRequest = new SecureRequest(WalletInfo.class);
                    walletInfo = (WalletInfo) secureRequest.execute("http://api.example/api/escorter/finice/account/info", null, UserPrefs.getDesToken());
                }
                return walletInfo;
            }

            @Override
            public void deliverResult(WalletInfo result) {
                dismissLoadingSafe();

                if (result.isSuccess()) {
                    // The balance is kept as a float so MenuClick can hand the raw number to the
                    // withdraw screen, while the label gets the formatted text.
                    availableAmount = result.getAvailableAmount();
                    //可用余额
                    mTv_number.setText(NumberFormats.formatFloatSimple(availableAmount));
                    //累计收益
                    float totalIncome = result.getTotalIncome();
                    mTv_ljsy.setText(NumberFormats.formatFloatSimple(totalIncome));
                    //累计提现
                    float totalWithdraw = result.getTotalWithdraw();
                    mTv_ljtx.setText(NumberFormats.formatFloatSimple(totalWithdraw));
                    //审核金额
                    float verifyAmount = result.getVerifyAmount();
                    mTv_shje.setText(NumberFormats.formatFloatSimple(verifyAmount));

                    bindBankCard = result.isBindBankCard();
                    bankCardName = result.getBankCardName();
                    bankCardNum = result.getBankCardNum();
                } else {
                    // On failure the labels and the stored card details keep their previous
                    // values.
                    showMessage(result.getMessage());
                }
            }
        };
    }

    @OnClick
    void mRl_bindWX() {
        //跳转到充值页面
        startActivity(new Intent(this, RechargeAmountActivity.class));

        new EscortSession("36jmui").initTask();
    }

    /**
     * 接收充值成功后，刷新钱包信息
     */
    @Subscriber(tag = "NURSE_WALLET_RECHARGE_REFRESH")
    void nurse_wallet_recharge_refresh(Object object) {
        // Reloads the wallet after a recharge made on another screen; the event payload is
        // ignored.
        showLoadingDialog();
        executeTasks(walletRequest);
    }

    @Override
    public void onBackPressed() {
        // The result is set before the activity finishes, so the caller receives RESULT_OK on
        // back.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除事件
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        showLoadingDialog();
        executeTasks(walletRequest);
    }
}
