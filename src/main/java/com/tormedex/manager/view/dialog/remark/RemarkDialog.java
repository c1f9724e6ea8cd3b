/*
 * Shows a bottom-anchored dialog prefilled with a remark, lets the user edit or clear it, and
 * passes the trimmed non-empty text to an OnRemarkListener after closing. Callers construct it,
 * may set the listener, then call setupView, which inflates the layout, fills the text, binds the
 * buttons and shows the window.
 */
package com.tormedex.manager.view.dialog.remark;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.manager.utils.UiUtils;

import java.util.Objects;

/**
 * Bottom dialog for entering a remark.
 */
public class RemarkDialog extends Dialog {

    public RemarkDialog(Context context, String initialText) {
        super(context, 2131886291);
        this.context = context;
        this.initialText = initialText;
        Objects.requireNonNull(getWindow()).setGravity(Gravity.BOTTOM);
    }

    private Context context;
    private String initialText;
    private EditText inputView;
    private Button confirmView;
    private ImageView closeView, clearView;
    private OnRemarkListener listener;

    /**
     * Populate initial value
     */
    private void fillInitialText() {
        // initialText must not be null because its length is read; the cursor goes to the end, so
        // for "abc" it sits at index 3.
        inputView.setText(initialText);
        inputView.setSelection(initialText.length());
        // The cast means the context must be an Activity.
        UiUtils.showKeyboardWithDelay((Activity) context, inputView);
    }

    private void bindListeners() {
        closeView.setOnClickListener(v -> dismiss());

        clearView.setOnClickListener(v -> inputView.setText(""));

        confirmView.setOnClickListener(v -> {
            String remark = inputView.getText().toString().trim();
            if (TextUtils.isEmpty(remark)) {
                ((BaseActivity) context).showMessage("请输入备注！");
                return;
            }
            // The dialog closes before the listener runs, and with no listener set the remark is
            // simply dropped.
            dismiss();
            if (listener != null) listener.onSubmit(remark);
        });
    }

    public void setListener(OnRemarkListener listener) {
        this.listener = listener;
    }

    public void setupView() {
        View view = LayoutInflater.from(context).inflate(2131493365, null);
        inputView = view.findViewById(2131297107);
        confirmView = view.findViewById(2131296447);
        closeView = view.findViewById(2131297509);
        clearView = view.findViewById(2131296939);

        setContentView(view);

        fillInitialText();
        bindListeners();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
        show();
    }

    /**
     * Receives the trimmed remark, which the confirm handler's empty check guarantees is never
     * empty.
     */
    public interface OnRemarkListener {
        void onSubmit(String remark);
    }
}
