/*
 * Builds a non-cancellable confirmation dialog from the dialog_confirm layout, with title, message
 * and confirm text supplied through the static create factory. The close icon only dismisses,
 * while the confirm button dismisses and then calls the OnConfirmListener.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;

/**
 * 通知对话框
 */

public class ConfirmDialog extends Dialog {
    OnConfirmListener listener;
    TextView titleView;
    TextView messageView;
    TextView confirmButton;
    ImageView closeButton;

    /**
     * Private, so callers must go through create, which fills the text views after this
     * constructor has inflated and bound them.
     */
    private ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        closeButton = (ImageView) root.findViewById(R.id.iv_close);
        messageView = (TextView) root.findViewById(R.id.tv_message);
        confirmButton = (TextView) root.findViewById(R.id.bt_confirm);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before open() runs, so it is already closing when the
                // listener acts; with a null listener, confirm just closes it.
                dismiss();
                if (listener != null) {
                    listener.open();
                }
            }
        });

        // With back presses and outside taps disabled, only the close icon or the confirm button
        // can close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(root);
    }

    public static ConfirmDialog create(Context context, String title, String message, String confirm, OnConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, R.style.confirm_dialog_style);
        dialog.titleView.setText(title);
        dialog.messageView.setText(message);
        dialog.confirmButton.setText(confirm);
        dialog.listener = listener;
        return dialog;
    }

    public interface OnConfirmListener {
        void open();
    }
}
