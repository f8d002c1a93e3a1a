/*
 * A CountDownTimer that drives a verification-code button. Each tick disables the button and shows
 * the seconds left, and finishing re-enables it with retry text.
 */
package com.ralbedor.healthservicedoctor.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可用并显示剩余秒数，结束后恢复
 */
public class MyCountTimer extends CountDownTimer {
    public static final long DEFAULT_MILLIS_IN_FUTURE = 60 * 1000;
    public static final long DEFAULT_COUNT_DOWN_INTERVAL = 1000;
    private final TextView button;

    /**
     * millisInFuture、countDownInterval 小于等于 0 时用默认的 60 秒、1 秒
     */
    public MyCountTimer(TextView button, long millisInFuture, long countDownInterval) {
        // Non-positive arguments fall back to the defaults. For example, 0 and -5 give 60,000 ms
        // ticking every 1,000 ms.
        super(millisInFuture > 0 ? millisInFuture : DEFAULT_MILLIS_IN_FUTURE,
                countDownInterval > 0 ? countDownInterval : DEFAULT_COUNT_DOWN_INTERVAL);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Adding 999 rounds up, so 59,001 ms left shows 60 and 1 ms shows 1, never 0.
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取验证码");
    }
}
