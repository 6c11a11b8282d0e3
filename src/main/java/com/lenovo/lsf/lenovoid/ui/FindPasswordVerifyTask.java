/*
 * Resets the password with the entered verification code on a background thread. onPreExecute
 * shows a progress dialog, and doInBackground sends the account, code and new password to the
 * server. onPostExecute clears resetPasswordTask, dismisses the dialog, then calls startLoginTask
 * on 0 or shows the message matching the result code.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class FindPasswordVerifyTask extends AsyncTask {
    final FindPasswordConfirmActivity activity;

    FindPasswordVerifyTask(
            FindPasswordConfirmActivity owner) {
        super();
        activity = owner;
    }

    FindPasswordVerifyTask(FindPasswordConfirmActivity owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // verifyCode and newPassword must be set on the activity before execute, since this reads
        // them directly.
        return Integer.valueOf(ServerApi.resetPassword(activity, activity.account, 2,
                activity.verifyCode, activity.newPassword, "+86"));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer integer = (Integer) obj;
        activity.resetPasswordTask = null;
        // Dismissed before the switch, so every branch runs with the dialog gone.
        ProgressDialogUtil.dismiss();
        switch (integer.intValue()) {
        // Unlisted codes show the generic reset failure; each listed nonzero code has its own
        // message.
        default:
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_get_back_password_failed"), false);
            return;
        case 0:
            activity.startLoginTask();

            return;
        case 151:
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_repeated_request_failed"), false);
            return;

        case 103:
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_no_account"), false);
            return;

        case 140:
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                            "com_lenovo_lsf_string_wrong_captcha"), false);
            return;

        case 111:
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_invalid_account"), false);
            return;

        case 135:
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_invalid_param_request"), false);
            return;
        }
    }

    @Override
    protected final void onPreExecute() {
        ProgressDialogUtil.show(activity, ResourceUtil.getResourceId(activity, "string",
                "com_lenovo_lsf_onekey_authenticating"));
    }
}
