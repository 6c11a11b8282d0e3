/*
 * Checks in the background whether a username is taken, showing a sending-captcha progress dialog
 * meanwhile. Result 103 is the go-ahead: register mode calls requestCode, otherwise
 * confirmSafemail is called, and the dialog is left open for that step. Any other result closes
 * the dialog and shows an error.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class UsernameCheckTask extends AsyncTask
{
  final SetSafemailOrBindPhoneNumActivity activity;
  private String username;
  /**
   * Chooses which step follows an available name.
   */
  private boolean registerMode;

  protected final Object doInBackground(Object[] params) {
    return ServerApi.checkAccountName(this.activity, this.username);
  }

  protected final void onPostExecute(Object result)
  {
    int i = ((Integer)result).intValue();
    // Cleared on every result, so checkTask is null once the check ends.
    this.activity.checkTask = null;
    if (i == 103) {
      if (this.registerMode)
        this.activity.requestCode();
      else {
        this.activity.confirmSafemail();
      }
    }
    else {
      ProgressDialogUtil.dismiss();
      // Results 0 and 100 show the same message in both modes; for example, 0 shows the
      // name-exists string.
      if (i == 0) {
        if (this.registerMode)
          this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_username_has_exist"));
        else
          this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_username_has_exist"));
      }
      else if (i == 100) {
        if (this.registerMode)
          this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_account_pattern_is_wrong"));
        else
          this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_account_pattern_is_wrong"));
      }
      else {
        // Every other result shows one generic error.
        this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_lenovouser_login_error23"));
      }
    }
  }

  public UsernameCheckTask(SetSafemailOrBindPhoneNumActivity activity, String username, boolean registerMode)
  {
    this.activity = activity;
    this.username = username;
    this.registerMode = registerMode;
  }

  protected final void onPreExecute()
  {
    ProgressDialogUtil.show(this.activity, ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_sending_captch"));
  }
}
