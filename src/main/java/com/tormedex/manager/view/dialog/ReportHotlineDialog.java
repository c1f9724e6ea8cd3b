/*
 * Centered, 300dp-wide dialog showing a hotline number with a call button and a close button.
 * showDialog inflates the layout, writes the number into the text after a fixed prefix, makes the
 * dialog non-cancelable by the back key or an outside tap, and shows it. Within this class, only
 * the close button dismisses it.
 */
package com.tormedex.manager.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.manager.utils.UiUtils;
import app.sysinfo.DisplayUtils;
import com.tormedex.manager.R;

//举报热线提示弹窗
public class ReportHotlineDialog extends Dialog {
    private Context context;
    private Button callButton;
    private ImageView closeButton;
    private TextView phoneText;
    private String phone;

    public ReportHotlineDialog(Context context, String phone) {
        super(context, R.style.dialog_bottom_full_screen);
        this.getWindow().setGravity(Gravity.CENTER);
        this.context = context;
        this.phone = phone;
    }

    private void bindEvents() {
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calling does not dismiss the dialog; context must be an Activity for
                // UiUtils.callPhone.
                UiUtils.callPhone((Activity) context, phone);
            }
        });
        closeButton.setOnClickListener(view -> dismiss());

    }


    public void showDialog() {
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_report_hotline_call, null);
        callButton = (Button) dialogView.findViewById(R.id.btn_call);
        phoneText = (TextView) dialogView.findViewById(R.id.tv_phone);
        closeButton = (ImageView) dialogView.findViewById(R.id.btn_close);

        phoneText.setText("报案请拨打电话：" + phone);
        setContentView(dialogView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // 300dp is converted to pixels, so the width keeps the same physical size across screen
        // densities.
        layoutParams.width = (int) DisplayUtils.dpToPx(context, 300);
        layoutParams.alpha = 1;
        this.getWindow().setAttributes(layoutParams);
        this.show();

        bindEvents();

    }

}
