/*
 * Collects an amount and a remark that adjust the given salary detail records, with feeType
 * deciding the labels, the request endpoint and the EscortSession keys. Construction inflates and
 * shows the dialog at once, then builds the labels, binds the clicks and creates the request task.
 * The submit handler reads requestCallback only at click time, so the task already exists by then.
 * A submit with both fields filled shows a loading message and runs the task through the host
 * BaseActivity. The task posts the trimmed inputs with the token, and on success it closes the
 * dialog and posts the DEDUCTION_WAGES event.
 */
package com.tormedex.manager.view.dialog.salary;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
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

import org.simple.eventbus.EventBus;

/*
 * 薪资界面，薪资调整相关的操作
 */

public class SalaryAdjustDialog extends Dialog {

    private TextView titleText, amountLabel, detailLabel;
    private EditText amountInput, remarkInput;
    private Button submitButton;
    private ImageView closeButton;
    /**
     * Assigned in createRequestCallback during construction. The field is package-private and is
     * passed to executeTasks on every submit.
     */
    Task<BaseResponse> requestCallback;
    private Context context;
    /**
     * Sent unchanged as escorterSalaryDetailIds.
     */
    private String salaryDetailIds;
    /**
     * "扣除" selects the deduction endpoint and "补发" selects the add endpoint. The same string also
     * prefixes the title, labels and button text.
     */
    private String feeType;

    public SalaryAdjustDialog(@NonNull Context context,
                              String feeType, String salaryDetailIds) {
        super(context, 2131886291);
        this.context = context;
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.feeType = feeType;
        this.salaryDetailIds = salaryDetailIds;
        // Inflating from the constructor means creating the dialog also shows it, with no separate
        // show call.
        inflateView();
    }

    private void bindClicks() {
        closeButton.setOnClickListener((unused) -> {
            dismiss();
        });
        submitButton.setOnClickListener((view) -> {
            // Trimming makes whitespace-only input count as empty. The amount is checked first, so
            // only one message appears per tap.
            if (TextUtils.isEmpty(amountInput.getText().toString().trim())){
                ((BaseActivity)context).showMessage("请输入金额！");
                return;
            }
            if (TextUtils.isEmpty(remarkInput.getText().toString().trim())){
                ((BaseActivity)context).showMessage("请输入备注！");
                return;
            }
            ((BaseActivity) context).showLoadingMessage("");
            ((BaseActivity) context).executeTasks(requestCallback);

            // The title was built in setupViews as feeType plus "费", so this branch follows
            // feeType. Each branch starts an EscortSession built from a fixed key string.
            if (titleText.getText().equals("扣除费")){
                EscortSession session = new EscortSession("s0xnls");
                session.initTask();
            }
            else if(titleText.getText().equals("补发费")){
                EscortSession session = new EscortSession("yjq5rq");
                session.initTask();
            }
        });
    }

    private void createRequestCallback() {
        // The EditText values are read inside compute, so the request carries the text as it is
        // when the task runs, not a copy taken at click time.
        requestCallback = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse baseResponse;
                if (StringUtils.isNullOrBlank("http://backend.example")) {
                    baseResponse = new BaseResponse();
                    baseResponse.setSuccess(true);
                } else {
                    // Every request carries the same four parameters; only the URL differs by
                    // feeType.
                    Map<String, Object> params = new HashMap<>();
                    params.put("appFunctionCode", "020");
                    params.put("escorterSalaryDetailIds", salaryDetailIds);
                    params.put("amount", amountInput.getText()
                            .toString().trim());
                    params.put("remark", remarkInput.getText()
                            .toString().trim());
                    if (feeType.equals("扣除")){
                        baseResponse = new SecureRequest<>(BaseResponse.class)
                                .execute("http://backend.example/api/salary/manager/deduction",
                                        params,
                                        UserPrefs.getDesToken());
                    }
                    else if (feeType.equals("补发")){
                        baseResponse = new SecureRequest<>(BaseResponse.class)
                                .execute("http://backend.example/api/salary/manager/add",
                                        params,
                                        UserPrefs.getDesToken());
                    }

                    else {
                        baseResponse = null;
                    }
                }
                return baseResponse;
            }

            @Override
            public void deliverResult(BaseResponse result) {
                ((BaseActivity) context).dismissLoadingSafe();
                if (result.isSuccess()) {
                    dismiss();
                    // The event carries an empty Object and is identified only by its tag.
                    EventBus.getDefault().post(new Object(), "DEDUCTION_WAGES");
                } else {
                    ((BaseActivity) context).showMessage(result.getMessage());
                }
            }
        };
    }

    @SuppressLint("DefaultLocale")
    private void setupViews() {
        // For example, feeType "扣除" gives the title "扣除费", the label "扣除金额：" and the button
        // "确认扣除".
        titleText.setText(feeType+"费");
        amountLabel.setText(feeType+"金额：");
        detailLabel.setText(feeType+"明细:");
        submitButton.setText("确认"+feeType);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading dot clears the field. For example, ".5" or " .5" both become empty.
                // setText fires this watcher again, but the empty text no longer starts with "."
                // so it stops there.
                String amountText = amountInput.getText().toString().trim();
                if (amountText.startsWith(".")) {
                    amountInput.setText("");
                }
            }
        });
        // This is the same title-based branch as on submit but with different keys, and it runs
        // once when the dialog opens.
        if (titleText.getText().equals("扣除费")){
            EscortSession session = new EscortSession("ibvw8w");
            session.initTask();
        }
        else if(titleText.getText().equals("补发费")){
            EscortSession session = new EscortSession("u8okgi");
            session.initTask();
        }
    }

    @SuppressLint("InflateParams")
    public void inflateView() {
        // setupViews and bindClicks need these views, so the lookups must come before them.
        View dialogView = LayoutInflater.from(context).inflate(2131493361, null);
        amountInput = dialogView.findViewById(R.id.et_salary_adjust_amount);
        remarkInput = dialogView.findViewById(R.id.et_salary_adjust_remark);
        closeButton = dialogView.findViewById(R.id.iv_close);
        amountLabel = dialogView.findViewById(R.id.tv_salary_adjust_amount_label);
        titleText = dialogView.findViewById(R.id.tv_salary_adjust_title);
        detailLabel = dialogView.findViewById(R.id.tv_salary_deduct_detail_label);
        submitButton = dialogView.findViewById(R.id.bt_salary_adjust_submit);

        setContentView(dialogView);
        WindowManager.LayoutParams dialogParams =
                this.getWindow().getAttributes();
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.alpha = 1.0f;
        this.getWindow().setAttributes(dialogParams);
        show();
        setupViews();
        bindClicks();
        createRequestCallback();
    }
}
