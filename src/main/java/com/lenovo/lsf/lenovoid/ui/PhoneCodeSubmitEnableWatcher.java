/*
 * Enables the phone-code submit button only when the watched text is non-empty and the phone and
 * password fields hold non-blank text. It sets white text when the button is enabled and the
 * dimmed colour when it is not. The first edit after an error clears it and restores the password
 * layout's focused background.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PhoneCodeSubmitEnableWatcher implements TextWatcher {
  final PsLoginPhoneCodeActivity activity;

  PhoneCodeSubmitEnableWatcher(final PsLoginPhoneCodeActivity activity) {
    this.activity = activity;
  }

  public final void onTextChanged(CharSequence s, int start, int before,
      int count) {

    if (this.activity.hasError) {
      this.activity.passwordLayout.setBackgroundResource(ResourceUtil
              .getResourceId(this.activity,
              "drawable",
              "edite_background_focus"));
      this.activity.clearError();
    }

    if (!("".equalsIgnoreCase(s.toString()))) {
      // Blank means empty after trim(); for example, a phone field of "  " keeps submit disabled.
      if ((!("".equals(this.activity.phoneInput.getText().toString().trim()))) && (!("".equals(this.activity.passwordInput.getText().toString().trim())))) {

        this.activity.submitButton.setEnabled(true);
        this.activity.submitButton.setTextColor(Color.parseColor("#ffffff"));
      } else {
        this.activity.submitButton.setEnabled(false);
        this.activity.submitButton.setTextColor(Color.parseColor("#42000000"));
      }
    } else {
      // An empty watched field disables submit without checking the other fields.
      this.activity.submitButton.setEnabled(false);
      this.activity.submitButton.setTextColor(Color.parseColor("#42000000"));
    }
  }

  public final void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  public final void afterTextChanged(Editable s) {
  }
}
