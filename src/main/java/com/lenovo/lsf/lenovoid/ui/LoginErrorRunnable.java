/*
 * Turns a login failure code from LoginThread into UI feedback on the main thread. Each recognised
 * code shows its own string resource. Three of them also move focus to the account or password
 * field and mark that field as the one in error, and one ends the activity with a failed STInfo.
 * Any other code opens dialog state 1, and exceptions are only logged.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.userauth.StInfoFactory;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class LoginErrorRunnable implements Runnable {
  final LoginThread loginThread;
  /**
   * The result code from the login call, compared case-insensitively against the known codes.
   */
  final String errorCode;

  LoginErrorRunnable(final LoginThread thread, final String errorCode) {
    this.loginThread = thread;
    this.errorCode = errorCode;
  }

  /**
   * Every comparison uses equalsIgnoreCase, so a lowercase code such as uss-0100 matches too.
   */
  public final void run() {
    try {
      // USS-0100 and USS-0103 both point the user at the account field with markFieldError(true),
      // while USS-0101 focuses the password field with markFieldError(false).
      if (this.errorCode.equalsIgnoreCase("USS-0100")) {
        this.loginThread.activity.showErrorMessage(
                ResourceUtil.getResourceId(this.loginThread.activity,
                "string",
                "lenovouser_login_error7"));
        this.loginThread.activity.accountInput.requestFocus();
        this.loginThread.activity.markFieldError(true);
      } else if (this.errorCode.equalsIgnoreCase("USS-0101")) {
        this.loginThread.activity.showErrorMessage(
                ResourceUtil.getResourceId(this.loginThread.activity,
                "string",
                "lenovouser_login_error2"));
        this.loginThread.activity.passwordInput.requestFocus();
        this.loginThread.activity.markFieldError(false);
      } else if (this.errorCode.equalsIgnoreCase("USS-0103")) {
        this.loginThread.activity.showErrorMessage(
                ResourceUtil.getResourceId(this.loginThread.activity,
                "string",
                "lenovouser_login_error1"));
        this.loginThread.activity.accountInput.requestFocus();
        this.loginThread.activity.markFieldError(true);
      } else if (this.errorCode.equalsIgnoreCase("USS-0151")) {
        // The codes from here to USS-C0250 show a message only and leave focus and the field
        // markers unchanged.
        this.loginThread.activity.showErrorMessage(
                ResourceUtil.getResourceId(this.loginThread.activity,
                "string",
                "lenovouser_login_error6"));
      } else if (this.errorCode.equalsIgnoreCase("USS-0111")) {
        this.loginThread.activity.showErrorMessage(
                ResourceUtil.getResourceId(this.loginThread.activity,
                "string",
                "lenovouser_login_error8"));
      } else if (this.errorCode.equalsIgnoreCase("USS-0105")) {
        this.loginThread.activity.showErrorMessage(
                ResourceUtil.getResourceId(this.loginThread.activity,
                "string",
                "lenovouser_login_error3"));
      } else if (this.errorCode.equalsIgnoreCase("USS-0110")) {
        this.loginThread.activity.showErrorMessage(
                ResourceUtil.getResourceId(this.loginThread.activity,
                "string",
                "lenovouser_onekey_imeiinvalid"));
      } else if (this.errorCode.equalsIgnoreCase("USS-0999")) {
        // enabled is cleared before finishing, and finishWithResult receives a failed STInfo that
        // carries this code.
        this.loginThread.activity.enabled = false;
        this.loginThread.activity.showErrorMessage(
                ResourceUtil.getResourceId(this.loginThread.activity,
                "string",
                "psauthen_text20"));
        this.loginThread.activity
                .finishWithResult(true, false, StInfoFactory.create(false,
                errorCode, null));
      } else if (this.errorCode.equalsIgnoreCase("USS-C0250")) {
        this.loginThread.activity.showErrorMessage(
                ResourceUtil.getResourceId(this.loginThread.activity,
                "string",
                "webview_ssl_invalid"));
      } else {
        // Unrecognised codes fall through to dialog state 1 instead of a field message.
        this.loginThread.activity.showDialogState(1);
      }
    } catch (Exception ex) {
      Logger.error("PsLoginCommonActivity", ex.toString());
    }
  }
}
