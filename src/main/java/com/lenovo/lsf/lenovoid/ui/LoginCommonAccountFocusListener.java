/*
 * Keeps the login screen's account field in step with focus. On focus it opens the saved-account
 * drop-down when any accounts exist, highlights the field and clears a pending error. On blur it
 * restores the plain background. Exceptions are logged rather than allowed to propagate out of the
 * focus callback.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class LoginCommonAccountFocusListener implements View.OnFocusChangeListener {
  final PsLoginCommonActivity activity;

  LoginCommonAccountFocusListener(final PsLoginCommonActivity activity) {
    this.activity = activity;
  }

  public final void onFocusChange(View v, boolean hasFocus) {
    try {
      // "".endsWith(text) is true only when the field is empty, so only an empty field gets the
      // account adapter attached before the drop-down opens.
      if ((hasFocus) && ("".endsWith(this.activity.accountInput
          .getText().toString()))) {
        this.activity.accountInput.setAdapter(this.activity.accountAdapter);
        if (this.activity.accounts.length > 0) {
          PsLoginCommonActivity.showAccountDropDown(this.activity);
        }
        this.activity.accountLayout
                .setBackgroundResource(ResourceUtil.getResourceId(this.activity,
                        "drawable",
                        "edite_background_focus"));
        if (this.activity.hasError)
          this.activity.clearError();
      } else if (hasFocus) {
        // A non-empty field keeps whatever adapter it already has, but the drop-down still opens
        // when saved accounts exist.
        if (this.activity.accounts.length > 0) {
          PsLoginCommonActivity.showAccountDropDown(this.activity);
        }
        this.activity.accountLayout
                .setBackgroundResource(ResourceUtil.getResourceId(this.activity,
                        "drawable",
                        "edite_background_focus"));
        if (this.activity.hasError)
          this.activity.clearError();
      } else {
        this.activity.accountLayout.setBackgroundResource(ResourceUtil
                .getResourceId(this.activity, "drawable", "edite_background"));
        "phone".equalsIgnoreCase(this.activity.loginType);
      }
    } catch (Exception ex) {
      Logger.error("PsLoginCommonActivity", ex.toString());
    }
  }
}
