/*
 * Clears any pending error when the password field gains focus, and resets its plain background
 * when the field loses focus.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class LoginCommonPasswordFocusListener implements View.OnFocusChangeListener {
  final PsLoginCommonActivity activity;

  LoginCommonPasswordFocusListener(final PsLoginCommonActivity activity) {
    this.activity = activity;
  }

  public final void onFocusChange(View v, boolean hasFocus) {
    // Gaining focus leaves the background as it is; only losing focus sets a drawable here.
    if (hasFocus) {
      if (this.activity.hasError)
        this.activity.clearError();
    } else
      this.activity.passwordLayout.setBackgroundResource(ResourceUtil
              .getResourceId(this.activity, "drawable", "edite_background"));
  }
}
