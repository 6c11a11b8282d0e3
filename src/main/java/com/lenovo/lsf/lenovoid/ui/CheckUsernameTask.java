/*
 * Checks whether the name typed in the second rename step is free: the text is read on the UI
 * thread, sent to the server in the background, and the reply picks the next move. Code 103 goes
 * straight on to sending the verification code with the progress dialog still up; any other code
 * hides the dialog, re-enables Next and shows an error.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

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

        activity.checkTask = null;
        // 0 maps to the name-exists message, 100 to the pattern error, and any other code to a
        // generic login error string.
        if (result == 103) {
            activity.sendVerifyCode();
        } else {
            activity.progressDialog.dismiss();
            activity.nextButton.setEnabled(true);
            if (result == 0) {
                activity.showError(ResourceUtil
                                .getResourceId(activity, "string",
                                        "com_lenovo_lsf_string_username_has_exist"));
            } else if (result == 100) {
                activity.showError(ResourceUtil
                                .getResourceId(activity, "string",
                                        "com_lenovo_lsf_string_account_pattern_is_wrong"));
            } else {
                activity.showError(ResourceUtil
                                .getResourceId(activity, "string",
                                        "com_lenovo_lsf_lenovouser_login_error23"));
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        username = activity.accountNameEdit.getText().toString();
    }
}
