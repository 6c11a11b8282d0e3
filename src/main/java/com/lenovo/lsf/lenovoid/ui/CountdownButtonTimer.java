/*
 * Runs a 60-second countdown, ticking every 500 ms, on the third step's resend button: it stays
 * disabled and blue while counting, then turns white and enabled.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

final class CountdownButtonTimer extends CountDownTimer {

    private TextView button;
    final UpdateAccountNameActivityStepThird activity;

    public CountdownButtonTimer(UpdateAccountNameActivityStepThird activity, TextView button) {
        super(60000, 500);
        this.activity = activity;
        this.button = button;
        this.button.setTextColor(Color.parseColor("#2196F3"));
        this.button.setEnabled(false);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division floors, so 59400 ms left shows 59.
        long numberDown = millisUntilFinished / 1000;
        button.setText(activity.resendText + "(" + numberDown + ")");
    }

    @Override
    public final void onFinish() {
        button.setTextColor(Color.WHITE);
        button.setText(activity.resendText);
        button.setEnabled(true);
    }
}
