/*
 * Lets a company request settlement of part of its balance to its bound bank card. Balance, card
 * and remaining settlement count arrive as extras; the card section or an add-card prompt is shown
 * depending on whether a card is present, and a BING_BANK_CARD event can replace the card later.
 * Submitting checks permission code 022, validates the amount, shows a confirmation dialog, and
 * only on confirm runs settlementLoader; a successful response opens a dialog whose button posts
 * three refresh events and closes the screen.
 */
package com.tormedex.manager.activitys.companyAccount;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.nurs.BindBankCardActivity;
import com.tormedex.manager.model.nursr.order.WalletInfo;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PermissionUtils;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog3;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.manager.view.urgepayment.WithdrawDetailDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_company_apply_withdrawal)
public class CompanyApplyWithdrawalActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvBillingTimes;
    @BindView
    Button mBtn_submit;
    @BindView
    RelativeLayout mMain;
    @BindView
    LinearLayout ll_accounts_receivable;
    @BindView
    TextView mTv_modify;
    @BindView
    TextView tv_name;
    @BindView
    TextView tv_code;
    @BindView
    EditText mTv_je;
    @BindView
    TextView tvBillablePrice; //账户余额
    /**
     * Balance passed by CompanyAccountActivity; the entered amount may not exceed it.
     */
    @Extra
    Float availableAmount;
    @Extra("bankCardName")
    String bankCardName;
    @Extra("bankCardNum")
    String bankCardNum;
    /**
     * Only displayed in tvBillingTimes; submitWithdrawal does not consult it.
     */
    @Extra("withDrawCount")
    int withDrawCount;

    /**
     * Kept so a dialog still on screen can be dismissed before a new one replaces it.
     */
    private WithdrawDetailDialog confirmDialog;
    private MessageDialog2 successDialog;

    @Override
    public void BackClick(View v) {
        finish();
    }


    @Override
    protected void initView() {
        // Paired with unregister in onDestroy; needed for the BING_BANK_CARD subscriber.
        EventBus.getDefault().register(this);

        mSimpleToolBar.setBackListener(this);
        initViewsAndData();
        refreshBankCard();
        new EscortSession("t1oiqj").initTask();
    }

    private void initViewsAndData() {
        tvBillablePrice.setText(NumberFormats.formatFloatSimple(availableAmount) + "元");
        tvBillingTimes.setText("本月剩余结算：" + withDrawCount + "次");
        mTv_je.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String number = mTv_je.getText().toString().trim();
                // An entry starting with a dot is cleared entirely, so ".5" becomes empty; the
                // nested watcher call then sees an empty string and stops.
                if (number.startsWith(".")) {
                    mTv_je.setText("");
                }

            }
        });
    }

    private void refreshBankCard() {
        // Both name and number must be non-empty to show the card and enable submit; otherwise the
        // add-card prompt shows and the gray button is disabled.
        if (!TextUtils.isEmpty(bankCardName) && !TextUtils.isEmpty(bankCardNum)) {
            mMain.setVisibility(View.GONE);
            ll_accounts_receivable.setVisibility(View.VISIBLE);
            mBtn_submit.setBackgroundResource(R.drawable.selector_button_bg_style1);
            mBtn_submit.setEnabled(true);
            mTv_modify.setVisibility(View.VISIBLE);
        } else {
            mMain.setVisibility(View.VISIBLE);
            ll_accounts_receivable.setVisibility(View.GONE);
            mBtn_submit.setBackgroundResource(R.drawable.shape_button_gray_round_style1);
            mBtn_submit.setEnabled(false);
            mTv_modify.setVisibility(View.GONE);
        }
        tv_name.setText(bankCardName);
        // Numbers of six characters or fewer are not masked and leave tv_code unchanged; the guard
        // also keeps maskBankNum's mask length from going negative.
        if (bankCardNum != null && bankCardNum.length() > 6) {
            String maskedBankNumber = maskBankNum(bankCardNum);
            tv_code.setText(maskedBankNumber);
        }

    }

    @Subscriber(tag = "BING_BANK_CARD")
    void bing_bank_card(WalletInfo walletInfo) {
        bankCardName = walletInfo.getBankCardName();
        bankCardNum = walletInfo.getBankCardNum();
        refreshBankCard();
    }

    /**
     * Parsed amount from the last submit, used for validation and the confirmation dialog.
     */
    private float withdrawAmount;

    Task<BaseResponse> settlementLoader;

    @Override
    protected void initData() {
        settlementLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {

                // With a null or blank service address a successful response is built locally
                // without a request.
                if (StringUtils.isNullOrBlank("https://service.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }

                Map<String, Object> map = new HashMap<>();
                map.put("appFunctionCode", "022");
                // Sends the trimmed text as typed when the task runs, not the parsed
                // withdrawAmount, so "20.50" goes out as that string.
                map.put("amount", mTv_je.getText().toString().trim());

                return new SecureRequest<BaseResponse>(BaseResponse.class).execute("https://service.example/api/company/finance/settlement", map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse data) {
                dismissLoadingSafe();
                // A failed response leaves the screen open with the server message.
                if (data.isSuccess()) {
                    showSuccessDialog();
                } else {
                    showMessage(data.getMessage());
                }

            }
        };
    }

    @OnClick
    void mBtn_submit() {
        // Same code as the appFunctionCode sent in the request; without it only an information
        // dialog opens.
        if (PermissionUtils.isPermissionGranted("022")) {
            submitWithdrawal();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    private void showSuccessDialog() {
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        successDialog = new MessageDialog2(this, "申请结算成功", "我已知晓");
        successDialog.showDialog();
        successDialog.setContentText("申请结算成功");
        successDialog.setHighlightText("结算款项将在T+1个工作日发放到指定\n银行卡中，请注意查收。");
        successDialog.setMessage("我已知晓");

        // Posts refresh tags for funding details, settlement records and account information, the
        // last one reloading CompanyAccountActivity's wallet, then closes this screen.
        successDialog.setConfirmListener(() -> {
            //刷新资金明细
            EventBus.getDefault().post(new Object(), "NURSE_REFRESH_FUNDING_DETAILS");
            //刷新结算记录
            EventBus.getDefault().post(new Object(), "NURSE_REFRESH_WITHDRAWALS_RECORD");
            //刷新账户信息
            EventBus.getDefault().post(new Object(), "REFRESH_COMPANY_ACCOUNT_INFORMATION");
            finish();
        });
    }


    private void submitWithdrawal() {
        String withdrawText = mTv_je.getText().toString().trim();
        if (TextUtils.isEmpty(withdrawText)) {
            showMessage("请填写金额!");
            return;
        }
        // Unparseable input such as "1.2.3" gets the same prompt as empty input.
        try {
            withdrawAmount = Float.parseFloat(withdrawText);
        } catch (NumberFormatException e) {
            showMessage("请填写金额!");
            return;
        }
        // The minimum is 20, so 19.99 is rejected while 20 passes.
        if (withdrawAmount < 20.0F) {
            showMessage("提现金额20元起！");
            return;
        }
        // Equal amounts pass: with a balance of 100, entering 100 goes on to confirmation.
        if (withdrawAmount > availableAmount) {
            showMessage("提现金额不可大于余额!");
            return;
        } else {

            if (null != confirmDialog && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }

            confirmDialog = new WithdrawDetailDialog(this, null, withdrawAmount);
            confirmDialog.showDialog();
            // The settlement request starts only when the user confirms in the dialog, not on
            // submit.
            confirmDialog.setCallback(() -> {
                showLoadingDialog();
                executeTasks(settlementLoader);

                new EscortSession("9zvzxj").initTask();
            });
        }
    }


    @OnClick
    void mMain() {
        //用户权限
        if (PermissionUtils.isPermissionGranted("022")) {
            // Opens card binding in add mode; the modify handler below differs only by pageType.
            startActivity(new Intent(this, BindBankCardActivity.class).putExtra("pageType", "addBank").putExtra("activity", "公司绑定银行卡"));
            new EscortSession("z5dlmr").initTask();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @OnClick
    void mTv_modify() {
        if (PermissionUtils.isPermissionGranted("022")) {
            startActivity(new Intent(this, BindBankCardActivity.class).putExtra("pageType", "modifyBank").putExtra("activity", "公司绑定银行卡"));
            new EscortSession("od6o47").initTask();
        } else {
            ConfirmDialog3.create(this, "暂无权限，请联系本公司管理员授权", "我知道了", null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Keeps the first four and last three characters and replaces the rest with asterisks: a
     * 16-character number becomes 4 digits, 9 asterisks, 3 digits.
     */
    public String maskBankNum(String bankNum) {
        // Number of digits to mask
        int maskLength = bankNum.length() - 7;

        // Create a string of asterisks to replace the characters
        StringBuilder maskBuilder = new StringBuilder();
        for (int i = 0; i < maskLength; i++) {
            maskBuilder.append("*");
        }
        String mask = maskBuilder.toString();

        // Build the masked number
        StringBuilder maskedNumber = new StringBuilder(bankNum);
        // A 7-character number has maskLength 0, so the replace inserts nothing and the string
        // comes back unchanged.
        maskedNumber.replace(4, 4 + maskLength, mask);

        return maskedNumber.toString();
    }
}
