/*
 * Runs the mail activation request through the shared user-auth task and reports the integer
 * result code to the user. Code 0 shows nothing. Other codes show a toast or, for 180, an alert
 * whose every outcome closes the screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;

import com.lenovo.lsf.lenovoid.userauth.task.UserAuthTask;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class ActivationMailTask extends UserAuthTask
{
  final ActivationbyMailActivity activity;

  public ActivationMailTask(ActivationbyMailActivity activationbyMailActivity, Context context)
  {
    super(context);
    this.activity = activationbyMailActivity;
  }

  protected final void onPostExecute(Object result)
  {
    Integer code = (Integer)result;
    Logger.info("ActivationbyMailActivity", "result:" + code);
    if (code.intValue() != 0)
    {
      // The existence check uses the prefixed name, while the toast and the dialog get the
      // unprefixed key. For example, code 180 looks up "com_lenovo_lsf_error_uss_0180" and passes
      // "error_uss_0180".
      int errorCode = code.intValue();
      // Unknown error codes have no message resource
      if (ResourceUtil.getResourceId(this.activity.getBaseContext(), "string", "com_lenovo_lsf_error_uss_0" + errorCode) <= 0)
        MessageUtil.showToast(this.activity, "error_net_exception");
      else if (errorCode == 180)
        DialogUtil.showDialog(this.activity, null, ResourceUtil.getResourceId(this.activity, "string", "error_uss_0" + errorCode), null, -1, ResourceUtil.getResourceId(this.activity, "string", "lenovouser_btn_ok"), true, new ActivationMailCallback(this), false);
      else
        MessageUtil.showToast(this.activity, "error_uss_0" + errorCode);
    }
    // Reached for success and for every error, so the activity is told in each case that the
    // request finished.
    ActivationbyMailActivity.onRequestFinished(this.activity);
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
}
