/*
 * Drives the phone-code screen's buttons from the watched text. It shows the clear button while
 * the text is non-empty and enables submit only when the code and password fields are filled too.
 * Otherwise it decides whether the request-code button may be used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PhoneCodeClearWatcher implements TextWatcher {
  final PsLoginPhoneCodeActivity activity;

  PhoneCodeClearWatcher(final PsLoginPhoneCodeActivity activity) {
    this.activity = activity;
  }

  public final void onTextChanged(CharSequence s, int start, int before,
      int count) {

    if (this.activity.hasError) {
      this.activity.phoneLayout.setBackgroundResource(ResourceUtil
              .getResourceId(this.activity,
              "drawable",
              "edite_background_focus"));
      this.activity.clearError();
    }

    if (!("".equalsIgnoreCase(s.toString()))) {
      this.activity.clearButton.setVisibility(View.VISIBLE);
      // Submit needs the watched text plus non-blank code and password fields; because of trim(),
      // spaces alone count as empty.
      if ((!("".equals(this.activity.codeInput.getText().toString().trim()))) && (!("".equals(this.activity.passwordInput.getText().toString().trim())))) {
        this.activity.submitButton.setEnabled(true);
        this.activity.submitButton.setTextColor(Color.parseColor("#ffffff"));
      } else {
        if ((!(this.activity.phoneInput.getText().toString().trim().equals(""))) && (!("".equals(this.activity.passwordInput.getText().toString().trim())))) {
          // Even with the phone and password fields filled, the request-code button is enabled
          // only once countdown.isReady(). While the countdown runs, the button keeps its current
          // state instead of being forced off.
          if (this.activity.countdown.isReady()) {
            this.activity.requestCodeButton.setEnabled(true);
          }
        } else {
          this.activity.requestCodeButton.setEnabled(false);
        }
        this.activity.submitButton.setEnabled(false);
        this.activity.submitButton.setTextColor(Color.parseColor("#42000000"));
      }
    } else {
      // Emptying the watched text hides the clear button and disables both buttons, whatever the
      // other fields hold.
      this.activity.clearButton.setVisibility(View.INVISIBLE);
      this.activity.submitButton.setEnabled(false);
      this.activity.submitButton.setTextColor(Color.parseColor("#42000000"));
      this.activity.requestCodeButton.setEnabled(false);
    }
  }

  public final void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  public final void afterTextChanged(Editable s) {
  }
}
