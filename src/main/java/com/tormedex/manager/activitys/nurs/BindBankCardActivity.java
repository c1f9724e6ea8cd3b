/*
 * Binds or changes a bank card for either a company ("公司绑定银行卡") or a caregiver ("护工绑定银行卡"), as
 * chosen by the "activity" extra; pageType chooses the success message. The card number is split
 * into groups of four with spaces while typing, and the bank name is guessed from the digits. The
 * bank can also be picked on SelectBankActivity and returned on the EventBus tag "SELECT_BANK".
 * The work goes through a presenter from ServiceRegistry, attached with onSuccess(this) and
 * released with onFailure(this) in onDestroy. It reports back through SimpleView: onCodeSent
 * starts the resend countdown, and onBankCardBound shows a dialog whose confirm posts a WalletInfo
 * and closes.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.SimpleView;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.nursr.order.WalletInfo;
import com.tormedex.manager.presenter.promoter.VideoSelectView;
import com.tormedex.manager.utils.BankCardUtils;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.ServiceRegistry;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.manager.view.VerifyCodeTimer;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能描述: 绑定或更改银行卡
 */
@ContentView(R.layout.au_bind_bank_card)
public class BindBankCardActivity extends BaseActivity implements ToolBarBackListener, SimpleView {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tvLabel;
    @BindView
    EditText etBankName;
    @BindView
    EditText etBankNum;
    @BindView
    TextView tvBankAccountTitle;
    @BindView
    EditText etBranchName;
    @Extra("activity")
    String activity;
    @Extra
    String pageType;
    @BindView
    EditText etVerificationCode;
    @BindView
    TextView tvVerificationCode;
    private String companyTel;
    /**
     * 控制输入
     */
    private int lastLength;

    /**
     * These three fields are set in btn_submit and read again when the bound dialog is confirmed,
     * so the posted WalletInfo holds what was submitted.
     */
    private String branchName;
    private String bankCardNumber;
    private String bankName;
    private VideoSelectView presenter;
    private String callPhone;
    private VerifyCodeTimer codeTimer;
    private String successMessage;
    private MessageDialog2 withdrawDialog;

    private void formatBankNumInput() {
        etBankNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                /*此刻字符的idex*/
                lastLength = s.length();
                // Reads the field as it stood before this edit and strips the spaces, so the
                // bank-name guess runs once at least six digits were already present.
                String inputCode = etBankNum.getText().toString();
                String inputNumber = inputCode.replace(" ", "");
                if (inputNumber.length() >= 6) {
                    String bankName = BankCardUtils.getBankName(inputNumber.toCharArray(), 0);//卡对应的行名称
                    tvBankAccountTitle.setText(bankName);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 这里无法设置EditText的内容，不然会无限循环
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 格式化输入法，每隔四位加一个空格，也就是替换一下
                int length = s.toString().length();
                boolean endIsSpace = s.toString().endsWith(" ");

                /*lastLength < length 防止出现死循 */
                if (lastLength < length) {
                    // While growing, a space is appended after each group of four, so typing the
                    // fourth digit turns "1234" into "1234 ". At length 5, 10, 15 or 20 with no
                    // trailing space, one is inserted before the last character, so "12345"
                    // becomes "1234 5".
                    if (length == 4 || length == 9
                            || length == 14 || length == 19) {
                        //在末尾插入空格
                        etBankNum.setText(new StringBuffer(s).insert(length, " ").toString());
                    } else if (length == 5 || length == 10
                            || length == 15 || length == 20) {
                        if (!endIsSpace) {
                            etBankNum.setText(new StringBuffer(s).insert(length - 1, " ").toString());
                        }

                    }
                } else {
                    // While shrinking, a trailing space is also dropped; deleting "5" from "1234
                    // 5" leaves "1234 ", which becomes "1234".
                    if (endIsSpace) {
                        /*删除index-1上的空格*/
                        etBankNum.setText(new StringBuffer(s).delete(length - 1, length).toString());
                    }
                }
                /*光标控制*/
                etBankNum.setSelection(etBankNum.getText().toString().length());
            }
        });
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        formatBankNumInput();
        // Countdown of 60000 ms with one-second ticks, shown on the code button itself.
        codeTimer = new VerifyCodeTimer(60000, 1000, tvVerificationCode);

        if (pageType.equals("modifyBank")) {
            successMessage = "更改成功";
        } else {
            successMessage = "绑定成功";
        }

        // Only the company path shows the stored phone suffix and makes the branch name required;
        // any other activity value changes neither label nor hint.
        if (activity.equals("公司绑定银行卡")) {
            companyTel = UserPrefs.getString("companyTel");
            if (!TextUtils.isEmpty(companyTel)) {
                tvLabel.setText("验证手机号(尾号：" + companyTel + ")");
            }
            etBranchName.setHint("请输入开户支行名称");
        } else if (activity.equals("护工绑定银行卡")) {
            etBranchName.setHint("选填");
        }
    }

    @Override
    protected void initData() {
        presenter = ServiceRegistry.getInstance().getBankCardPresenter();
        // The presenter is handed this view for its callbacks; onDestroy passes the same view to
        // onFailure.
        presenter.onSuccess(this);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingSafe();
    }

    @OnClick
    void btn_submit() {
        String name = etBankName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage("请输入持卡人姓名！");
            return;
        }

        String number = etBankNum.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            showMessage("请输入银行卡号！");
            return;
        }
        // Spaces added by the formatter are removed, so the presenter and the later WalletInfo get
        // the bare digits.
        bankCardNumber = number.replace(" ", "");

        bankName = tvBankAccountTitle.getText().toString();
        // The title still holding this prompt means no bank was guessed or picked.
        if (bankName.equals("请选择银行")) {
            showMessage("请选择银行！");
            return;
        }

        // The branch name is read on both paths and required only for the company path. The
        // nurse path passes null when the optional field is left empty.
        branchName = etBranchName.getText().toString().trim();
        if (activity.equals("公司绑定银行卡")) {
            if (TextUtils.isEmpty(branchName)) {
                showMessage("请输入支行名称！");
                return;
            }
        } else if (TextUtils.isEmpty(branchName)) {
            branchName = null;
        }

        String verificationCode = etVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(verificationCode)) {
            showMessage("请输入验证码！");
            return;
        }

        if (null != presenter) {
            // The code is parsed into an int before it is passed on.
            presenter.bindBankCard(name, bankCardNumber, bankName, branchName,
                    Integer.parseInt(verificationCode), activity);
        }
        // The session key depends on account type and pageType; a pageType other than "modifyBank"
        // or "addBank" starts none.
        if (UserPrefs.getAccountType() == AccountType.Admin) {
            if (pageType.equals("modifyBank")) {
                new EscortSession("4ka8qx").initTask();
            } else if (pageType.equals("addBank")) {
                new EscortSession("yuuhum").initTask();
            }
        } else {
            if (pageType.equals("modifyBank")) {
                new EscortSession("o225qb").initTask();
            } else if (pageType.equals("addBank")) {
                new EscortSession("guldyl").initTask();
            }
        }
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onCodeSent() {
        // The resend countdown starts only when the presenter reports the code sent, not when the
        // code button is tapped.
        codeTimer.start();
    }

    @Override
    public void showError(String msg) {
        showMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != presenter) {
            presenter.onFailure(this);
        }
        // Stops the countdown started in onCodeSent and drops the reference.
        if (null != codeTimer) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    @Subscriber(tag = "SELECT_BANK")
    void select_bank(String bankName) {
        tvBankAccountTitle.setText(bankName);
    }

    @OnClick
    void tvBankAccountTitle() {
        startActivity(new Intent(this, SelectBankActivity.class));
    }

    @OnClick
    void tvVerificationCode() {
        // The company path sends an empty number. The caregiver path sends the stored callPhone
        // and sends nothing when none is stored, so the countdown never starts.
        if (activity.equals("公司绑定银行卡")) {
            if (null != presenter) {
                presenter.sendVerificationCode("");
            }
        } else if (activity.equals("护工绑定银行卡")) {
            callPhone = UserPrefs.getString("callPhone", "");
            if (!TextUtils.isEmpty(callPhone)) {
                if (null != presenter) {
                    presenter.sendVerificationCode(callPhone);
                }
            }
        }
    }

    @Override
    public void onBankCardBound() {
        // Any earlier dialog is dismissed first, so at most one success dialog is on screen.
        if (null != withdrawDialog && withdrawDialog.isShowing()) {
            withdrawDialog.dismiss();
        }
        withdrawDialog = new MessageDialog2(this, successMessage, "前往提现");
        withdrawDialog.showDialog();
        withdrawDialog.setConfirmListener(() -> {
            WalletInfo walletInfo = new WalletInfo();
            walletInfo.setBindBankCard(true);
            walletInfo.setBankCardName(bankName);
            walletInfo.setBankCardNum(bankCardNumber);
            // The WalletInfo carries the bank name and the space-free card number captured in
            // btn_submit.
            EventBus.getDefault().post(walletInfo, "BING_BANK_CARD");
            withdrawDialog.dismiss();

            finish();
        });
    }
}
