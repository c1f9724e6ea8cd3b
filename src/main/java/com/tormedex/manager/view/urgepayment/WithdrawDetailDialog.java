/*
 * Shows a bottom sheet that breaks a withdrawal into its amount, fee, fee rate and received
 * amount. With a WithdrawBean, all figures come from the bean. Without one, the fee is derived
 * from the given amount and the "feeRate" value stored in UserPrefs. An amount of zero puts the
 * sheet in details mode, where confirm just closes it. Any other amount makes confirm call the
 * ConfirmCallback.
 */
package com.tormedex.manager.view.urgepayment;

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
import com.tormedex.manager.model.nursr.order.WithdrawBean;
import com.tormedex.manager.utils.UserPrefs;

import java.text.DecimalFormat;
import java.util.Objects;

public class WithdrawDetailDialog extends Dialog {

    private Context context;
    private WithdrawBean withdrawBean;
    /**
     * Zero selects details mode both for the title and for the confirm button.
     */
    private float amount;
    private TextView amountView, feeView, receiveView, titleView, feeRateView;
    private Button confirmButton;
    private ConfirmCallback callback;

    public WithdrawDetailDialog(Context context, WithdrawBean withdrawBean, float amount) {
        super(context, 2131886291);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.withdrawBean = withdrawBean;
        this.amount = amount;
    }

    private void initListeners() {
        confirmButton.setOnClickListener(v -> {
            // In notice mode the sheet is not dismissed here; closing it is left to the callback.
            // Without a callback, the click does nothing.
            if (amount == 0) {
                dismiss();
            } else {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    private void bindData() {
        titleView.setText(amount == 0 ? "明细" : "提示");
        if (withdrawBean != null) {
            amountView.setText(NumberFormats.formatFloatSimple(withdrawBean.getAmount()));
            // The pattern "##.##" keeps at most two decimals and drops trailing zeros, so a fee of
            // 1.50 displays as "1.5" and 2.0 as "2".
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            String feeStr = decimalFormat.format(withdrawBean.getFee());
            feeView.setText(feeStr);
            receiveView.setText(NumberFormats.formatFloatSimple(withdrawBean.getRealAmount()));
            feeRateView.setText("(" + withdrawBean.getFeeRate() + "%由微信支付宝收取)");
        } else {
            // Without a bean, fee and received amount are computed from the stored fee rate
            amountView.setText(NumberFormats.formatFloatSimple(amount));
            float rate = UserPrefs.getFloat("feeRate");
            DecimalFormat decimalFormat = new DecimalFormat("##.##");
            String rateStr = decimalFormat.format(rate);
            feeRateView.setText("(" + rateStr + "%由微信支付宝收取)");
            // The rate is a percentage. For example, amount 200 at rate 0.6 gives fee 200 × 0.006
            // = 1.2 and a received amount of 198.8, all in float arithmetic.
            float fee = amount * (rate / 100);
            feeView.setText(NumberFormats.formatFloatSimple(fee));
            float receive = amount - fee;
            receiveView.setText(NumberFormats.formatFloatSimple(receive));
        }
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(2131493339, null);
        amountView = view.findViewById(R.id.amountView);
        feeView = view.findViewById(R.id.feeView);
        receiveView = view.findViewById(R.id.receiveView);
        titleView = view.findViewById(R.id.titleView);
        confirmButton = view.findViewById(R.id.confirmButton);
        feeRateView = view.findViewById(R.id.feeRateView);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        show();
        // Data is bound after show(), once the views have been looked up above.
        bindData();
        initListeners();
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
