/*
 * Requests a verification code for the phone number on the real-name screen and handles the
 * numeric result. The inputs are read on the UI thread before the call. Success starts
 * countdownTimer, which the screen's text watchers check before they enable the send-code button
 * again.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class SendVerifyCodeTask extends AsyncTask {
    final RealnameAuthActivity activity;
    private String phoneNumber;
    private String tgt;

    SendVerifyCodeTask(RealnameAuthActivity realnameAuthActivity, byte b) {
        this(realnameAuthActivity);
    }

    private SendVerifyCodeTask(RealnameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        // The view read and the stored tgt lookup, taken from "TgtData" under userName, are done
        // here on the UI thread and kept in fields for doInBackground.
        this.phoneNumber = this.activity.phoneInput.getText().toString().trim();
        DataStore.getInstance();
        this.tgt = DataStore.getValue(this.activity, "TgtData", this.activity.userName);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return ServerApi.requestVerifyCode(this.activity, this.phoneNumber, 6, "+86", this.tgt, this.activity.captchaId, this.activity.captchaCode);
    }

    @Override
    protected final void onPostExecute(Object object) {
        Integer result = (Integer) object;
        RealnameAuthActivity.hideSendingState(this.activity);
        Logger.debug("RealnameAuthActivity", "checkImgCode result:" + result);
        // 0 starts the countdown and closes the captcha dialog if the flag says it is open; 140
        // shows the wrong-captcha text, 160 a retry-later notice, and any other number appears as
        // a plain toast.
        if (result.intValue() == 0) {
            this.activity.countdownTimer.start();
            Logger.debug("RealnameAuthActivity", "--send---");
            if (this.activity.captchaDialogShowing) {
                this.activity.captchaDialog.dismiss();
                this.activity.captchaDialogShowing = false;
            }
        } else if (result.intValue() == 140) {
            this.activity.clearError();
            RealnameAuthActivity.showSendCodeError(this.activity, ResourceUtil.getResourceId(this.activity, "string", "string_wrong_captcha"));
        } else if (result.intValue() == 160) {
            RealnameAuthActivity.showRetryLater(this.activity);
        } else {
            Toast.makeText(this.activity, String.valueOf(result), Toast.LENGTH_SHORT).show();
        }
    }
}
