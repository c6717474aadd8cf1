/*
 * Counts down on a button. Each tick disables the button and shows the remaining whole seconds;
 * the finish restores the original text and enables it.
 */
package com.sm.lty.advisoryservice.utily;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时: the button shows the seconds left and is disabled until the end.
 */
public class MyCountDownTimer extends CountDownTimer {

    private final Button button;
    /**
     * Captured in the constructor, so text set on the button later is replaced at the end.
     */
    private final CharSequence text;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Rounds up, so 59001 ms left shows 60s and 1 ms shows 1s, and the count does not show 0s
        // while time remains.
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
