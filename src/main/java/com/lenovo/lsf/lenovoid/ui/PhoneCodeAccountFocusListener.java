/*
 * Highlights the phone-number field while it has focus and clears any shown error, then restores
 * the plain background when focus leaves. Exceptions are logged rather than thrown from the
 * callback.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PhoneCodeAccountFocusListener implements View.OnFocusChangeListener {
  final PsLoginPhoneCodeActivity activity;

  PhoneCodeAccountFocusListener(final PsLoginPhoneCodeActivity activity) {
    this.activity = activity;
  }

  public final void onFocusChange(View v, boolean hasFocus) {
    try {
      // "".endsWith(text) is true only for an empty field, but both focus branches do the same
      // work, so empty and filled fields behave alike.
      if ((hasFocus) && ("".endsWith(this.activity.phoneInput
              .getText()
              .toString()))) {
        this.activity.phoneLayout
                .setBackgroundResource(ResourceUtil.getResourceId(this.activity,
                "drawable",
                "edite_background_focus"));
        if (this.activity.hasError) {
          this.activity.clearError();
        }

      } else if (hasFocus) {
        this.activity.phoneLayout
                .setBackgroundResource(ResourceUtil.getResourceId(this.activity,
                "drawable",
                "edite_background_focus"));
        if (this.activity.hasError) {
          this.activity.clearError();
        }

      } else {
        this.activity.phoneLayout.setBackgroundResource(ResourceUtil
                .getResourceId(this.activity, "drawable", "edite_background"));
      }
    } catch (Exception ex) {
      Logger.error("PsLoginCommonActivity", ex.toString());
    }
  }
}
