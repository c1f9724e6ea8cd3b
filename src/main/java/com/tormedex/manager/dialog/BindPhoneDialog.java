/*
 * Shows a bottom-sheet dialog that binds a phone number to the current account using a
 * verification code. The caller constructs it and then calls initView, which inflates the layout,
 * wires the listeners, builds the two request tasks and shows the dialog. Requesting a code first
 * checks the number, then submits sendCodeTask, and on success starts a 60-second countdown on the
 * get-code button. Confirming submits bindTask, which posts phone, code and user id to an endpoint
 * chosen by account type. Both tasks share one lazily created loading dialog, read the inputs when
 * they run, and report a successful bind only through OnBindSuccessListener.
 */
package com.tormedex.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.application.MyApplication;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.model.AccountType;
import com.tormedex.manager.res.AddNurRes;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.LoadingDialog;
import com.tormedex.manager.view.TopAnimatedToast;
import com.tormedex.manager.view.VerifyCodeTimer2;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneDialog extends Dialog {

    private Context context;
    private ImageView closeIcon;
    private EditText phoneInput;
    private View phoneLine;
    private EditText codeInput;
    private TextView getCodeButton;
    private View codeLine;
    private TextView confirmButton;

    /**
     * Created in initView with a 60000 ms total and 1000 ms ticks and bound to getCodeButton. It
     * is started only after a code is sent successfully and is cancelled in dismiss.
     */
    private VerifyCodeTimer2 countDownTimer;

    /**
     * Applies the bottom-enter animation style and pins the window to the bottom. Views, listeners
     * and tasks do not exist until initView is called.
     */
    public BindPhoneDialog(Context context) {
        super(context, R.style.DialogBottomEnterAnim);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void bindListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    // A non-empty phone field turns its underline to the bg_text color and an
                    // empty one turns it back to edittext_bg, so the line tracks whether anything
                    // is typed.
                    phoneLine.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.bg_text));
                } else {
                    phoneLine.setBackgroundColor(MyApplication.getAppContext().getResources().getColor(R.color.edittext_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int selectedColor = MyApplication.getAppContext().getResources().getColor(R.color.bg_text);
                int unselectedColor = MyApplication.getAppContext().getResources().getColor(R.color.edittext_bg);

                // Uses the same underline rule as the phone field. The null check covers
                // findViewById returning null when the layout has no such line.
                if (codeLine != null)
                    codeLine.setBackgroundColor(s.toString().length() > 0 ? selectedColor : unselectedColor);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty and shows
                // the matching prompt instead of sending a request.
                String phone = phoneInput.getText().toString().trim();
                String code = codeInput.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    TopAnimatedToast.create(context).setMessage("请输入手机号！").show();
                } else if (TextUtils.isEmpty(code)) {
                    TopAnimatedToast.create(context).setMessage("请输入验证码！").show();
                } else {
                    // The loading dialog is created on first use and is reused by both the
                    // send-code and bind flows. Each task's deliverResult closes it.
                    if (loadingDialog == null)
                        loadingDialog = new LoadingDialog(context, R.style.DialogLoading);
                    loadingDialog.showWithMessage("");
                    // bindTask reads the fields again when it computes, so it sends whatever the
                    // inputs hold at that moment rather than the values checked here.
                    MyApplication.getAppCache().submit(bindTask);
                }
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checker reports through a callback. Only a valid result shows the loading
                // dialog and submits sendCodeTask, which sends the trimmed field text rather than
                // the phoneNumber the callback receives.
                PhoneNumberChecker.checkPhoneHead(phoneInput.getText().toString().trim(), (boolean isValid, String phoneNumber) -> {
                    if (!isValid) {
                        TopAnimatedToast.create(context).setMessage("手机号格式不正确！").show();
                    } else {
                        if (loadingDialog == null)
                            loadingDialog = new LoadingDialog(context, R.style.DialogLoading);
                        loadingDialog.showWithMessage("");
                        MyApplication.getAppCache().submit(sendCodeTask);
                    }
                });
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling the countdown on close stops it from updating the button after the dialog is
        // gone. The null check covers a dismiss before initView has created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Stays null unless a listener is set. In that case a successful bind does nothing visible,
     * because bindTask neither toasts nor dismisses the dialog on success.
     */
    private OnBindSuccessListener successListener;

    public void setOnSuccessListener(OnBindSuccessListener successListener) {
        this.successListener = successListener;
    }

    /**
     * Must be called once after construction, and it shows the dialog itself at the end.
     * setContentView runs before the listeners are wired. initTasks can run after bindListeners
     * because the listeners read bindTask and sendCodeTask only when clicked.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_phone, null);
        closeIcon = view.findViewById(R.id.iv_close);
        phoneInput = view.findViewById(R.id.et_phone);
        phoneLine = view.findViewById(R.id.line_1);
        codeInput = view.findViewById(R.id.et_code);
        getCodeButton = view.findViewById(R.id.tv_get_code);
        codeLine = view.findViewById(R.id.line);
        confirmButton = view.findViewById(R.id.btn_bind);

        // A 60000 ms total with 1000 ms ticks gives a 60-step countdown on the get-code button.
        countDownTimer = new VerifyCodeTimer2(60000, 1000, getCodeButton);

        // A saved callPhone pre-fills the phone field and places the cursor after its last
        // character. When none is saved, the field stays empty.
        String callPhone = UserPrefs.getString("callPhone");
        if (!TextUtils.isEmpty(callPhone)) {
            phoneInput.requestFocus();
            phoneInput.setText(callPhone);
            phoneInput.setSelection(callPhone.length());
        }

        setContentView(view);
        bindListeners();
        initTasks();

        // Widens the window to the full screen width after the content is set. An alpha of 1.0
        // keeps it fully opaque.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        show();
    }

    private LoadingDialog loadingDialog;
    private Task<AddNurRes> bindTask;
    private Task<BaseResponse> sendCodeTask;

    /**
     * Builds the two tasks. Each compute builds a request map from the current inputs, and each
     * deliverResult first closes the loading dialog and then branches on isSuccess.
     */
    private void initTasks() {
        sendCodeTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("tel", phoneInput.getText().toString().trim());

                // Only the trimmed phone is sent, under tel, together with the DES token from
                // UserPrefs.
                return new SecureRequest<>(BaseResponse.class).execute(ApiUrls.getBeAgentVerifyCode, map, UserPrefs.getDesToken());
            }

            @Override
            public void deliverResult(BaseResponse baseResponse) {
                if (loadingDialog != null) loadingDialog.dismiss();
                if (baseResponse.isSuccess()) {
                    // The countdown starts only on success. A failed request leaves the button
                    // usable for another try and shows the server message instead.
                    countDownTimer.start();
                    TopAnimatedToast.create(context).setMessage("验证码获取成功！").show();
                } else {
                    TopAnimatedToast.create(context).setMessage(baseResponse.getMessage()).show();
                }
            }
        };

        bindTask = new Task<AddNurRes>() {
            @Override
            public AddNurRes compute() {
                Map<String, Object> map = new HashMap<>();
                map.put("tel", phoneInput.getText().toString().trim());
                map.put("verCode", codeInput.getText().toString().trim());

                AddNurRes res;
                // Admin accounts send their id as managerId to managerBeAgent. Every other account
                // type sends it as escorterId to escortorBeAgent, with the same tel and verCode.
                if (AccountType.Admin == UserPrefs.getAccountType()) {
                    map.put("managerId", UserPrefs.getUserId());
                    res = new SecureRequest<>(AddNurRes.class).execute(ApiUrls.managerBeAgent, map, UserPrefs.getDesToken());
                } else {
                    map.put("escorterId", UserPrefs.getUserId());
                    res = new SecureRequest<>(AddNurRes.class).execute(ApiUrls.escortorBeAgent, map, UserPrefs.getDesToken());
                }
                return res;
            }

            @Override
            public void deliverResult(AddNurRes res) {
                if (loadingDialog != null) loadingDialog.dismiss();
                // On success only the listener runs, and the dialog stays open unless the listener
                // closes it. On failure the server message is toasted.
                if (res.isSuccess()) {
                    if (successListener != null)
                        successListener.onSuccess();
                } else {
                    TopAnimatedToast.create(context).setMessage(res.getMessage()).show();
                }
            }
        };
    }

    /**
     * Called from bindTask's deliverResult when the response reports success.
     */
    public interface OnBindSuccessListener {
        void onSuccess();
    }
}
