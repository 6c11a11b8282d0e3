/*
 * Shows a server error message as a short toast; LoginThread2 posts it to the UI thread when
 * fetching the StInfo fails with a code other than USS-0701 or USS-0195.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Toast;

final class LoginMessageToast implements Runnable {
    final LoginThread2 loginThread;
    final String message;

    LoginMessageToast(LoginThread2 thread, String str) {
        this.loginThread = thread;
        this.message = str;
    }

    @Override
    public final void run() {
        Toast.makeText(this.loginThread.activity.getApplicationContext(), this.message, Toast.LENGTH_SHORT).show();
    }
}
