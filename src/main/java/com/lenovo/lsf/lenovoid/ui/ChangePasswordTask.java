/*
 * Verifies the current password before it can be changed. onPreExecute copies the input into
 * activity.password. doInBackground fetches a service ticket for the realm and, if one is issued,
 * asks the server to check the password with it. onPostExecute treats a null string as success and
 * any other string as a wrong password.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * 
 * @ClassName: ChangePasswordTask
 * @Description: the task of change password
 * 
 */
final class ChangePasswordTask extends AsyncTask {
    final ChangePasswordFirstActivity activity;

    private ChangePasswordTask(
            ChangePasswordFirstActivity owner) {
        super();
        activity = owner;
    }

    ChangePasswordTask(ChangePasswordFirstActivity owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object objs[]) {
        String result = null;
        STInfo stinfo = NormalSingleUserAuth.getStData(activity,
                "account_realm.example", true);
        // Without a valid ticket the error code is returned instead, and a non-null code reaches
        // onPostExecute as a wrong-password error.
        if (stinfo.isStinfo()) {
            String st = stinfo.getSt();

            return ServerApi.checkPassword(activity, activity.userName,
                    activity.password, "account_realm.example", st);

        } else {
            result = stinfo.getErrorCode();
        }
        return result;

    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        // Cleared on every outcome, before the result is handled.
        activity.verifyTask = null;
        /*
         * if s is null, the password was verified successfully
         */
        if (s == null) {
            activity.onPasswordVerified();
        } else {
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_wrong_password"));
        }
    }

    @Override
    protected final void onPreExecute() {
        activity.password = activity.passwordInput.getText().toString();
    }

}
