/*
 * Lets the user withdraw part of an available balance passed in as an extra: the typed amount is
 * checked against that balance, then posted to the withdraw endpoint by a background Task. Whether
 * a bank card is bound decides which panel shows and whether submitting is enabled, and a
 * BING_BANK_CARD event from EventBus can change that state while the screen is open. initData
 * builds the Task once, and mBtn_submit stores the amount and runs it. The result either opens a
 * success dialog that posts two refresh events and closes the screen, or shows the server's
 * message.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.nursr.order.WalletInfo;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.MessageDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@ContentView(R.layout.activity_withdraw)
public class WithdrawActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    LinearLayout ll_accounts_receivable;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView tv_name,tv_code,mTv_modify;
    @BindView
    EditText mTv_je;
    @BindView
    Button mBtn_submit;
    @BindView
    RelativeLayout mMain;
    /**
     * Boxed Float: the formatting in initView and the comparison in mBtn_submit unbox it, so the
     * extra must be present.
     */
    @Extra
    Float availableAmount;
    @Extra
    String bankCardName,bankCardNum;
    @Extra
    boolean bindBankCard;
    private MessageDialog2 messageDialog;
    /**
     * Reads the withdrawAmount field when it runs, so mBtn_submit sets that field before executing
     * the task.
     */
    Task<BaseResponse> withdrawTask;
    private float withdrawAmount;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        mSimpleToolBar.setBackListener(this);
        // The available balance is shown as the input hint, sized 30dp across the whole hint.
        String text = "可提现" + NumberFormats.formatFloatSimple(availableAmount);
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_je.setHint(spannableString);
        mTv_je.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                String text = mTv_je.getText().toString().trim();
                // Input beginning with a dot is cleared, so typing ".5" empties the field. setText
                // re-enters this watcher, which then sees empty text and stops.
                if (text.startsWith(".")) {
                    mTv_je.setText("");
                }
            }
        });
        refreshBankCardView();
    }

    private void refreshBankCardView() {
        // With a bound card, the card details and modify link show and submit is enabled. Without
        // one, only the add-card panel mMain shows and submit is disabled.
        if (bindBankCard) {
            mMain.setVisibility(View.GONE);
            ll_accounts_receivable.setVisibility(View.VISIBLE);
            mBtn_submit.setBackgroundResource(R.drawable.new_bg8);
            mBtn_submit.setEnabled(true);
            mTv_modify.setVisibility(View.VISIBLE);
        } else {
            mMain.setVisibility(View.VISIBLE);
            ll_accounts_receivable.setVisibility(View.GONE);
            mBtn_submit.setBackgroundResource(R.drawable.button_undo);
            mBtn_submit.setEnabled(false);
            mTv_modify.setVisibility(View.GONE);
        }
        // Name and number are written in both states.
        tv_name.setText(bankCardName);
        tv_code.setText(bankCardNum);
    }

    @Override
    protected void initData() {
        withdrawTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                    return baseResponse;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("withdrawAmount", withdrawAmount);
                SecureRequest request = new SecureRequest(BaseResponse.class);
                // The amount is the only parameter, sent with the token from
                // UserPrefs.getDesToken.
                return request.execute("http://api.example/api/escorter/finice/withdraw/apply", params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(final BaseResponse baseResponse) {
                // The loading dialog opened in mBtn_submit is closed before either outcome is
                // shown.
                dismissLoadingSafe();
                if (baseResponse.isSuccess()) {
                    showApplySuccessDialog();
                } else {
                    showMessage(baseResponse.getMessage());
                }
            }
        };
    }

    private void showApplySuccessDialog() {
        // Closes a dialog still showing from an earlier success, so only one is on screen.
        if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
        }
        messageDialog = new MessageDialog2(this, "申请成功", "我知道了");
        messageDialog.showDialog();
        messageDialog.setHighlightText("请耐心等待！");
        messageDialog.setConfirmListener(new MessageDialog2.OnConfirmListener() {
            @Override public void onConfirm() {
                // Both events go out before the screen closes, so their subscribers are notified
                // first.
                EventBus.getDefault().post(new Object(), "NURSE_REFRESH_FUNDING_DETAILS");
                EventBus.getDefault().post(new Object(), "NURSE_REFRESH_WITHDRAWALS_RECORD");
                finish();
            }
        });
    }

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Subscriber(tag = "BING_BANK_CARD")
    void bing_bank_card(WalletInfo walletInfo) {
        bindBankCard = walletInfo.isBindBankCard();
        bankCardName = walletInfo.getBankCardName();
        bankCardNum = walletInfo.getBankCardNum();
        refreshBankCardView();
    }

    @OnClick
    void mMain() {
        // Opens the bank card screen in "addBank" mode; mTv_modify opens the same screen in
        // "modifyBank" mode.
        startActivity(new Intent(this, BindBankCardActivity.class).putExtra("pageType", "addBank").putExtra("activity", "护工绑定银行卡"));
        new EscortSession("dp79zu").initTask();
    }

    @OnClick
    void mBtn_submit() {
        String amountText = mTv_je.getText().toString().trim();
        // Empty and unparsable input give the same message. An amount equal to the balance passes:
        // with 100.0 available, "100" is sent while "100.01" is rejected.
        if (TextUtils.isEmpty(amountText)) {
            showMessage("请填写金额!");
            return;
        }
        try {
            withdrawAmount = Float.parseFloat(amountText);
        } catch (NumberFormatException e) {
            showMessage("请填写金额!");
            return;
        }
        if (withdrawAmount > availableAmount) {
            showMessage("提现金额不可大于余额!");
            return;
        }
        // Shown before the task runs and dismissed in deliverResult.
        showLoadingDialog();
        executeTasks(withdrawTask);
        new EscortSession("4x9giy").initTask();
    }

    @OnClick
    void mTv_modify() {
        startActivity(new Intent(this, BindBankCardActivity.class).putExtra("pageType", "modifyBank").putExtra("activity", "护工绑定银行卡"));
        new EscortSession("5wt0n2").initTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
