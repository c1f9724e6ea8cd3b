/*
 * Collects the account password to confirm an urge-payment request for the given order ids, and
 * reports the outcome. showDialog inflates and shows the layout, then wires the listeners and
 * builds the request task. Pressing confirm runs that task through the host BaseActivity. Its
 * result either opens a success notice, shows the inline error text, builds an
 * insufficient-balance notice or shows the server message. Typing in the password field hides the
 * inline error again.
 */
package com.tormedex.manager.view.urgepayment;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.task.Task;
import app.sysinfo.DisplayUtils;
import app.sysinfo.StringUtils;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;
import com.tormedex.manager.view.MessageDialog2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.simple.eventbus.EventBus;

public class PasswordConfirmDialog extends Dialog {

    private Context context;
    /**
     * Passed to the server unchanged as the "orderIds" request parameter.
     */
    private String orderIds;
    private ImageView closeButton;
    private EditText passwordEdit;
    private TextView errorText;
    private Button confirmButton;
    private MessageDialog2 successDialog;
    private ConfirmDialog2 balanceDialog;
    /**
     * Built in initLoader and run by the confirm button; the click reads this field when it fires,
     * so it is already assigned by then.
     */
    private Task<BaseResponse> loader;

    /**
     * Only centres the window; the views stay null until showDialog inflates the layout.
     */
    public PasswordConfirmDialog(Context context, String orderIds) {
        super(context, 2131886291);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.CENTER);
        this.context = context;
        this.orderIds = orderIds;
    }

    private void setListeners() {
        // A blank trimmed password shows a prompt and stops, so no request is sent. Otherwise the
        // loading indicator is shown and the task runs through the host activity, which means the
        // context must be a BaseActivity.
        confirmButton.setOnClickListener(v -> {
            String input = passwordEdit.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                ((BaseActivity) context).showMessage("请输入您的账户密码！");
                return;
            }
            ((BaseActivity) context).showLoadingMessage("");
            ((BaseActivity) context).executeTasks(loader);
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the error revealed by a "204" response, so the message goes away
                // as soon as the user retypes.
                errorText.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Dismisses any balance notice still showing before replacing it, so only one such dialog is
     * kept in the field.
     */
    private void showBalanceInsufficient() {
        if (balanceDialog != null && balanceDialog.isShowing()) {
            balanceDialog.dismiss();
        }
        balanceDialog = new ConfirmDialog2(context, "公司账户余额不足");
        balanceDialog.initView();
        balanceDialog.setContentColor(2131099999);
        balanceDialog.hideCancelButton();
        balanceDialog.setConfirmText("我知道了");
        // Only the cancel callback acts: it closes this password dialog. The confirm callback is
        // empty.
        balanceDialog.setOnConfirmListener(new ConfirmDialog2.OnConfirmListener() {
            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * The close button is wired here rather than in setListeners; showDialog calls both, so it is
     * always set.
     */
    private void initLoader() {
        closeButton.setOnClickListener(v -> {
            dismiss();
        });
        loader = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                // When the base address is blank, a locally built successful response stands in
                // for the network call.
                if (StringUtils.isNullOrBlank("http://api.service.example")) {
                    BaseResponse baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                    return baseResponse;
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("appFunctionCode", "005001");
                    params.put("orderIds", orderIds);
                    // The password is read again when the task computes, trimmed the same way as
                    // the check in the click handler.
                    params.put("password", passwordEdit.getText().toString().trim());
                    return new SecureRequest<BaseResponse>(BaseResponse.class).
                            execute("http://api.service.example/api/urgePayment/execute", params, UserPrefs.getDesToken());
                }
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                // Success closes this dialog first, then replaces any open success notice with a
                // new one that cannot be cancelled by back or outside touch.
                if (result.isSuccess()) {
                    dismiss();
                    if (successDialog != null && successDialog.isShowing()) {
                        successDialog.dismiss();
                    }
                    successDialog = new MessageDialog2(context, "支付成功", "短信已发送到用户手机");
                    successDialog.showDialog();
                    successDialog.setCancelable(false);
                    successDialog.setCanceledOnTouchOutside(false);
                    successDialog.setMessage("我已知晓");
                    successDialog.setHighlightText("短信已发送到用户手机");
                    successDialog.setConfirmListener(() -> {
                        successDialog.dismiss();
                        // The refresh event is posted only after the user acknowledges the success
                        // notice, under the tag "REFRESH_DELINQUENT_BILL_DETAILS".
                        EventBus.getDefault().post(new Object(), "REFRESH_DELINQUENT_BILL_DETAILS");
                    });
                } else if (result.getCode().equals("204")) {
                    errorText.setVisibility(View.VISIBLE);
                } else if (result.getCode().equals("212")) {
                    // Company account balance is insufficient
                    dismiss();
                    showBalanceInsufficient();
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(2131493452, null);
        closeButton = view.findViewById(R.id.closeButton);
        passwordEdit = view.findViewById(R.id.passwordEdit);
        errorText = view.findViewById(R.id.errorText);
        confirmButton = view.findViewById(R.id.confirmButton);
        setContentView(view);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = (int) DisplayUtils.dpToPx(context, 305);
        layoutParams.alpha = 1;
        getWindow().setAttributes(layoutParams);
        show();
        // Listeners are attached after show(); they, and initLoader's close handler, only take
        // effect on later user input.
        setListeners();
        initLoader();
    }


}
