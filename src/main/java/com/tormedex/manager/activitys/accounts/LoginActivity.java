/*
 * Runs the login screen for two account kinds picked in a radio group: company admins sign in with
 * account and password, and nurses sign in with a password or an SMS code, with WeChat open to
 * both. Click handlers copy the two text fields into the shared account and password fields,
 * validate them, and run one of the tasks built in initData. Each task's deliverResult saves
 * token, user id and account type to UserPrefs and opens the matching main screen, or shows the
 * server message. loginType picks the input mode, and updateLoginInputView redraws the inputs
 * after each change.
 */
package com.tormedex.manager.activitys.accounts;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.sysinfo.StringValidator;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.NurseMainActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.nurs.RegisterAccountActivity;
import com.tormedex.manager.activitys.nurs.WebViewActivity;
import com.tormedex.manager.activitys.permission.RegisterAdminAccountActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.WeChatHelper;
import com.tormedex.manager.contract.View2;
import com.tormedex.manager.presenter.UserPresenter;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.model.User;
import com.tormedex.manager.model.accounts.WeChatLoginList;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.nurses.NursesBoundDepartmentList;
import com.tormedex.manager.res.NurseUserRes;
import com.tormedex.manager.res.UserRes;
import com.tormedex.manager.utils.WeChatShare;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.ClockTimer;
import com.tormedex.manager.view.SingleButtonDialog;
import com.tormedex.manager.view.AgreementDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 登录
 */
@ContentView(R.layout.activities_login)
public class LoginActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        View2, PhoneNumberChecker.ResultCallback, AgreementDialog.OnAgreementListener {
    /**
     * Input mode: 1 is nurse password login (the default), 2 is company admin password login, and
     * LOGIN_TYPE_SMS (3) is nurse SMS-code login.
     */
    private int loginType = 1;
    @BindView
    EditText mLogin_et_phone;
    @BindView
    EditText mLogin_Vercode;
    @BindView
    RadioGroup mAccountType;
    @BindView
    TextView mGetCode;
    @BindView
    ConstraintLayout clQuickExperience;
    @BindView
    TextView tv_registered;
    @BindView
    TextView mLogin_btn_login;
    @BindView
    ImageView mIv_bottom_icon;

    private SingleButtonDialog tipDialog;
    private AgreementDialog agreementDialog;

    /**
     * Set only by onCheckedChanged. It is true while the company radio button is checked, and it
     * decides which WeChat lookup runs and what mGetCode does.
     */
    private boolean isAdminLogin = false;

    /**
     * Drives the label of the mGetCode button until endTime. The end time is an absolute
     * wall-clock time, so a saved end time can be passed in again and the countdown picks up the
     * remaining part.
     */
    void startCountDown(long endTime) {
        // Cancels a running timer so that two timers never write to the same label.
        if (this.countDownTimer != null)
            this.countDownTimer.cancel();

        long diff = endTime - System.currentTimeMillis();
        // If the end time has already passed, the button label is restored for the current mode
        // and the button is enabled at once, with no timer started.
        if (diff <= 0) {
            if (loginType == 1) {
                mGetCode.setText("忘记密码?");
            } else if (loginType == LOGIN_TYPE_SMS) {
                mGetCode.setText("获取验证码");
            }
            mGetCode.setEnabled(true);
            return;
        }

        mGetCode.setEnabled(false);

        // Rounds the span up to whole seconds. For example, 59500 ms leaves 500 as the remainder,
        // so it becomes (59 + 1) * 1000 = 60000 and the first tick shows "60s".
        if (diff % 1000 > 0) {
            diff = (diff / 1000 + 1) * 1000;
        }

        this.countDownTimer = new CountDownTimer(diff, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so the label counts down in whole seconds.
                mGetCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                if (loginType == 1) {
                    mGetCode.setText("忘记密码?");
                } else if (loginType == LOGIN_TYPE_SMS) {
                    mGetCode.setText("获取验证码");
                }
                mGetCode.setEnabled(true);
            }
        };
        this.countDownTimer.start();
    }

    /**
     * Dismisses any open agreement dialog before building a new one, so repeated taps never stack
     * dialogs.
     */
    private void showAgreementDialog() {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        agreementDialog = new AgreementDialog(this, this);
        agreementDialog.inflateAndShow();
    }

    @OnClick

    void weChatLogin() {
        // WeChat login is blocked until the privacy checkbox is ticked, just as the button login
        // is.
        if (!privacyAgreed) {
            showAgreementDialog();
            return;
        }

        // The resulting auth code is not returned here. It arrives later through the EventBus
        // subscriber wechat_login_code.
        WeChatShare.getInstance(this).requestLogin();
    }


    private void showSmsSentDialog() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
        // Tells the admin that a password-reset SMS was already requested today. mGetCode shows it
        // instead of sending a second request on the same day.
        tipDialog = new SingleButtonDialog(this, "你已提交过，请注意短信查收！", "我知道了", null);
        tipDialog.inflateAndShow();
    }

    /**
     * Shared between the click handlers and the tasks. compute reads them, so they must be filled
     * from the text fields before executeTasks is called. In SMS mode, password holds the
     * verification code.
     */
    String account, password;
    CountDownTimer countDownTimer;

    Task<UserRes> adminLoginTask;

    Task<UserRes> smsLoginTask;

    Task<BaseResponse> sendCodeTask;

    Task<NurseUserRes> nurseLoginTask;

    Task<NursesBoundDepartmentList> forgetPasswordTask;

    /**
     * Toggled only by mIv_bottom_icon. The login, WeChat and agreement-dialog paths all check it.
     */
    boolean privacyAgreed = false;

    @OnClick
    void mIv_bottom_icon() {
        // Swaps the checkbox image to the state being entered, then flips the flag.
        if (!privacyAgreed) {
            mIv_bottom_icon.setImageResource(R.drawable.login_checkbox_agreed);
        } else {
            mIv_bottom_icon.setImageResource(R.drawable.checkbox_normal);
        }
        privacyAgreed = !privacyAgreed;
    }

    private static final int LOGIN_TYPE_SMS = 3;

    @Override
    public void onDisagree() {
    }

    @Override
    public void onAgree() {
        // The agreement dialog is only opened while privacyAgreed is false, so this toggle always
        // moves it to agreed.
        mIv_bottom_icon();
    }

    @Override
    public void onWeChatAccountCheck(UserRes userRes) {
        // An empty list means the WeChat identity maps to no choice of accounts, so the login goes
        // straight to handleAdminLogin. Otherwise WeChatLoginActivity receives the list and the
        // current isAdminLogin so the user can pick an account.
        List<WeChatLoginList> accountList = userRes.getUser().getAccountList();

        if (accountList.isEmpty()) {
            handleAdminLogin(userRes);
        } else {
            Intent intent = new Intent(this, WeChatLoginActivity.class);
            intent.putExtra("WeChatLoginList", (Serializable) accountList);
            intent.putExtra("isAdmin", isAdminLogin);
            startActivity(intent);
        }
    }

    @Override
    public void onNurseLoginCheck(UserRes res) {
        List<WeChatLoginList> accountList = res.getUser().getAccountList();

        // With no account list, the saved user info is turned into a NurseUserRes that carries
        // only the user id and token, which is all handleNurseLogin reads.
        if (accountList.isEmpty()) {
            WeChatHelper.saveUserInfo(this, res);
            NurseUserRes nurseUserRes = new NurseUserRes();
            nurseUserRes.setUserId(res.getUser().getUserId());
            nurseUserRes.setToken(res.getUser().getToken());

            handleNurseLogin(nurseUserRes);
        } else {
            Intent intent = new Intent(this, WeChatLoginActivity.class);
            intent.putExtra("WeChatLoginList", (Serializable) accountList);
            intent.putExtra("isAdmin", isAdminLogin);
            startActivity(intent);
        }
    }

    @Override
    public void onSendCodeSuccess(BaseResponse baseResponse) {
        WeChatHelper.onResponse(this, baseResponse);
    }

    @Override
    public void onSendCodeFailure(BaseResponse baseResponse) {
        WeChatHelper.onResponseError(this, baseResponse);
    }

    @OnClick
    void clPrivacyPolicy() {
        WebViewActivity.start(this, "http://server.example/public/page/to/pricacy", "隐私政策", 1);
    }

    @Override
    public void showLoading() {
        BaseViewHelper.clearData(this);
    }

    @Override
    public void hideLoading() {
        BaseViewHelper.hideLoading(this);
    }

    @Override
    public void showError(String errorMsg) {
        BaseViewHelper.showErrorMessage(this, errorMsg);
    }

    @Override
    public void showEmpty() {
        BaseViewHelper.loadData(this);
    }

    private UserPresenter wechatLoginHelper;

    /**
     * Builds the five tasks once. Each compute uses a model from ModelUtils.buildModel (or a
     * successful BaseResponse) when StringUtils.isNullOrBlank holds for the server string, and
     * otherwise sends a SecureRequest signed with the stored token.
     */
    @Override
    protected void initData() {
        adminLoginTask = new Task<UserRes>() {
            @Override
            public UserRes compute() {
                UserRes userRes;

                if (StringUtils.isNullOrBlank("http://server.example")) {
                    userRes = ModelUtils.buildModel(UserRes.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("username", account);
                    params.put("password", password);
                    params.put("os", "ANDROID");

                    SecureRequest<UserRes> request = new SecureRequest<>(UserRes.class);
                    userRes = request.execute(ApiUrls.login, params, UserPrefs.getDesToken());
                }

                return userRes;
            }

            @Override
            public void deliverResult(UserRes res) {
                // Success handling is shared with the WeChat path through handleAdminLogin, which
                // also re-enables the login button and dismisses the loading dialog.
                handleAdminLogin(res);
            }
        };

        smsLoginTask = new Task<UserRes>() {
            @Override
            public UserRes compute() {
                UserRes userRes;

                if (StringUtils.isNullOrBlank("http://server.example")) {
                    userRes = ModelUtils.buildModel(UserRes.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("tel", account);
                    // The verification code typed into the password field is sent as verifyCode.
                    params.put("verifyCode", password);
                    params.put("os", "ANDROID");
                    params.put("type", 1);

                    SecureRequest<UserRes> request = new SecureRequest<>(UserRes.class);
                    userRes = request.execute(ApiUrls.loginByMobile, params, UserPrefs.getDesToken());
                }

                return userRes;
            }

            @Override
            public void deliverResult(UserRes res) {
                dismissLoadingSafe();
                // Re-enables the button that mLogin_btn_login disabled before running this task.
                mLogin_btn_login.setEnabled(true);

                if (res.isSuccess()) {
                    User user = res.getUser();
                    UserPrefs.saveAccountType(AccountType.Nurse);
                    UserPrefs.saveDesToken(user.getToken());
                    UserPrefs.saveUserId(user.getUserId());
                    Intent intent = new Intent(LoginActivity.this, NurseMainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    showMessage(res.getMessage());
                }
            }
        };

        sendCodeTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;

                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("tel", account);

                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    response = request.execute(ApiUrls.loginVerifyCode, params, UserPrefs.getDesToken());
                }

                return response;
            }

            @Override
            public void deliverResult(BaseResponse res) {
                dismissLoadingSafe();

                // On success the code expires 60 seconds from now. The end time is saved to
                // UserPrefs and the countdown starts, which keeps the button disabled until then.
                if (res.isSuccess()) {
                    long codeEndTime = System.currentTimeMillis() + 60 * 1000;
                    UserPrefs.saveLoginCodeEndTime(codeEndTime);
                    startCountDown(codeEndTime);
                } else {
                    // mGetCode disabled the button before the phone check, so a failed send must
                    // turn it back on.
                    mGetCode.setEnabled(true);
                    showMessage(res.getMessage());
                }
            }
        };

        nurseLoginTask = new Task<NurseUserRes>() {
            @Override
            public NurseUserRes compute() {
                NurseUserRes nurseUserRes;

                if (StringUtils.isNullOrBlank("http://server.example")) {
                    nurseUserRes = ModelUtils.buildModel(NurseUserRes.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("phone", account);
                    params.put("password", password);
                    params.put("os", "ANDROID");

                    SecureRequest<NurseUserRes> request = new SecureRequest<>(NurseUserRes.class);
                    nurseUserRes = request.execute(ApiUrls.escorterLogin, params, UserPrefs.getDesToken());
                }

                return nurseUserRes;
            }

            @Override
            public void deliverResult(NurseUserRes res) {
                dismissLoadingSafe();

                mLogin_btn_login.setEnabled(true);

                if (res.isSuccess()) {
                    handleNurseLogin(res);
                } else {
                    showMessage(res.getMessage());
                }
            }
        };

        // Handles the admin password reset, which is sent to the account's bound phone. The phone
        // number to show comes back in the response as tel.
        forgetPasswordTask = new Task<NursesBoundDepartmentList>() {
            @Override
            public NursesBoundDepartmentList compute() {
                NursesBoundDepartmentList response;

                if (StringUtils.isNullOrBlank("http://server.example")) {
                    response = ModelUtils.buildModel(NursesBoundDepartmentList.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("account", account);

                    SecureRequest<NursesBoundDepartmentList> request = new SecureRequest<>(NursesBoundDepartmentList.class);
                    response = request.execute("http://server.example/api/escort/company/manager/forget/password",
                            params, UserPrefs.getDesToken());
                }

                return response;
            }

            @Override
            public void deliverResult(NursesBoundDepartmentList res) {
                dismissLoadingSafe();
                if (res.isSuccess()) {
                    // The request time is stored so mGetCode can refuse a second request on the
                    // same day.
                    long clickTime = ClockTimer.getInstance().getTime();
                    UserPrefs.putLong("clickTime", clickTime);
                    Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                    intent.putExtra("tel", res.getTel());
                    startActivity(intent);
                } else {
                    showMessage(res.getMessage());
                }
            }
        };
    }

    @Override
    protected void initView() {
        initStatusBar();
        // Registration lets wechat_login_code receive auth codes. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        this.finishAnimEnabled = false;
        mAccountType.setOnCheckedChangeListener(this);
        // Applies the default mode 1 hints, input type and length filter before any user choice.
        updateLoginInputView();
    }

    /**
     * Runs when the WeChat auth code is posted under this tag. A new UserPresenter is created for
     * each code, with this activity as its view, so results come back through onWeChatAccountCheck
     * or onNurseLoginCheck.
     */
    @Subscriber(tag = "WECHAT_LOGIN_CODE")
    void wechat_login_code(String authCode) {
        wechatLoginHelper = new UserPresenter();
        wechatLoginHelper.addView(this);

        if (isAdminLogin) {
            wechatLoginHelper.loadUser(isAdminLogin, authCode, "ANDROID");

        } else {
            wechatLoginHelper.loadUserInfo(authCode, "ANDROID");
        }
    }

    private void handleAdminLogin(UserRes res) {
        dismissLoadingSafe();
        mLogin_btn_login.setEnabled(true);

        // On success the user is saved as the Admin account type, with its nickname, token, id and
        // a Gson JSON copy under userToStr. Any saved password is removed, and the admin main
        // screen replaces this one.
        if (res.isSuccess()) {

            User user = res.getUser();

            UserPrefs.putString("username", user.getNickname());
            UserPrefs.remove("password");
            UserPrefs.putString("nickname", user.getNickname());
            UserPrefs.saveAccountType(AccountType.Admin);
            UserPrefs.saveDesToken(user.getToken());
            UserPrefs.saveUserId(user.getUserId());

            Gson gson = new Gson();
            String json = gson.toJson(user);

            UserPrefs.putString("userToStr", json);

            startActivity(new Intent(LoginActivity.this, AdminMainActivity.class));

            finish();

            //如果选择给企业管理账号
            if (mAccountType.getCheckedRadioButtonId() == R.id.rb_company) {
                UserPrefs.putBooleanInFile("basics", "adminLoginInputState", true);
            }
        } else {   //登录失败，提示友好的错误消息
            showMessage(res.getMessage());
        }
    }

    /**
     * Saves the Nurse account type, token and user id, then replaces this screen with the nurse
     * main screen. The callers check for success first.
     */
    private void handleNurseLogin(NurseUserRes nurseUserRes) {
        UserPrefs.saveAccountType(AccountType.Nurse);
        UserPrefs.saveDesToken(nurseUserRes.getToken());
        UserPrefs.saveUserId(nurseUserRes.getUserId());

        Intent intent = new Intent(LoginActivity.this, NurseMainActivity.class);
        startActivity(intent);
        finish();
    }

    private void updateLoginInputView() {
        // Returns early when the bound views are not set yet.
        if (mLogin_Vercode == null || mGetCode == null) return;

        if (loginType == 1) {
            mLogin_Vercode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mLogin_Vercode.setHint("请输入6位数密码");
            mLogin_et_phone.setHint("账号");
            mLogin_Vercode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            mGetCode.setText("忘记密码？");
        } else if (loginType == LOGIN_TYPE_SMS) {
            mLogin_Vercode.setInputType(InputType.TYPE_CLASS_NUMBER);
            mLogin_Vercode.setHint("输入验证码");
            mLogin_et_phone.setHint("手机号");
            mGetCode.setText("获取验证码");
        } else if (loginType == 2) {
            mLogin_Vercode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mLogin_Vercode.setHint("请输入6-20位密码");
            mLogin_Vercode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            mLogin_et_phone.setHint("账号");
            mGetCode.setText("忘记密码？");
        }
        // Clears the second field on every mode change so a password never carries over as a code,
        // or the other way round.
        mLogin_Vercode.setText("");
    }

    /**
     * Checks the shared password field: empty and shorter than 6 each show their own message and
     * return false. There is no upper bound here; the input filter caps the length.
     */
    private boolean validatePassword(String emptyError, String lengthError) {
        if (password.length() == 0) {
            showMessage(emptyError);
            return false;
        }
        if (password.length() < 6) {
            showMessage(lengthError);
            return false;
        }
        return true;
    }

    @OnClick
    void mLogin_btn_login() {
        if (!privacyAgreed) {
            showAgreementDialog();
            return;
        }

        account = mLogin_et_phone.getText().toString().trim();
        password = mLogin_Vercode.getText().toString().trim();

        if (account == null || account.length() <= 0) {
            showMessage("请输入账号！");
            return;
        }

        // Company logins need a non-empty password of at least 6 characters that StringValidator
        // accepts. Nurse logins check by mode: mode 1 runs the password task and SMS mode runs the
        // code task.
        if (mAccountType.getCheckedRadioButtonId() == R.id.rb_company) {
            if (password == null || password.length() <= 0) {
                showMessage("请输入密码！");
                return;
            }

            if (password.length() < 6 || !StringValidator.isValidPassword(password)) {
                showMessage("请输入正确的密码格式！");
                return;
            }
            showLoadingDialog();
            executeTasks(adminLoginTask);
            // The button stays disabled until the task's result handler turns it back on, which
            // blocks double submits.
            mLogin_btn_login.setEnabled(false);
        } else if (mAccountType.getCheckedRadioButtonId() == R.id.rb_nurse) {
            if (loginType == 1) {
                if (validatePassword("请输入密码！", "请输入6位数密码！")) {
                    showLoadingDialog();
                    executeTasks(nurseLoginTask);
                    mLogin_btn_login.setEnabled(false);
                }
            } else if (loginType == LOGIN_TYPE_SMS) {
                if (validatePassword("请输入验证码！", "请输入6位数验证码！")) {
                    showLoadingDialog();
                    executeTasks(smsLoginTask);
                    mLogin_btn_login.setEnabled(false);
                }
            }
        }
    }

    @OnClick
    void mCl_bottom_yhxy() {
        WebViewActivity.start(this, "http://server.example/public/page/escorter/agreement", "用户协议", 1);
    }

    @OnClick
    void tv_registered() {
        RegisterAccountActivity.start(this);
    }

    @OnClick
    void mLogin_btn_forgetpwd() {
        Intent intent = new Intent(this, ForgetPwdActivity.class);
        String phone = mLogin_et_phone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("userPhone", phone);
        }
        startActivity(intent);
    }

    @OnClick
    void mGetCode() {
        if (isAdminLogin) {
            account = mLogin_et_phone.getText().toString().trim();
            if (account.equals("")) {
                showMessage("请输入账号！");
                return;
            }
            long clickTime = UserPrefs.getLong("clickTime", 0L);
            // A clickTime of 0 means no reset was ever recorded, so the request is sent.
            if (clickTime == 0) {
                showLoadingMessage("");
                executeTasks(forgetPasswordTask);
            } else if (DateUtil2.isSameDay(clickTime, ClockTimer.getInstance().getTime())) {
                showSmsSentDialog();
            } else {
                showLoadingMessage("");
                executeTasks(forgetPasswordTask);
            }
        } else {
            if (loginType == 1) {
                loginType = LOGIN_TYPE_SMS;
                updateLoginInputView();
            } else {
                account = mLogin_et_phone.getText().toString().trim();
                if (account.equals("")) {
                    showMessage("请输入手机号！");
                    return;
                }
                // Disabled before the asynchronous phone check. onResult or sendCodeTask turns it
                // back on when the send does not go ahead.
                mGetCode.setEnabled(false);
                PhoneNumberChecker.checkPhoneHead(account, this);
            }
        }
    }

    @Override
    public void onResult(boolean isPhoneValid, String msg) {
        if (isPhoneValid) {
            showLoadingDialog();
            executeTasks(sendCodeTask);
        } else {
            showMessage("手机号格式不正确！");
            mGetCode.setEnabled(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The company option sets mode 2, shows the quick-experience entry and hides registration.
        // Any other choice returns to nurse mode 1, so a switch always leaves SMS mode.
        if (checkedId == R.id.rb_company) {//企业管理员登录方式
            isAdminLogin = true;
            tv_registered.setVisibility(View.GONE);
            loginType = 2;
            clQuickExperience.setVisibility(View.VISIBLE);
        } else {//护送员登录方式
            isAdminLogin = false;
            tv_registered.setVisibility(View.VISIBLE);
            loginType = 1;
            clQuickExperience.setVisibility(View.GONE);
        }
        updateLoginInputView();
    }

    @Override
    protected void onNewIntent(Intent intent) {

    }

    @OnClick
    void tvRegisterCompanyAccount() {
        Intent intent = new Intent(this, RegisterAdminAccountActivity.class);
        startActivity(intent);
    }

    @OnClick
    void tvQuickExperience() {
        Intent intent = new Intent(this, ChooseExperienceAccountActivity.class);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Stops the countdown when the screen finishes, so no tick writes to the label afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Detaches this view from the presenter, which exists only after a WeChat code has
        // arrived.
        if (wechatLoginHelper != null) {
            wechatLoginHelper.removeView(this);
        }
    }
}
