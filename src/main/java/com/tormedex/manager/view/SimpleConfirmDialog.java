/*
 * Shows a full-width dialog at the bottom of the screen with a message, a confirm button and a
 * close icon. initView inflates and wires the views before showing them, and setOnConfirmListener
 * supplies the single callback.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;

import java.util.Objects;

/**
 * 底部弹出的确认弹框
 */
public class SimpleConfirmDialog extends Dialog {

    private Context context;

    private Button confirmButton;

    private ImageView closeIcon;

    private TextView contentText;

    private String message;

    private OnConfirmClickListener listener;

    public SimpleConfirmDialog(Context context, String message) {
        super(context, R.style.DialogTheme);

        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM); // 底部从下方弹出

        this.context = context;
        this.message = message;
    }

    private void bindClicks() {
        closeIcon.setOnClickListener(v -> {
            dismiss();
        });
        // With no listener set, the confirm tap does nothing and the dialog stays open. With one
        // set, the dialog is dismissed first and then onConfirm runs.
        confirmButton.setOnClickListener(v -> {
            if(listener != null) {
                dismiss();
                listener.onConfirm();
            }
        });
    }

    public void setOnConfirmListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Back press and outside taps are disabled, so only the close icon, or a confirm tap with a
     * listener set, closes the dialog. Here the clicks are bound before show.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_confirm_dialog_layout, null);
        closeIcon = view.findViewById(R.id.close_icon);
        contentText = view.findViewById(R.id.content_text);
        contentText.setText(message);
        confirmButton = view.findViewById(R.id.confirm_button);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindClicks();
        WindowManager.LayoutParams attributes = Objects.requireNonNull(getWindow()).getAttributes();
        // MATCH_PARENT width stretches the bottom dialog across the screen.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.alpha = 1.0f;
        getWindow().setAttributes(attributes);
        show();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnConfirmClickListener {
        void onConfirm();  // 点击第一按钮
    }
}
