/*
 * Updates the phone-code screen's buttons as the watched text changes. Submit is enabled once the
 * watched text, the phone field and the code field all hold non-blank text. The request-code
 * button is enabled whenever the phone field is filled and the countdown is ready. The first edit
 * after an error clears it and sets the code layout's focused background.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PhoneCodeRegisterWatcher implements TextWatcher {
  final PsLoginPhoneCodeActivity activity;

  PhoneCodeRegisterWatcher(final PsLoginPhoneCodeActivity activity) {
    this.activity = activity;
  }

  public final void onTextChanged(CharSequence s, int start, int before,
      int count) {

    if (this.activity.hasError) {
      this.activity.codeLayout.setBackgroundResource(ResourceUtil
              .getResourceId(this.activity,
              "drawable",
              "edite_background_focus"));
      this.activity.clearError();
    }

    if (!("".equalsIgnoreCase(s.toString()))) {
      if ((!("".equals(this.activity.phoneInput.getText().toString().trim()))) && (!("".equals(this.activity.codeInput.getText().toString().trim())))) {

        // The non-empty branches never disable the request-code button, so it keeps its state
        // while the countdown runs.
        if (this.activity.countdown.isReady()) {
          this.activity.requestCodeButton.setEnabled(true);
        }
        this.activity.submitButton.setEnabled(true);
        this.activity.submitButton.setTextColor(Color.parseColor("#ffffff"));
      } else {
        if (!("".equals(this.activity.phoneInput.getText().toString().trim()))) {
          if (this.activity.countdown.isReady()) {
            this.activity.requestCodeButton.setEnabled(true);
          }
        }
        this.activity.submitButton.setEnabled(false);
        this.activity.submitButton.setTextColor(Color.parseColor("#42000000"));
      }
    } else {
      // Empty watched text disables both buttons.
      this.activity.requestCodeButton.setEnabled(false);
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
