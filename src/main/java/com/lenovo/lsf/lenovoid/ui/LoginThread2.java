/*
 * Runs a login for the phone-code activity on a background thread and then routes the outcome. UI
 * work is posted back through runOnUiThread to the small Runnable classes, while finishWithResult
 * is called from this thread. It reads accountName, rid, password and the caller's package and
 * signing fields from the activity, so these must be set before start(). When a rid is present, a
 * successful login is followed by a second call that fetches the StInfo.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.LoginResult;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.userauth.StInfoFactory;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.ErrorMessages;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lib.common.stats.login.LoginStats;

final class LoginThread2 extends Thread {
    final PsLoginPhoneCodeActivity activity;

    LoginThread2(PsLoginPhoneCodeActivity c) {
        this.activity = c;
    }

    @Override
    public final void run() {
        long t1 = System.currentTimeMillis();
        // This call blocks the thread; t1 lets the log lines below report how long the login and
        // the StInfo fetch took.
        LoginResult lr = AccountLoginHelper.login(this.activity, this.activity.accountName, this.activity.rid, this.activity.password);
        String result = lr.getResult();
        // When the result carries a message, result holds that text, so it is shown as it is and
        // no code check follows.
        if (lr.hasMessage) {
            this.activity.runOnUiThread(new LoginErrorToast(this, result));
        } else if (result.substring(0, 3).equalsIgnoreCase("USS")) {
            AccountUtil.saveLastAccount(this.activity.accountName);
            this.activity.runOnUiThread(new LoginErrorHandler(this, result));
        } else {
            Logger.debug("PsLoginCommonActivity", "Login success !");
            Logger.debug("PsLoginCommonActivity", "loginTime:" + (System.currentTimeMillis() - t1));
            AccountUtil.saveLastAccount(this.activity.accountName);
            AccountUtil.saveLastAccount(this.activity.accountName);
            new LoginStats();
            int location = 1;
            // Example: a rid of null or "" keeps location at 1 and takes the cache branch below,
            // while a non-empty rid sets 0 and goes on to fetch the StInfo.
            if (!(this.activity.rid == null || "".equals(this.activity.rid))) {
                location = 0;
            }
            // Without a rid the account is only kept in the local data cache
            if (location != 0) {
                DataStore.getInstance();
                DataStore.saveUserData(this.activity, "DataCache", "UserName", this.activity.accountName, StInfoFactory.encodeName(this.activity, this.activity.accountName));
                this.activity.runOnUiThread(new LoginSuccessFeedbackAlt(this));
                this.activity.finishWithResult(true, true, StInfoFactory.create(true, null, null));
                return;
            }
            DataStore.getInstance();
            DataStore.putString(this.activity, "UserName", this.activity.accountName);
            // The tgt from the login result is exchanged for an StInfo, together with the rid and
            // the calling app's package and signature fields.
            STInfo ret = AccountLoginHelper.fetchStInfo(this.activity, this.activity.rid, lr.getTgt(), this.activity.callPackageName, this.activity.appPackageName, this.activity.appSign);
            if (ret.isStinfo()) {
                Logger.debug("PsLoginCommonActivity", "stTime:" + (System.currentTimeMillis() - t1));
                AccountUtil.saveLastAccount(this.activity.accountName);
                new LoginStats();
                AccountUtil.saveLastAccount(this.activity.accountName);
                DataStore.getInstance();
                DataStore.saveUserData(this.activity, "LenovoUser", "UserName", this.activity.accountName, StInfoFactory.encodeName(this.activity, this.activity.accountName));
                this.activity.enabled = true;
                this.activity.runOnUiThread(new LoginSuccessFeedback(this));
                this.activity.finishWithResult(true, true, ret);
                return;
            }
            String errcode = ret.getErrorCode();
            AccountUtil.saveLastAccount(this.activity.accountName);
            if (errcode.startsWith("USS-0701")) {
                this.activity.finishWithResult(true, false, ret);
                return;
            }
            // USS-0195 is matched exactly and skips the toast. For any other code the first five
            // characters are cut off, so "USS-0702" looks up its message under "702".
            if (!errcode.equalsIgnoreCase("USS-0195")) {
                String errorMessage = ErrorMessages.getInstance().getMessage(this.activity, errcode.substring(5));
                this.activity.runOnUiThread(new LoginMessageToast(this, errorMessage));
            }
            this.activity.finishWithResult(false, false, ret);
        }
    }
}
