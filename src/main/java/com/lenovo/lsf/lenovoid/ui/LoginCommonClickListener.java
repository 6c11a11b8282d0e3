/*
 * Tapping the view first clears any shown error and then opens the saved-account drop-down. It
 * does nothing at all when the accounts array is empty.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class LoginCommonClickListener implements View.OnClickListener {
  final PsLoginCommonActivity activity;

  LoginCommonClickListener(final PsLoginCommonActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    if (this.activity.accounts.length > 0) {
      this.activity.clearError();
      PsLoginCommonActivity.showAccountDropDown(this.activity);
    }
  }
}
