/*
 * Drives a countdown on a label. Each tick disables it and shows the whole seconds left. When time
 * runs out it re-enables the label with a retry prompt.
 */
package app.ui2;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 *
 * 重新获取倒计时
 *
 */
public class CodeCountdownTimer extends CountDownTimer {

    private TextView label;

    public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CodeCountdownTimer(TextView label, long millisInFuture, long countDownInterval) {
        this(millisInFuture, countDownInterval);
        this.label = label;
    }

    @Override
    public void onFinish() {
        this.label.setText("重新获取");
        this.label.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        label.setEnabled(false);
        // Integer division truncates, so 59,800 ms remaining shows as 59秒.
        label.setText(millisUntilFinished / 1000 + "秒");
    }
}
