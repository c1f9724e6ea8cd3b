/*
 * Shows the real-name authentication fee and the available balance in a full-width bottom sheet,
 * where the user can pay or go to recharge. Call setSource and setConfirmListener before
 * showDialog, because showDialog fills the texts and binds the clicks only once, right after
 * showing. The confirm tap checks the fee against the balance before it hands control to the
 * caller through ConfirmListener. The recharge tap closes the sheet and opens
 * RechargeAmountActivity.
 */
package com.tormedex.manager.view.dialog.authentication;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.NumberFormats;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.activitys.authentication.RechargeAmountActivity;
import com.tormedex.manager.model.authentication.AuthenticationInfo;

/*
 * 实名认证中的付款操作，该弹出窗口展示的是认证费用及余额，付款确认
 * 及跳转充值页面的操作
 */

public class BalanceConfirmDialog extends Dialog {

    private ImageView closeButton;
    private TextView balanceText, priceText, rechargeText;
    private Button confirmButton;
    /**
     * The context is cast to BaseActivity to show messages, so it must be a BaseActivity.
     */
    private final Context context;
    private AuthenticationInfo authenticationInfo;
    /**
     * With the empty default, refreshContent never touches warningLayout, and the layout's own
     * visibility stays in place.
     */
    private String source = "";
    private ConfirmListener confirmListener;
    private ConstraintLayout warningLayout;

    public BalanceConfirmDialog(@NonNull Context context,
                                AuthenticationInfo authenticationInfo) {
        super(context, 2131886291);
        this.context = context;
        this.authenticationInfo = authenticationInfo;
        // The gravity is set in the constructor, so the window is already bottom-anchored when
        // showDialog shows it.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void bindListeners() {
        closeButton.setOnClickListener((unused) -> dismiss());

        confirmButton.setOnClickListener((unused) -> {
            // When no listener is set, a confirm tap does nothing at all, not even the balance
            // check.
            if (confirmListener != null) {
                // The comparison is strict. For example, a price of 30 against a balance of 20
                // shows the message and keeps the sheet open, while 20 against 20 passes.
                if (authenticationInfo.getPersonAuthenticatePrice()
                        > authenticationInfo.getAvailableAmount()) {
                    ((BaseActivity) context).showMessage("当前余额不足，请充值！");
                    return;
                }
                // The sheet closes before the listener runs, so the payment callback starts with
                // the dialog already gone.
                dismiss();
                confirmListener.onConfirm();
            }
        });

        rechargeText.setOnClickListener((view) -> {
            dismiss();
            context.startActivity(new Intent(context, RechargeAmountActivity.class));
        });
    }

    private void refreshContent() {
        balanceText.setText("余额：" + NumberFormats
                .formatFloatSimple(authenticationInfo.getAvailableAmount()) + "元");
        priceText.setText(NumberFormats
                .formatFloatSimple(authenticationInfo.getPersonAuthenticatePrice()));
        // The warning only appears for this one source, and it follows the separate fee-enough
        // flag, not the price and balance comparison that confirm uses.
        if ("IdentityVerificationActivity".equals(source)) {
            if (!authenticationInfo.isRealNameDdNumberCheckFeeEnough()) {
                warningLayout.setVisibility(View.VISIBLE);
                // This replaces the "余额：…元" text set above, so the amount itself is no longer
                // shown.
                balanceText.setText("余额不足");
                balanceText.setTextColor(ContextCompat
                        .getColor(context, 2131099993));
            } else {
                warningLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void showDialog() {
        // Each call inflates a new view and rebinds every field, so calling it twice replaces the
        // previous views.
        View dialogView = LayoutInflater.from(context).inflate(2131493346, null);
        confirmButton = dialogView.findViewById(R.id.bt_balance_confirm);
        closeButton = dialogView.findViewById(R.id.iv_close);
        balanceText = dialogView.findViewById(R.id.tv_balance_confirm_balance);
        priceText = dialogView.findViewById(R.id.tv_balance_confirm_price);
        rechargeText = dialogView.findViewById(R.id.tv_balance_confirm_recharge);
        warningLayout = dialogView.findViewById(R.id.cl_balance_confirm_warning);
        setContentView(dialogView);
        WindowManager.LayoutParams dialogParams =
                getWindow().getAttributes();
        // MATCH_PARENT stretches the bottom sheet across the screen, and an alpha of 1.0 keeps it
        // fully opaque.
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogParams.alpha = 1.0f;
        this.getWindow().setAttributes(dialogParams);
        show();

        // The texts are filled and the listeners attached only after show(), on the views that
        // were just inflated.
        refreshContent();
        bindListeners();
        init();
    }

    private void init() {
    }

    public interface ConfirmListener {
        /*
         * 付款确定事件回调
         */
        void onConfirm();
    }
}
