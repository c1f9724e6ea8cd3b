/*
 * Shows a dialog with one message and one button, centred and 300dp wide by default. The caller
 * constructs it with its texts and listener, calls inflateAndShow, and may then change the
 * gravity, whether it can be cancelled, and whether the button is visible. The button dismisses
 * the dialog before it notifies the listener.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;

import com.tormedex.manager.R;

import java.util.Objects;

public class SingleButtonDialog extends Dialog {
    private Context context;
    private String message;
    private String buttonText;
   
    TextView messageView;
    Button confirmButton;

    OnConfirmListener listener;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public SingleButtonDialog(Context context, String message, String buttonText, OnConfirmListener listener) {
        super(context, R.style.MyDialogStyle);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.CENTER);
        this.context = context;
        this.message = message;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The dialog is dismissed before onConfirm runs. A null listener only closes it.
     */
    private void bindListeners() {
        confirmButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    private void fillViews() {
        messageView.setText(message);
        confirmButton.setText(buttonText);
    }

    /**
     * Sets back-press and outside-tap dismissal together. It must be called after inflateAndShow,
     * which forces both off.
     */
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        setCanceledOnTouchOutside(dismissible);
    }

    /**
     * confirmButton is only assigned in inflateAndShow, so this must be called after it.
     */
    public void setButtonVisible(boolean visible) {
        confirmButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Can be called before or after inflateAndShow, because the window exists from construction.
     */
    public void setWindowGravity(int gravity) {
        Objects.requireNonNull(getWindow()).setGravity(gravity);
    }

    public void inflateAndShow() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_single_button, null);

        messageView = (TextView) rootView.findViewById(R.id.msg);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);

        setContentView(rootView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // 设置窗口统一宽度
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        // The width is converted from 300dp to pixels for the current display density, unlike the
        // full-width dialogs.
        int dialogWidth300dp = (int) DisplayUtils.dpToPx(context, 300);
        params.width = dialogWidth300dp;
        params.alpha=1.0f;
        getWindow().setAttributes(params);

        // The texts and the click handler are applied after show, on views that already exist from
        // the inflate above.
        show();

        fillViews();
        bindListeners();
    }
}
