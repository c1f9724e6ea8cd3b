/*
 * Collects a company name and administrator details to register a new company account. The other
 * inputs start disabled and are enabled once a company name is typed. When the name field loses
 * focus, checkRegisterLoader asks the server whether the name is taken; a taken name shows
 * tvRegistered and disables the inputs. The verification-code label checks the phone number, then
 * runs sendCodeLoader, and a successful send starts a 60-second countdown. btnLogin validates each
 * field in order, copies it into a field, and requires the agreement toggle. It then runs
 * registerLoader unless the company was reported as registered, and success shows a dialog whose
 * button closes the screen.
 */
package com.tormedex.manager.activitys.permission;

import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.StringUtils;
import app.task.Task;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.OnClick;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.nurs.WebViewActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.modelUtils.ModelUtils;
import com.tormedex.manager.model.permission.HasBeen;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.view.SingleButtonDialog;
import com.tormedex.manager.view.VerifyCodeTimer;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

@ContentView(2131492909)
public class RegisterAdminAccountActivity extends BaseActivity implements ToolBarBackListener {

    /**
     * Each of the three tasks is built in initData, and its compute reads the string fields below,
     * so those fields must be assigned before executeTasks is called.
     */
    Task<HasBeen> checkRegisterLoader;

    Task<BaseResponse> registerLoader;

    Task<BaseResponse> sendCodeLoader;

    @BindView
    SimpleToolBar mSimpleToolBar;

    @BindView
    ImageView mIv_bottom_icon;

    @BindView
    NestedScrollView mNs;

    @BindView
    EditText etCompanyName;

    @BindView
    EditText etLoginAccount;

    @BindView
    EditText  etLoginPassword;

    @BindView
    EditText etYourName;

    @BindView
    EditText etCellphoneNumber;

    @BindView
    EditText etVerification;

    @BindView
    TextView tv_verification_code;

    @BindView
    TextView tvRegistered;

    /**
     * A snapshot taken when the name field loses focus, kept apart from companyName, which only
     * btnLogin sets. If the name is edited without another focus loss, the checked name and the
     * registered name can differ.
     */
    private String checkedCompanyName;

    private String companyName = "";
    private String loginAccount;
    private String loginPassword;
    private String realName;
    private String cellphone;
    private String verificationCode;

    /**
     * Stays false until a successful check reports the name as taken; a failed check leaves the
     * earlier value.
     */
    private boolean companyRegistered;

    private VerifyCodeTimer countDownTimer;

    private SingleButtonDialog successDialog;

    @Override
    public void BackClick(View v) {
        finish();
    }

    /**
     * Flipped by the bottom icon click; btnLogin refuses to continue while it is false.
     */
    boolean agreementChecked = false;

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // All inputs except the company name are disabled until a non-blank company name is
        // entered.
        setInputsEnabled(false);
        etCompanyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only enables the inputs; clearing the name again does not disable them.
                if (!TextUtils.isEmpty(etCompanyName.getText().toString().trim())) {
                    setInputsEnabled(true);
                }
            }
        });

        // Once the company name loses focus, ask the server whether it is already registered
        etCompanyName.setOnFocusChangeListener((v, hasFocus) -> {
            // Every focus loss with a non-blank name runs the check again, even if the name is
            // unchanged.
            if (!hasFocus) {
                checkedCompanyName = etCompanyName.getText().toString().trim();
                if (!TextUtils.isEmpty(checkedCompanyName)) {
                    showLoadingMessage("");
                    executeTasks(checkRegisterLoader);
                }
            }
        });
        // 60 * 1000 ms total with a 1000 ms tick gives 60 ticks, drawn on the verification-code
        // label.
        countDownTimer = new VerifyCodeTimer(60* 1000, 1000, tv_verification_code);
    }

    private void setInputsEnabled(boolean enabled) {
        etLoginAccount.setEnabled(enabled);
        etLoginPassword.setEnabled(enabled);
        etYourName.setEnabled(enabled);
        etCellphoneNumber.setEnabled(enabled);
        etVerification.setEnabled(enabled);
    }

    @Override
    protected void initData() {
        checkRegisterLoader = new Task<HasBeen>() {
            @Override
            public HasBeen compute() {
                if (StringUtils.isNullOrBlank("http://server.example")){
                    return ModelUtils.buildModel(HasBeen.class);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("name", checkedCompanyName);
                    return (HasBeen) new SecureRequest(HasBeen.class).execute("http://server.example/api/escort/company/check/whether/register", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(HasBeen data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    // A taken name shows the hint and disables the inputs; a free name hides the
                    // hint and enables them again.
                    companyRegistered = data.isHas();
                    tvRegistered.setVisibility(data.isHas()? View.VISIBLE : View.GONE);
                    setInputsEnabled(!data.isHas());
                } else {
                    showMessage(data.getMessage());
                }
            }
        };

        registerLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://server.example")){
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // Values come from the fields filled by btnLogin, which submits only after
                    // every check passes.
                    params.put("name", companyName);
                    params.put("realName", realName);
                    params.put("account", loginAccount);
                    params.put("password", loginPassword);
                    params.put("tel", cellphone);
                    params.put("verifyCode", verificationCode);
                    return new SecureRequest(BaseResponse.class).execute("http://server.example/api/escort/company/register", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    showRegisterSuccess();
                } else {
                    showMessage(data.getMessage());
                }
            }
        };

        sendCodeLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://server.example")){
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("tel", cellphone);
                    return new SecureRequest(BaseResponse.class).execute("http://server.example/api/escort/company/get/register/verfy/code", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    // Clickability stays with the timer on success; on failure the label is made
                    // clickable again because tv_verification_code disabled it.
                    if (countDownTimer != null) countDownTimer.start();
                } else {
                    showMessage(data.getMessage());
                    tv_verification_code.setClickable(true);
                }
            }
        };
    }


    @OnClick
    void mLeftBtn() {
        finish();
    }

    @OnClick
    void medicalEscortAgreement() {
        WebViewActivity.start(this, "http://server.example/public/page/escorter/agreement", "用户协议", 5);
    }

    @OnClick
    void tvPrivacyPolicy() {
       WebViewActivity.start(this, "http://server.example/public/page/to/pricacy", "隐私政策", 5);
    }

    @OnClick
    void mIv_bottom_icon() {
        if (!agreementChecked) {
            // The image is chosen from the old flag value and the flag is flipped afterwards, so
            // the icon always shows the new state.
            mIv_bottom_icon.setImageResource(2131624584);
        } else {
            mIv_bottom_icon.setImageResource(2131624582);
        }
        agreementChecked = !agreementChecked;
    }

    @OnClick
    void btnLogin() {
        // Each check shows a message and returns at the first failure, leaving later fields
        // unassigned. For example, a name of "A" (length 1) is rejected, and "AB" passes.
        String name = etCompanyName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage("请输入公司名称！");
            return;
        }

        if (name.length() <2) {
            showMessage("公司名称必须大于两个字符！");
            return;
        }
        companyName = name;

        String account = etLoginAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showMessage("请输入登录账号！");
            return;
        }

        // Account and password must each be at least 6 characters after trimming; "abc12" (5) is
        // rejected, while longer input of any characters passes.
        if (account.length() < 6) {
            showMessage("请输入最低6位数字母或者数字！");
            return;
        }
        loginAccount = account;

        String password = etLoginPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showMessage("请输入登录密码！");
            return;
        }

        if (password.length() < 6) {
            showMessage("请输入最低6位数字母或者数字！");
            return;
        }
        loginPassword = password;

        String yourName = etYourName.getText().toString().trim();
        if (TextUtils.isEmpty(yourName)) {
            showMessage("请输入您的姓名！");
            return;
        }
        realName = yourName;

        // Here the phone number is only checked for emptiness; the PhoneNumberChecker check runs
        // only when a code is requested.
        String phone = etCellphoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号码！");
            return;
        }
        cellphone = phone;

        String code = etVerification.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码！");
            return;
        }

        // Codes shorter than 6 characters are rejected; longer ones are accepted.
        if (code.length() < 6) {
            showMessage("验证码输入有误！");
            return;
        }
        verificationCode = code;

        if (!agreementChecked) {
            showMessage("请同意协议！");
            return;
        }

        // When the company was reported as registered, the click ends here with no message.
        if (!companyRegistered) {
            submitRegister();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from updating the label after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showRegisterSuccess() {
        // A success dialog that is still showing is dismissed before it is replaced.
        if (successDialog != null && successDialog.isShowing()) {
            successDialog.dismiss();
        }
        // The dialog button finishes this activity.
        successDialog = new SingleButtonDialog(this, "注册成功！", "前往登录", () -> {
            finish();
        });
        successDialog.inflateAndShow();
    }

    private void submitRegister() {
        showLoadingMessage("");
        executeTasks(registerLoader);
    }

    @OnClick
    void tv_verification_code() {
        String phone = etCellphoneNumber.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号码！");
            return;
        }

        // The label is disabled before the asynchronous phone check to block repeated requests;
        // each failure path makes it clickable again.
        tv_verification_code.setClickable(false);

        PhoneNumberChecker.checkPhoneHead(phone, (isValidPhone, message) -> {
            if (!isValidPhone) {
                showMessage("请输入正确的手机号！");
                tv_verification_code.setClickable(true);
                return;
            }
            // cellphone is assigned only after the number passes the check, and
            // sendCodeLoader.compute reads it.
            cellphone = phone;
            showLoadingMessage("");
            executeTasks(sendCodeLoader);
        });
    }

}
