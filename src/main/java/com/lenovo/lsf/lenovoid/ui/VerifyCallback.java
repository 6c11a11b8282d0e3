/*
 * Captcha dialog callback for VerifyCodeTask: confirm stores the ticket and code on the second
 * rename step and sends the verification request again, while cancel clears both and closes the
 * dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.LoginCallback;

final class VerifyCallback implements LoginCallback {
    final VerifyCodeTask task;

    VerifyCallback(VerifyCodeTask verifyCodeTask) {
        task = verifyCodeTask;
    }

    @Override
    public final void onConfirm(String st, String tgtData) {
        this.task.activity.captchaTicket = st;
        task.activity.captchaCode = tgtData;
        this.task.activity.sendVerifyCode();
    }

    @Override
    public final void onCancel() {
        this.task.activity.captchaTicket = null;
        this.task.activity.captchaCode = null;
        this.task.activity.captchaHelper.dismiss();
    }
}
