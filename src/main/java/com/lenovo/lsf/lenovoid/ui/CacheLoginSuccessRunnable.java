/*
 * Runs on the UI thread after LoginThread finishes a login with an empty rid. It hides the soft
 * keyboard and shows the login-success toast.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class CacheLoginSuccessRunnable implements Runnable {
  final LoginThread loginThread;

  CacheLoginSuccessRunnable(final LoginThread thread) {
    this.loginThread = thread;
  }

  public final void run() {
    View view = this.loginThread.activity.getCurrentFocus();
    // getCurrentFocus returns null when no view has focus, and the window token needed to hide the
    // keyboard comes from that focused view.
    if (view != null) {
      InputMethodManager inputManager = (InputMethodManager) this.loginThread.activity
              .getSystemService("input_method");
      inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    // A duration of 0 is Toast.LENGTH_SHORT.
    Toast toast = Toast.makeText(this.loginThread.activity
            .getApplicationContext(), this.loginThread.activity
            .getString(ResourceUtil.getResourceId(this.loginThread.activity,
            "string",
            "login_common_loginsuccess_toast")), 0);
    toast.show();
  }
}
