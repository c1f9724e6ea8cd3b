/*
 * A bottom-anchored, full-width dialog that shows a video's progress with a cover and title, and
 * asks for a name to hand to a listener. initAndShow must run first, because it inflates the
 * layout, looks up the views and binds the clicks; calling updateProgress before that would touch
 * null views.
 */
package com.tormedex.manager.view;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedex.manager.R;

import java.util.Objects;

public class VideoNameDialog extends Dialog {

    private ImageView coverImage, closeButton;
    private ProgressBar progressBar;
    private TextView titleText;
    private Button confirmButton;
    private EditText nameInput;

    private Context context;

    public VideoNameDialog(Context context) {
        super(context, R.style.FullscreenTheme);
        // Gravity is set here, while width and alpha are set in initAndShow after the content view
        // exists.
        getWindow().setGravity(Gravity.BOTTOM);
        this.context = context;
    }

    private OnNameConfirmListener listener;

    private void bindListeners() {
        closeButton.setOnClickListener(view -> dismiss());

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed, so a name of only spaces counts as empty: a toast appears
                // and the dialog stays open. Otherwise the listener, if set, gets the name and the
                // dialog closes.
                String videoName = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(videoName)) {
                    TopAnimatedToast.create(context).setMessage("请填写视频名称！").show();
                    return;
                }
                if (listener != null) {
                    listener.onConfirm(videoName);
                }
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnNameConfirmListener {
        void onConfirm(String name);
    }

    public void updateProgress(int value, String title, String videoUri) {
        progressBar.setProgress(value);
        titleText.setText(title);
        // The cover is reloaded from videoUri on every call. Only a value of exactly 100 enables
        // confirm, and no shown path disables it again.
        Glide.with(context).load(videoUri).into(coverImage);
        if (value == 100) {
            confirmButton.setEnabled(true);
        }
    }

    public void setOnNameConfirmListener(OnNameConfirmListener listener) {
        this.listener = listener;
    }

    public void initAndShow() {
        View view = LayoutInflater.from(context).inflate(R.layout.video_name_layout, null);
        coverImage = view.findViewById(R.id.coverImage);
        progressBar = view.findViewById(R.id.progressBar);
        titleText = view.findViewById(R.id.titleText);
        closeButton = view.findViewById(R.id.closeButton);
        confirmButton = view.findViewById(R.id.confirmButton);
        nameInput = view.findViewById(R.id.nameInput);

        setContentView(view);
        // With both cancel options off, back presses and outside touches leave the dialog open.
        // The close button and a valid confirm are the shown ways to close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindListeners();

        WindowManager.LayoutParams layoutParams = Objects.requireNonNull(getWindow()).getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1;
        getWindow().setAttributes(layoutParams);

        show();
    }

    @Override
    public void show() {
        super.show();
    }
}
