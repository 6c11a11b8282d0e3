/*
 * Posted by LoginThread to show, on the UI thread, a short toast with an error message it has
 * already looked up. The toast uses the application context.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Toast;

final class LoginErrorToastRunnable implements Runnable {
  final LoginThread loginThread;
  final String message;

  LoginErrorToastRunnable(final LoginThread thread, final String message) {
    this.loginThread = thread;
    this.message = message;
  }

  public final void run() {
    Toast toast = Toast.makeText(this.loginThread.activity
            .getApplicationContext(), this.message, 0);
    toast.show();
  }
}
