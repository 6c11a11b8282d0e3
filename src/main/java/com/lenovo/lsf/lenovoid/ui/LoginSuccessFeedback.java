/*
 * Closes the soft keyboard and shows the login-success toast; LoginThread2 posts it to the UI
 * thread after the StInfo has been fetched for a login that has a rid.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class LoginSuccessFeedback implements Runnable {
    final LoginThread2 loginThread;

    LoginSuccessFeedback(LoginThread2 thread) {
        this.loginThread = thread;
    }

    @Override
    public final void run() {
        // The keyboard is hidden through the focused view's window token, so when no view has
        // focus this step is skipped and only the toast appears.
        View view = this.loginThread.activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) this.loginThread.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        Toast.makeText(this.loginThread.activity.getApplicationContext(), this.loginThread.activity.getString(ResourceUtil.getResourceId(this.loginThread.activity, "string", "login_common_loginsuccess_toast")), Toast.LENGTH_SHORT).show();
    }
}
