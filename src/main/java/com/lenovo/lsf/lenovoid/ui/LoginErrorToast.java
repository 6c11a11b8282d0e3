/*
 * Shows login text as a message on the phone-code screen; LoginThread2 posts it to the UI thread
 * when the login result carries a message.
 */
package com.lenovo.lsf.lenovoid.ui;

final class LoginErrorToast implements Runnable {
    final LoginThread2 loginThread;
    final String message;

    LoginErrorToast(LoginThread2 thread, String str) {
        this.loginThread = thread;
        this.message = str;
    }

    @Override
    public final void run() {
        PsLoginPhoneCodeActivity.showMessage(this.loginThread.activity, this.message);
    }
}
