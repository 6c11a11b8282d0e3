/*
 * Requests a phone activation code through the shared user-auth task and reacts to the integer
 * result. onPreExecute disables the resend button. Code 0 starts the resend countdown; other codes
 * show a toast or, for 180, an alert that closes the screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;

import com.lenovo.lsf.lenovoid.userauth.task.UserAuthTask;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PhoneActivationRequestTask extends UserAuthTask
{
  final ActivationbyPhoneActivity activity;

  public PhoneActivationRequestTask(ActivationbyPhoneActivity activationbyPhoneActivity, Context context)
  {
    super(context);
    this.activity = activationbyPhoneActivity;
  }

  protected final void onPostExecute(Object result)
  {
    Integer code = (Integer)result;
    Logger.info("ActivationbyPhoneActivity", "result:" + code);
    if (code.intValue() == 0)
    {
      this.activity.codeTimer.start();
    }
    else
    {
      // Example: code 150 checks for "com_lenovo_lsf_error_uss_0150"; if that resource is missing,
      // the generic network message is shown instead.
      int errorCode = code.intValue();
      // Unknown error codes have no message resource
      if (ResourceUtil.getResourceId(this.activity.getBaseContext(), "string", "com_lenovo_lsf_error_uss_0" + errorCode) <= 0)
        MessageUtil.showToast(this.activity, "error_net_exception");
      else if (errorCode == 180)
        DialogUtil.showDialog(this.activity, null, ResourceUtil.getResourceId(this.activity, "string", "error_uss_0" + errorCode), null, -1, ResourceUtil.getResourceId(this.activity, "string", "lenovouser_btn_ok"), true, new PhoneActivationCallback(this), false);
      else
        MessageUtil.showToast(this.activity, "error_uss_0" + errorCode);
    }
    // Called after every result, including failures; this task itself never re-enables the resend
    // button.
    ActivationbyPhoneActivity.onRequestFinished(this.activity);
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.activity.resendButton.setEnabled(false);
  }
}
