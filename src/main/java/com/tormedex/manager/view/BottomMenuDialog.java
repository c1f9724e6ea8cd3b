/*
 * Shows a full-width, bottom-anchored menu with a title, up to three option rows and a cancel
 * button. The constructor only stores the context and title; build() inflates the layout, wires
 * the clicks and shows the dialog, so it must run before setThirdOptionVisible, which touches a
 * view that build() assigns. Each option row first dismisses the dialog and then calls the
 * matching method of the listener given through setListener.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.manager.R;

import java.util.Objects;

public class BottomMenuDialog extends Dialog {
    private Context context;
    private String title;
    private BottomMenuListener listener;
    private Button cancelButton;
    private RelativeLayout firstOption, secondOption, thirdOption;
    private TextView titleView;

    /**
     * Callbacks for the option rows; onThirdOption has an empty default, so callers that use only
     * two options need implement just the other two methods.
     */
    public interface BottomMenuListener {
        void onFirstOption();

        default void onThirdOption() { }

        void onSecondOption();
    }

    public BottomMenuDialog(Context context, String title) {
        super(context, R.style.AppDialog);
        // Gravity is set on the window here, before build() shows it, so the dialog appears at the
        // bottom edge.
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
        this.context = context;
        this.title = title;
    }

    /**
     * Runs from build() once the views have been looked up; the cancel button only closes the
     * dialog and calls nothing.
     */
    private void bindClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        firstOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onFirstOption();
            }
        });
        secondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onSecondOption();
            }
        });
        thirdOption.setOnClickListener(view -> {
            dismiss();
            // With no listener set, tapping the third row still closes the dialog.
            if(listener != null) listener.onThirdOption();
        });
    }

    public void setListener(BottomMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void build() {
        View customView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_menu, null);

        cancelButton = customView.findViewById(R.id.btn_cancel);
        firstOption = customView.findViewById(R.id.rl_first_option);
        secondOption = customView.findViewById(R.id.rl_second_option);
        thirdOption = customView.findViewById(R.id.rl_third_option);
        titleView = customView.findViewById(R.id.tv_title);
        titleView.setText(title);
        setContentView(customView);
        // Neither the back key nor an outside touch closes the dialog, leaving the cancel button
        // or an option row as the only ways out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindClickListeners();
        WindowManager.LayoutParams lp = Objects.requireNonNull(getWindow()).getAttributes();
        // The window spans the screen width, and alpha 1 keeps it fully opaque.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
        show();
    }

    /**
     * Hidden rows use GONE, so they take no space in the menu.
     */
    public void setThirdOptionVisible(boolean visible){
        thirdOption.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
    }
}
