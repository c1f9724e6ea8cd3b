/*
 * Centered loading dialog whose text shows a number; showDialog inflates the layout, blocks
 * dismissal by outside taps and shows it, and setCount updates the text.
 */
package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormedex.manager.R;

public class LoadingDialog extends Dialog {
    private final Context context;
    private TextView messageText;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_bottom_full_screen);
        this.getWindow().setGravity(Gravity.CENTER);
        this.context = context;

    }

    /**
     * messageText is set only in showDialog, so this must be called afterwards; the int is shown
     * as its decimal string, so 42 becomes "42".
     */
    public void setCount(int count) {
        messageText.setText(String.valueOf(count));
    }
    public void showDialog() {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        messageText = (TextView) dialogView.findViewById(R.id.text_loading);
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
