/*
 * Lets an insurance company register an account from a bottom dialog: company details are
 * prefilled, the user requests an SMS code for a phone number, then submits that code with an
 * email address. displayDialog looks up views, shows the dialog, then runs initData (prefill and
 * the countdown), bindListeners and createTasks in that order. The tasks are created last but are
 * only read inside click handlers, so they exist before any tap can use them. Both network tasks
 * run through the hosting BaseActivity, which must therefore be the context. Their results unlock
 * or lock the code button, or close the dialog after a successful registration.
 */
package com.tormedex.manager.view.dialogs.insurance;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.sysinfo.StringValidator;
import app.task.Task;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.insuranceServices.BasicInsuranceInfo;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EmailUtils;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 保险公司账号开通和注册接口对接
 */
public class CompanyRegisterDialog extends Dialog {

    private final Context context;
    /**
     * Called after a successful registration, once the dialog is dismissed; may stay null.
     */
    private OnRegisterSuccessListener listener;
    /**
     * Source of the prefilled company name, address, tax number, email and license image URL; read
     * only in initData.
     */
    private BasicInsuranceInfo insuranceInfo;

    //ui
    private ImageView closeButton;
    private ImageView licenseImage;
    /**
     * Company name, address and tax number are only displayed; the request parameters take just
     * phone, code and email.
     */
    private EditText companyNameEdit;
    private EditText addressEdit;
    private EditText taxNoEdit;
    private EditText telEdit;
    private EditText verifyCodeEdit;
    private EditText emailEdit;
    private Button getCodeButton;
    private Button submitButton;

    public CompanyRegisterDialog(@NonNull Context context, BasicInsuranceInfo insuranceInfo) {
        super(context, 2131886291);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.insuranceInfo = insuranceInfo;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(view -> dismiss());
        getCodeButton.setOnClickListener(view -> {
            // The button is locked before the phone check so repeated taps cannot start a second
            // request; each path unlocks it again: an invalid number right here, a failed request
            // in deliverResult, and on success the countdown's onFinish.
            getCodeButton.setClickable(false);
            PhoneNumberChecker.checkPhoneHead(telEdit.getText().toString().trim(), (valid, phone) -> {
                if (valid) {
                    ((BaseActivity) context).showLoadingDialog();
                    ((BaseActivity) context).executeTasks(sendCodeTask);
                } else {
                    ((BaseActivity) context).showMessage("请输入正确的手机号码！");
                    getCodeButton.setClickable(true);
                }
            });
        });
        submitButton.setOnClickListener(view -> {
            // Email is checked before the code, and the first failing check shows its message and
            // returns, so at most one message appears per tap.
            if (!EmailUtils.isValidEmail(emailEdit.getText().toString().trim())) {
                ((BaseActivity) context).showMessage("邮箱格式错误！");
                return;
            }
            // The code must be exactly six digits: "123456" passes, while "12345" or "12a456"
            // fail. The phone number is not checked again on submit.
            if (!StringValidator.isDigitsOnly(verifyCodeEdit.getText().toString().trim()) || verifyCodeEdit.getText().toString().trim().length() != 6) {
                ((BaseActivity) context).showMessage("请输入正确的验证码");
                return;
            }
            ((BaseActivity) context).showLoadingDialog();
            ((BaseActivity) context).executeTasks(submitTask);
        });
    }

    /**
     * Created in initData and started only after a code was sent successfully; it keeps the code
     * button locked while it runs.
     */
    CountDownTimer countDownTimer;

    /**
     * Each compute reads the edit fields itself, so the phone, code and email sent are the values
     * present when compute runs, not when the button was tapped.
     */
    Task<BaseResponse> sendCodeTask;
    Task<BaseResponse> submitTask;

    private void createTasks() {
        sendCodeTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                // With an empty address string no request is made and a success response is built
                // locally; otherwise the trimmed phone is posted with the token from
                // UserPrefs.getDesToken.
                if (TextUtils.isEmpty("http://server.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("tel", telEdit.getText().toString().trim());
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    response = request.execute("http://server.example/api/escorter/insure/get/company/insure/info/register/verfy/code", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) context).dismissLoadingSafe();
                // On success the button is recoloured, kept locked and the countdown starts;
                // failure shows the server message and unlocks the button for a retry.
                if (response.isSuccess()) {
                    getCodeButton.setTextColor(context.getResources().getColor(2131099906));
                    getCodeButton.setBackgroundColor(context.getResources().getColor(2131099979));
                    getCodeButton.setClickable(false);
                    ((BaseActivity) context).showMessage("验证码获取成功");
                    countDownTimer.start();
                } else {
                    ((BaseActivity) context).showMessage(response.getMessage());
                    getCodeButton.setClickable(true);
                }
            }
        };
        submitTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                // Same branch as the code task; the request carries phone, code and email.
                if (TextUtils.isEmpty("http://server.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("tel", telEdit.getText().toString().trim());
                    params.put("verify", verifyCodeEdit.getText().toString().trim());
                    params.put("email", emailEdit.getText().toString().trim());
                    SecureRequest<BaseResponse> request = new SecureRequest<>(BaseResponse.class);
                    response = request.execute("http://server.example/api/escorter/insure/company/insure/info/register", params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) context).dismissLoadingSafe();
                // Success closes the dialog before notifying the listener; failure keeps it open
                // with the server message so the user can correct the input and submit again.
                if (response.isSuccess()) {
                    dismiss();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    ((BaseActivity) context).showMessage(response.getMessage());
                }
            }
        };
    }

    private void initData() {
        companyNameEdit.setText(insuranceInfo.getCompanyName());
        addressEdit.setText(insuranceInfo.getAddress());
        taxNoEdit.setText(insuranceInfo.getTaxNo());
        emailEdit.setText(insuranceInfo.getEmail());
        Glide.with(context)
                .load(insuranceInfo.getLicenseUrl())
                .into(licenseImage);
        //set count down
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setBackground(null);
                getCodeButton.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // The text colour is set twice; the later ContextCompat call is the one that takes
                // effect.
                getCodeButton.setTextColor(context.getResources().getColor(2131100241));
                getCodeButton.setClickable(true);
                getCodeButton.setBackground(null);
                getCodeButton.setTextColor(ContextCompat.getColor(context, 2131099906));
                getCodeButton.setText("重新获取");
            }
        };
    }


    public void setOnSuccessListener(OnRegisterSuccessListener listener) {
        this.listener = listener;
    }

    public interface OnRegisterSuccessListener {
        void onSuccess();
    }


    /**
     * Must run before any interaction: it fills every view field that the listeners and tasks use.
     */
    public void displayDialog() {
        // 使用自定义布局作为对话框内容
        View dialogView = LayoutInflater.from(context).inflate(2131493356, null);
        closeButton = dialogView.findViewById(R.id.closeButton);
        licenseImage = dialogView.findViewById(R.id.licenseImage);
        companyNameEdit = dialogView.findViewById(R.id.companyNameEdit);
        addressEdit = dialogView.findViewById(R.id.addressEdit);
        taxNoEdit = dialogView.findViewById(R.id.taxNoEdit);
        telEdit = dialogView.findViewById(R.id.telEdit);
        verifyCodeEdit = dialogView.findViewById(R.id.verifyCodeEdit);
        emailEdit = dialogView.findViewById(R.id.emailEdit);
        getCodeButton = dialogView.findViewById(R.id.getCodeButton);
        // The submit button is the layout view with the confirmButton id.
        submitButton = dialogView.findViewById(R.id.confirmButton);

        setContentView(dialogView);
        // 设置对话框宽度
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        show();
        initData();
        bindListeners();
        createTasks();
    }
}
