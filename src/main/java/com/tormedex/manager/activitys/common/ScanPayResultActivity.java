/*
 * Shows the outcome of a scanned payment from the result, price and errorCode extras, and both
 * buttons behave the same way. On success they open PaymentRecordActivity with CLEAR_TOP and
 * SINGLE_TOP, reusing an existing instance, then close this screen. On failure they only close it,
 * which returns to the scanning screen that ScanCodeActivity keeps open after a failure.
 */
package com.tormedex.manager.activitys.common;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.order.PaymentRecordActivity;

@ContentView(R.layout.view_result)
public class ScanPayResultActivity extends BaseActivity {
    @Extra
    boolean result;
    @BindView
    LinearLayout mFailLay;
    @BindView
    LinearLayout mSuccessLay;
    @BindView
    TextView mCheckText;
    @BindView
    ImageView mBack;
    @BindView
    LinearLayout mCheck;
    @Extra
    String price;
    @BindView
    TextView mPrice;
    @BindView
    TextView mErrorCode;
    @Extra
    String errorCode;

    @Override
    protected void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only calls the superclass; the new intent is not stored or read here.
        super.onNewIntent(intent);
    }

    @Override
    protected void initView() {
        setStatusBarTintResource(2131100354);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Success prefixes the price with ¥, so "12.50" shows as "¥12.50". Failure shows the error
        // code in brackets only when one was given, e.g. "E01" displays "(E01)".
        if (result) {
            mFailLay.setVisibility(View.GONE);
            mSuccessLay.setVisibility(View.VISIBLE);
            mCheckText.setText("查看收款");
            mPrice.setText("¥" + price);
        } else {
            mSuccessLay.setVisibility(View.GONE);
            mFailLay.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(errorCode)) {
                mErrorCode.setText("(" + errorCode + ")");
            }
            mCheckText.setText("重新扫描");
        }
    }

    @OnClick
    void mBack() {
        if (result) {
            Intent intent = new Intent(ScanPayResultActivity.this, PaymentRecordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }

    @OnClick
    void mCheck() {
        if (result) {
            Intent intent = new Intent(ScanPayResultActivity.this, PaymentRecordActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }


    }
}
