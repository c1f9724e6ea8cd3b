/*
 * First step of enabling WeChat direct payment: the user enters a merchant number and an APIv2
 * key. btnNext trims both and passes them to WeChatDirectPaymentActivity as merchantNo and
 * secretKey, then closes this screen. If a field is empty it shows a prompt and stops, checking
 * the merchant number first. The two help links open HowGetKeyActivity with tags 商户号 or 密钥.
 */
package com.tormedex.manager.activitys.weChatDirectPayment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.EscortSession;

@ContentView(R.layout.activity_open_we_chat_direct_payment)
public class OpenWeChatDirectPaymentActivity extends BaseActivity {

    @BindView
    EditText etMerchantNo;
    @BindView
    EditText etSecretKey;

    @Override
    protected void initView() {
        initStatusBarDark();

        new EscortSession("dkmva9").initTask();
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void ivBack() {
        finish();
    }

    @OnClick
    void btnNext() {
        String no = etMerchantNo.getText().toString().trim();
        String key = etSecretKey.getText().toString().trim();
        // Whitespace-only input counts as empty because of the trim above.
        if (TextUtils.isEmpty(no)){
            showMessage("请输入微信商户号！");
            return;
        }else if (TextUtils.isEmpty(key)){
            showMessage("请输入APIv2密钥！");
            return;
        }

        startActivity(new Intent(this, WeChatDirectPaymentActivity.class)
                .putExtra("merchantNo", no)
                .putExtra("secretKey", key));
        finish();

    }

    @OnClick
    void tvMerchantNo() {
        startActivity(new Intent(this, HowGetKeyActivity.class)
                .putExtra("tags", "商户号"));
    }

    @OnClick
    void tvSecretKey() {
        startActivity(new Intent(this, HowGetKeyActivity.class)
                .putExtra("tags", "密钥"));
    }

}
