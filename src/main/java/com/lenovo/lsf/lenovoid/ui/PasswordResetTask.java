/*
 * Sends the old and new passwords from the account info activity to the server and handles the
 * result code. onPreExecute closes the current dialog and shows a progress dialog. onPostExecute
 * hides it and notifies the activity. On success it clears the stored registration password;
 * otherwise it shows a message and reopens the password dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PasswordResetTask extends AsyncTask
{
  final AccountInfoActivity activity;

  private PasswordResetTask(AccountInfoActivity accountInfoActivity)
  {
    this.activity = accountInfoActivity;
  }

  PasswordResetTask(AccountInfoActivity accountInfoActivity, byte unused)
  {
    this(accountInfoActivity);
  }

  protected final Object doInBackground(Object[] params)
  {
    return ServerApi.resetPassword(this.activity, this.activity.userName, 3, this.activity.oldPassword, this.activity.newPassword, "+86");
  }

  protected final void onPostExecute(Object result)
  {
    Integer code = (Integer)result;
    ProgressDialogUtil.dismiss();
    AccountInfoActivity.onPasswordRequestDone(this.activity);
    // Every non-zero code shows a toast and then reopens the password dialog. Codes 101, 103, 111
    // and 135 have their own messages. Case 151 has no statements of its own, so it drops out of
    // the switch to the repeated-request message, as other unlisted codes would through default.
    switch (code)
    {
    default:
      MessageUtil.showToast(this.activity, "string_get_back_password_failed");
      this.activity.showPasswordDialog();
      return;
    case 0:
      // On success the key is removed from the "lenovoid_reg_pwd" preferences before the activity
      // is told the password changed; commit writes the change synchronously.
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("lenovoid_reg_pwd", 0).edit();
      editor.remove("lenovoid_reg_pwd_key");
      editor.commit();
      AccountInfoActivity.onPasswordModified(this.activity);
      return;
    case 101:
      MessageUtil.showToast(this.activity, "string_wrong_password");
      this.activity.showPasswordDialog();
      return;
    case 103:
      MessageUtil.showToast(this.activity, "string_no_account");
      this.activity.showPasswordDialog();
      return;
    case 111:
      MessageUtil.showToast(this.activity, "string_invalid_account");
      this.activity.showPasswordDialog();
      return;
    case 135:
      MessageUtil.showToast(this.activity, "string_invalid_param_request");
      this.activity.showPasswordDialog();
      return;
    case 151:
    }
    MessageUtil.showToast(this.activity, "string_repeated_request_failed");
    this.activity.showPasswordDialog();
  }

  protected final void onPreExecute()
  {
    DialogUtil.dismiss();
    ProgressDialogUtil.show(this.activity, ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_modifying_password"));
  }
}
