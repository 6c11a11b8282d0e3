/*
 * Submits a name and an identity number for real-name verification in the background and reacts to
 * the server's answer on the UI thread. An st is fetched first and passed to the verification
 * call. The string that comes back selects the outcome, and every outcome dismisses the activity's
 * progress dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class RealnameAuthTask extends AsyncTask {
    final RealnameAuthActivity activity;

    RealnameAuthTask(RealnameAuthActivity realnameAuthActivity, byte b) {
        this(realnameAuthActivity);
    }

    private RealnameAuthTask(RealnameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params must be a String[] with the name at index 0 and the identity at index 1; with
        // fewer than two entries, null is returned and no network call is made.
        String[] accountInfo = (String[]) params;
        String realUserName = null;
        if (accountInfo == null || accountInfo.length < 2) {
            return realUserName;
        }
        String st = NormalSingleUserAuth.getStData(this.activity, "account-realm.example", true).getSt();
        String name = accountInfo[0];
        String identity = accountInfo[1];
        realUserName = ServerApi.realNameAuth(this.activity, "account-realm.example", st, name, identity, "+86");
        return realUserName;
    }

    @Override
    protected final void onPostExecute(Object object) {
        String obj = (String) object;
        RealnameAuthActivity.hideVerifyingState(this.activity);
        Logger.debug("RealnameAuthActivity", "RealNameTask:" + obj);
        // Only "1" closes the activity. "-1" and "USS-0140" keep it open with their own messages,
        // and anything else, null included, shows the failure toast.
        if ("1".equals(obj)) {
            MessageUtil.showToast(this.activity, "realname_authenticate_success");
            this.activity.progressDialog.dismiss();
            this.activity.finish();
        } else if ("-1".equals(obj)) {
            MessageUtil.showToast(this.activity, "realname_already");
            this.activity.progressDialog.dismiss();
        } else if ("USS-0140".equals(obj)) {
            RealnameAuthActivity.showAuthError(this.activity, ResourceUtil.getResourceId(this.activity, "string", "string_wrong_captcha"));
            this.activity.progressDialog.dismiss();
        } else {
            Logger.debug("RealnameAuthActivity", obj);
            MessageUtil.showToast(this.activity, "realname_authenticate_fail");
            this.activity.progressDialog.dismiss();
        }
    }
}
