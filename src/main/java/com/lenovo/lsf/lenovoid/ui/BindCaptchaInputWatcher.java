/*
 * Watches the captcha field of SetSafemailOrBindPhoneNumActivity: each edit clears a shown error
 * and enables the captcha next button only while the field holds text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

final class BindCaptchaInputWatcher
  implements TextWatcher
{
  final SetSafemailOrBindPhoneNumActivity activity;

  BindCaptchaInputWatcher(SetSafemailOrBindPhoneNumActivity activity)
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
      this.activity.captchaNextButton.setEnabled(true);
      this.activity.captchaNextButton.setTextColor(Color.parseColor("#ffffff"));
    } else {
      this.activity.captchaNextButton.setEnabled(false);
      this.activity.captchaNextButton.setTextColor(Color.parseColor("#42000000"));
    }
  }
}
