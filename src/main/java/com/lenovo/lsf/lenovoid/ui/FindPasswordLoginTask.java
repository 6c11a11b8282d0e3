/*
 * Signs the user in with the new password after a reset and returns the outcome to the caller.
 * doInBackground first logs out a different stored account, works out the account type and logs
 * in. When a requestId is present it also requests a service ticket for the calling package.
 * onPostExecute shows a toast, puts the account, password and ticket data into a result intent,
 * and finishes the activity. The stInfo field carries data from the background step to the post
 * step.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.LoginResult;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * 
 * @ClassName: FindPasswordLoginTask
 * @Description: the login task of find passwords
 * 
 */
final class FindPasswordLoginTask extends AsyncTask {

    /**
     * Despite its name, it receives the ticket or the ticket error code in onPostExecute.
     */
    private String userName = null;

    private String ttl = null;

    /**
     * Starts non-null, so onPostExecute reads this default instance when no ticket was requested.
     */
    private STInfo stInfo = new STInfo();

    final FindPasswordConfirmActivity activity;

    FindPasswordLoginTask(
            FindPasswordConfirmActivity owner) {
        super();
        activity = owner;
    }

    FindPasswordLoginTask(FindPasswordConfirmActivity owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        String name = NormalSingleUserAuth.getUserName(activity);
        // A logout happens only when the stored name is non-empty and differs, ignoring case, from
        // the reset account.
        if (!activity.account.equalsIgnoreCase(name)
                && !TextUtils.isEmpty(name)) {
            Logger
                    .debug("FindPasswordConfirmActivity",
                            "user use different account find password logout");
            AccountLoginHelper.logout(activity, name, false);
        }
        int type = AccountUtil.getAccountType(activity, activity.account);
        Logger.debug("FindPasswordConfirmActivity", "type:  " + type);
        // A type of 0 from the stored accounts falls back to detecting the type from the account
        // string itself.
        if (type == 0) {
            type = AccountUtil.detectAccountType(activity.account);
            Logger.debug("FindPasswordConfirmActivity", "after type:  " + type);
        }
        LoginResult result = AccountLoginHelper.login(activity,
                activity.account, activity.newPassword, type, false,
                activity.requestId);
        // A ticket is requested only after a successful login with a non-empty requestId, using
        // the user name read back after that login.
        if (!result.failed && !TextUtils.isEmpty(activity.requestId)) {
            String tempName = NormalSingleUserAuth
                    .getUserName(activity);
            stInfo = NormalSingleUserAuth.requestStData(activity,
                    activity.requestId, tempName, true, activity.appPackageName);
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        final LoginResult result = (LoginResult) obj;
        ProgressDialogUtil.dismiss();
        // Cleared on both outcomes before the activity finishes.
        activity.smsCodeLoginTask = null;
        if (!result.failed) {
            Toast.makeText(
                    activity,
                    activity.getString(ResourceUtil
                            .getResourceId(activity, "string",
                                    "com_lenovo_lsf_string_login_success")),
                    0).show();
            final Intent intent = new Intent();
            intent.putExtra("UserName", activity.account);
            intent.putExtra("Password", activity.newPassword);

            // If the ticket request failed, its error code is still sent under the st key and no
            // ttl is added.
            if (stInfo.isStinfo()) {
                userName = stInfo.getSt();
                ttl = stInfo.getStTTL();
            } else {
                userName = stInfo.getErrorCode();
            }
            // Null values are left out of the intent.
            if (userName != null) {
                intent.putExtra("st", userName);
            }

            if (ttl != null) {
                intent.putExtra("ttl", ttl);
            }
            // Result code 3 marks a successful login; the failure path below uses 2.
            activity.setResult(3, intent);

            activity.finish();
        } else {
            Toast
                    .makeText(
                            activity,
                            activity
                                    .getString(ResourceUtil
                                            .getResourceId(
                                                    activity,
                                                    "string",
                                                    "com_lenovo_lsf_string_login_failuer")),
                            0).show();
            activity.setResult(2);

            activity.finish();
        }
    }

    @Override
    protected final void onPreExecute() {
        ProgressDialogUtil
                .show(activity,
                        ResourceUtil
                                .getResourceId(
                                        activity,
                                        "string",
                                        "com_lenovo_lsf_lenovouser_login_progess"));
    }
}
