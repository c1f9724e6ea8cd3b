/*
 * Builds a centered, non-cancelable confirmation dialog with a message, two buttons and a close
 * icon, and reports button taps through an OnConfirmListener. The constructor only stores the
 * context and message. initView inflates the layout, sizes the window, shows the dialog and wires
 * the clicks, so every method that touches a view field, except the null-checked setButtonTexts,
 * must run after initView. setColorContent and setLinkContent replace the plain message set by
 * initView with a spanned copy of the same stored text.
 */
package com.tormedex.manager.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.sysinfo.DisplayUtils;
import app.sysinfo.ScreenUtils;
import com.tormedex.manager.utils.UiUtils;

import com.tormedex.manager.R;

public class ConfirmDialog2 extends Dialog {

    /**
     * Used to resolve colors and inflate the layout; setLinkContent casts it to Activity, so a
     * non-Activity context fails there with ClassCastException.
     */
    private Context context;

    private Button confirmButton, cancelButton;

    private ImageView closeIcon;

    private TextView contentText;

    /**
     * Stored text that initView shows plainly and the span builders restyle; nothing here changes
     * it after construction.
     */
    private String message;

    /**
     * May stay null; the confirm and cancel button handlers check it before calling.
     */
    private OnConfirmListener listener;

    public ConfirmDialog2(Context context, String content) {
        super(context, R.style.DialogTheme);

        getWindow().setGravity(Gravity.CENTER);

        this.context = context;
        message = content;
    }

    /**
     * Colors one range of message. Unlike createLinkSpan, end counts characters back from the end
     * of the string: for a 10-character message with start 2 and end 3, the span runs from index 2
     * up to 7, so indexes 2 to 6 are colored and the last three characters keep the default color.
     */
    private SpannableString createColorSpan(String message, int start, int end, int colorRes) {
        // 混合颜色
        SpannableString spannableString = new SpannableString(message);
        //这里可以看到四个参数，第一个是Span的对象，第二个是要开始的位置，第三个是结束的位置，第四个参数是一个标志位
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(colorRes));
        spannableString.setSpan(colorSpan, start, message.length() - end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Here start and end are plain indexes; the range is colored, underlined and made clickable,
     * with the click forwarded to the given listener. The clickable part only reacts when the
     * TextView has a LinkMovementMethod, which setLinkContent installs.
     */
    private SpannableString createLinkSpan(String message, int start, int end, int colorRes, View.OnClickListener listener) {
        // 混合颜色
        SpannableString spannableString = new SpannableString(message);
        //这里可以看到四个参数，第一个是Span的对象，第二个是要开始的位置，第三个是结束的位置，第四个参数是一个标志位
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }
        };
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * confirmButton reports onCancel and cancelButton reports onConfirm, matching the first-button
     * and second-button notes on OnConfirmListener. Both dismiss first and then notify. The close
     * icon dismisses without notifying the listener.
     */
    private void bindClicks() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        closeIcon.setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Needs initView first, since cancelButton is assigned there.
     */
    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
    }

    /**
     * Leaves cancelButton as the only visible action and relabels it; null or empty text changes
     * nothing, so both buttons stay as they were.
     */
    public void showCancelButton(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmButton.setVisibility(View.GONE);
            cancelButton.setText(text);
        }
    }

    public void setContentColor(int colorId) {
        contentText.setTextColor(ContextCompat.getColor(context, colorId));
    }

    /**
     * right goes to confirmButton and left to cancelButton; each is null-checked, so calling this
     * before initView does nothing instead of throwing.
     */
    public void setButtonTexts(String right, String left) {
        if (confirmButton != null) {
            confirmButton.setText(right);
        }
        if (cancelButton != null) {
            cancelButton.setText(left);
        }
    }

    /**
     * Turns the start..end range into a link whose click dials a fixed number through
     * UiUtils.callPhone, and installs LinkMovementMethod so the span receives taps.
     */
    public void setLinkContent(int start, int end, int colorRes) {
        contentText.setText(createLinkSpan(message, start, end, colorRes, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.callPhone((Activity) context, "13800000000");
            }
        }));
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * end is counted back from the end of the message; see createColorSpan.
     */
    public void setColorContent(int start, int end, int colorRes) {
        contentText.setText(createColorSpan(message, start, end, colorRes));
    }

    public void setConfirmText(String str) {
        confirmButton.setText(str);
    }

    public void setConfirmStyle(String text, int bgRes, int textColor) {
        confirmButton.setBackground(context.getResources().getDrawable(bgRes));
        confirmButton.setText(text);
        confirmButton.setTextColor(context.getResources().getColor(textColor));
    }

    /**
     * Only the exact source name OrderCheckActivity changes anything: cancelButton is hidden and
     * confirmButton relabeled. sourceName must not be null, since equals is called on it.
     */
    public void applySource(String sourceName) {
        if (sourceName.equals("OrderCheckActivity")) {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setText("我知道了");
        }
    }

    public void setCancelText(String str) {
        cancelButton.setText(str);
    }

    public void setCancelStyle(String text, int bgRes, int textColor) {
        cancelButton.setBackground(context.getResources().getDrawable(bgRes));
        cancelButton.setText(text);
        cancelButton.setTextColor(context.getResources().getColor(textColor));
    }

    public void setCloseVisible(boolean visible) {
        closeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * show runs before bindClicks, so the buttons are wired right after the dialog appears. With
     * back press and outside taps disabled, the buttons and the close icon are the only ways to
     * close it. Calling initView again inflates a fresh layout and replaces the view fields.
     */
    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_layout2, null);
        confirmButton = view.findViewById(R.id.confirm_button);
        cancelButton = view.findViewById(R.id.cancel_button);
        contentText = view.findViewById(R.id.content_text);
        closeIcon = view.findViewById(R.id.close_icon);
        contentText.setText(message);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        // The 300dp width is converted to pixels so the dialog keeps the same physical width
        // across screen densities.
        attributes.width = (int) DisplayUtils.dpToPx(context, 300);
        attributes.alpha = 1.0f;
        getWindow().setAttributes(attributes);
        show();

        bindClicks();
    }

    /**
     * Every method has a default, so callers override only what they need. onConfirm forwards to
     * confirm, so overriding confirm alone also handles the cancelButton tap.
     */
    public interface OnConfirmListener {
        default void onConfirm() { confirm(); }  // 点击第二按钮
        default void onCancel() { }   // 点击第一按钮
        default void confirm() { }
    }

    /**
     * A lambda or method reference runs as the listener's onCancel: the first button, confirmButton
     * (确定), as the callers' deletions expect.
     */
    public void setOnConfirmListener(Runnable onConfirm) {
        setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onCancel() {
                onConfirm.run();
            }
        });
    }
}
