/*
 * Runs ServerApi.setSafemail with the activity's session token and chosen address behind a
 * progress dialog. onPostExecute clears the activity's submitTask field, and a non-zero result is
 * turned into an error message.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * Makes the confirmed e-mail address the account's safe mail; the screen closes once it is set.
 */
final class SetSafemailSubmitTask extends AsyncTask<Void, Void, Integer>
{
  final SetSafemailOrBindPhoneNumActivity activity;

  SetSafemailSubmitTask(SetSafemailOrBindPhoneNumActivity activity, byte paramByte)
  {
    this.activity = activity;
  }

  protected final void onPreExecute()
  {
    ProgressDialogUtil.show(this.activity, ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_setting_uki_info"));
  }

  protected final Integer doInBackground(Void... params)
  {
    // Reads sessionToken and subAccount from the activity when the task runs, not when it was
    // created.
    return ServerApi.setSafemail(this.activity, this.activity.sessionToken, this.activity.subAccount);
  }

  protected final void onPostExecute(Integer result)
  {
    ProgressDialogUtil.dismiss();
    this.activity.submitTask = null;
    if (result.intValue() == 0) {
      this.activity.showToast(this.activity.getStringId("string_set_safemail_ok"));
      this.activity.finish();
    } else {
      // The code is zero-padded to four digits, so 111 becomes "USS-0111" before getErrorStringId
      // looks up its message.
      this.activity.showError(this.activity.getErrorStringId(String.format("USS-%04d", result)));
    }
  }
}
