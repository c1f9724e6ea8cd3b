/*
 * Screen for turning on WeChat direct payment. It receives a merchant number and a key as launch
 * extras, shows setup instructions with copyable values and enlargeable example images, and loads
 * mini program info through SmallProgramPresenter. Pressing next runs payInfoSaver, and only its
 * success starts institutionLoader. That loader moves on to OpenedWeChatDirectPaymentActivity and
 * closes this screen once the company info carries a WeChat business number. Both tasks are built
 * in initData, so they exist only after it has run, and each deliverResult dismisses the loading
 * indicator that was opened before its task started.
 */
package com.tormedex.manager.activitys.weChatDirectPayment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.BigImageActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.model.SmallProgram.SmallProgramBean;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.smallprogram.SmallProgramHelper;
import com.tormedex.manager.smallprogram.SmallProgramPresenter;
import com.tormedex.manager.smallprogram.SmallProgramView;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

@ContentView(R.layout.activity_we_chat_direct_payment)
public class WeChatDirectPaymentActivity extends BaseActivity implements ToolBarBackListener, SmallProgramView {

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    TextView tvThird;
    @BindView
    TextView miniProgram;
    @BindView
    TextView miniProgramCopy;

    /**
     * Read from the launching intent under "merchantNo" and sent to the server as
     * weixinBusinessNum.
     */
    @Extra("merchantNo")
    String merchantNo;

    /**
     * Read from the launching intent under "secretKey" and sent to the server as
     * weixinBusinessAPIv2Key.
     */
    @Extra("secretKey")
    String secretKey;

    /**
     * Both are created in initData. payInfoSaver runs from btnNext and starts institutionLoader
     * only when its result reports success.
     */
    Task<BaseResponse> payInfoSaver;
    Task<InstitutionInformationBean> institutionLoader;

    private SmallProgramPresenter presenter;

    /**
     * AppID copied by miniProgramCopy. onInfoLoaded replaces it, so a copy made before the
     * presenter answers copies this initial value.
     */
    private String appId = "";


    /**
     * Shared by every copy button: puts the text on the system clipboard and then always shows the
     * same confirmation message, whatever the text was.
     */
    private void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(text);
        showMessage("复制成功！");

    }

    /**
     * Colors characters 14 up to 31 (end exclusive) of the given text. The content must be at
     * least 31 characters long or setSpan throws, and editing the message in initView changes
     * which characters get highlighted.
     */
    private SpannableString buildHighlightedText(String content) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_blue));
        // Highlight the menu path in the instruction text
        spannableString.setSpan(foregroundColorSpan, 14, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * The resource id travels as an int extra under "bigImage"; mipmap and drawable ids are passed
     * the same way.
     */
    private void openBigImage(int imageResId) {
        startActivity(new Intent(this, BigImageActivity.class).putExtra("bigImage", imageResId));
    }


    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Wires the toolbar back button to BackClick and fills the third instruction line with the
     * highlighted text.
     */
    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        String message = "3.进入微信支付商户后台点击产品中心-我的\n产品 - 支付产品开通Native支付和付款码支\n付即可。\n";
        SpannableString spannableString = buildHighlightedText(message);
        tvThird.setText(spannableString);
    }


    @Override
    protected void initData() {

        payInfoSaver = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);

                    return baseResponse;
                }
                // Request body for saving the direct-pay settings: a fixed function code plus the
                // two launch extras. The stored DES token from UserPrefs goes with the request.
                Map<String, Object> params = new HashMap<>();
                params.put("appFunctionCode", "024");
                params.put("weixinBusinessNum", merchantNo);
                params.put("weixinBusinessAPIv2Key", secretKey);
                return new SecureRequest<>(BaseResponse.class)
                        .execute("https://api.example/api/escort/company/set/wx/direct/pay/info", params, UserPrefs.getDesToken());

            }

            @Override
            public void deliverResult(BaseResponse result) {
                // Closes the indicator that btnNext opened. On success a new one is opened for
                // institutionLoader, and its deliverResult closes it.
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    showLoadingMessage("");
                    executeTasks(institutionLoader);

                } else {
                    // On failure the server message is shown and the screen stays open for another
                    // try.
                    showMessage(result.getMessage());
                }
            }

        };

        institutionLoader = new Task<InstitutionInformationBean>() {
            @Override
            public InstitutionInformationBean compute() {
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    return ModelUtils.buildModel(InstitutionInformationBean.class);
                }
                // Fetches company info with no parameters, using the same token as the save.
                return new SecureRequest<>(InstitutionInformationBean.class)
                        .execute("https://api.example/api/escort/company/companyInfo", null, UserPrefs.getDesToken());

            }

            @Override
            public void deliverResult(InstitutionInformationBean result) {
                dismissLoadingSafe();
                if (result.isSuccess()) {
                    String weixinBusinessNum = result.getWeixinBusinessNum();
                    // If there is no business number yet, the screen simply stays open and shows
                    // no message.
                    if (!TextUtils.isEmpty(weixinBusinessNum)) {
                        // CLEAR_TOP removes activities above an existing instance of the target,
                        // and finish drops this screen so back does not return to the form.
                        startActivity(new Intent(WeChatDirectPaymentActivity.this, OpenedWeChatDirectPaymentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("weixinBusinessNum", weixinBusinessNum));
                        finish();
                    }
                } else {
                    showMessage(result.getMessage());
                }
            }

        };

        // The presenter reports back through the SmallProgramView methods below, including
        // onInfoLoaded; onDestroy detaches it.
        presenter = new SmallProgramPresenter(this);
        presenter.attachView(this);
        presenter.loadInfo();

    }

    @OnClick
    void btnNext() {
        // Dismissed in payInfoSaver's deliverResult.
        showLoadingMessage("");
        executeTasks(payInfoSaver);
        EscortSession session = new EscortSession("wdvbxr");
        session.initTask();

    }

    @OnClick
    void tvCopyAppId() {
        String weChatAppId = "YOUR_WECHAT_APP_ID";
        copyToClipboard(weChatAppId);

    }

    @OnClick
    void tvXcxCopyAppId() {
        String weChatAppId = "YOUR_MINI_PROGRAM_APP_ID";
        copyToClipboard(weChatAppId);
    }

    @OnClick
    void miniProgramCopy() {
        copyToClipboard(appId);
    }

    @OnClick
    void tvCopyWeb() {
        String domain = "pay.example/";
        copyToClipboard(domain);
    }

    @OnClick
    void tvCopyCompany() {
        String companyName = "示例企业名称";
        copyToClipboard(companyName);
    }


    /**
     * Each image button opens one fixed resource at full size through openBigImage.
     */
    @OnClick
    void ivHttps() {
        openBigImage(R.mipmap.https);
    }

    @OnClick
    void ivImage1() {
        openBigImage(R.drawable.image1);
    }

    @OnClick
    void ivImage2() {
        openBigImage(R.drawable.image2);
    }

    @OnClick
    void ivImage3() {
        openBigImage(R.drawable.image3);
    }

    @OnClick
    void ivImage4() {
        openBigImage(R.mipmap.image4);
    }


    /**
     * These presenter state callbacks are forwarded to BaseViewHelper static helpers, with this
     * activity as the argument.
     */
    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }


    /**
     * Stores the AppID for copying and shows it after the label. The copy button becomes visible
     * only when the shown text is not the label followed by "---". For example, an AppID of "---"
     * leaves the button as it was, while any other value reveals it, including null, which renders
     * as "null". Nothing here hides the button again.
     */
    @Override
    public void onInfoLoaded(SmallProgramBean bean) {
        SmallProgramHelper.render(this, bean);

        appId = bean.getAppid();
        miniProgram.setText("自有小程序AppID：" + bean.getAppid());

        if (!miniProgram.getText().toString().equals("自有小程序AppID：---")) {
            miniProgramCopy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSubmitSuccess() {
        SmallProgramHelper.reset(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the activity is destroyed before initData created
        // the presenter.
        if (presenter != null) presenter.detachView(this);
    }
}
