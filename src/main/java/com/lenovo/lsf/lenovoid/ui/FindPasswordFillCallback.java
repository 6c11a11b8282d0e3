package com.lenovo.lsf.lenovoid.ui;

/**
 * 
 * @ClassName: FindPasswordFillCallback
 * @Description: fills the received code into the verify code input box
 * 
 */
final class FindPasswordFillCallback implements SmsCodeCallback {
    /**
     * Fills a received code into the verify-code box.
     */
    final FindPasswordConfirmActivity activity;

    FindPasswordFillCallback(FindPasswordConfirmActivity activity) {
        this.activity = activity;
    }

    FindPasswordFillCallback(FindPasswordConfirmActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onCodeReceived(String sms) {
        // A null code is ignored and any typed text is kept.
        if (sms != null) {
            activity.verifyCodeInput.setText(sms);
        }
    }
}
