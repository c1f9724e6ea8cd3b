/*
 * Bottom dialog for setting or changing a hospital's hotline number. initView inflates the views,
 * shows the dialog, prefills the current number and opens the keyboard, then wires the buttons and
 * builds the save task. Confirm requires a non-empty input that passes
 * PhoneNumberChecker.checkPhoneHead, then runs the task through the hosting BaseActivity. On
 * success the new number is posted on EventBus under two tags and the dialog closes.
 */
package com.tormedex.manager.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sysinfo.ScreenUtils;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;

//热线电话页面
public class HotlinePhoneDialog extends Dialog {
    private final Context context;
    private ImageView closeIcon, clearIcon;
    private TextView titleView;
    private LinearLayout confirmLayout;
    Task<BaseResponse> task;
    /**
     * Number supplied by the caller; when empty the title reads "设置热线电话", otherwise "修改热线电话".
     */
    String currentPhone;
    private EditText phoneInput;
    /**
     * phone holds the value captured at confirm time; compute and the success broadcast both read
     * it.
     */
    private String phone, hospitalId;

    public HotlinePhoneDialog(@NonNull Context context, String hospitalId, String phone) {
        super(context, R.style.RightDialog);
        this.context = context;
        this.currentPhone = phone;
        this.hospitalId = hospitalId;
        // 设置对话框显示在底部
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    public void initView() {
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_modify_hotline_phone, null);
        closeIcon = view.findViewById(R.id.iv_close_hotline);
        clearIcon = view.findViewById(R.id.iv_clear);
        titleView = view.findViewById(R.id.tv_title);
        phoneInput = view.findViewById(R.id.et_phone);
        confirmLayout = view.findViewById(R.id.ll_confirm);
        setContentView(view);
        // 设置对话框大小
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        show();
        setupData();
        setupListeners();
        setupTask();
    }

    @Override
    public void show() {
        super.show();
    }

    private void setupListeners() {
        closeIcon.setOnClickListener(v -> {
            dismiss();
        });
        clearIcon.setOnClickListener(v -> {
            phoneInput.setText("");
        });
        confirmLayout.setOnClickListener(v -> {
            phone = phoneInput.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                ((BaseActivity) context).showMessage("请输入手机号码");
                return;
            }
            // The task runs only from the checker's success callback; a failed check only shows a
            // message.
            PhoneNumberChecker.checkPhoneHead(phone, (success, message) -> {
                if (!success) {
                    ((BaseActivity) context).showMessage("请输入正确的手机号！");
                } else {
                    ((BaseActivity) context).showLoadingRepeated(1);
                    ((BaseActivity) context).executeTasks(task);
                }
            });
        });
    }

    private void setupTask() {
        task = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                // TextUtils.isEmpty on a non-empty literal is false, so compute always sends the
                // request to ApiUrls.setHospitalPhoneNo.
                if (TextUtils.isEmpty("http://eoms.manager.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> maps = new HashMap<>();
                    maps.put("hospitalId", hospitalId);
                    maps.put("phoneNo", phone);
                    response = new SecureRequest<>(BaseResponse.class).execute(ApiUrls.setHospitalPhoneNo, maps, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    // The same number is posted under two tags, so subscribers registered under
                    // either tag receive it.
                    EventBus.getDefault().post(phone, "SET_MODIFY_HOTLINE_PHONE");
                    EventBus.getDefault().post(phone, "SET_MODIFY_HOTLINE_PHONE_TWO");
                    // The dialog closes only on success; on failure it stays open with the entered
                    // number, so the user can retry.
                    dismiss();
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
    }

    private void setupData() {
        if (!TextUtils.isEmpty(currentPhone)) {
            titleView.setText("修改热线电话");
        } else {
            titleView.setText("设置热线电话");
        }
        phoneInput.setText(currentPhone);
        // Places the cursor after the prefilled number; currentPhone must be non-null here because
        // length() is called on it.
        phoneInput.setSelection(currentPhone.length());
        ScreenUtils.showKeyboard(phoneInput, (Activity) context);
    }
}
