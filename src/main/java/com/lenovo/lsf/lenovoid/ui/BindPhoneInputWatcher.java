/*
 * Watches the phone number field of SetSafemailOrBindPhoneNumActivity: each edit clears a shown
 * error and enables the phone next button only while the field holds text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class BindPhoneInputWatcher
  implements TextWatcher
{
  final SetSafemailOrBindPhoneNumActivity activity;

  BindPhoneInputWatcher(SetSafemailOrBindPhoneNumActivity activity)
  {
    this.activity = activity;
  }

  public final void afterTextChanged(Editable s)
  {
  }

  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    if (this.activity.errorShown) {
      this.activity.clearError();
    }
    // Any non-empty text, even spaces, enables the button with white text; empty text disables it
    // and applies the disabled colour.
    if (!"".equalsIgnoreCase(s.toString())) {
      this.activity.phoneNextButton.setEnabled(true);
      this.activity.phoneNextButton.setTextColor(Color.parseColor("#ffffff"));
    } else {
      this.activity.phoneNextButton.setEnabled(false);
      this.activity.phoneNextButton.setTextColor(Color.parseColor("#42000000"));
    }
  }
}
