/*
 * Checks that the typed account exists before a verification code is sent. onPreExecute captures
 * the account text and shows a progress dialog, and doInBackground asks the server. onPostExecute
 * clears the activity's task reference and either hands over to startSendCodeTask or shows an
 * error.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class FindPasswordCaptchaTask extends AsyncTask {
    final FindPasswordActivity activity;

    FindPasswordCaptchaTask(FindPasswordActivity owner) {
        super();
        activity = owner;
    }

    FindPasswordCaptchaTask(FindPasswordActivity owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // password holds the account text captured in onPreExecute, not a password.
        return Integer.valueOf(ServerApi.checkAccount(activity, password));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer integer = (Integer) obj;
        activity.checkAccountTask = null;
        switch (integer.intValue()) {
        default:
            ProgressDialogUtil.dismiss();
            activity
                    .showError(ResourceUtil
                            .getResourceId(
                                    activity,
                                    "string",
                                    "com_lenovo_lsf_lenovouser_login_error21"));
            return;
        // Unlike the error branches, this one leaves the progress dialog showing.
        case 0:
            activity.startSendCodeTask(activity.accountName,
                    activity.unusedText);
            return;
        case 103:
            ProgressDialogUtil.dismiss();
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                            "com_lenovo_lsf_string_no_account"));
            return;
        }
    }

    @Override
    protected final void onPreExecute() {

        password = activity.accountInput.getText().toString();

        ProgressDialogUtil
                .show(activity, ResourceUtil.getResourceId(activity, "string",
                        "com_lenovo_lsf_string_sending_captch"));
    }

    /**
     * Set on the UI thread in onPreExecute before doInBackground reads it.
     */
    private String password;
}
