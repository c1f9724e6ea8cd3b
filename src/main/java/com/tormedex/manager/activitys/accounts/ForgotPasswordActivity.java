/*
 * Confirms that a password was sent to the user's phone, shows the tail of the number highlighted,
 * and closes on back or on the login button.
 */
package com.tormedex.manager.activitys.accounts;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.ui.inject.annotation.OnClick;
import app.ui.inject.annotation.ContentView;
import app.ui.inject.annotation.Extra;
import app.ui.inject.annotation.BindView;

import com.tormedex.manager.R;
import com.tormedex.manager.activitys.BaseActivity;
import com.tormedex.widget.toolBar.SimpleToolBar;
import com.tormedex.widget.toolBar.ToolBarBackListener;

/**
 * 描述：忘记密码
 */

@ContentView(R.layout.activity_forgot_password)
public class ForgotPasswordActivity extends BaseActivity implements ToolBarBackListener {

    @BindView
    SimpleToolBar mSimpleToolBar;
    @Extra(value = "tel")
    String tel;
    @BindView
    TextView tvTitle;

    @Override
    public void BackClick(View v) {
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mSimpleToolBar.setBackListener(this);
        // Takes everything from index 7 on, so an 11-character tel yields its last 4 characters;
        // tel must have at least 7 characters or substring throws.
        String bottomNumber = tel.substring(7);
        String text = "密码已发送到您的尾号为" + bottomNumber + "的手机";

        SpannableString spannableString = buildHighlightedText(text);
        tvTitle.setText(spannableString);
    }

    private SpannableString buildHighlightedText(String text) {
        SpannableString spannableString = new SpannableString(text);
        int red = ContextCompat.getColor(this, R.color.yellow_nightmode);
        // The prefix before the number is 11 characters, so the span from 11 to 15 colours exactly
        // the four characters after it, matching a four-character tail.
        spannableString.setSpan(new ForegroundColorSpan(red), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @OnClick
    void btnLogin() {
        finish();
    }

}
