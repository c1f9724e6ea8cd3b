/*
 * Checks that a typed name and ID card number belong together, charging the institution's account
 * unless the check is free. initView reads the cached institution record to show the fee and pick
 * checkType. initData asks MainInfoPresenter for main info, and showMainInfo uses the reply to set
 * idNumberCheckFree and may replace the price text. On submit, goToCertification validates both
 * fields and calls checkHasRecord. The IdentityView callback showIdentityVerification may first
 * show an earlier result, then either verifies directly or goes through startVerification;
 * showIdentityResult posts a refresh event and opens InspectionResultActivity with the result.
 */
package com.tormedex.manager.activitys.instantService;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.sysinfo.NumberFormats;
import app.sysinfo.StringValidator;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.IdentityView;
import com.tormedex.manager.contract.MainInfoView;
import com.tormedex.manager.contract.MainInfoViewUtils;
import com.tormedex.manager.presenter.IdentityVerificationPresenter;
import com.tormedex.manager.presenter.MainInfoPresenter;
import com.tormedex.manager.model.authentication.AuthenticationInfo;
import com.tormedex.manager.model.instantService.IdentityVerificationL;
import com.tormedex.manager.model.permission.InstitutionInformationBean;
import com.tormedex.manager.res.MainInfoRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.view.dialog.authentication.BalanceConfirmDialog;
import com.tormedex.manager.view.dialogs.identity.IdentityVerificationDialog;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;
import com.tormedex.widget.toolBar.ToolBarMenuListener;

import java.util.regex.Pattern;

import org.simple.eventbus.EventBus;

/**
 * 身份证核验
 */
@ContentView(R.layout.activity_identity_verification)
public class IdentityVerificationActivity extends BaseActivity implements ToolBarBackListener, ToolBarMenuListener, IdentityView, MainInfoView {
    @BindView
    EditText etName;
    @BindView
    EditText etCard;
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    TextView personAuthenticatePrice;

    /**
     * Set to this in initView and used as the Context for dialogs and intents; it is null until
     * initView runs.
     */
    private Activity activity;
    private IdentityVerificationPresenter verificationPresenter;
    private  MainInfoPresenter mainInfoPresenter;

    /**
     * These extras only prefill the two fields in initView; goToCertification later overwrites
     * both with the trimmed field text, and those values are what verifyRealName receives.
     */
    @Extra("name")
    private     String              name              = "";
    @Extra("card")
    private     String              card              = "";
    /**
     * 身份证核验方式
     */
    private int                 checkType         = 2;
    private IdentityVerificationDialog resultDialog;
    // 标识符，当是免费查验时候，直接进行核验
    private boolean             idNumberCheckFree = false;
    private InstitutionInformationBean                   institutionInfo;
    private BalanceConfirmDialog authDialog;

    /**
     * Rebuilds institutionInfo from the JSON stored under the informationBean preference on every
     * call, so callers read the fee and flags from the stored copy as it is at that moment.
     */
    private void loadInstitutionInfo() {
        String json = UserPrefs.getString("informationBean");
        Gson gson = new Gson();
        institutionInfo = gson.fromJson(json, InstitutionInformationBean.class);
    }

    /**
     * 后续处理，判断支付方式，当是次数付款方式，直接查验，当是商户付款，弹窗确认
     */
    private void startVerification() {
        //　当是次数查验，直接进行查验
        if (checkType == 1) {
            // checkType 1 is chosen in initView when the fee is 0, so no cost confirmation is
            // needed before the request.
            verificationPresenter.verifyRealName(name, card, checkType);
        } else if (checkType == 2) {
            //　弹出费用确认弹窗
            loadInstitutionInfo();
            // Any fee dialog still open from an earlier tap is dismissed before authDialog is
            // replaced, so only one is on screen.
            if (authDialog != null && authDialog.isShowing()){
                authDialog.dismiss();
            }
            AuthenticationInfo info = new AuthenticationInfo();
            info.setPersonAuthenticatePrice(institutionInfo.getRealNameDdNumberCheckFee());
            if (institutionInfo.isRealNameDdNumberCheckFeeEnough()){
                info.setAvailableAmount(institutionInfo.getRealNameDdNumberCheckFee());
            } else {
                // When the fee is not marked enough, the available amount given to the dialog is
                // one below the price, for example a fee of 5 gives 4; when it is enough, the
                // amount equals the price.
                info.setAvailableAmount(institutionInfo.getRealNameDdNumberCheckFee() - 1);
            }
            info.setRealNameDdNumberCheckFeeEnough(institutionInfo.isRealNameDdNumberCheckFeeEnough());
            authDialog = new BalanceConfirmDialog(activity,info);
            authDialog.setSource("IdentityVerificationActivity");
            authDialog.showDialog();
            // The listener is attached after showDialog; the request runs only when the user
            // confirms, using the name, card and checkType held at that moment.
            authDialog.setConfirmListener(() -> verificationPresenter.verifyRealName(name, card, checkType));

        }
        // Runs after either branch, for any checkType value, whether or not a dialog was shown.
        new EscortSession("9p8hke").initTask();
    }

    // 返回
    @Override
    public void BackClick(View view) {
        finish();
    }

    // 右上角查询
    @Override
    public void MenuClick(View view) {
        startActivity(new Intent(activity, HistoricalQueryRecordActivity.class));
        new EscortSession("qjhy0u").initTask();
    }

    @Override
    protected void initView() {
        // Registers this activity as both the back and the menu handler, so BackClick and
        // MenuClick receive the toolbar taps.
        mSimpleToolBar.setListeners(this, this);
        activity = this;
        // institutionInfo must be loaded before the next two lines read its fee.
        loadInstitutionInfo();
        personAuthenticatePrice.setText("本次查验需支付" + NumberFormats.formatFloatSimple(institutionInfo.getRealNameDdNumberCheckFee()) + "元");
        // A fee of 0 selects checkType 1 (verify without the fee dialog); any other fee, such as
        // 2.5, selects 2, which goes through BalanceConfirmDialog in startVerification.
        checkType = institutionInfo.getRealNameDdNumberCheckFee() == 0 ? 1 : 2;
        //　控制只能输入汉字，并且。不能多余10个
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each inserted character must fall in the CJK range U+4E00 to U+9FA5; a single
                // character outside it rejects the whole inserted chunk by returning "", so
                // pasting 张a inserts nothing, while returning null accepts the input as typed.
                for (int i = start; i < end; i++) {
                    Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
                    if (!pattern.matcher(String.valueOf(source.charAt(i))).matches()) {
                        return "";
                    }
                }

                return null;

            }
        };

        //　数量是有限制10个，过多不让输入
        int maxLength = 10;
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
        // The character filter runs before the 10-character length filter, so the length limit
        // counts only characters that passed the first filter.
        etName.setFilters(new InputFilter[]{filter, lengthFilter});
        verificationPresenter = new IdentityVerificationPresenter(activity);
        verificationPresenter.addObserver(this);
        etName.setText(name);
        etCard.setText(card);
    }

    @Override
    protected void initData() {
        mainInfoPresenter = new MainInfoPresenter();
        mainInfoPresenter.addListener(this);
        mainInfoPresenter.loadMainInfo();
    }

    /**
     * 进行身份证核验
     */
    @OnClick
    void goToCertification() {
        // Validation stops at the first failure with a toast: empty name, then empty card, then a
        // card that StringValidator.isIdCardNumber rejects; only fully valid input reaches
        // checkHasRecord.
        name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage("请输入姓名！");
            return;
        }
        card = etCard.getText().toString().trim();
        if (TextUtils.isEmpty(card)) {
            showMessage("请输入身份证号码！");
            return;
        }
        //　身份证号格式校验
        if (!StringValidator.isIdCardNumber(card)) {
            showMessage("请输入正确的身份证号！");
            return;
        }

        // Only looks up an earlier record; no fee dialog or verification is started from here.
        verificationPresenter.checkHasRecord(name, card);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover presenters that were never created; otherwise the activity is
        // detached from both presenters it registered with.
        if (verificationPresenter != null) {
            verificationPresenter.removeObserver(this);
        }
        if (mainInfoPresenter != null){
            mainInfoPresenter.removeListener(this);
        }

    }

    /**
     * When it.isHas() is true, the earlier result dialog is shown first and the chosen path runs
     * from its callback; otherwise it runs at once. In both cases idNumberCheckFree, which stays
     * false until showMainInfo sets it, decides between startVerification and a direct
     * verifyRealName.
     */
    @Override
    public void showIdentityVerification(IdentityVerificationL it) {
        //　　证明有之前核验过的记录
        if (it.isHas()) {
            // 如果存在就直接弹窗显示上次查验结果
            if (resultDialog != null && resultDialog.isShowing()){
                resultDialog.dismiss();
            }
            resultDialog = new IdentityVerificationDialog(activity, it);
            resultDialog.displayDialog();
            resultDialog.setCallback(() -> {
                // 点击开始核验，非免费时弹出支付信息
                if (!idNumberCheckFree) {
                    startVerification();
                } else {
                    // 免费查验，直接核验
                    verificationPresenter.verifyRealName(name, card, checkType);
                }
            });
        } else {
            if (!idNumberCheckFree) {
                startVerification();
            } else {
                // 免费查验，直接核验
                verificationPresenter.verifyRealName(name, card, checkType);
            }
        }

    }

    @Override
    public void showIdentityResult(IdentityVerificationL it) {
        // 通知刷新机构账户信息
        EventBus.getDefault().post(new Object(), "INSTITUTIONAL_INFORMATION");
        startActivity(new Intent(activity, InspectionResultActivity.class).putExtra("identityVerificationL", it));
    }

    @Override
    public void showMainInfo(MainInfoRes mainInfoRes) {
        MainInfoViewUtils.bindMainInfo(this, mainInfoRes);
        // Stores the free flag for showIdentityVerification; when the check is free, the price
        // text set in initView is replaced.
        this.idNumberCheckFree = mainInfoRes.isRealNameIdNumberCheckFree();
        if (mainInfoRes.isRealNameIdNumberCheckFree()){
            personAuthenticatePrice.setText("本次查验限时免费（数量有限）");

        }
    }

    /**
     * The loading, empty and error callbacks all delegate to BaseViewHelper with this activity.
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
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    @Override
    public void showError(String message) {
        BaseViewHelper.showErrorMessage(this, message);
    }
}
