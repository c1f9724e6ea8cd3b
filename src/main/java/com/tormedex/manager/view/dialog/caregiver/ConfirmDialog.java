/*
 * Centred confirmation dialog that ignores back-press and outside taps, so it closes only through
 * its own cancel or confirm controls. The caller constructs it, optionally sets a ConfirmListener,
 * then calls initView. initView inflates the layout, sizes the window to 360 dp, shows the dialog
 * and binds the controls. Confirm dismisses first and then notifies the listener; cancel only
 * dismisses.
 */
package com.tormedex.manager.view.dialog.caregiver;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;

import com.tormedex.manager.R;

import java.util.Objects;

public class ConfirmDialog extends Dialog {

    private TextView titleView;
    private Button confirmButton;
    private TextView cancelView;


    /**
     * Optional and read at click time, so it can be set before or after initView.
     */
    private ConfirmListener listener;
    private Context mContext;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogTrans);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        this.mContext = context;
    }

    private void bindListeners(){
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener runs with the dialog already
                // closed.
                dismiss();
                if (listener != null){
                    listener.onConfirm();
                }
            }
        });
    }

    public void setConfirmListener(ConfirmListener listener){
        this.listener = listener;
    }

    public interface ConfirmListener{
        void onConfirm();
    }

    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm_layout, null);
        titleView = view.findViewById(R.id.title_view);
        cancelView = view.findViewById(R.id.id_cancel_button);
        confirmButton = view.findViewById(R.id.id_confirm_button);
        setContentView(view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();
        // A fixed width of 360 dp, converted to pixels for the current display density, instead of
        // matching the parent.
        params.width = (int) DisplayUtils.dpToPx(mContext, 360);
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        show();

        bindListeners();

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

}
