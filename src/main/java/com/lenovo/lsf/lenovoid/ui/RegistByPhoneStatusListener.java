/*
 * Fills the activity's SMS code input with a received code.
 */
package com.lenovo.lsf.lenovoid.ui;

final class RegistByPhoneStatusListener
  implements SmsCodeCallback
{
  final RegistByPhoneActivitySecondStep activity;

  private RegistByPhoneStatusListener(RegistByPhoneActivitySecondStep activity)
  {
    this.activity = activity;
  }

  RegistByPhoneStatusListener(RegistByPhoneActivitySecondStep activity, byte paramByte)
  {
    this(activity);
  }

  @Override
  public final void onCodeReceived(String code)
  {
    // A null code leaves the input's current text unchanged.
    if (code != null)
      this.activity.smsCodeInput.setText(code);
  }
}
