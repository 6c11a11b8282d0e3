/*
 * Runs the account-binding request off the UI thread and turns its reply into the activity's
 * outcome. The reply is split on ':'. A first part starting with USS is an error and is handed to
 * the UI thread; otherwise the optional second part replaces the activity's user name. With a
 * realmId set, a service ticket is then requested and its token, ttl and name are returned;
 * without one, a success toast is shown. The successful paths store the name under "UserName" and
 * finish the activity with RESULT_OK.
 */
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

final class AccountBindingThread extends Thread
{
  final AccountBindingActivity activity;
  final boolean rememberAccount;
  final Toast toast;

  AccountBindingThread(AccountBindingActivity activity, boolean rememberAccount, Toast toast)
  {
    this.activity = activity;
    this.rememberAccount = rememberAccount;
    this.toast = toast;
  }

  public final void run() {
    // A bindMode of 3 selects mode 1 for the bind call; every other bindMode sends 0.
    int mode = 0;
    if (this.activity.bindMode == 3) {
      mode = 1;
    }

    String bindResult = AccountLoginHelper.bindAccount(this.activity, this.activity.userName, this.activity.password, this.activity.accountType, this.activity.accessToken, this.activity.openId, this.activity.nickName, this.activity.appKey, this.activity.source, this.rememberAccount, mode);
    // For a reply "X:alice" the parts are ["X","alice"], so answer is "X" and the user name
    // becomes "alice".
    String[] resultParts = bindResult.split(":");
    String answer = resultParts[0];

    // Only the first three characters are compared, case-insensitively, so "uss-0103" also counts
    // as an error.
    if (answer.substring(0, 3).equalsIgnoreCase("USS"))
    {
      this.activity.runOnUiThread(new AccountBindingErrorRunnable(this, answer));

      // With keepProgress set, the progress dialog stays up after an error.
      if (!this.activity.keepProgress)
        this.activity.dismissProgress();
    }
    else
    {
      if ((resultParts.length > 1) && (!TextUtils.isEmpty(resultParts[1]))) {
        this.activity.userName = resultParts[1];
      }
      View focusedView = this.activity.getCurrentFocus();
      if (focusedView != null) {
        ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }

      if (this.activity.realmId != null) {
        // Without a name part in the result, the current user name is used.
        STInfo stInfo = AccountLoginHelper.requestSt(this.activity, this.activity.realmId, (resultParts.length > 1) ? resultParts[1] : this.activity.userName, null, this.activity.clientPackage, this.activity.clientSign);
        this.activity.dismissProgress();
        // From here on, answer holds either the ticket or the error code, and the branches below
        // test it.
        answer = stInfo.isStinfo() ? stInfo.getSt() : stInfo.getErrorCode();
        // The code USS-0195 finishes with RESULT_OK, passing the code itself as "st", with no ttl
        // and no saved name.
        if ("USS-0195".equalsIgnoreCase(answer)) {
          Intent intent = new Intent();
          intent.putExtra("username", this.activity.userName);
          intent.putExtra("st", answer);
          this.activity.setResult(Activity.RESULT_OK, intent);
          this.activity.finish();
        }
        else if (answer.substring(0, 3).equalsIgnoreCase("USS")) {
          // substring(5) drops the first five characters, so "USS-0195" would look up "195"; the
          // activity stays open after the toast.
          String message = ErrorMessages.getInstance().getMessage(this.activity, answer.substring(5));
          this.toast.setText(message);
          this.toast.show();
        }
        else {
          DataStore.getInstance();
          DataStore.putString(this.activity, "UserName", this.activity.userName);
          Intent intent = new Intent();
          intent.putExtra("username", this.activity.userName);
          intent.putExtra("st", answer);
          intent.putExtra("ttl", stInfo.getStTTL());
          this.activity.setResult(Activity.RESULT_OK, intent);
          this.activity.finish();
        }
      }
      else {
        this.activity.dismissProgress();
        this.toast.setText(ResourceUtil.getResourceId(this.activity, "string", "string_login_success"));
        this.toast.show();
        DataStore.getInstance();
        DataStore.putString(this.activity, "UserName", this.activity.userName);
        Intent intent = new Intent();
        intent.putExtra("username", this.activity.userName);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
      }
    }
  }
}
