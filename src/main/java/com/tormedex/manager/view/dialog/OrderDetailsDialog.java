/*
 * Shows one order's payout details in a full-width dialog pinned to the bottom of the screen: how
 * it was paid, the total achievement, the service fee with its rate, and the real amount.
 * showDialog inflates the layout, looks up the views, sizes and shows the window, and only then
 * fills in the data and wires the close button. bindData therefore relies on the view lookups in
 * showDialog having already run.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.nursr.order.OrderDetailsBean;

import java.util.Objects;

/**
 * 订单详情
 */
public class OrderDetailsDialog extends Dialog {
    /**
     * These fields are bound to layout ids whose names differ from theirs: serviceFeeView comes
     * from text_fee and serviceFeeRateView from text_rate.
     */
    private TextView totalAchievementView, serviceFeeView, serviceFeeRateView, realAmountView, payTypeView;
    private Button closeButton;
    private OrderDetailsBean orderDetails;
    private Context context;

    public OrderDetailsDialog(Context context, OrderDetailsBean data) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.orderDetails = data;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void initCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void bindData() {
        int payType = orderDetails.getPayType();
        // Pay types 1 and 2 each get their own label; any other value, including 0, falls to the
        // not-paid label.
        switch (payType) {
            case 1:
                payTypeView.setText("平台发放");
                break;
            case 2:
                payTypeView.setText("其它方式");
                break;
            default:
                payTypeView.setText("未发放");
                break;
        }
        totalAchievementView.setText(NumberFormats.formatFloatSimple(orderDetails.getTotalAchievement()));
        serviceFeeView.setText(NumberFormats.formatFloatSimple(orderDetails.getServiceFee()));
        // The rate is formatted the same way as the amounts, then wrapped in full-width
        // parentheses after a total-achievement prefix and followed by a percent sign.
        serviceFeeRateView.setText("（总业绩 * " + NumberFormats.formatFloatSimple(orderDetails.getServiceFeeRate()) + "%）");
        realAmountView.setText(NumberFormats.formatFloatSimple(orderDetails.getRealAmount()));
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_details_alert, null);
        totalAchievementView = view.findViewById(R.id.text_total_amount);
        serviceFeeView = view.findViewById(R.id.text_fee);
        serviceFeeRateView = view.findViewById(R.id.text_rate);
        realAmountView = view.findViewById(R.id.text_real_amount);
        closeButton = view.findViewById(R.id.btn_close);
        payTypeView = view.findViewById(R.id.text_pay_type);

        setContentView(view);

        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        // Texts are set after show(), which works because the views are already attached and
        // update while visible.
        show();
        bindData();
        initCloseListener();
    }
}
