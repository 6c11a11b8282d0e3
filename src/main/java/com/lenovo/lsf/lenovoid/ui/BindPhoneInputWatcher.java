package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the phone "next" button only while the field is non-empty; clears a shown error on edit.
 */
final class BindPhoneInputWatcher
  implements TextWatcher
{
  final SetSafemailOrBindPhoneNumActivity activity;

  BindPhoneInputWatcher(SetSafemailOrBindPhoneNumActivity paramSetSafemailOrBindPhoneNumActivity)
  {
    this.activity = paramSetSafemailOrBindPhoneNumActivity;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // The error is cleared before the button state updates on every change while an error is
    // shown.
    if (this.activity.errorShown) {
      this.activity.clearError();
    }
    if (!"".equalsIgnoreCase(paramCharSequence.toString())) {
      this.activity.phoneNextButton.setEnabled(true);
      this.activity.phoneNextButton.setTextColor(Color.parseColor("#ffffff"));
    } else {
      this.activity.phoneNextButton.setEnabled(false);
      this.activity.phoneNextButton.setTextColor(Color.parseColor("#42000000"));
    }
  }
}
