/*
 * Builds and immediately shows a centred, 300 dp wide confirmation dialog with a message, one
 * confirm button and an icon. The constructor inflates, wires and shows the dialog, so the factory
 * methods fill in the text and listener on a dialog that is already on screen. Confirming
 * dismisses and then calls the listener; tapping the icon only dismisses.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;

import com.tormedex.manager.R;

import java.util.Objects;

public class ConfirmDialog3 extends Dialog {
    TextView messageView;
    Button confirmButton;
    ConfirmListener listener;
    ImageView iconView;

    public ConfirmDialog3(Context context) {
        super(context, R.style.AppDialog);

        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm3, null);
        messageView = customView.findViewById(R.id.message);
        confirmButton = customView.findViewById(R.id.btn_confirm);
        iconView = customView.findViewById(R.id.iv_icon);

        // The listener is read at click time, so one assigned by a factory method after
        // construction still applies; without one, confirm just closes the dialog.
        confirmButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) listener.onConfirm();
        });
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Back and outside touches are ignored, so the confirm button or the icon are the only
        // ways to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(customView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is converted from dp, so it keeps the same physical size across screen
        // densities.
        lp.width = (int) DisplayUtils.dpToPx(context, 300);
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        show();
        // Gravity is applied to the same window after show() has already run.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.CENTER);
    }

    public static ConfirmDialog3 create(Context context, String msg, String confirmText, ConfirmListener listener) {
        ConfirmDialog3 confirmDialog3 = new ConfirmDialog3(context);
        confirmDialog3.messageView.setText(msg);
        confirmDialog3.confirmButton.setText(confirmText);
        confirmDialog3.listener = listener;
        return confirmDialog3;
    }

    /**
     * Like create, but also chooses whether the icon appears; with GONE it takes no space and can
     * no longer be tapped to close the dialog.
     */
    public static ConfirmDialog3 createWithIcon(Context context, String msg, String confirmText, ConfirmDialog3.ConfirmListener listener, boolean showIcon) {
        ConfirmDialog3 confirmDialog = new ConfirmDialog3(context);
        confirmDialog.messageView.setText(msg);
        confirmDialog.confirmButton.setText(confirmText);
        confirmDialog.iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        confirmDialog.listener = listener;
        return confirmDialog;
    }
    
    public interface ConfirmListener {
        void onConfirm();
    }
}
