/*
 * Collects a name, phone number and verification code in a bottom-anchored dialog, requests and
 * checks the code through two background tasks, and on success logs in with the account and
 * password passed to the constructor. Callers must run setupView once after construction; it shows
 * the layout, then creates the timer and presenter, binds the click listeners and builds the
 * tasks. Click handlers write the trimmed inputs into shared fields, and the tasks' compute
 * methods read them as request parameters. The dialog observes the login presenter until dismiss,
 * and a successful login closes it and stores a flag in UserPrefs.
 */
package com.tormedex.manager.view.dialog.experience;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.contract.BaseViewHelper;
import com.tormedex.manager.contract.UserView;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.presenter.LoginPresenter;
import com.tormedex.manager.res.UserRes;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.VerifyCodeTimer;

import java.util.HashMap;
import java.util.Map;

public class ExperienceAccountDialog extends Dialog implements UserView {

    private ImageView closeView;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeView;
    private Button submitView;

    private final Context context;
    private LoginPresenter presenter;
    /**
     * Snapshots of the trimmed inputs, taken by a click handler just before it starts a task and
     * read by that task's compute method.
     */
    private String name, phone, code;
    /**
     * Credentials from the caller, used only for the login that follows a successful code check.
     */
    private String account, password;

    /**
     * Created in initPresenter and set to null in dismiss; deliverResult checks for null, so a
     * send-code result arriving after dismissal starts no timer.
     */
    private VerifyCodeTimer countDownTimer;

    public ExperienceAccountDialog(Context context, String account, String password) {
        super(context, 2131886291);
        this.context = context;
        this.account = account;
        this.password = password;
        // Anchors the window to the bottom of the screen before any content is set.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void bindListeners() {
        closeView.setOnClickListener(v -> dismiss());

        // Inputs are checked in the order name, phone, code, and the first failure shows its
        // message and stops; a code shorter than six characters is rejected, so "12345" fails
        // while "123456" goes on to the submit task.
        submitView.setOnClickListener(v -> {
            name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ((BaseActivity) context).showMessage("请输入您的称呼！");
                return;
            }
            phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ((BaseActivity) context).showMessage("请输入您的手机号码！");
                return;
            }
            code = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ((BaseActivity) context).showMessage("请输入您的验证码！");
                return;
            }
            if (code.length() < 6) {
                ((BaseActivity) context).showMessage("验证码输入有误！");
                return;
            }
            ((BaseActivity) context).showLoadingMessage("");
            ((BaseActivity) context).executeTasks(submitTask);
        });

        sendCodeView.setOnClickListener(v -> {
            phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ((BaseActivity) context).showMessage("请输入您的手机号码！");
                return;
            }
            // Disabled before the asynchronous format check so repeated taps cannot start several
            // requests; it is re-enabled on an invalid number here or on a failed send in
            // deliverResult, while a successful send only starts the timer.
            sendCodeView.setClickable(false);
            PhoneNumberChecker.checkPhoneHead(phone, (isPhoneNumberValid, message) -> {
                if (!isPhoneNumberValid) {
                    ((BaseActivity) context).showMessage("手机号格式不正确！");
                    sendCodeView.setClickable(true);
                    return;
                }
                ((BaseActivity) context).showLoadingMessage("");
                ((BaseActivity) context).executeTasks(sendCodeTask);
            });
        });
    }

    /**
     * Assigned in createTasks, which setupView calls after bindListeners; the listeners read these
     * fields only when clicked, and by then both are set.
     */
    Task<BaseResponse> sendCodeTask, submitTask;

    private void createTasks() {
        sendCodeTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }
                // The request body holds only the phone number under the key "tel" and is sent
                // through SecureRequest with the DES token from UserPrefs.
                Map<String, Object> map = new HashMap<>();
                map.put("tel", phone);
                SecureRequest<BaseResponse> req = new SecureRequest<>(BaseResponse.class);
                return req.execute("http://eoms.example/api/experience/user/send/validate/code", map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (response.isSuccess()) {
                    if (countDownTimer != null) countDownTimer.start();
                } else {
                    ((BaseActivity) context).showMessage(response.getMessage());
                    sendCodeView.setClickable(true);
                }
            }
        };
        submitTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                if (StringUtils.isNullOrBlank("http://eoms.example")) {
                    BaseResponse response = new BaseResponse();
                    response.setSuccess(true);
                    return response;
                }
                // Phone, code and name go out together, and the server's success flag decides
                // whether the login below runs.
                Map<String, Object> map = new HashMap<>();
                map.put("tel", phone);
                map.put("verifyCode", code);
                map.put("name", name);
                SecureRequest<BaseResponse> req = new SecureRequest<>(BaseResponse.class);
                return req.execute("http://eoms.example/api/experience/user/validate/validate/code", map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (response.isSuccess()) {
                    // Only a successful check triggers the login; the presenter then reports back
                    // through showUser or the other UserView callbacks.
                    presenter.login(account, password);
                } else {
                    ((BaseActivity) context).showMessage(response.getMessage());
                }
            }
        };
    }

    private void initPresenter() {
        // Counts down 60 000 ms in 1 000 ms steps, which is 60 ticks, and is bound to
        // sendCodeView.
        countDownTimer = new VerifyCodeTimer(60 * 1000, 1000, sendCodeView);
        presenter = new LoginPresenter(context);
        presenter.addObserver(this);
    }

    @Override
    public void dismiss() {
        // The null checks let dismiss run before setupView has created the timer or presenter, and
        // clearing the timer stops any further ticks.
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (presenter != null) presenter.removeObserver(this);
    }

    public void setupView() {
        View view = LayoutInflater.from(context).inflate(2131493454, null);
        closeView = view.findViewById(2131297300);
        nameInput = view.findViewById(2131297100);
        phoneInput = view.findViewById(2131297118);
        codeInput = view.findViewById(2131297126);
        sendCodeView = view.findViewById(2131300321);
        submitView = view.findViewById(2131297744);

        setContentView(view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        // The window is shown first, and the timer, presenter, listeners and tasks are created
        // right after it on the same thread.
        show();

        initPresenter();
        bindListeners();
        createTasks();
    }

    @Override
    public void showUser(UserRes user) {
        // Login succeeded, so the dialog closes and the "ExperienceAccount" flag is stored as
        // true.
        dismiss();
        UserPrefs.putBoolean("ExperienceAccount", true);
    }

    /**
     * The remaining UserView callbacks pass this dialog to BaseViewHelper.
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
    public void showError(String msg) {
        BaseViewHelper.showErrorMessage(this, msg);
    }
}
