/*
 * Switches the signed-in account after a rename: in the background it logs out the old name and
 * logs in with the new name, the stored password and the realm, then reports the outcome with a
 * toast. onPreExecute reads the realm from app meta-data before doInBackground needs it, and a
 * successful login hands control back through onAccountChanged.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.api.LoginResult;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * 帐户切换使用的异步调用
 */
final class AccountSwitchTask extends AsyncTask<String, Boolean, LoginResult> {

    final UpdateAccountNameActivityStepForth activity;

    private AccountSwitchTask(UpdateAccountNameActivityStepForth activity) {
        this.activity = activity;
    }

    AccountSwitchTask(UpdateAccountNameActivityStepForth activity, byte b) {
        this(activity);
    }

    @Override
    protected final LoginResult doInBackground(String... params) {
        Logger.info(activity.tag, "user use different account transfer account logout");
        AccountLoginHelper.logout(activity, activity.oldAccountName, false);
        // The account type is derived from the new name and passed to login as the area code.
        int areaCode = AccountUtil.detectAccountType(activity.newAccountName);
        return AccountLoginHelper.login(activity,
                activity.newAccountName, activity.password, areaCode, false, activity.realm);
    }

    @Override
    protected final void onPostExecute(LoginResult result) {
        // Made clickable again first, so the button works on both outcomes.
        activity.confirmButton.setClickable(true);
        ProgressDialogUtil.dismiss();
        // Only a result whose failed flag is false counts as success and moves on; otherwise the
        // user just sees the failure toast.
        if (!result.failed) {
            Toast.makeText(
                    activity,
                    ResourceUtil.getResourceId(activity, "string",
                            "com_lenovo_lsf_string_login_success"),
                    Toast.LENGTH_SHORT).show();
            activity.onAccountChanged();
        } else {
            Toast.makeText(
                    activity,
                    ResourceUtil.getResourceId(activity, "string",
                            "com_lenovo_lsf_string_login_failuer"),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        ProgressDialogUtil.show(activity,
                ResourceUtil.getResourceId(activity, "string", "com_lenovo_lsf_login_common_logining"));
        // Runs on the UI thread before doInBackground, so the realm is set before login reads it.
        activity.realm = AccountUtil.getMetaData("lenovoid:realm", activity);
    }
}
