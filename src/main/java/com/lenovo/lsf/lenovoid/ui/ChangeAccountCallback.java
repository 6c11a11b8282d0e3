/*
 * Takes the captcha dialog's answer for ChangeAccountTask: confirm stores the ticket and code on
 * the activity and requests the verification code again, while cancel clears both, closes the
 * dialog and re-enables the send-code button.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.LoginCallback;

final class ChangeAccountCallback implements LoginCallback {
    final ChangeAccountTask task;

    ChangeAccountCallback(ChangeAccountTask task) {
        this.task = task;
    }


    @Override
    public final void onConfirm(String st, String tgtData) {
        this.task.activity.captchaTicket = st;
        task.activity.captchaCode = tgtData;
        task.activity.requestVerifyCode();
    }

    @Override
    public final void onCancel() {
        this.task.activity.captchaTicket = null;
        this.task.activity.captchaCode = null;
        this.task.activity.captchaHelper.dismiss();
        task.activity.sendCodeButton.setEnabled(true);
    }
}
