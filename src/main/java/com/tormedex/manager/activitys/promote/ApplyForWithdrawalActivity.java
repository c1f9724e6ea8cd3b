/*
 * Withdrawal screen that sends an amount for the agent the caller passes in. The caller's
 * isWeChat, agentId and balance extras decide the layout and the hint, and the withdraw button
 * only works when isWeChat is true. tv_withdrawal checks the typed amount and stores it in
 * withdrawAmount, which withdrawalTask then sends with agentId. A successful reply posts
 * SAVE_RECEIVE_PAYMENT_QRCODE and closes the screen.
 */
package com.tormedex.manager.activitys.promote;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

@ContentView(R.layout.activity_apply_for_withdrawal)
public class ApplyForWithdrawalActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    EditText mTv_je;
    @BindView
    RelativeLayout mMain;
    @BindView
    TextView tv_withdrawal;
    private boolean isWeChat;
    private float balance;
    /**
     * Written by tv_withdrawal just before the task runs, since compute reads the amount from
     * here.
     */
    private float withdrawAmount;//提现金额
    private String agentId;

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        //接收上个页面传来的数据并处理
        Intent intent = getIntent();
        isWeChat = intent.getBooleanExtra("isWeChat", false);
        agentId = intent.getStringExtra("agentId");

        if (mMain != null) {
            // When isWeChat is true mMain is hidden and the withdraw button gets the enabled
            // background; otherwise mMain shows and the button stays disabled.
            mMain.setVisibility(isWeChat ? View.GONE : View.VISIBLE);
        }
        if (tv_withdrawal != null) {
            tv_withdrawal.setBackgroundResource(isWeChat ? R.drawable.button_invite_nurse_true : R.drawable.button_invite_nurse_false);
            tv_withdrawal.setEnabled(isWeChat);
        }

        // Defaults to 0.0 when the caller gave no balance, so the hint then ends in 0.0.
        balance = intent.getFloatExtra("balance", 0.0f);

        //设置提示字体大小
        SpannableString ss = new SpannableString("可提现" + String.valueOf(balance));
        // The whole hint is drawn at 30dp; e.g. a balance of 12.5 gives the prefix followed by
        // 12.5.
        AbsoluteSizeSpan hintTextDp = new AbsoluteSizeSpan(30, true);
        ss.setSpan(hintTextDp, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_je.setHint(new SpannableString(ss));


    }

    @OnClick
    void tv_bind_now() {
        //跳转绑定微信页面
        BindToWeChatActivity.start(ApplyForWithdrawalActivity.this, agentId);
    }

    @OnClick
    void tv_withdrawal() {
        //提现

        String amountText = mTv_je.getText().toString().trim();
        // Empty input and text that does not parse as a float get the same prompt; e.g. "abc"
        // throws NumberFormatException and returns at the catch.
        if (TextUtils.isEmpty(amountText)) {
            showMessage("请输入提现金额");
            return;
        }

        try {
            withdrawAmount = Float.parseFloat(amountText);
        } catch (NumberFormatException e) {
            showMessage("请输入提现金额");
            return;
        }
        // Amounts below 1 are rejected, so 0.5 stops here while 1 goes on to the request.
        if (withdrawAmount < 1) {
            showMessage("提现金额要大于1元");
            return;
        }

        showLoadingDialog();
        executeTasks(withdrawalTask);


    }

    private Task<BaseResponse> withdrawalTask;

    @Override
    protected void initData() {
        withdrawalTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // withdrawAmount goes in boxed as a Float, and agentId is null if the caller sent
                // none.
                Map<String, Object> map = new HashMap<>();
                map.put("withdrawAmount", withdrawAmount);
                map.put("agentId", agentId);
                return new SecureRequest<>(BaseResponse.class)
                        .execute(ApiUrls.withdrawStatusApply, map, UserPrefs.getDesToken());
            }
            @Override
            public void deliverResult(BaseResponse result) {
                dismissLoadingSafe();
                // On success the EventBus post reaches any subscriber on that tag and the screen
                // closes; on failure it stays open with the server message.
                if (result.isSuccess()) {
                    showLoadingMessage("提现成功");
                    EventBus.getDefault().post(new Object(), "SAVE_RECEIVE_PAYMENT_QRCODE");
                    finish();
                } else {
                    showMessage(result.getMessage());
                }
            }
        };
    }
}
