/*
 * Fetches the account's activation status in the background and uses it to show or hide the
 * activity's status row. doInBackground gets a service ticket and asks the server for the status
 * string. onPostExecute tells the activity the load is done, then sets accountActivated and the
 * row's visibility and text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.view.View;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.Logger;

final class AccountStatusTask extends AsyncTask
{
  final AccountInfoActivity activity;

  private AccountStatusTask(AccountInfoActivity accountInfoActivity)
  {
    this.activity = accountInfoActivity;
  }

  AccountStatusTask(AccountInfoActivity accountInfoActivity, byte unused)
  {
    this(accountInfoActivity);
  }

  protected final Object doInBackground(Object[] params)
  {
    STInfo stInfo = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", false);
    return ServerApi.getAccountStatus(this.activity, "lenovoid_example.lenovo.com", stInfo.getSt());
  }

  protected final void onPostExecute(Object result)
  {
    String status = (String)result;
    AccountInfoActivity.onAccountStatusLoaded(this.activity);
    // The loaded callback runs first, even when the screen is closing or the server returned null;
    // only the view updates are skipped.
    if ((!this.activity.isFinishing()) && (status != null))
    {
      Logger.info("AccountInfoActivity", status);
      // Response format: "<state>" or "<state>_<value>"
      String[] parts = status.split("_");
      // Only the part before the first underscore decides the state, so "-1_x" is treated like
      // "-1". Any other first part, including an empty one, leaves the flag and the views
      // unchanged.
      if ("-1".equalsIgnoreCase(parts[0]))
      {
        this.activity.accountActivated = false;
        this.activity.statusLayout.setVisibility(View.VISIBLE);
      }
      else if ("1".equalsIgnoreCase(parts[0]))
      {
        this.activity.accountActivated = true;
        // Example: "1_abc" splits to ["1","abc"], so the row is shown with the text "abc"; a plain
        // "1" hides the row.
        if (parts.length > 1)
        {
          this.activity.statusLayout.setVisibility(View.VISIBLE);
          this.activity.statusText.setText(parts[1]);
        }
        else
        {
          this.activity.statusLayout.setVisibility(View.GONE);
        }
      }
    }
  }

  protected final void onPreExecute()
  {
  }
}
