/*
 * Checks in the background that the typed phone number has no account yet, then starts the SMS
 * request or shows an error. The number is read on the UI thread in onPreExecute, checked in
 * doInBackground and handled in onPostExecute.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;

final class AccountCheckTask extends AsyncTask {
    private String accountName;
    final RegistByPhoneActivity activity;

    AccountCheckTask(RegistByPhoneActivity registbyphoneactivity) {
        super();
        activity = registbyphoneactivity;
    }

    AccountCheckTask(RegistByPhoneActivity registbyphoneactivity, byte dummy) {
        this(registbyphoneactivity);
    }

    protected final Object doInBackground(Object params[]) {
        // Any return other than NO_SUCH_ACCOUNT yields false, which leads to the error message.
        boolean result = ServerApi.checkAccount(activity, accountName) == ServerApi.NO_SUCH_ACCOUNT;
        return Boolean.valueOf(result);
    }

    protected final void onPostExecute(Object obj) {
        boolean success = ((Boolean) obj).booleanValue();
        activity.dismissLoadingDialog();
        if (!success)
            activity.showErrorMessage(activity.getResString("error_uss_0104"));
        else
            activity.startSmsTask();
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        accountName = activity.phoneInput.getText().toString();
    }
}
