/*
 * Requests a verification code for the account being recovered and routes the server's answer. 0
 * opens the confirm screen. 160 opens the styleHelper prompt with a callback that starts sending
 * again with the values entered there. Other codes show errors.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * 
 * @ClassName: FindPasswordRequestTask
 * @Description: the find_password task
 * 
 */
final class FindPasswordRequestTask extends AsyncTask {
    final FindPasswordActivity activity;

    FindPasswordRequestTask(FindPasswordActivity owner) {
        super();
        activity = owner;
    }

    FindPasswordRequestTask(FindPasswordActivity owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // Expects at least two strings, which are passed on as the last two request parameters.
        String params[] = (String[]) args;
        return Integer.valueOf(ServerApi.requestVerifyCode(activity, activity.currentAccount, 2,
                "+86", null, params[0], params[1]));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer integer = (Integer) obj;
        // The dialog is dismissed only while the activity is not finishing.
        if (!activity.isFinishing()) {
            ProgressDialogUtil.dismiss();
        }
        activity.sendCodeTask = null;
        switch (integer.intValue()) {
        case 0:
            activity.startConfirmActivity(activity.currentAccount);
            activity.styleHelper.dismiss();
            return;
        case 135:
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_invalid_param_request"));
            return;
        case 140:
            activity.styleHelper.showError(integer.intValue());
            return;
        case 160:
            activity.styleHelper.show();
            activity.styleHelper
                    .setCallback(new FindPasswordRequestCallback(this));
            return;
        }
        // Any code not matched above gets the generic failure text.
        activity.showError(ResourceUtil.getResourceId(activity, "string",
                "com_lenovo_lsf_string_failed_get_captcha"));
    }
}
