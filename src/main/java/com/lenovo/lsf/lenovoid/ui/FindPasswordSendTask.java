/*
 * Sends a new verification code request for the account on the confirm screen, including any
 * values stored from the styleHelper prompt, and maps the result. Before switching on the result,
 * onPostExecute clears getCodeTask and unregisters the SMS reader.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class FindPasswordSendTask extends AsyncTask {
    final FindPasswordConfirmActivity activity;

    FindPasswordSendTask(
            FindPasswordConfirmActivity owner) {
        super();
        activity = owner;
    }

    FindPasswordSendTask(FindPasswordConfirmActivity owner, byte b) {
        this(owner);
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // unusedText and unusedText2 are null unless FindPasswordSendCallback.onConfirm has filled
        // them.
        return Integer.valueOf(ServerApi.requestVerifyCode(activity, activity.account, 2,
                "+86", null, activity.unusedText,
                activity.unusedText2));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer integer = (Integer) obj;
        activity.getCodeTask = null;
        // The reader is unregistered on every outcome, including success.
        if (activity.smsCodeReader != null) {
            activity.smsCodeReader.unregister();
        }
        Logger.info("FindPasswordConfirmActivity", String.valueOf(integer));
        switch (integer.intValue()) {
        default:
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_failed_get_captcha"), false);
            return;

        case 0:
            Logger.debug("FindPasswordConfirmActivity", "--send--");
            activity.startCountdown();
            // Cleared after success so the next resend starts without the stored prompt values.
            activity.unusedText = null;
            activity.unusedText2 = null;
            activity.styleHelper.dismiss();
            return;

        case 135:
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_string_invalid_param_request"), false);
            return;

        case 140:
            activity.styleHelper.showError(integer.intValue());
            return;

        // The callback sends the request again through resendVerifyCode once the user confirms the
        // prompt.
        case 160:
            activity.styleHelper.show();
            activity.styleHelper
                    .setCallback(new FindPasswordSendCallback(this));
            return;
        }
    }

    @Override
    protected final void onPreExecute() {

    }

}
