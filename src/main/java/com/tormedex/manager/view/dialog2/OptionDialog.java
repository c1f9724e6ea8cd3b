/*
 * Bottom sheet offering two options and a close icon. After initView inflates and shows it, taps
 * on the two option rows go to the OptionListener's onFirstOption and onSecondOption, and the
 * close icon dismisses it. Choosing an option does not close the dialog, so the listener decides
 * whether to dismiss it.
 */
package com.tormedex.manager.view.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormedex.manager.R;

public class OptionDialog extends Dialog {

    private LinearLayout firstOptionView;
    private LinearLayout secondOptionView;
    private ImageView closeIcon;

    /**
     * Optional and read at tap time; with none set, option taps are ignored.
     */
    private OptionListener listener;
    private final Context context;

    public OptionDialog(Context context) {
        super(context, R.style.DialogTrans);
        this.context = context;
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * firstOptionView maps to onFirstOption and secondOptionView to onSecondOption, so swapping
     * the view lookups in initView swaps the callbacks.
     */
    private void bindOptionListeners(){
        firstOptionView.setOnClickListener(v -> {
            if (listener != null)listener.onFirstOption();
        });

        secondOptionView.setOnClickListener(v -> {
            if (listener != null)listener.onSecondOption();
        });
    }

    private void bindCloseListener(){
        closeIcon.setOnClickListener(v -> dismiss());
    }

    public void setListener(OptionListener listener){
        this.listener = listener;
    }

    public interface OptionListener{
        void onFirstOption();
        void onSecondOption();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_option_worker_layout, null);
        closeIcon = view.findViewById(R.id.close_icon);
        firstOptionView = view.findViewById(R.id.add_worker_view);
        secondOptionView = view.findViewById(R.id.leave_worker_view);
        setContentView(view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        // Listeners are bound only after show, so the rows do nothing until initView finishes.
        show();

        emptyHook();

        bindOptionListeners();

        bindCloseListener();

    }

    private void emptyHook() {
    }

}
