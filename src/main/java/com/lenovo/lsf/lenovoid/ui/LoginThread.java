/*
 * Performs the account-and-password login off the UI thread, using the account name, password and
 * rid held by the activity. A USS result posts LoginErrorRunnable. On success with a non-empty
 * rid, it fetches an STInfo for the calling package and finishes the activity with it. With an
 * empty rid, it caches the user name and finishes with a locally built success STInfo. Results
 * reach the UI only through runOnUiThread and finishWithResult.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.TextUtils;

import com.lenovo.lib.common.stats.login.LoginStats;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.LoginResult;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.userauth.StInfoFactory;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.ErrorMessages;
import com.lenovo.lsf.lenovoid.utility.Logger;

final class LoginThread extends Thread {
  final PsLoginCommonActivity activity;
  /**
   * This is always false, since the only constructor sets it so.
   */
  final boolean autoLogin;

  LoginThread(final PsLoginCommonActivity activity) {
    this.activity = activity;
    this.autoLogin = false;
  }

  public final void run() {
    long loginTime = System.currentTimeMillis();
    // The login type passed to the helper is derived from the account name alone.
    int loginType = AccountUtil.detectAccountType(activity.accountName);
    LoginResult loginResult = AccountLoginHelper.login(activity, activity.accountName, activity.password, loginType, autoLogin, activity.rid);
    String errorCode = loginResult.getResult();
    // result codes starting with "USS" are server-side login errors
    if (errorCode.substring(0, 3).equalsIgnoreCase("USS")) {
      // The account name is saved as the last account on failure as well as on success.
      AccountUtil.saveLastAccount(activity.accountName);
      activity.runOnUiThread(new LoginErrorRunnable(this, errorCode));
      return;
    }
    Logger.info("PsLoginCommonActivity", "Login success !");
    long endloginTime = System.currentTimeMillis();
    long tt = endloginTime - loginTime;
    Logger.error("PsLoginCommonActivity", "loginTime:" + tt);
    AccountUtil.saveLastAccount(activity.accountName);
    AccountUtil.saveLastAccount(activity.accountName);
    new LoginStats();
    // A non-empty rid means an STInfo must be fetched using the TGT from the login result. A null
    // or empty rid skips that fetch.
    if (!TextUtils.isEmpty(activity.rid)) {
      DataStore.getInstance();
      DataStore.putString(activity, "UserName", activity.accountName);
      STInfo st_info = AccountLoginHelper.fetchStInfo(activity,
              activity.rid,
              loginResult.getTgt(),
              activity.callPackageName,
              activity.appPackageName,
              activity.appSign);
      if (st_info.isStinfo()) {
        long endStTime = System.currentTimeMillis();
        tt = endStTime - loginTime;
        Logger.error("PsLoginCommonActivity", "stTime:" + tt);
        AccountUtil.saveLastAccount(activity.accountName);
        new LoginStats();
        AccountUtil.saveLastAccount(activity.accountName);
        DataStore.getInstance();
        DataStore.saveUserData(activity, "LenovoUser", "UserName", activity.accountName,
                StInfoFactory.encodeName(activity, activity.accountName));
        // enabled is set before the toast is posted, and finishWithResult runs on this worker
        // thread rather than through runOnUiThread.
        activity.enabled = true;
        activity.runOnUiThread(new LoginSuccessRunnable(this));
        activity.finishWithResult(true, true, st_info);
      } else {
        String errCode = st_info.getErrorCode();
        AccountUtil.saveLastAccount(activity.accountName);
        // The match uses startsWith, so any code beginning with USS-0701 finishes without a toast.
        if (errCode.startsWith("USS-0701")) {
          activity.finishWithResult(true, false, st_info);
        } else {
          // USS-0195 also finishes silently. Any other code is looked up by its suffix and shown
          // as a toast before finishing; for example, substring(5) of USS-0123 gives 123.
          if (!errCode.equalsIgnoreCase("USS-0195")) {
            String errorMessage = ErrorMessages.getInstance().getMessage(activity, errCode.substring(5));
            activity.runOnUiThread(new LoginErrorToastRunnable(this, errorMessage));
          }
          activity.finishWithResult(false, false, st_info);
        }
      }
    } else {
      DataStore.getInstance();
      DataStore.saveUserData(activity, "DataCache", "UserName", activity.accountName,
              StInfoFactory.encodeName(activity, activity.accountName));
      activity.runOnUiThread(new CacheLoginSuccessRunnable(this));
      activity.finishWithResult(true, true, StInfoFactory.create(true, null, null));
    }
  }
}
