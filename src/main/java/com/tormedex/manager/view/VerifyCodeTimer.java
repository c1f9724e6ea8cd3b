/*
 * Countdown that locks a verification-code button while it runs and restores it when it finishes.
 */
package com.tormedex.manager.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.tormedex.manager.R;
import com.tormedex.manager.application.MyApplication;

public class VerifyCodeTimer extends CountDownTimer {

    private TextView countdownButton;

    public VerifyCodeTimer(long millisInFuture, long countDownInterval, TextView countdownButton) {
        super(millisInFuture, countDownInterval);
        this.countdownButton = countdownButton;
    }

    @Override
    public void onFinish() {
        // At the end the button is clickable again and shows the request prompt in the theme
        // color.
        countdownButton.setText("获取验证码");
        countdownButton.setClickable(true);
        countdownButton.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.color_theme_mauve));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick keeps the button unclickable and shows the whole seconds left, truncated, so
        // 59,999 ms shows 59.
        countdownButton.setClickable(false);
        String curUserRegisterStr = "剩余" + millisUntilFinished / 1000 + "秒";
        countdownButton.setText(curUserRegisterStr);

        countdownButton.setTextColor(MyApplication.getAppContext().getResources().getColor(R.color.color_text_light_gray));
    }
}
