/*
 * Requests a captcha for the sub-account in the background and reacts to the integer result.
 * Success clears the verification state and opens the confirmation screen. Result 160 opens the
 * verify dialog, whose callback stores a ticket and code, and result 140 is reported inside that
 * dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class SetSafemailCaptchaTask extends AsyncTask
{
  final SetSafemailOrBindPhoneNumActivity activity;

  SetSafemailCaptchaTask(SetSafemailOrBindPhoneNumActivity activity)
  {
    this.activity = activity;
  }

  SetSafemailCaptchaTask(SetSafemailOrBindPhoneNumActivity activity, byte paramByte)
  {
    this(activity);
  }

  protected final Object doInBackground(Object[] params) {
    // verifyTicket and verifyCode are sent as they are currently stored on the activity.
    return ServerApi.requestCaptcha(this.activity, this.activity.subAccount, 5, "+86", this.activity.sessionToken, this.activity.verifyTicket, this.activity.verifyCode);
  }

  protected final void onPostExecute(Object result)
  {
    int i = ((Integer)result).intValue();
    ProgressDialogUtil.dismiss();
    // Cleared on every result, so captchaTask is null again whatever the outcome.
    this.activity.captchaTask = null;
    if (i == 0) {
      this.activity.verifyTicket = null;
      this.activity.verifyCode = null;
      this.activity.verifyDialog.dismiss();
      Intent intent = new Intent(this.activity, SetSafemailOrBindPhoneNumConfirmActivity.class);
      intent.putExtra("currentAccount", this.activity.currentAccount);
      intent.putExtra("subAccount", this.activity.subAccount);
      // The confirmation screen is started for a result with request code 5, carrying both account
      // names.
      this.activity.startActivityForResult(intent, 5);
    } else if (i == 135) {
      this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_invalid_param_request"));
    } else if (i == 140) {
      // Code 140 is shown within the verify dialog rather than on the page.
      this.activity.verifyDialog.showError(i);
    } else if (i == 160) {
      this.activity.verifyDialog.show();
      this.activity.verifyDialog.setCallback(new SetSafemailCaptchaCallback(this));
    }
    else {
      this.activity.showError(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_failed_get_captcha"));
    }
  }
}
