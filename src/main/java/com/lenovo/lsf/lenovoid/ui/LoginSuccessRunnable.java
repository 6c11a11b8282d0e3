/*
 * Runs on the UI thread after LoginThread obtains a valid STInfo. It hides the soft keyboard and
 * shows the login-success toast, with the same body as CacheLoginSuccessRunnable.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class LoginSuccessRunnable implements Runnable {
  final LoginThread loginThread;

  LoginSuccessRunnable(final LoginThread thread) {
    this.loginThread = thread;
  }

  public final void run() {
    View view = this.loginThread.activity.getCurrentFocus();
    // The keyboard is hidden only when some view has focus, because the window token comes from
    // that view.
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
