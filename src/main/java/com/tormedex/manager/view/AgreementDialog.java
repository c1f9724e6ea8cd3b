/*
 * Builds and shows a centred consent dialog whose text has two tappable link ranges, each opening
 * AgreementWebView with a page address and a title as extras. The caller constructs the dialog
 * with a listener and then calls inflateAndShow, which inflates the layout, styles the text, wires
 * the two buttons and shows the window. The dialog cannot be cancelled by back or outside taps, so
 * only the agree and disagree buttons close it. Each button closes the dialog before it reports
 * the choice to the listener.
 */
package com.tormedex.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.AgreementWebView;

import java.util.Objects;

public class AgreementDialog extends Dialog {
    private final Context context;
    private OnAgreementListener listener;

    private TextView agreementTextView;
    private TextView agreeButton;
    private TextView disagreeButton;

    /**
     * Receives the user's choice after the dialog has already been dismissed.
     */
    public interface OnAgreementListener {
        void onAgree();
        void onDisagree();
    }

    /**
     * Only the style, the centred gravity and the fields are set here. No view exists until
     * inflateAndShow runs, so the private helpers must not be called earlier.
     */
    public AgreementDialog(Context context, OnAgreementListener listener) {
        super(context, R.style.MyDialogStyle);
        Objects.requireNonNull(getWindow()).setGravity(Gravity.CENTER);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Wraps the agreement string and marks two fixed character ranges. Each range gets an
     * underline, a click handler and a link colour, so both read and act as links.
     */
    private SpannableString buildAgreementText() {
        String fullText = context.getString(R.string.agreement_Text);
        SpannableString spannableString = new SpannableString(fullText);

        // 设置《用户协议》点击
        int userAgreementStart = 4;  // 根据实际文本内容确定起始位置
        int userAgreementEnd = 10;   // 根据实际文本内容确定结束位置
        // Both indexes count into the agreement string, and the end is exclusive, so 4 to 10
        // covers six characters. If the string is shorter than an end index, setSpan throws an
        // IndexOutOfBoundsException.
        spannableString.setSpan(new UnderlineSpan(), userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A tap starts AgreementWebView from the dialog's context, passing the page address under
        // "mUrl" and the heading under "mTitle".
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, AgreementWebView.class);
                intent.putExtra("mUrl", "http://api.example/public/page/escorter/agreement");
                intent.putExtra("mTitle", "用户协议");
                context.startActivity(intent);
            }
        }, userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.link_blue)),
                userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        //  设置《隐私政策》点击
        int privacyStart = 11;       // 根据实际文本内容确定起始位置
        // The second range runs from 11 to 17, also six characters, and leaves index 10 outside
        // both links.
        int privacyEnd = 17;         // 根据实际文本内容确定结束位置
        spannableString.setSpan(new UnderlineSpan(), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(context, AgreementWebView.class);
                intent.putExtra("mUrl", "http://api.example/public/page/to/pricacy");
                intent.putExtra("mTitle", "隐私政策");
                context.startActivity(intent);
            }
        }, privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.link_blue)),
                privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Each button dismisses first and then notifies the listener. A null listener only closes the
     * dialog.
     */
    private void bindListeners() {
        agreeButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onAgree();
            }
        });

        disagreeButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onDisagree();
            }
        });
    }

    private void setupAgreementText() {
        agreementTextView.setText(buildAgreementText());
        // ClickableSpan taps are only delivered when the TextView has LinkMovementMethod. Without
        // this line the links show but do nothing.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Inflates the layout, looks up the three views and sets the content. It styles the text and
     * binds the buttons before it widens the window and shows it.
     */
    public void inflateAndShow() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_login_agreement, null);
        agreementTextView = (TextView) rootView.findViewById(R.id.tv_detail);
        agreeButton = (TextView) rootView.findViewById(R.id.btn_agree);
        disagreeButton = (TextView) rootView.findViewById(R.id.btn_disagree);

        setContentView(rootView);
        // Back presses and outside taps are both disabled, so the two buttons are the only way to
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setupAgreementText();
        bindListeners();

        // 设置窗口统一宽度
        WindowManager.LayoutParams params = Objects.requireNonNull(getWindow()).getAttributes();

        // The window is widened to the full screen width, with full opacity, before show is
        // called.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.alpha=1.0f;
        getWindow().setAttributes(params);

        show();
    }
}
