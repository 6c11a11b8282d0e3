/*
 * Writes a received SMS code into the activity's code field; a null code leaves the field as it
 * is.
 */
package com.lenovo.lsf.lenovoid.ui;

final class PhoneTextCallback
  implements SmsCodeCallback
{
  final ActivationbyPhoneActivity activity;

  private PhoneTextCallback(ActivationbyPhoneActivity activationbyPhoneActivity)
  {
    this.activity = activationbyPhoneActivity;
  }

  PhoneTextCallback(ActivationbyPhoneActivity activationbyPhoneActivity, byte unused)
  {
    this(activationbyPhoneActivity);
  }

  public final void onCodeReceived(String code)
  {
    if (code != null)
      this.activity.codeEdit.setText(code);
  }
}
