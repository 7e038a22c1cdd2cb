/*
 * Countdown for the start screen's skip button. Each tick shows the remaining whole seconds
 * followed by ")". At the end it clears that text and sets canSkip, which enables
 * SkipClickListener.
 */
package com.evvirix.main;

import android.os.CountDownTimer;

/**
 * 启动页跳过计时器
 *
 */
class SkipCountDownTimer extends CountDownTimer {
    final AloneActivity activity;


    public SkipCountDownTimer(AloneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }


    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates; e.g. 2600 ms left shows "2)".
        this.activity.countdownText.setText(millisUntilFinished / 1000L + ")");
    }

    @Override
    public void onFinish() {
        this.activity.canSkip = true;
        this.activity.countdownText.setText("");
    }
}
