/*
 * A full-width progress dialog that cannot be cancelled. showLoading inflates the dialog_loading
 * layout, shows it and wires the cancel text to an optional Runnable. updateProgress then writes
 * "current/total" and a percentage into it.
 */
package com.tormedex.manager.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormedex.manager.R;

public class LoadingDialog extends Dialog {
    private final Context context;
    private TextView progressText;
    /**
     * Runs when the cancel text is tapped; if it is null, the tap does nothing.
     */
    private Runnable cancelAction;
    private ProgressBar progressBar;
    private TextView cancelText;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog);
        getWindow().setGravity(Gravity.CENTER);
        this.context = context;
    }

    /**
     * Needs cancelText, which only showLoading assigns; calling this earlier throws
     * NullPointerException.
     */
    public void bindListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        });
    }

    public void setCancelAction(Runnable cancelAction) {
        this.cancelAction = cancelAction;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void init() {
    }

    /**
     * Inflates a new view on every call, replacing the views found earlier. Back presses and
     * outside taps cannot close the dialog.
     */
    public void showLoading(){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        cancelText = (TextView) view.findViewById(R.id.cancel_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        show();
        init();
        bindListeners();
    }

    public void updateProgress(int current, int total) {
        // Ignored until showLoading has run.
        if(progressText != null && progressBar != null){
            progressText.setText(String.format("%d/%d", current, total));
            // The percentage is current*100/total, truncated: 3 of 8 gives 37.
            progressBar.setProgress((int) (current * 100f / total));
        }
    }

    @Override
    public void show() {
        super.show();
    }

}
