/*
 * Asks for a reason to void one caregiver settlement record, confirms through ConfirmDialog2, then
 * sends the void request and reports the record's list position over EventBus. The confirm click
 * validates the reason and builds a warning that depends on whether salary has already been
 * generated. VoidConfirmHandler then fills orderId and nurseId and executes voidRequest, which
 * reads reason, orderId and nurseId at run time, so these must be set before it executes.
 * showDialog binds events and builds the request before showing the window.
 */
package com.tormedex.manager.view.dialog;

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

import app.sysinfo.DateUtil2;
import app.sysinfo.StringUtils;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.CaregiverBillingList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.network.SecureRequest;
import com.tormedex.manager.utils.UserPrefs;
import com.tormedex.manager.view.ConfirmDialog2;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class VoidSettlementDialog extends Dialog {
    Context context;
    private EditText reasonInput;
    private Button confirmButton;
    private ImageView closeButton;
    private ConfirmDialog2 confirmDialog;

    // 入参
    String orderId = "", nurseId = "";
    private String reason;
    Task<BaseResponse> voidRequest;

    CaregiverBillingList billing;
    /**
     * Echoed back in the refresh event so the listener can find the affected row.
     */
    private int position;

    public VoidSettlementDialog(Context context, CaregiverBillingList billing, int position) {
        super(context, R.style.FullScreenDialog);
        this.context = context;
        this.billing = billing;
        this.position = position;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void bindEvents() {
        closeButton.setOnClickListener(v -> dismiss());

        confirmButton.setOnClickListener(v -> {
            reason = reasonInput.getText().toString().trim();
            if(TextUtils.isEmpty(reason)) {
                ((BaseActivity)context).showMessage("请输入作废的原因！");
                return;
            }

            // 是否已产生工资
            boolean hasSalary = billing.isHasSalary();
            long finishTime = billing.getFinishTime();
            String year = "";
            String month = "";
            // If formatting throws, year and month remain "" and the message is still built, just
            // without the period.
            try {
                year = DateUtil2.formatDateTime(finishTime, DateUtil2.yearPattern);
                month = DateUtil2.formatDateTime(finishTime, DateUtil2.monthPattern);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String salaryText = year + "年" + month + "月份工资已生成，此处付款可能会重复";
            String message = !hasSalary ?
                    "作废后将无法付款、生成工资自动忽略本记录。" : salaryText;

            // A prompt still open from an earlier tap is closed, so only one is shown at a time.
            if(confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }

            confirmDialog = new ConfirmDialog2(context, message);
            confirmDialog.initView();
            confirmDialog.setConfirmText("确认作废");
            confirmDialog.setCancelText("取消");
            // This click sends nothing itself; the void only starts from VoidConfirmHandler.
            confirmDialog.setOnConfirmListener(new VoidConfirmHandler(this));
        });
    }

    private void initRequest() {
        voidRequest = new Task<BaseResponse>() {
            @Override
            public BaseResponse compute() {
                BaseResponse response;
                // When this check holds, a success response is built locally with no network call;
                // otherwise SecureRequest posts the fields below with the DES token from
                // UserPrefs.
                if(StringUtils.isNullOrBlank("http://eoms.service.example")) {
                    response = new BaseResponse();
                    response.setSuccess(true);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // A fixed function code is sent alongside the two ids and the reason.
                    params.put("appFunctionCode", "019");
                    params.put("orderId", orderId);
                    params.put("nurseId", nurseId);
                    // 原因
                    params.put("invalidReason", reason);
                    response = new SecureRequest(BaseResponse.class)
                        .execute("http://eoms.service.example/api/escorter/settlement/invalided",
                                 params,
                                 UserPrefs.getDesToken());
                }
                return response;
            }

            @Override
            public void deliverResult(BaseResponse data) {
                ((BaseActivity)context).dismissLoadingSafe();
                // The position is posted under "REFRESH_VOID_SETTLEMENT_RECORD" before the dialog
                // closes; on failure the server message is shown and the dialog stays open.
                if(data.isSuccess()) {
                    EventBus.getDefault().post(position, "REFRESH_VOID_SETTLEMENT_RECORD");
                    dismiss();
                } else {
                    ((BaseActivity)context).showMessage(data.getMessage());
                }
            }
        };
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_void_settlement, null);
        reasonInput = view.findViewById(R.id.et_reason);
        confirmButton = view.findViewById(R.id.btn_void_confirm);
        closeButton = view.findViewById(R.id.iv_close);
        setContentView(view);

        // Both run before show, so voidRequest already exists when any confirmation can reach
        // VoidConfirmHandler.
        bindEvents();
        initRequest();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0F;
        getWindow().setAttributes(params);
        show();
    }
}
