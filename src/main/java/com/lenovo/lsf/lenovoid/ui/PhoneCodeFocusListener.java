/*
 * Switches the password layout on the phone-code screen to the focused background and clears the
 * error when it gains focus, and back to the plain background when it loses focus.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PhoneCodeFocusListener implements View.OnFocusChangeListener {
  final PsLoginPhoneCodeActivity activity;

  PhoneCodeFocusListener(final PsLoginPhoneCodeActivity activity) {
    this.activity = activity;
  }

  public final void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      this.activity.passwordLayout
              .setBackgroundResource(ResourceUtil.getResourceId(this.activity,
              "drawable",
              "edite_background_focus"));
      // Focus alone is enough to clear the error; the user does not have to type first.
      if (this.activity.hasError) {
        this.activity.clearError();
      }
    } else {
      this.activity.passwordLayout
              .setBackgroundResource(ResourceUtil.getResourceId(this.activity,
              "drawable", "edite_background"));
    }
  }
}
