package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.utility.ErrorMessages;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * Binds an account off the UI thread; results reach the activity through its result intent and
 * finish, or a toast.
 */
final class AccountBindingThread extends Thread
{
  final AccountBindingActivity activity;
  final boolean rememberAccount;
  final Toast toast;

  AccountBindingThread(AccountBindingActivity paramAccountBindingActivity, boolean paramBoolean, Toast paramToast)
  {
    this.activity = paramAccountBindingActivity;
    this.rememberAccount = paramBoolean;
    this.toast = paramToast;
  }

  public final void run() {
    // The last bindAccount argument is 1 only for bind mode 3, else 0.
    int i = 0;
    if (this.activity.bindMode == 3) {
      i = 1;
    }

    String str1 = AccountLoginHelper.bindAccount(this.activity, this.activity.userName, this.activity.password, this.activity.accountType, this.activity.accessToken, this.activity.openId, this.activity.nickName, this.activity.appKey, this.activity.source, this.rememberAccount, i);
    // The helper result is read as "code:name"; the part before the first colon decides success.
    String[] arrayOfString = str1.split(":");
    String str2 = arrayOfString[0];

    // substring(0, 3) throws if the code is shorter than three characters, so the result must
    // never be shorter.
    if (str2.substring(0, 3).equalsIgnoreCase("USS"))
    {
      // Error UI must run on the main thread, hence runOnUiThread.
      this.activity.runOnUiThread(new AccountBindingErrorRunnable(this, str2));

      // The progress dialog is left up when the activity asks to keep it.
      if (!this.activity.keepProgress)
        this.activity.dismissProgress();
    }
    else
    {
      // A non-empty second part replaces the stored user name.
      if ((arrayOfString.length > 1) && (!TextUtils.isEmpty(arrayOfString[1]))) {
        this.activity.userName = arrayOfString[1];
      }
      View localView = this.activity.getCurrentFocus();
      if (localView != null) {
        ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }

      if (this.activity.realmId != null) {
        // Without a name part in the result, the current user name is used.
        STInfo localSTInfo = AccountLoginHelper.requestSt(this.activity, this.activity.realmId, (arrayOfString.length > 1) ? arrayOfString[1] : this.activity.userName, null, this.activity.clientPackage, this.activity.clientSign);
        this.activity.dismissProgress();
        str2 = localSTInfo.isStinfo() ? localSTInfo.getSt() : localSTInfo.getErrorCode();
        // This code is treated as a result and returned in the st extra as the code itself.
        if ("USS-0195".equalsIgnoreCase(str2)) {
          Intent localIntent3 = new Intent();
          localIntent3.putExtra("username", this.activity.userName);
          localIntent3.putExtra("st", str2);
          this.activity.setResult(Activity.RESULT_OK, localIntent3);
          this.activity.finish();
        }
        else if (str2.substring(0, 3).equalsIgnoreCase("USS")) {
          // substring(5) drops the "USS-" prefix plus one more character; e.g. "USS-0101" gives
          // "101".
          String str3 = ErrorMessages.getInstance().getMessage(this.activity, str2.substring(5));
          this.toast.setText(str3);
          this.toast.show();
        }
        else {
          // Only a real token is stored as the remembered user name.
          DataStore.getInstance();
          DataStore.putString(this.activity, "UserName", this.activity.userName);
          Intent localIntent2 = new Intent();
          localIntent2.putExtra("username", this.activity.userName);
          localIntent2.putExtra("st", str2);
          localIntent2.putExtra("ttl", localSTInfo.getStTTL());
          this.activity.setResult(Activity.RESULT_OK, localIntent2);
          this.activity.finish();
        }
      }
      else {
        this.activity.dismissProgress();
        this.toast.setText(ResourceUtil.getResourceId(this.activity, "string", "string_login_success"));
        this.toast.show();
        DataStore.getInstance();
        DataStore.putString(this.activity, "UserName", this.activity.userName);
        Intent localIntent1 = new Intent();
        localIntent1.putExtra("username", this.activity.userName);
        this.activity.setResult(Activity.RESULT_OK, localIntent1);
        this.activity.finish();
      }
    }
  }
}
