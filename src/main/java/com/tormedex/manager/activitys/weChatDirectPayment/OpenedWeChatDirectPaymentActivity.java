/*
 * Shows an account whose WeChat direct payment is already set up: a masked merchant number, setup
 * steps with enlargeable images and copyable fixed values, and the mini program app ID. initData
 * builds the unlink task and attaches SmallProgramPresenter, whose loadInfo result arrives in
 * onInfoLoaded and sets appId for the copy button. Unlinking, started from a confirmation dialog,
 * posts to the server and on success opens OpenWeChatDirectPaymentActivity and closes this screen.
 * onDestroy detaches the presenter, and the presenter's loading, error and empty callbacks are
 * forwarded to BaseViewHelper.
 */
package com.tormedex.manager.activitys.weChatDirectPayment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.task.Task;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.smallprogram.SmallProgramHelper;
import com.tormedex.manager.smallprogram.SmallProgramPresenter;
import com.tormedex.manager.smallprogram.SmallProgramView;
import com.tormedex.manager.model.SmallProgram.SmallProgramBean;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.dialog.TextInputDialog;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_opened_we_chat_direct_payment)
public class OpenedWeChatDirectPaymentActivity extends BaseActivity implements ToolBarBackListener, SmallProgramView {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView miniProgram;
    @BindView
    TextView miniProgramCopy;
    @BindView
    TextView tvMerchantNo;
    @BindView
    TextView tvSecretKey;
    @BindView
    TextView tvThird;

    @Extra("weixinBusinessNum")
    String weixinBusinessNum;

    /**
     * Filled by onInfoLoaded; until then miniProgramCopy copies an empty string.
     */
    private String appId = "";

    private TextInputDialog secretKeyDialog;
    private ConfirmDialog2 disassociateDialog;

    /**
     * 复制文本
     *
     * @param text
     */
    private void copyText(String text) {
        // 复制到剪切板
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        // Overwrites whatever the clipboard held, then shows a confirmation message.
        clipboard.setText(text);
        showMessage("复制成功！");
    }

    /**
     * @return 变色后的文字样式
     */
    private SpannableString getColorString() {
        String text = "3.进入微信支付商户后台点击产品中心-我的\n产品 - 支付产品开通Native支付和付款码支\n付即可。\n";
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan colorSpan =
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.designColor));
        // Colors characters 14 through 30 (the end index 31 is exclusive): the menu path from 产品中心
        // on the first line through 支付产品 on the second, line break included. Editing the text
        // shifts these indices.
        spannableString.setSpan(colorSpan, 14, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    //打开大图
    private void showBigImage(int bigImage) {
        startActivity(new Intent(this, BigImageActivity.class)
                .putExtra("bigImage", bigImage));
    }

    @Override
    protected void initView() {


        mSimpleToolBar.setBackListener(this);

        // A null or empty extra leaves tvMerchantNo showing its layout text.
        if (!TextUtils.isEmpty(weixinBusinessNum)) {
            // Longer than 7 characters keeps the first 3 and last 4 and stars the rest, e.g. the
            // 10 characters 1234567890 become 123***7890. A value of 7 or fewer characters is
            // shown whole.
            if (weixinBusinessNum.length() > 7) {
                String head = weixinBusinessNum.substring(0, 3);
                String tail = weixinBusinessNum.substring(weixinBusinessNum.length() - 4);
                // The star count is the length minus the 7 visible characters, so it is at least 1
                // in this branch.
                int digits = weixinBusinessNum.length() - 7;
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < digits; i++) {
                    sb.append("*");
                }
                String masked = head + sb + tail;
                tvMerchantNo.setText(masked);
            } else {
                tvMerchantNo.setText(weixinBusinessNum);
            }
        }

        tvThird.setText(getColorString());
    }

    Task<BaseResponse> disassociateTask;

    @Override
    protected void initData() {
        /**
         * 解除关联加载Task
         */
        disassociateTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                String url = "http://eoms.server.example/api/escort/company/relieve/wx/direct/pay/info";

                BaseResponse response = null;
                // The mock branch returns a bare successful response when the base address string
                // is blank; the real request sends appFunctionCode 024 with the stored DES token.
                if (StringUtils.isNullOrBlank("http://eoms.server.example")) {
                    // init mock responses
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "024");
                    response = new SecureRequest<>(BaseResponse.class).execute(url, params, UserPrefs.getDesToken());
                }

                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                //隐藏等待条
                dismissLoadingSafe();

                // On success this screen is replaced by OpenWeChatDirectPaymentActivity, the
                // credential entry screen.
                if (response.isSuccess()) {
                    startActivity(new Intent(OpenedWeChatDirectPaymentActivity.this, OpenWeChatDirectPaymentActivity.class));
                    finish();
                } else {
                    showMessage(response.getMessage());
                }
            }
        };

        // The presenter is attached before loadInfo so its callbacks reach this activity;
        // onDestroy detaches it.
        smallProgramPresenter = new SmallProgramPresenter(this);
        smallProgramPresenter.attachView(OpenedWeChatDirectPaymentActivity.this);
        smallProgramPresenter.loadInfo();
    }

    @OnClick
    void ivHttps() {
        showBigImage(R.mipmap.https_image);
    }

    @OnClick
    void ivImage1() {
        showBigImage(R.drawable.direct_image_1);
    }

    @OnClick
    void ivImage2() {
        showBigImage(R.drawable.direct_image_2);
    }

    @OnClick
    void ivImage3() {
        showBigImage(R.drawable.direct_image_3);
    }

    @OnClick
    void ivImage4() {
        showBigImage(R.mipmap.yzhb_app_logo);
    }

    @OnClick
    void miniProgramCopy() {
        copyText(appId);
    }

    @OnClick
    void tvCopCompany() {
        copyText("Example Corp");
    }

    @OnClick
    void tvCopyAppId() {
        copyText("YOUR_WECHAT_APP_ID");
    }

    @OnClick
    void tvCopyWeb() {
        copyText("weixin.server.example/");
    }

    @OnClick
    void tvDisassociate() {
        // Dismisses a dialog that is still showing first, so repeated taps leave only one
        // confirmation dialog.
        if (disassociateDialog != null && disassociateDialog.isShowing()) {
            disassociateDialog.dismiss();
        }
        disassociateDialog = new ConfirmDialog2(OpenedWeChatDirectPaymentActivity.this, "是否确认解除关联？");
        disassociateDialog.initView();
        disassociateDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            // The unlink request runs from this onCancel callback, and onConfirm below does
            // nothing. It shows the loading bar, which deliverResult dismisses.
            @Override
            public void onCancel() {
                //显示初始化等待条
                showLoadingMessage("");
                //事务执行
                executeTasks(disassociateTask);

                // Starts an EscortSession task with a fixed code after the unlink task has been
                // started.
                new EscortSession("kqbbym").initTask();
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    @OnClick
    void tvSecretKey() {
        //修改APIv2密钥
        if (secretKeyDialog != null && secretKeyDialog.isShowing()) {
            secretKeyDialog.dismiss();
        }
        // A new TextInputDialog is built on each tap; only its title is set here.
        secretKeyDialog = new TextInputDialog(OpenedWeChatDirectPaymentActivity.this, "修改APIv2密钥");
        secretKeyDialog.initView();
    }

    @OnClick
    void tvXcxCopyAppId() {
        copyText("YOUR_MINI_PROGRAM_APP_ID");
    }

    private SmallProgramPresenter smallProgramPresenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked for null because the presenter is created in initData.
        if (smallProgramPresenter != null) {
            smallProgramPresenter.detachView(OpenedWeChatDirectPaymentActivity.this);
        }
    }

    @Override
    public void showLoading() {
        // Each SmallProgramView callback is forwarded to a BaseViewHelper static method with this
        // activity; loading maps to clearData and empty maps to loadData.
        BaseViewHelper.clearData(OpenedWeChatDirectPaymentActivity.this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(OpenedWeChatDirectPaymentActivity.this);
    }

    @Override
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(OpenedWeChatDirectPaymentActivity.this, msg);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(OpenedWeChatDirectPaymentActivity.this);
    }

    @Override
    public void onInfoLoaded(SmallProgramBean bean) {
        // SmallProgramHelper renders the bean first, and then appId is kept for miniProgramCopy.
        SmallProgramHelper.render(this, bean);
        appId = bean.getAppid();
        miniProgram.setText("自有小程序AppID：" + bean.getAppid());
        // The copy button is made visible unless the app ID is ---. This method never hides it, so
        // a later --- keeps an earlier visible state.
        if (!miniProgram.getText().toString().equals("自有小程序AppID：---")) {
            miniProgramCopy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSubmitSuccess() {
        SmallProgramHelper.reset(this);
    }

}
