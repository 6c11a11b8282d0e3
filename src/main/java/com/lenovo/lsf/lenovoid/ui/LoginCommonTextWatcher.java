/*
 * Enables the login button only when both the watched text and the account field are non-empty,
 * and switches the button's text colour and the password background to match. The first edit after
 * an error was shown clears that error.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class LoginCommonTextWatcher implements TextWatcher {
  final PsLoginCommonActivity activity;

  LoginCommonTextWatcher(final PsLoginCommonActivity activity) {
    this.activity = activity;
  }

  public final void onTextChanged(CharSequence s, int start, int before,
      int count) {
    // This runs on every edit while hasError is set, so a single keystroke removes the message.
    if (this.activity.hasError) {
      this.activity.passwordLayout.setBackgroundResource(ResourceUtil
          .getResourceId(this.activity, "drawable", "edite_background_focus"));
      this.activity.clearError();
    }

    // For example, typing while the account field holds text enables and selects the button with
    // white text. If the account field is empty, the button stays disabled with the dimmed colour.
    if (!("".equalsIgnoreCase(s.toString()))) {
      if (!("".equals(this.activity.accountInput.getText().toString()))) {
        this.activity.loginButton.setEnabled(true);
        this.activity.loginButton.setSelected(true);
        this.activity.loginButton.setTextColor(Color.parseColor("#ffffff"));
        this.activity.passwordLayout.setBackgroundResource(ResourceUtil
            .getResourceId(this.activity, "drawable",
                "edite_background_focus"));
      } else {
        this.activity.loginButton.setEnabled(false);
        this.activity.loginButton.setTextColor(Color.parseColor("#42000000"));
      }
    } else {
      // Empty watched text also returns the password layout to its unfocused background.
      this.activity.loginButton.setEnabled(false);
      this.activity.loginButton.setTextColor(Color.parseColor("#42000000"));
      this.activity.passwordLayout.setBackgroundResource(ResourceUtil
          .getResourceId(this.activity, "drawable", "edite_background"));
    }
  }

  public final void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  public final void afterTextChanged(Editable s) {
  }
}
