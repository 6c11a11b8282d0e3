/*
 * Logs the current user out in the background behind a progress dialog and then closes the account
 * info screen. onPreExecute creates and shows the dialog, and doInBackground calls the logout
 * helper. onPostExecute clears the activity's logoutTask reference, dismisses the dialog and
 * finishes the activity; it does not inspect the logout result.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.Logger;

final class LogoutTask extends AsyncTask
{
  private ProgressDialog progressDialog;
  final AccountInfoActivity activity;

  private LogoutTask(AccountInfoActivity accountInfoActivity)
  {
    this.activity = accountInfoActivity;
  }

  LogoutTask(AccountInfoActivity accountInfoActivity, byte unused)
  {
    this(accountInfoActivity);
  }

  protected final Object doInBackground(Object[] params)
  {
    Logger.debug("AccountInfoActivity", "user choosed logout");
    return AccountLoginHelper.logout(this.activity, this.activity.userName, true);
  }

  protected final void onPostExecute(Object result)
  {
    this.activity.logoutTask = null;
    // Any exception from dismissing is only logged, so finish still runs.
    try
    {
      this.progressDialog.dismiss();
    }
    catch (Exception e)
    {
      Logger.debug("AccountInfoActivity", e.toString());
    }
    this.activity.finish();
  }

  protected final void onPreExecute()
  {
    this.progressDialog = new ProgressDialog(this.activity);
    DialogUtil.showProgressDialog(this.activity.getBaseContext(), this.progressDialog, this.activity.getString(this.activity.getStringId("lenovouser_userinfo_logouting")));
  }
}
