/*
 * Collects a wallet top-up amount and a payment channel, then hands the payment to AlipayPresenter
 * and waits for the result in onPayResult. Alipay is the channel until the user taps the WeChat
 * row, and clAliPay and clWeChat keep the visible check icon in step with payType. This activity
 * is registered as the presenter's observer in initView and removed in onDestroy.
 */
package com.tormedex.manager.activitys.authentication;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.PayCallback;
import com.tormedex.manager.presenter.AlipayPresenter;
import com.tormedex.manager.receiver.PaymentManager;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_nurse_recharge_amount)
public class RechargeAmountActivity extends BaseActivity implements ToolBarBackListener, PayCallback {


    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    EditText mTv_je;

    @BindView
    ImageView ivAliPayCheck;

    @BindView
    ImageView ivWeChatCheck;
    private Activity activity;
    private float amount;

    private AlipayPresenter alipayPresenter;
    private PayType payType;

    @Override
    public void BackClick(View view) {
        finish();
    }


    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        activity = this;
        payType = PayType.PAY_BY_ALIPAY;
        alipayPresenter = new AlipayPresenter();
        alipayPresenter.addObserver(this);
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void btnConfirm() {
        // Examples: empty input or "abc" shows the enter-amount message, "0" or "-5" shows the
        // must-be-positive message, and "12.5" sets amount to 12.5 before the request.
        String input = mTv_je.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            showMessage("请输入金额！");
            return;
        }
        float enteredAmount;
        try {
            enteredAmount = Float.parseFloat(input);
        } catch (NumberFormatException e) {
            showMessage("请输入金额！");
            return;
        }
        if (enteredAmount <= 0.0F) {
            showMessage("金额必须大于0 ！");
            return;
        }
        amount = enteredAmount;
        // The wallet id is read from UserPrefs at click time, and payType.getPay() passes the
        // channel chosen by the last row tap.
        String walletId = UserPrefs.getString("walletId");

        alipayPresenter.startWalletRecharge(activity, walletId, amount, payType.getPay(), "WalletRecharge");
        new EscortSession("rczjgx").initTask();


    }


    //支付宝充值
    @OnClick
    void clAliPay() {
        ivWeChatCheck.setVisibility(View.GONE);
        ivAliPayCheck.setVisibility(View.VISIBLE);
        payType = PayType.PAY_BY_ALIPAY;
    }

    //微信充值
    @OnClick
    void clWeChat() {
        ivWeChatCheck.setVisibility(View.VISIBLE);
        ivAliPayCheck.setVisibility(View.GONE);
        payType = PayType.WECHAT_PAY;
    }

    @Override
    public void onPayResult(PaymentManager.PayStatus status, String msg) {
        // Only SUCCESS is handled: five refresh tags are posted so that other screens reload their
        // data, and the screen closes. One of these screens is RechargeActivity, which reloads its
        // fee info on NURSE_WALLET_RECHARGE_REFRESH. Any other status leaves the screen open with
        // the entered amount, so the user can retry.
        if (status == PaymentManager.PayStatus.SUCCESS) {
            EventBus.getDefault().post(new Object(), "NURSE_WALLET_RECHARGE_REFRESH");
            EventBus.getDefault().post(new Object(), "NURSE_INFORMATION_REFRESH");
            EventBus.getDefault().post(new Object(), "REFRESH_COMPANY_ACCOUNT_INFORMATION");
            EventBus.getDefault().post(new Object(), "NURSE_REFRESH_FUNDING_DETAILS");
            EventBus.getDefault().post(new Object(), "INSTITUTIONAL_INFORMATION");


            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer stops this destroyed activity from getting further pay results,
        // and the null check covers destruction before initView ran.
        if (alipayPresenter != null) {
            alipayPresenter.removeObserver(this);
        }
    }

    @Override
    public void showLoading() {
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
