/*
 * Links the styleHelper prompt to a resend: confirming stores the two entered values in unusedText
 * and unusedText2 for the next FindPasswordSendTask request, and cancelling clears them so later
 * requests send null.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.LoginCallback;

final class FindPasswordSendCallback implements LoginCallback {
    final FindPasswordSendTask task;

    FindPasswordSendCallback(FindPasswordSendTask owner) {
        task = owner;
    }

    @Override
    public final void onConfirm(String picId, String ck) {
        task.activity.unusedText = picId;
        task.activity.unusedText2 = ck;
        task.activity.resendVerifyCode();
    }

    @Override
    public final void onCancel() {
        task.activity.unusedText = null;
        task.activity.unusedText2 = null;
        task.activity.styleHelper.dismiss();
    }
}
