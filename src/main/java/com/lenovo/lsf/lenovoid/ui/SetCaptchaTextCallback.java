/*
 * Puts a received code into the third rename step's code field, and does nothing while that field
 * is still null.
 */
package com.lenovo.lsf.lenovoid.ui;

final class SetCaptchaTextCallback implements SmsCodeCallback {
    final UpdateAccountNameActivityStepThird activity;

    SetCaptchaTextCallback(UpdateAccountNameActivityStepThird activity) {
        this.activity = activity;
    }

    @Override
    public final void onCodeReceived(String text) {
        if (activity.codeEdit == null)
            return;

        activity.codeEdit.setText(text);
    }
}
