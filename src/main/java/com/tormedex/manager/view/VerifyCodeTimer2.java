/*
 * Drives a verification-code button during a countdown. Each tick disables the TextView and shows
 * the remaining whole seconds on a gray background, and onFinish restores the clickable themed
 * button with its 获取验证码 text.
 */
package com.tormedex.manager.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.application.MyApplication;

public class VerifyCodeTimer2 extends CountDownTimer {
    private TextView textView;

    public VerifyCodeTimer2(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setText("获取验证码");
        textView.setClickable(true);
        textView.setBackgroundResource(R.drawable.theme_color_corner_bg);
        textView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.colorPrimary));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division drops partial seconds, so 59500ms shows 剩余59秒.
        textView.setText("剩余" + millisUntilFinished / 1000 + "秒");
        textView.setBackgroundResource(R.drawable.light_gray_bg);
        textView.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.color999999));
    }
}
