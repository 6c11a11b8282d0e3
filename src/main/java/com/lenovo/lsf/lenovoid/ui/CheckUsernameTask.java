package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * Asks the server whether the typed account name can be used.
 */
final class CheckUsernameTask extends AsyncTask<String, Boolean, Integer> {
    private String username;

    private CheckUsernameTask(UpdateAccountNameActivityStepSecond activity) {
        this.activity = activity;
    }

    CheckUsernameTask(UpdateAccountNameActivityStepSecond activity, byte b) {
        this(activity);
    }

    final UpdateAccountNameActivityStepSecond activity;

    @Override
    protected final Integer doInBackground(String... params) {
        return ServerApi.checkAccountName(activity, username);
    }

    @Override
    protected final void onPostExecute(Integer result) {

        UpdateAccountNameActivityStepSecond.access$5800(activity);
        // Code 103 moves on to the next step and leaves the progress dialog showing; every other
        // code dismisses it and shows an error.
        if (result == 103) {
            UpdateAccountNameActivityStepSecond.access$5600(activity);
        } else {
            activity.progressDialog.dismiss();
            UpdateAccountNameActivityStepSecond.access$5300(activity);
            // Zero means the name already exists, 100 means a bad pattern, anything else gives a
            // generic login error.
            if (result == 0) {
                UpdateAccountNameActivityStepSecond.access$4600(activity,
                        ResourceUtil
                                .getResourceId(activity, "string",
                                        "com_lenovo_lsf_string_username_has_exist"));
            } else if (result == 100) {
                UpdateAccountNameActivityStepSecond.access$4600(activity,
                        ResourceUtil
                                .getResourceId(activity, "string",
                                        "com_lenovo_lsf_string_account_pattern_is_wrong"));
            } else {
                UpdateAccountNameActivityStepSecond.access$4600(activity,
                        ResourceUtil
                                .getResourceId(activity, "string",
                                        "com_lenovo_lsf_lenovouser_login_error23"));
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The name is captured on the UI thread so the background call never reads the view.
        username = activity.accountNameEdit.getText().toString();
    }
}
