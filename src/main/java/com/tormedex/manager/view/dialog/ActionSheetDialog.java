/*
 * Shows a full-width sheet anchored to the bottom of the screen, with two action rows and a cancel
 * button, and forwards taps on the two rows to an ActionListener. The views exist only after
 * showDialog inflates the layout, so setMessage and the click handling depend on showDialog having
 * run first. Each action tap dismisses the sheet before the listener is called, and with a null
 * listener the taps only dismiss.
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

import com.tormedex.manager.R;

import java.util.Objects;

//底部弹窗form 微信 or 保存
public class ActionSheetDialog extends Dialog {
    private Context context;
    private Button cancelButton;
    private TextView firstButton;
    private TextView secondButton;
    private ActionListener listener;

    private TextView messageText;

    public ActionSheetDialog(Context context, ActionListener listener) {
        super(context, R.style.dialog_bottom_full_screen);
        this.context = context;
        this.listener = listener;
        Objects.requireNonNull(this.getWindow()).setGravity(Gravity.BOTTOM);
    }

    private void bindEvents() {
        firstButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onFirstAction();
            }
        });

        secondButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onSecondAction();
            }
        });
        cancelButton.setOnClickListener(view -> dismiss());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setMessage(String message) {
        // messageText is assigned only in showDialog, so calling this earlier dereferences null.
        messageText.setText(message);
    }

    public void showDialog() {
        // A fresh view is inflated and set as content on every call, so the button fields always
        // point at the latest layout.
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_import_action_sheet, null);
        firstButton = (TextView) dialogView.findViewById(R.id.text_share);
        secondButton = (TextView) dialogView.findViewById(R.id.text_save);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        messageText = (TextView) dialogView.findViewById(R.id.text_message);
        setContentView(dialogView);
        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(this.getWindow()).getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1;
        this.getWindow().setAttributes(layoutParams);
        this.show();
        // bindEvents reads the fields assigned above, so it must stay after them.
        bindEvents();
    }

    public interface ActionListener {
        void onFirstAction();

        void onSecondAction();
    }
}
