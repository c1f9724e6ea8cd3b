/*
 * Shows a caregiver's billing breakdown in a full-width dialog pinned to the bottom of the screen.
 * The constructor only keeps the billing record. initView inflates the layout, looks up every
 * view, fills them from the record, wires both close controls and then shows the dialog, so
 * fillData depends on those lookups having run first. The income line is computed here as the fee
 * minus the service fee, and the service fee counts only when the pay type is 1.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.model.CaregiverBillingList;

import java.text.DecimalFormat;

/**
 * 护工账单支付明细
 */
public class BillingDetailDialog extends Dialog {
    private final Context context;
    private final CaregiverBillingList billing;
    private ImageView closeIcon;
    private TextView totalAmountView, feeView, nurseAmountView, serviceFeeView, rateView, serviceFeeRateView, nurseIncomeView;
    private Button closeButton;

    public BillingDetailDialog(Context context, CaregiverBillingList billing) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.billing = billing;
        // Gravity is set on the window in the constructor, so the dialog opens at the bottom edge
        // whenever it is shown.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void bindClickListeners() {
        // The icon and the button both just dismiss; neither one reads or changes the billing
        // data.
        closeIcon.setOnClickListener(v -> dismiss());
        closeButton.setOnClickListener(v -> dismiss());
    }

    private void fillData() {
        totalAmountView.setText(NumberFormats.formatFloatSimple(billing.getTotalAmount()));
        feeView.setText(NumberFormats.formatFloatSimple(billing.getFee()));
        nurseAmountView.setText(NumberFormats.formatFloatSimple(billing.getNurseAmount()));
        // Pay type 1 shows the real service fee and its rate. Type 2 shows 0 and a no-charge
        // label. Any other value leaves both views with whatever text the layout gives them.
        if (billing.getPayType() == 1) {
            // The "##.##" pattern keeps at most two decimals and drops trailing zeros. For
            // example, 12.50 becomes "12.5" and 3.456 becomes "3.46".
            String serviceFeeStr = new DecimalFormat("##.##").format(billing.getServiceFee());
            serviceFeeView.setText(serviceFeeStr);
            String serviceFeeRate = new DecimalFormat("##.##").format(billing.getServiceFeeRate());
            serviceFeeRateView.setText("（护工实得 * " + serviceFeeRate + "%）");
        } else if (billing.getPayType() == 2) {
            serviceFeeView.setText(String.valueOf(0));
            serviceFeeRateView.setText("（不收取）");
        }
        // The overall rate line is filled for every pay type, unlike the service-fee rate above.
        String rate = new DecimalFormat("##.##").format(billing.getRate());
        rateView.setText("（总业绩 * " + rate + "%）");
        float fee = billing.getFee();
        float serviceFee = 0f;
        if (billing.getPayType() == 1) {
            serviceFee = billing.getServiceFee();
        } else if (billing.getPayType() == 2) {
            serviceFee = 0f;
        }
        // This uses getFee(), not the nurse amount. For example, a fee of 100 with a type-1
        // service fee of 8 shows 92, while type 2 or any other type shows 100.
        float nurseIncome = fee - serviceFee;
        String result = new DecimalFormat("##.##").format(nurseIncome);
        nurseIncomeView.setText(result);
    }

    public void initView() {
        View dialog = LayoutInflater.from(context).inflate(R.layout.dialog_billing_details_alert, null);
        closeIcon = dialog.findViewById(R.id.btn_dialog_close);
        totalAmountView = dialog.findViewById(R.id.text_total_amount);
        feeView = dialog.findViewById(R.id.text_fee);
        nurseAmountView = dialog.findViewById(R.id.text_nurse_amount);
        serviceFeeView = dialog.findViewById(R.id.text_service_fee);
        closeButton = dialog.findViewById(R.id.btn_dialog_close_static);
        rateView = dialog.findViewById(R.id.text_rate);
        serviceFeeRateView = dialog.findViewById(R.id.text_service_fee_rate);
        nurseIncomeView = dialog.findViewById(R.id.text_real_amount);
        setContentView(dialog);
        fillData();
        bindClickListeners();
        // The window is stretched to full screen width and made fully opaque before show()
        // displays it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        show();
    }
}
