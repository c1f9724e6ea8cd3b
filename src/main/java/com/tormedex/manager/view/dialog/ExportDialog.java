package com.tormedex.manager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormedex.manager.R;

import java.util.Objects;

/**
 * Bottom sheet that exports a table: save it on the device or share it to WeChat. Each choice
 * closes the sheet before the listener runs.
 */
public class ExportDialog extends Dialog {

    public interface ExportListener {
        void onSave();

        void onShareWechat();
    }

    private final Context context;
    private final ExportListener listener;
    private TextView titleView;

    public ExportDialog(Context context, ExportListener listener) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.listener = listener;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    /**
     * Inflates and shows the sheet; setDialogTitle works only after this.
     */
    public void showDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_export, null);
        titleView = view.findViewById(R.id.tv_export_title);
        view.findViewById(R.id.tv_export_save).setOnClickListener(v -> {
            dismiss();
            listener.onSave();
        });
        view.findViewById(R.id.tv_export_wechat).setOnClickListener(v -> {
            dismiss();
            listener.onShareWechat();
        });
        view.findViewById(R.id.tv_export_cancel).setOnClickListener(v -> dismiss());
        setContentView(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        show();
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }
}
