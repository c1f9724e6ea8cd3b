/*
 * Bottom dialog that collects a remark for an order and submits it through the hosting
 * BaseActivity as a background Task. initView inflates, shows, blanks the title and wires the
 * buttons, so the setters for title, hint, text and button label only work after initView. Submit
 * rejects blank text, starts the request, dismisses the dialog at once, then starts an
 * EscortSession task. The result arrives later in deliverResult, which hides the loading message
 * and either posts two EventBus refresh tags or shows the server's message.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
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

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;

public class RemarkDialog extends Dialog {


    private EditText remarkEdit;
    private Button submitButton;
    private ImageView closeButton;
    private Context context;
    private String orderId;
    private String remarkId;
    private TextView titleView;
    /**
     * Holds the last submitted Task; a new one replaces it on each submit.
     */
    Task<BaseResponse> callback;

    public RemarkDialog(@NonNull Context context, String orderId, String remarkId) {
        super(context, R.style.customDialog);
        this.context = context;
        this.orderId = orderId;
        this.remarkId = remarkId;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }


    private void submitRemark() {
        callback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse res;

                if (StringUtils.isNullOrBlank("http://api.example")) {
                    res = new BaseResponse();
                    res.setSuccess(true);
                } else {

                    // Request parameters: the order and remark ids as passed to the constructor,
                    // plus the trimmed remark text. They are sent with the token from UserPrefs.
                    Map<String, Object> params = new HashMap();
                    params.put("appFunctionCode", "004006");
                    params.put("orderId", orderId);
                    params.put("remarkId", remarkId);
                    params.put("remark", remarkEdit.getText().toString().trim());

                    SecureRequest<BaseResponse> req = new SecureRequest(BaseResponse.class);
                    res = req.execute("http://api.example/api/order/add/or/update/remark", params, UserPrefs.getDesToken());
                }

                return res;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) context).dismissLoadingSafe();
                // On success, other screens listening for these two tags reload. On failure, the
                // server's message is shown through the activity, because the dialog has already
                // been dismissed.
                if (response.isSuccess()) {
                    EventBus.getDefault().post(new Object(), "REFRESH_DELINQUENT_BILL_DETAILS");
                    EventBus.getDefault().post(new Object(), "NURSING_ORDER_ADD_NOTES_REFRESH_LIST");
                } else {
                    ((BaseActivity) context).showMessage(response.getMessage());
                }
            }
        };

        ((BaseActivity) context).showLoadingMessage("");
        ((BaseActivity) context).executeTasks(callback);

    }

    private void bindClickListeners() {
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
        submitButton.setOnClickListener(v -> {
            // The text is trimmed first, so input made only of spaces is rejected like empty
            // input.
            if (TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
                ((BaseActivity) context).showMessage("请输入备注信息！");
            } else {
                submitRemark();
                // Dismisses without waiting for the request; the loading message and the result
                // are handled by the activity through deliverResult.
                dismiss();

                EscortSession escortSession = new EscortSession("bghg00");
                escortSession.initTask();
            }
        });
    }


    private void clearTitle() {
        // Blanks the title on every initView; callers set a title afterwards through setTitleText.
        titleView.setText("");
    }


    public void setButtonText(String buttonText) {
        // Like the other setters, this dereferences views that exist only after initView.
        submitButton.setText(buttonText);
    }

    public void setRemarkText(String text) {
        remarkEdit.setText(text);
    }

    public void setRemarkHint(String hint) {
        remarkEdit.setHint(hint);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_popup_remark_input, null);
        remarkEdit = view.findViewById(R.id.edit_remark_input);
        submitButton = view.findViewById(R.id.btn_remark_submit);
        closeButton = view.findViewById(R.id.iv_close);
        titleView = view.findViewById(R.id.textView2);
        setContentView(view);
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        show();
        clearTitle();
        bindClickListeners();
    }
}
