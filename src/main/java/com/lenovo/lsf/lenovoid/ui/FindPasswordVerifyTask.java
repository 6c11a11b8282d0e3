package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * Submits the verify code and new password to reset the account password.
 */
final class FindPasswordVerifyTask extends AsyncTask {
    final FindPasswordConfirmActivity activity;

    private FindPasswordVerifyTask(
            FindPasswordConfirmActivity owner) {
        super();
        activity = owner;
    }

    FindPasswordVerifyTask(FindPasswordConfirmActivity owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        return Integer.valueOf(ServerApi.resetPassword(activity, activity.account, 2,
                activity.verifyCode, activity.newPassword, "+86"));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer integer = (Integer) obj;
        FindPasswordConfirmActivity.access$6800(activity);
        ProgressDialogUtil.dismiss();
        // The default branch matches only codes not listed below.
        switch (integer.intValue()) {
        default:
            activity.showErrorMessage(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_get_back_password_failed"));
            return;
        // Code 0 means the reset succeeded, and the owner's next step runs with the dialog already
        // dismissed.
        case 0:
            FindPasswordConfirmActivity.access$6900(activity);

            return;
        case 151:
            activity.showErrorMessage(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_repeated_request_failed"));
            return;

        case 103:
            activity.showErrorMessage(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_no_account"));
            return;

        // Code 140 uses a different display path from the plain error messages.
        case 140:
            FindPasswordConfirmActivity
                    .access$4700(activity, ResourceUtil.getResourceId(activity, "string",
                            "com_lenovo_lsf_string_wrong_captcha"));
            return;

        case 111:
            activity.showErrorMessage(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_invalid_account"));
            return;

        case 135:
            activity.showErrorMessage(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_invalid_param_request"));
            return;
        }
    }

    @Override
    protected final void onPreExecute() {
        ProgressDialogUtil.showProgressDialog(activity, ResourceUtil.getResourceId(activity, "string",
                "com_lenovo_lsf_onekey_authenticating"));
    }
}
