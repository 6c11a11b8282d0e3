/*
 * Sixty-second countdown for the resend button on the phone registration second step, ticking
 * every 500 ms. Each tick shows resendLabel with the remaining whole seconds in blue, and at the
 * end the text turns white and resetSendButton runs.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.os.CountDownTimer;

final class ResendCountDownTimer2 extends CountDownTimer {
    final RegistByPhoneActivitySecondStep activity;

    public void onFinish() {
        activity.resendButton.setTextColor(Color.parseColor("#ffffff"));
        activity.resetSendButton();
    }

    public void onTick(long l) {
        // Integer division, so 59500 ms left shows "(59)".
        long seconds = l / 1000L;
        activity.resendButton.setText((new StringBuilder(String.valueOf(activity.resendLabel))).append("(").append(seconds).append(")").toString());
        activity.resendButton.setTextColor(Color.parseColor("#2196F3"));
    }

    public ResendCountDownTimer2(RegistByPhoneActivitySecondStep registbyphoneactivitysecondstep) {
        super(60000L, 500L);
        activity = registbyphoneactivitysecondstep;
    }

    public ResendCountDownTimer2(RegistByPhoneActivitySecondStep registbyphoneactivitysecondstep, byte dummy) {
        super(60000L, 500L);
        activity = registbyphoneactivitysecondstep;
        // Unlike the other constructor, this one also turns the button text white right away.
        registbyphoneactivitysecondstep.resendButton.setTextColor(Color.parseColor("#ffffff"));
    }
}
