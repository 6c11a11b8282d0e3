/*
 * Logs in with the account and new password held by SetPasswordActivity, showing a progress dialog
 * meanwhile. onPostExecute closes the dialog and re-enables the confirm button. It then either
 * shows a toast and calls onLoginSuccess, or shows an error if the login failed.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.api.LoginResult;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class SetPasswordChangeTask extends AsyncTask
{
  final SetPasswordActivity activity;

  private SetPasswordChangeTask(SetPasswordActivity activity)
  {
    this.activity = activity;
  }

  SetPasswordChangeTask(SetPasswordActivity activity, byte paramByte)
  {
    this(activity);
  }

  protected final Object doInBackground(Object[] params) {
    // The account type is derived from the account string and passed to login.
    int i = AccountUtil.getAccountType(this.activity, this.activity.account);

    // Runs with the false flag and the activity's realmId; the LoginResult becomes onPostExecute's
    // argument.
    return AccountLoginHelper.login(this.activity, this.activity.account, this.activity.password, i, false, this.activity.realmId);
  }

  protected final void onPostExecute(Object result)
  {
    LoginResult loginResult = (LoginResult)result;
    ProgressDialogUtil.dismiss();
    // Re-enabled before branching, so either outcome leaves the button usable.
    this.activity.confirmButton.setEnabled(true);

    if (!loginResult.failed) {
      Toast.makeText(this.activity, this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_login_success")), Toast.LENGTH_SHORT).show();

      this.activity.onLoginSuccess();
    } else {
      this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_lenovouser_onekey_error_titlt"));
    }
  }

  protected final void onPreExecute()
  {
    ProgressDialogUtil.show(this.activity, ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_modifying_password"));
  }
}
