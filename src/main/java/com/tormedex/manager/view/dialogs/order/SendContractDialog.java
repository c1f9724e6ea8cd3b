/*
 * Bottom dialog with one text field used in two modes, chosen by the submit button's label. With
 * the send-confirmation label, the field holds a phone number: once the prefix check passes, the
 * host BaseActivity runs sendTask, which sends the order id and number to the sendSigningSms URL
 * and closes the dialog on success. With any other label, the trimmed non-empty text goes to the
 * OnContractSubmitListener as a contract number. initView runs first: it shows the dialog,
 * prefills contractNo, reads the order from preferences and builds the task. Only after it may
 * setTitle and setActionText be called.
 */
package com.tormedex.manager.view.dialogs.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sysinfo.ScreenUtils;
import app.task.Task;

import com.google.gson.Gson;
import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.api.ApiUrls;
import com.tormedex.manager.model.Order;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.EscortSession;
import com.tormedex.manager.utils.PhoneNumberChecker;
import com.tormedex.manager.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SendContractDialog extends Dialog {
    private final Context context;
    private ImageView closeIcon;
    private ImageView clearIcon;
    private EditText numberInput;
    private LinearLayout submitLayout;
    private TextView titleText;
    private TextView submitText;

    Order order;
    Task<BaseResponse> sendTask;
    String contractNo;
    /**
     * Set from the field on each send click and read by sendTask when it builds the request.
     */
    private String phone;

    private OnContractSubmitListener listener;

    public SendContractDialog(Context context, String contractNo) {
        super(context, R.style.Base_Theme_TormeDex);
        this.context = context;
        this.contractNo = contractNo;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void setupListeners() {
        // close
        closeIcon.setOnClickListener(v -> dismiss());

        // clear editText content
        clearIcon.setOnClickListener(v -> numberInput.setText(""));

        // send contract code
        submitLayout.setOnClickListener(v -> {
            // The mode depends on an exact match of the label text, so the string passed to
            // setActionText decides which branch runs.
            if (submitText.getText().toString().equals("确认发送至该号码？")) {
                phone = numberInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ((BaseActivity) context).showMessage("请输入手机号码");
                    return;
                }

                // The loading indicator and the task start only from the checker's callback, after
                // the number is accepted.
                PhoneNumberChecker.checkPhoneHead(phone, (valid, msg) -> {
                    if (valid) {
                        ((BaseActivity)context).showLoadingRepeated(1);
                        ((BaseActivity) context).executeTasks(sendTask);
                    } else {
                        ((BaseActivity) context).showMessage("请输入正确的手机号！");
                    }
                });
            } else {
                // In contract-number mode only emptiness of the trimmed text is checked, and the
                // trimmed value is what the listener receives.
                if (TextUtils.isEmpty(numberInput.getText().toString().trim())) {
                    ((BaseActivity) context).showMessage("请输入合同编号！");
                    return;
                }
                if (listener != null) {
                    listener.onSubmit(numberInput.getText().toString().trim());
                }
            }
        });
    }

    private void setupSendTask() {
        sendTask = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                if (TextUtils.isEmpty("http://api.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The order id comes from the order read in loadContract, and the number from
                    // the phone field captured at click time.
                    params.put("orderId", order.getOrderId());
                    params.put("tel", phone);

                    response = new SecureRequest(BaseResponse.class)
                            .execute(ApiUrls.sendSigningSms, params, UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse response) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (response.isSuccess()) {
                    ((BaseActivity) context).showMessage("已发送");
                    SendContractDialog.this.dismiss();
                } else {
                    ((BaseActivity) context).showMessage(response.getMessage());
                }
            }
        };
    }

    private void loadContract() {
        // contractNo must not be null, since its length places the cursor at the end of the
        // prefilled text.
        numberInput.setText(contractNo);
        numberInput.setSelection(contractNo.length());
        // The context is cast to Activity here, as it is cast to BaseActivity elsewhere.
        ScreenUtils.showKeyboard(numberInput, (Activity) context);

        String data = UserPrefs.getString("orderInfo");
        order = new Gson().fromJson(data, Order.class);
    }

    public void setListener(OnContractSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * titleText is assigned in initView, so this and setActionText must be called after it.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setActionText(String action) {
        submitText.setText(action);
        // In the modify-contract-number mode the field switches to plain text input and loses
        // every input filter, so any restriction the layout set no longer applies.
        if (submitText.getText().toString().equals("修改合同编号")) {
            numberInput.setInputType(InputType.TYPE_CLASS_TEXT);

            InputFilter[] filters = {};
            numberInput.setFilters(filters);

            new EscortSession("ksy1iq").initTask();
        }
    }

    public interface OnContractSubmitListener {
        void onSubmit(String input);
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_contract, null);
        closeIcon = view.findViewById(R.id.close_image);
        clearIcon = view.findViewById(R.id.clear_icon);
        numberInput = view.findViewById(R.id.number_input);
        submitLayout = view.findViewById(R.id.submit_layout);
        submitText = view.findViewById(R.id.submit_text);
        titleText = view.findViewById(R.id.title_text);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        show();

        loadContract();
        setupListeners();
        setupSendTask();
    }

    @Override
    public void show() {
        super.show();
        // Each show, including the one from initView, also starts an EscortSession task with its
        // own tag.
        new EscortSession("betal9").initTask();
    }
}
