/*
 * Carries the verify dialog's answer back to the captcha task's activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.LoginCallback;

final class SetSafemailCaptchaCallback
  implements LoginCallback
{
  final SetSafemailCaptchaTask task;

  SetSafemailCaptchaCallback(SetSafemailCaptchaTask task)
  {
    this.task = task;
  }

  @Override
  public final void onCancel()
  {
    // Cancelling clears the stored ticket and code before the dialog is dismissed.
    this.task.activity.verifyTicket = null;
    this.task.activity.verifyCode = null;
    this.task.activity.verifyDialog.dismiss();
  }

  @Override
  public final void onConfirm(String ticket, String code)
  {
    this.task.activity.verifyTicket = ticket;
    this.task.activity.verifyCode = code;
    // The ticket and code are stored before requestCode is called; SetSafemailCaptchaTask reads
    // these same fields when it runs.
    this.task.activity.requestCode();
  }
}
