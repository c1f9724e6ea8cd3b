/*
 * Collects an amount and a payment method for an order and passes them on to the scanning screen.
 * The order extra fills the header and seeds a ScanInfo with the order id and WeChat as the
 * default pay type. The two radio rows uncheck each other and overwrite that pay type. The amount
 * field is trimmed to two decimals as the user types, and the scan button validates the amount
 * before sending ScanInfo on. The toolbar menu opens a popup, and onClick routes the chosen view
 * id to a separate payment screen.
 */
package com.tormedex.manager.activitys.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sysinfo.StringValidator;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnCheckedChange;
import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.OnTextChanged;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.common.PaymentProcessActivity;
import com.tormedex.manager.activitys.common.ScanCodeActivity;
import com.tormedex.manager.activitys.common.WXPayProcessActivity;
import com.tormedex.manager.activitys.common.ZFBPayProcessActivity;
import com.tormedex.manager.api.PayType;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.model.ScanInfo;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.PayMethodPopup;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

/**
 * 扫码收款
 * 传递参数->订单信息
 */

@ContentView(R.layout.activity_scan_gather)
public class ScanCodeGatherActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, View.OnClickListener {

    @Extra
    Order order;
    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    TextView mOrderNum;

    @BindView
    TextView mPatientName;

    @BindView
    NOPasteEditText mPrice;

    @BindView
    RadioButton mWeiXinCheck;

    @BindView
    RadioButton mZhiFuBCheck;

    @BindView
    RelativeLayout mWeiXinPay;

    @BindView
    RelativeLayout mZhiFuBPay;

    @BindView
    LinearLayout mStartScan;

    /**
     * 扫描信息
     */
    ScanInfo scanInfo;

    /**
     * 设置
     */
    PayMethodPopup morePopup;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    public void MenuClick(View v) {
        checkKeyboardActive();
        morePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        mSimpleToolBar.setListeners(this, this);
        // ScanInfo is created even when no order was passed, so the check handlers and mStartScan
        // can always write to it; in that case it carries no order id and no default pay type.
        scanInfo = new ScanInfo();
        if (order != null) {
            mPatientName.setText(order.getPatientName());
            mOrderNum.setText(order.getOrderNumber());
            scanInfo.setOrderId(order.getOrderId());
            scanInfo.setPayType(PayType.WECHAT_PAY.getPay());
        }

        morePopup = new PayMethodPopup(this, this);

        // The Alipay row is shown only when the stored "weixinBusinessNum" preference is empty,
        // and hidden otherwise.
        if(TextUtils.isEmpty(UserPrefs.getString("weixinBusinessNum"))){
            mZhiFuBPay.setVisibility(View.VISIBLE);
        }else {
            mZhiFuBPay.setVisibility(View.GONE);
        }
    }

    /**
     * 输入框监听 -- 输2位小数
     */
    @OnTextChanged
    void mPrice(){
        //保留2位小数
        Editable editable = mPrice.getEditableText();
        String s = editable.toString();
        int dotIndex = s.indexOf(".");

        // indexOf returns -1 when there is no dot and 0 for a leading dot as in ".567"; both cases
        // leave the text untouched.
        if (dotIndex <= 0) {
            return;
        }

        int digitsAfterDot = s.length()-dotIndex-1;

        // Removes the one character right after the second decimal, e.g. "12.345": dotIndex 2,
        // three digits after it, deleting index 5 gives "12.34".
        if (digitsAfterDot > 2) {
            editable.delete(dotIndex+3, dotIndex+4);
        }
    }

    /**
     * 微信支付
     */
    @OnClick
    void mWeiXinPay(){
        // Checking this button fires mWeiXinCheck, which is where the pay type is actually
        // recorded.
        mZhiFuBCheck.setChecked(false);
        mWeiXinCheck.setChecked(true);
    }

    @OnCheckedChange
    void mWeiXinCheck(boolean checked) {
        // Only the checked transition acts, so the unchecked callback caused by the partner button
        // does nothing and the two handlers never call each other endlessly.
        if (checked) {
            scanInfo.setPayType(PayType.WECHAT_PAY.getPay());
            mZhiFuBCheck.setChecked(false);
        }
    }

    /**
     * 支付宝支付
     */
    @OnClick
    void mZhiFuBPay(){
        mWeiXinCheck.setChecked(false);
        mZhiFuBCheck.setChecked(true);

    }

    @OnCheckedChange
    void mZhiFuBCheck(boolean checked) {
        if (checked) {
            scanInfo.setPayType(PayType.PAY_BY_ALIPAY.getPay());
            mWeiXinCheck.setChecked(false);
        }
    }

    /**
     * 开始扫码
     */
    @OnClick
    void mStartScan(){
        // The amount must be non-empty, pass the two-decimal check and lie in (0, 9999.99]; e.g.
        // "0" and "10000" are rejected by the range test.
        String price = mPrice.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            showMessage("请输入收款金额！");
            return;
        }
        if (!StringValidator.isDecimalWithTwoPlaces(price) ||
                Float.valueOf(price) <= 0f ||
                Float.valueOf(price) > 9999.99f) {
            showMessage("只能输入0-10000的金额！");
            return;
        }

        // The price is stored as the trimmed text, not as a parsed number.
        scanInfo.setPrice(price);

        Intent intent = new Intent(this, ScanCodeActivity.class);
        intent.putExtra("scanInfo", scanInfo);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each case starts a different payment activity with a new Intent that carries no extras;
        // any other id does nothing.
        switch (v.getId()) {
            //微信付款码付款
            case R.id.mWeiXinPay:
                intent.setClass(this, WXPayProcessActivity.class);
                startActivity(intent);
                break;
            //支付宝付款码付款
            case R.id.mZhiFuBPay:
                intent.setClass(this, ZFBPayProcessActivity.class);
                startActivity(intent);
                break;
            //直接收款
            case R.id.tvDirectCollection:
                intent.setClass(this, PaymentProcessActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
