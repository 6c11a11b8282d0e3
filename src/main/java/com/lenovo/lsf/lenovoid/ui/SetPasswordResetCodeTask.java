/*
 * Resets the password with the verify code in the background, then maps the integer result to the
 * next step. A result of 0 chains a SetPasswordChangeTask to log in with the new password. The
 * codes 103, 101, 111, 135 and 151 each show their own message, and any other value shows the
 * general failure message.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class SetPasswordResetCodeTask extends AsyncTask
{
  final SetPasswordActivity activity;

  private SetPasswordResetCodeTask(SetPasswordActivity activity)
  {
    this.activity = activity;
  }

  SetPasswordResetCodeTask(SetPasswordActivity activity, byte paramByte)
  {
    this(activity);
  }

  protected final Object doInBackground(Object[] params) {
    // Passes the account, the fixed type 3, the verify code, the new password and the "+86"
    // prefix.
    return ServerApi.resetPassword(this.activity, this.activity.account, 3, this.activity.verifyCode, this.activity.password, "+86");
  }

  protected final void onPostExecute(Object result)
  {
    int i = ((Integer)result).intValue();
    // The dialog is closed here; the chained login task opens its own in onPreExecute.
    ProgressDialogUtil.dismiss();
    this.activity.confirmButton.setEnabled(true);
    if (i == 0) {
      new SetPasswordChangeTask(this.activity, (byte) 0).execute();
    }
    else if (i == 103)
      this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_no_account"));
    else if (i == 101)
      this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_wrong_password"));
    else if (i == 111)
      this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_invalid_account"));
    else if (i == 135)
      this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_invalid_param_request"));
    else if (i == 151)
      this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_repeated_request_failed"));
    else
      this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_get_back_password_failed"));
  }

  /**
   * Uses the same modifying-password message as the login step.
   */
  protected final void onPreExecute()
  {
    ProgressDialogUtil.show(this.activity, ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_modifying_password"));
  }
}
