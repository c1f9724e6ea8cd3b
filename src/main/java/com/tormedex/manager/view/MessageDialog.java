/*
 * Shows a centred, non-cancellable dialog with a title, a confirm button whose label is the
 * message text, an optional close icon and a native ad placed in a container view. inflateAndShow
 * sets the content and shows the window, then creates a NativeAdManager on the container, fills
 * the views and binds clicks. dismiss also destroys the ad manager.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.utils.NativeAdManager;

import java.util.Objects;

public class MessageDialog extends Dialog {
    private Context context;
    private String title;
    /**
     * Shown as the confirm button's label, not in a separate text view.
     */
    private String message;
    private boolean showClose;
    private OnConfirmListener listener;

    private TextView titleView;
    private TextView confirmButton;
    private ViewGroup container;
    private ImageView closeButton;

    private NativeAdManager adManager;

    public interface OnConfirmListener {
        void onConfirm();
    }

    public MessageDialog(Context context, String title, String message, boolean showClose) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.message = message;
        this.showClose = showClose;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.CENTER);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The ad manager is destroyed only if inflateAndShow has created it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (adManager != null) adManager.destroy();
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The confirm click does anything only when a listener is set. It then dismisses and calls
        // onConfirm, and without a listener the dialog stays open.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dismiss();
                    listener.onConfirm();
                }
            }
        });
    }

    private void fillViews() {
        titleView.setText(title);
        confirmButton.setText(message);
        closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void inflateAndShow() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_message_custom, null);

        // The content is set first, so the views are found through the dialog's own findViewById.
        setContentView(rootView);
        container = (ViewGroup) findViewById(R.id.container);
        titleView = (TextView) findViewById(R.id.title);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        closeButton = (ImageView) findViewById(R.id.img_close);

        // 设置窗口统一宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha=1.0f;
        getWindow().setAttributes(params);

        show();

        // The ad manager is created after show, on the container found above. Both it and the
        // click handlers exist only after this method has run.
        adManager = new NativeAdManager(context, container, false, true, 330);

        fillViews();
        bindListeners();
    }

}
