/*
 * Submits a new password on a background thread and, on success, signs in again with it before
 * closing the screen. onPreExecute reads the password from the input and shows a progress dialog.
 * doInBackground calls the server and then logs in. onPostExecute dismisses the dialog, re-enables
 * the confirm button and maps the integer result to a finish, a login error or a generic failure
 * message. AsyncTask runs onPreExecute before doInBackground, which the shared password field
 * depends on.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.api.LoginResult;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * 
 * @ClassName: ChangePasswordCompleteTask
 * @Description: the task of changing password
 * 
 */
final class ChangePasswordCompleteTask extends AsyncTask {
    final ChangePasswordCompleteActivity activity;
    /**
     * Written in onPreExecute on the UI thread and read in doInBackground, so the view is read
     * only on the main thread.
     */
    private String password;

    private ChangePasswordCompleteTask(
            ChangePasswordCompleteActivity owner) {
        super();
        activity = owner;
    }

    /**
     * The byte argument is ignored; this constructor only gives package code a way to reach the
     * private one.
     */
    ChangePasswordCompleteTask(ChangePasswordCompleteActivity owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] args) {

        int result = ServerApi.changePassword(activity, activity.userName, password,
                activity.accountName);
        // Only a zero result triggers the re-login.
        if (result == 0) {
            int type = AccountUtil.getAccountType(activity, activity.accountName);
            LoginResult ret = AccountLoginHelper.login(activity,
                    activity.accountName, password, type, false, null);
            // A failed re-login is only logged; the task still returns 0, so the success branch
            // runs in onPostExecute.
            if (ret.failed)
                Logger.debug("ChangePasswordCompleteActivity", "login error = "
                        + ret.getResult());
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object res) {
        final Integer ret = (Integer) res;
        ProgressDialogUtil.dismiss();
        // Re-enabled on every outcome so the user can submit again after an error.
        activity.confirmButton.setEnabled(true);
        switch (ret) {
        case 0:
            // The caller receives result code 4 only on this path.
            activity.setResult(4);

            Toast
                    .makeText(
                            activity,
                            activity
                                    .getString(ResourceUtil
                                            .getResourceId(
                                                    activity,
                                                    "string",
                                                    "com_lenovo_lsf_change_string_completed")),
                            0).show();

            activity.finish();
            break;
        // Code 101 gets its own message through showLoginError; every other nonzero code falls
        // through to the generic failure text.
        case 101:
            activity
                    .showLoginError(ResourceUtil
                            .getResourceId(
                                    activity,
                                    "string",
                                    "com_lenovo_lsf_lenovouser_login_error2"));
            break;
        default:
            activity
                    .showError(ResourceUtil
                            .getResourceId(
                                    activity,
                                    "string",
                                    "com_lenovo_lsf_string_chang_password_failure"));
            break;
        }

    }

    @Override
    protected final void onPreExecute() {

        password = activity.passwordInput.getText().toString();
        ProgressDialogUtil
                .show(
                        activity,
                        ResourceUtil
                                .getResourceId(
                                        activity,
                                        "string",
                                        "com_lenovo_lsf_string_modifying_password"));
    }

}
