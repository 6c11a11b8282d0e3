/*
 * Counts down 60 seconds in 500 ms ticks and shows the whole seconds left on the resend button, so
 * 42,300 ms left shows "(42)" after the label. When the countdown ends it tells the activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.CountDownTimer;

final class ResendCodeTimer extends CountDownTimer
{
  final ActivationbyPhoneActivity activity;

  public ResendCodeTimer(ActivationbyPhoneActivity activationbyPhoneActivity)
  {
    super(60000L, 500L);
    this.activity = activationbyPhoneActivity;
  }

  public final void onFinish()
  {
    ActivationbyPhoneActivity.onCountdownFinished(this.activity);
  }

  public final void onTick(long millisUntilFinished)
  {
    this.activity.resendButton.setText(this.activity.resendLabel + "(" + millisUntilFinished / 1000L + ")");
  }
}
