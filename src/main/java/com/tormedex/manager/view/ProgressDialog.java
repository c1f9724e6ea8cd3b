/*
 * Shows a dialog with a pie progress bar and a text label that back press and outside taps cannot
 * close. The constructor only sets the style and centering. initView inflates the layout, finds
 * both views and shows the dialog, so it must run before updateProgress, whose views are null
 * until then. The dismiss and show overrides just call the superclass.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormedex.manager.R;

/**
 * 带饼状进度条、不可取消的进度对话框
 */
public class ProgressDialog extends Dialog {

    private PieProgressBarView progressBar;
    private TextView progressText;
    private Context context;

    public ProgressDialog(Context context) {
        super(context, R.style.loading_dailog);
        // Centers the window; the window comes from the loading_dailog style passed to super.
        getWindow().setGravity(Gravity.CENTER);
        this.context = context;
    }

    public void updateProgress(int progress,String s) {
        progressBar.setProgress(progress);
        // The label is the caller's text followed by the percent in full-width brackets; for
        // example, progress 40 with "Uploading" gives "Uploading（40%）".
        progressText.setText(s+"（"+progress+"%）");
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_progress, null);
        progressText = (TextView) view.findViewById(R.id.progress_text);
        progressBar = (PieProgressBarView) view.findViewById(R.id.pv_progress);
        setContentView(view);
        setCancelable(false);//按返回键不能关闭
        setCanceledOnTouchOutside(false);//点击外部不能关闭
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Calling initView also displays the dialog, so no separate show call is needed.
        show();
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
