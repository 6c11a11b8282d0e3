package com.lenovo.lsf.lenovoid.ui;

/**
 * Fills the SMS code field when a code arrives.
 */
final class RegistByPhoneStatusListener
  implements SmsCodeCallback
{
  final RegistByPhoneActivitySecondStep activity;

  private RegistByPhoneStatusListener(RegistByPhoneActivitySecondStep paramRegistByPhoneActivitySecondStep)
  {
    this.activity = paramRegistByPhoneActivitySecondStep;
  }

  RegistByPhoneStatusListener(RegistByPhoneActivitySecondStep paramRegistByPhoneActivitySecondStep, byte paramByte)
  {
    this(paramRegistByPhoneActivitySecondStep);
  }

  @Override
  public final void onCodeReceived(String paramString)
  {
    // A null code is ignored so existing input is not cleared.
    if (paramString != null)
      this.activity.smsCodeInput.setText(paramString);
  }
}
