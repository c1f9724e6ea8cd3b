/*
 * Resets a forgotten password by phone and then signs the user in. Tapping get-code checks that
 * the phone is filled in and well formed through PhoneNumberChecker, whose callback runs
 * codeLoader to request a code and, on success, starts a two-minute countdown. Tapping reset
 * validates phone, code and password, then runs resetLoader; a successful reset chains straight
 * into loginLoader, which stores the session and opens AdminMainActivity. All three tasks are
 * created in initData and must exist before any click, and the click handlers capture the field
 * values that the tasks then send.
 */
package com.tormedex.manager.activitys.accounts;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;
import app.ui.inject.annotation.OnClick;
import app.task.Task;
import app.sysinfo.ScreenUtils;
import app.sysinfo.StringValidator;
import app.sysinfo.StringUtils;
import app.ui2.CodeCountdownTimer;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.activitys.AdminMainActivity;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.model.User;
import com.tormedex.manager.res.UserRes;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.widget.single.NOPasteEditText;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：忘记密码
 */

@ContentView(R.layout.activity_forget_pwd)
public class ForgetPwdActivity extends BaseActivity implements ToolBarBackListener, PhoneNumberChecker.ResultCallback {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @BindView
    LinearLayout mForget_ll;
    /**
     * Optional phone number from the caller; when non-empty it prefills the phone field.
     */
    @Extra
    String userPhone;
    @BindView
    NOPasteEditText mForget_et_phone;
    @BindView
    NOPasteEditText mForget_et_code;
    @BindView
    NOPasteEditText mForget_et_pwd;
    @BindView
    TextView mForget_tv_reset;
    @BindView
    TextView mForget_tv_getCode;

    private CodeCountdownTimer countDownTimer;
    /**
     * Values captured by the click handlers and sent by codeLoader and resetLoader, so the
     * requests carry exactly what passed validation.
     */
    String verifyCode, phone, password;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(userPhone)) {
            mForget_et_phone.setText(userPhone);
        }
        mSimpleToolBar.setBackListener(this);
        // Sets the form's height to 76% of the first value from ScreenUtils.getScreenSize,
        // truncated by the int cast: 1080 gives 820.
        mForget_ll.getLayoutParams().height = (int) (ScreenUtils.getScreenSize(this)[0] * 0.76);

        // Counts down 120000 ms (2 × 60 × 1000) in 1000 ms ticks on the get-code button.
        countDownTimer = new CodeCountdownTimer(mForget_tv_getCode, 2 * 60 * 1000, 1000);
    }

    @Override
    public void onResult(boolean success, String message) {
        if (!success) {
            showMessage("手机号格式不正确！");
            mForget_tv_getCode.setEnabled(true);
        } else {
            executeTasks(codeLoader);
        }
    }

    private Task<UserRes> loginLoader;

    @Override
    protected void initData() {
        codeLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse codeResponse;
                // A blank address would yield a success response without calling the server; the
                // non-blank literal sends the request.
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    codeResponse = new BaseResponse();
                    codeResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("phone", phone);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    codeResponse = request.execute(ApiUrls.forgetPwdValidateCode, params, UserPrefs.getDesToken());
                }
                return codeResponse;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                dismissLoadingSafe();
                if (data.isSuccess()) {
                    mForget_et_phone.setEnabled(true);
                    // On success the get-code button, still disabled from the click, is greyed and
                    // made unclickable before the countdown starts.
                    mForget_tv_getCode.setTextColor(getResources().getColor(R.color.color_text_hint));
                    mForget_tv_getCode.setBackgroundColor(getResources().getColor(R.color.color_text_little_white));
                    mForget_tv_getCode.setClickable(false);
                    countDownTimer.start();
                } else {
                    // On failure the button is re-enabled so the user can try again.
                    mForget_tv_getCode.setEnabled(true);
                    showMessage(data.getMessage());
                }
            }
        };
        resetLoader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse resetResponse;
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    resetResponse = new BaseResponse();
                    resetResponse.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("vercode", verifyCode);
                    params.put("password", password);
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    resetResponse = request.execute(ApiUrls.resetPwd, params, UserPrefs.getDesToken());
                }
                return resetResponse;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                dismissLoadingSafe();
                // The reset button is re-enabled whatever the outcome, undoing the disable done
                // when the task was started.
                mForget_tv_reset.setEnabled(true);
                if (data.isSuccess()) {
                    mForget_et_phone.setEnabled(true);
                    showMessage("重置成功！");
                    // The phone is remembered as the username and any stored password is dropped
                    // before logging in with the new credentials.
                    UserPrefs.putString("username", phone);
                    UserPrefs.remove("password");
                    executeTasks(loginLoader);
                } else {
                    showMessage(data.getMessage());
                }
            }
        };
        loginLoader = new Task<UserRes>() {
            @Override
            public UserRes compute() {
                Map<String, Object> params = new HashMap<>();
                // Unlike the other tasks, login reads the edit texts afresh rather than the
                // captured fields.
                params.put("username", mForget_et_phone.getText().toString().trim());
                params.put("password", mForget_et_pwd.getText().toString().trim());
                params.put("os", "ANDROID");
                SecureRequest<UserRes> request = new SecureRequest<>(UserRes.class);
                return request.execute(ApiUrls.login, params, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(UserRes data) {
                if (data.isSuccess()) {
                    User user = data.getUser();
                    UserPrefs.putString("username", mForget_et_phone.getText().toString().trim());
                    UserPrefs.remove("password");
                    UserPrefs.putString("nickname", user.getNickname());
                    // Token and user id are saved so that later requests using
                    // UserPrefs.getDesToken carry the new session.
                    UserPrefs.saveDesToken(user.getToken());
                    UserPrefs.saveUserId(user.getUserId());
                    goToAdminMain();
                } else {
                    showMessage(data.getMessage());
                }
            }
        };
    }

    private void goToAdminMain() {
        startActivity(new Intent(this, AdminMainActivity.class));
        // Finishing removes this screen, so back does not return to the reset form.
        finish();
    }

    private Task<BaseResponse> codeLoader, resetLoader;

    @OnClick
    void mForget_tv_getCode() {
        phone = mForget_et_phone.getText().toString().trim();
        if (StringUtils.isNullOrBlank(phone)) {
            showMessage("请输入手机号！");
            return;
        }
        // Stays disabled until onResult answers, which re-enables it only for a badly formed
        // number.
        mForget_tv_getCode.setEnabled(false);
        PhoneNumberChecker.checkPhoneHead(phone, this);
    }

    @OnClick
    void mForget_tv_reset() {
        phone = mForget_et_phone.getText().toString().trim();
        verifyCode = mForget_et_code.getText().toString().trim();
        password = mForget_et_pwd.getText().toString().trim();
        if (StringUtils.isNullOrBlank(phone)) {
            showMessage("请输入手机号！");
            return;
        }
        if (StringUtils.isNullOrBlank(verifyCode)) {
            showMessage("请输入验证码！");
            return;
        }
        if (StringUtils.isNullOrBlank(password)) {
            showMessage("请输入密码！");
            return;
        }
        // The get-code button is disabled during the format check and re-enabled in both outcomes
        // of the callback.
        mForget_tv_getCode.setEnabled(false);
        PhoneNumberChecker.checkPhoneHead(phone, (success, message) -> {
            if (!success) {
                showMessage("手机号格式不正确！");
                mForget_tv_getCode.setEnabled(true);
            } else {
                mForget_tv_getCode.setEnabled(true);
                // The code must be at least 6 characters and digits only; the password must be at
                // least 6 characters and accepted by isValidPassword. For example, a 5-digit code
                // fails the length test.
                if (verifyCode.length() < 6 || !StringValidator.isDigitsOnly(verifyCode)) {
                    showMessage("请输入正确验证码！");
                    return;
                }
                if (password.length() < 6 || !StringValidator.isValidPassword(password)) {
                    showMessage("密码格式不正确！");
                    return;
                }
                // The reset button stays disabled until resetLoader delivers, so a second reset
                // cannot be started meanwhile.
                showLoadingDialog();
                executeTasks(resetLoader);
                mForget_tv_reset.setEnabled(false);
            }
        });
    }


}
