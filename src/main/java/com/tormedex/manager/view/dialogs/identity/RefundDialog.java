/*
 * Bottom dialog that shows an order's refund amount and asks for a remark before a refund request
 * is sent. display() inflates and shows it, writes the amount and binds the clicks. Confirm
 * requires a non-blank remark, then runs a RefundRequestTask, which reads this dialog's order and
 * remark fields and closes the dialog on success.
 */
package com.tormedex.manager.view.dialogs.identity;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;
import app.task.Task;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.model.instantService.OrderList;
import com.tormedex.manager.network.BaseResponse;
import com.tormedex.manager.utils.EscortSession;

import java.util.Objects;

public class RefundDialog extends Dialog {
    /**
     * Must be a BaseActivity, because both the click handler and RefundRequestTask cast it for
     * messages, loading and task execution.
     */
    final Context context;

    private ImageView closeButton;
    private TextView amountText;
    private EditText remarkInput;
    private Button confirmButton;

    /**
     * Package-visible so RefundRequestTask can read the order id and the remark when it runs.
     */
    OrderList order;
    String remark;
    private Task<BaseResponse> submitTask;

    public RefundDialog(@NonNull Context context, OrderList order) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.order = order;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(view -> dismiss());
        confirmButton.setOnClickListener(view -> {
            // Stored in the field before the task is built, because the task reads it only when
            // compute runs.
            remark = remarkInput.getText().toString().trim();
            if (TextUtils.isEmpty(remark)) {
                ((BaseActivity)context).showMessage("请输入备注！");
            } else {
                //输入完成，调用接口
                submitTask = new RefundRequestTask(this);
                ((BaseActivity)context).showLoadingDialog();
                ((BaseActivity)context).executeTasks(submitTask);
                new EscortSession("ui0l2u").initTask();
            }
        });
    }

    private void showRefundAmount() {
        amountText.setText(NumberFormats.formatFloatSimple(order.getRefundAmount()) + "元");
    }

    public void display() {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_order_refund, null);
        closeButton = view.findViewById(R.id.btn_close);
        amountText = view.findViewById(R.id.tv_refund_amount);
        remarkInput = view.findViewById(R.id.et_refund_note);
        confirmButton = view.findViewById(R.id.btn_next);

        setContentView(view);
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        show();
        // showRefundAmount needs amountText, so it runs after the view lookups above.
        showRefundAmount();
        bindListeners();
    }
}
