/*
 * A registration form for a phone number, a verification code, a password with confirmation, and
 * consent to the agreement. Requests for a code and for registration go to RegisterPresenter,
 * which answers through the StepView callbacks. onCodeSent starts the resend timer on mGetCode,
 * and onStart2 closes the screen. tv_confirm_register validates the fields in a fixed order and
 * stops at the first failure with a message. The password checks fill the fields that
 * checkPasswordsMatch compares later. onDestroy detaches the view from the presenter and cancels
 * the timer.
 */
package com.tormedex.manager.activitys.nurs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.StepView;
import com.tormedex.manager.presenter.RegisterPresenter;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.view.VerifyCodeTimer;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

@ContentView(R.layout.activity_register_account)
public class RegisterAccountActivity extends BaseActivity implements ToolBarBackListener, StepView {
    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    EditText ed_tel;
    @BindView
    EditText ed_password;
    @BindView
    EditText ed_confirm_password;
    @BindView
    EditText ed_ver_code;
    /**
     * Created in initView and cancelled and cleared in onDestroy.
     */
    private VerifyCodeTimer countDownTimer;
    @BindView
    TextView mGetCode;
    @BindView ImageView mIv_bottom_icon;

    private RegisterPresenter mPresenter;
    /**
     * Consent state for the agreement and privacy policy; mIv_bottom_icon toggles it and
     * checkAgreement requires it.
     */
    boolean agreed = false;
    private String phone;
    private String password;
    private String confirmPassword;
    private String verifyCode;


    public static void start(Context context){
        Intent intent = new Intent(context, RegisterAccountActivity.class);
        context.startActivity(intent);
    }

    @OnClick
    void clPrivacyPolicy() {
        //隐私政策
        String url = "http://server.example/public/page/to/pricacy";
        WebViewActivity.start(this, url, "隐私政策", 1);
    }

    @OnClick
    void mCl_bottom_yhxy() {//用户协议
        String userAgreementurl = "http://server.example/public/page/escorter/agreement";
        WebViewActivity.start(this, userAgreementurl, "用户协议", 1);
    }

    @Override
    public void BackClick(View view) {
        finish();
    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        mPresenter = new RegisterPresenter(this);
        mPresenter.setView(this);
        // Counts 60000 ms in 1000 ms ticks, driving the mGetCode label; it is started only from
        // onCodeSent.
        countDownTimer = new VerifyCodeTimer(60000, 1000, mGetCode);
    }

    @OnClick
    void mGetCode() {//获取验证码
        phone = ed_tel.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号码！");
            return;
        }
        // The result arrives in a callback: an invalid prefix shows a message and re-enables the
        // button so the user can retry, and a valid one asks the presenter to send a code.
        PhoneNumberChecker.checkPhoneHead(phone, (isPhoneNumberValid, message) -> {
            if (!isPhoneNumberValid) {
                showMessage("请输入正确的手机号码！");
                mGetCode.setEnabled(true);
            } else {
                if (mPresenter != null) {
                    mPresenter.requestVarCode(phone);
                }
            }
        });
    }

    @OnClick
    void mIv_bottom_icon() {
        // The image is chosen from the old value before the flip, so false shows the checked image
        // and becomes true.
        if (!agreed) {
            mIv_bottom_icon.setImageResource(R.drawable.finice_checked);
        } else {
            mIv_bottom_icon.setImageResource(R.drawable.finice_icon_check1);
        }
        agreed = !agreed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Detaching the view and cancelling the timer stop callbacks and ticks from reaching
            // this destroyed screen.
            mPresenter.clearView(this);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onRegistered() {

    }

    @Override
    public void onCodeSent() {
        // The countdown starts only after the presenter reports that the code was sent, not when
        // the button is tapped.
        countDownTimer.start();
    }

    @Override
    public void onStart2() {
        finish();
    }

    @Override
    protected void initData() {

    }

    @OnClick
    void tv_confirm_register() {

        phone = ed_tel.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号码！");
            return;
        }

        // Checks run in this order: code, password, confirmation, match and agreement. The first
        // failure shows its own message and ends the click.
        if (!checkVerifyCode()) {
            return;
        }

        if (!checkPassword()) {
            return;
        }

        if (!checkConfirmPassword()) {
            return;
        }

        if (!checkPasswordsMatch()) {
            return;
        }


        if (!checkAgreement()) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.requestRegister(phone, verifyCode, password, confirmPassword);
        }
    }
    /**
     * Both password checks require at least six characters after trimming, so "abc12" with five is
     * rejected.
     */
    private boolean checkConfirmPassword() {
        confirmPassword = ed_confirm_password.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            showMessage("请输入确认密码！");
            return false;
        } else if (confirmPassword.length() < 6) {
            showMessage("确认密码输入有误！");
            return false;
        }
        return true;
    }

    private boolean checkPassword() {
        password = ed_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showMessage("请输入密码！");
            return false;
        } else if (password.length() < 6) {
            showMessage("密码输入有误！");
            return false;
        }
        return true;
    }

    private boolean checkPasswordsMatch() {
        // Compares the password and confirmPassword fields, which are filled by checkPassword and
        // checkConfirmPassword, so this check must run after both.
        if (password.equals(confirmPassword)) {
            return true;
        }
        showMessage("两次密码不一致！");
            return false;
    }

    private boolean checkAgreement() {
        if (agreed) {
            return true;
        }
        showMessage("请同意用户协议和隐私政策！");
        return false;
    }

    private boolean checkVerifyCode() {
        verifyCode = ed_ver_code.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            showMessage("请输入验证码！");
            return false;
        } else if (verifyCode.length() < 6) {
            showMessage("验证码输入有误！");
            return false;
        }
        return true;
    }
}
