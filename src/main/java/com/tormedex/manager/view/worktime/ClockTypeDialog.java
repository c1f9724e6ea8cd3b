/*
 * Shows a bottom dialog where tapping one of two option layouts selects clock type 1 or 2, and the
 * confirm button posts that number on the EventBus under the tag CLOCK_TYPE. Callers construct it
 * and then call showDialog, which binds the views before initListeners attaches handlers to them;
 * the close button dismisses without posting.
 */
package com.tormedex.manager.view.worktime;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormedex.manager.R;

import org.simple.eventbus.EventBus;

public class ClockTypeDialog extends Dialog {

    private final Context context;
    private ImageView closeButton;
    private Button confirmButton;
    private RelativeLayout option1Layout, option2Layout;
    /**
     * Defaults to 1, so confirming without tapping either option posts 1.
     */
    private int clockType = 1;

    public ClockTypeDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
    }

    private void initData() {

    }

    private void initListeners() {
        closeButton.setOnClickListener(view -> {
            this.dismiss();
        });
        option1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option handler sets both backgrounds, so only the tapped layout shows the
                // selected drawable, and records its number.
                option1Layout.setBackgroundResource(R.drawable.clock_type_selected_bg);
                option2Layout.setBackgroundResource(R.drawable.clock_type_unselected_bg);
                clockType = 1;
            }
        });
        option2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                option1Layout.setBackgroundResource(R.drawable.clock_type_unselected_bg);
                option2Layout.setBackgroundResource(R.drawable.clock_type_selected_bg);
                clockType = 2;
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The int is posted boxed as an Integer; this is the only handler that posts, and
                // it dismisses afterwards.
                EventBus.getDefault().post(clockType,"CLOCK_TYPE");
                dismiss();
            }
        });
    }

    private void initExtras() {

    }

    @SuppressLint("InflateParams")
    public void showDialog() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.work_time_type_dialog_layout, null);
        closeButton = (ImageView) dialogView.findViewById(R.id.clock_type_close);
        confirmButton = (Button) dialogView.findViewById(R.id.clock_type_confirm);

        option1Layout = (RelativeLayout) dialogView.findViewById(R.id.option_1_layout);
        option2Layout = (RelativeLayout) dialogView.findViewById(R.id.option_2_layout);

        this.setContentView(dialogView);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Alpha 1 makes the window fully opaque; setAttributes applies the width and alpha to the
        // window.
        params.alpha = 1f;
        this.getWindow().setAttributes(params);
        this.show();

        initData();
        // initListeners must follow the view binding above, since it dereferences every bound
        // view.
        initListeners();
        initExtras();
    }


}
