/*
 * Turns a login error code into feedback on the phone-code login screen; LoginThread2 posts it
 * with runOnUiThread, so it runs on the UI thread. Codes are matched ignoring case, and each known
 * code shows its own string resource. Some codes also move focus and highlight the field tied to
 * them, and any other code falls back to a dialog state.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.userauth.StInfoFactory;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class LoginErrorHandler implements Runnable {
    final LoginThread2 loginThread;
    final String errorCode;

    LoginErrorHandler(LoginThread2 thread, String str) {
        this.loginThread = thread;
        this.errorCode = str;
    }

    @Override
    public final void run() {
        try {
            // USS-0100 and USS-0103 focus phoneInput with highlightField(1), and USS-0101 focuses
            // passwordInput with highlightField(3); the other known codes only show text.
            if (this.errorCode.equalsIgnoreCase("USS-0100")) {
                PsLoginPhoneCodeActivity.showErrorMessage(this.loginThread.activity, ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error7"));
                this.loginThread.activity.phoneInput.requestFocus();
                this.loginThread.activity.highlightField(1);
            } else if (this.errorCode.equalsIgnoreCase("USS-0101")) {
                PsLoginPhoneCodeActivity.showErrorMessage(this.loginThread.activity, ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error2"));
                this.loginThread.activity.passwordInput.requestFocus();
                this.loginThread.activity.highlightField(3);
            } else if (this.errorCode.equalsIgnoreCase("USS-0103")) {
                PsLoginPhoneCodeActivity.showErrorMessage(this.loginThread.activity, ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error1"));
                this.loginThread.activity.phoneInput.requestFocus();
                this.loginThread.activity.highlightField(1);
            } else if (this.errorCode.equalsIgnoreCase("USS-0151")) {
                PsLoginPhoneCodeActivity.showErrorMessage(this.loginThread.activity, ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error6"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0111")) {
                PsLoginPhoneCodeActivity.showErrorMessage(this.loginThread.activity, ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error8"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0105")) {
                PsLoginPhoneCodeActivity.showErrorMessage(this.loginThread.activity, ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_login_error3"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0110")) {
                PsLoginPhoneCodeActivity.showErrorMessage(this.loginThread.activity, ResourceUtil.getResourceId(this.loginThread.activity, "string", "lenovouser_onekey_imeiinvalid"));
            } else if (this.errorCode.equalsIgnoreCase("USS-0999")) {
                // Only this code closes the screen from here: the activity's enabled flag is
                // cleared first, and the StInfo handed back is built with the same code.
                this.loginThread.activity.enabled = false;
                PsLoginPhoneCodeActivity.showErrorMessage(this.loginThread.activity, ResourceUtil.getResourceId(this.loginThread.activity, "string", "psauthen_text20"));
                this.loginThread.activity.finishWithResult(true, false, StInfoFactory.create(false, this.errorCode, null));
            } else {
                // Covers every code not listed above, including USS codes that differ only in
                // their digits.
                this.loginThread.activity.showDialogState(1);
            }
        } catch (Exception e) {
            // Any exception from the resource lookup or the views, including a null errorCode, is
            // only logged under this tag, so no feedback is shown in that case.
            Logger.debug("PsLoginCommonActivity", e.toString());
        }
    }
}
