/*
 * Bottom-anchored dialog with a title, one text field and a confirm button, used for two different
 * jobs depending on the button's text. When the text is "提交", confirming hands the trimmed input
 * to an OnTextConfirmListener. Otherwise the input is sent as a new APIv2 key through a
 * SecureRequest task. initView builds the views and shows the dialog; setConfirmText, setInputText
 * and setOnConfirmListener rely on those views, so they are called after it. The inputText field
 * carries the value from the click handler to the task.
 */
package com.tormedex.manager.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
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

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UiUtils;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

public class TextInputDialog extends Dialog {
    private Context context;
    private EditText inputField;
    private ImageView closeButton;
    private Button confirmButton;
    private TextView titleView;
    private String title;
    /**
     * Written on each confirm click and read by the task's compute, so the request sends the text
     * that was present at click time.
     */
    private String inputText;

    private OnTextConfirmListener listener;

    Task<BaseResponse> apiTask;

    public TextInputDialog(Context ctx, String title) {
        super(ctx, R.style.customDialog);

        context = ctx;
        this.title = title;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText = inputField.getText().toString().trim();
                // 按钮文字为“提交”时回传输入内容，否则提交修改密钥请求
                if (confirmButton.getText().toString().equals("提交")) {
                    if (TextUtils.isEmpty(inputText)) {
                        ((BaseActivity) context).showMessage("请输入打卡组名称！");
                        return;
                    } else {
                        // Dismisses before calling back; with no listener the tap has no effect
                        // and the dialog stays open.
                        if (listener != null) {
                            dismiss();
                            listener.onConfirm(inputText);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(inputText)) {
                        ((BaseActivity) context).showMessage("请输入修改APIv2密钥！");
                        return;
                    }
                    ((BaseActivity) context).showLoadingMessage("");
                    ((BaseActivity) context).executeTasks(apiTask);
                }
            }
        });
    }

    private void initApiTask() {
        apiTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse resp;
                // 服务器地址为空时直接视为成功
                if (StringUtils.isNullOrBlank("http://api.example")) {
                    resp = new BaseResponse();
                    resp.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "024");
                    // The request carries only the function code and the key; the user token is
                    // passed separately to SecureRequest.
                    params.put("weixinBusinessAPIv2Key", inputText);
                    resp = new SecureRequest<BaseResponse>(BaseResponse.class)
                            .execute("http://api.example/api/escort/company/update/wx/direct/pay/info", params, UserPrefs.getDesToken());
                }
                return resp;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                // The dialog stays open on failure so the user can correct the key and retry.
                if (result.isSuccess()) {
                    dismiss();
                    ((BaseActivity)context).showMessage("密钥修改成功！");
                } else {
                    ((BaseActivity)context).showMessage(result.getMessage());
                }
            }
        };
    }

    private void setupTitle() {
        // Raises the keyboard for the field after a delay; this needs the context to be an
        // Activity.
        UiUtils.showKeyboardWithDelay((Activity) context, inputField);
        titleView.setText(title);
        // Only for this exact title, typing is limited to ASCII letters and digits;
        // DigitsKeyListener rejects any other character.
        if (title.equals("修改APIv2密钥")) {
            String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            inputField.setKeyListener(DigitsKeyListener.getInstance(chars));
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setConfirmText(String str) {
        confirmButton.setText(str);
    }

    /**
     * Sets a fixed hint, fills the text and puts the cursor at its end; str must not be null
     * because its length is read.
     */
    public void setInputText(String str) {
        inputField.setHint("请输入组名称");
        inputField.setText(str);
        inputField.setSelection(str.length());
    }

    public void setOnConfirmListener(OnTextConfirmListener listener) {
        this.listener = listener;
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_edit_info, null);

        closeButton = view.findViewById(R.id.img_close);
        inputField = view.findViewById(R.id.edt_group_name);
        confirmButton = view.findViewById(R.id.btn_modify_next);
        titleView = view.findViewById(R.id.group_create_title);

        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        // The dialog is shown before the title, task and listeners are set, and the confirm button
        // works only after bindListeners runs.
        show();
        setupTitle();
        initApiTask();
        bindListeners();
    }

    public interface OnTextConfirmListener {
        void onConfirm(String text);
    }
}
