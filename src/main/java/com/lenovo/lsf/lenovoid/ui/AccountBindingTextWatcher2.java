/*
 * Clears the binding screen's field error as soon as the user edits the watched text, and puts
 * back the focused input background. The other two TextWatcher callbacks do nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class AccountBindingTextWatcher2 implements TextWatcher {
  final AccountBindingActivity activity;

  AccountBindingTextWatcher2(final AccountBindingActivity activity) {
    this.activity = activity;
  }

  public final void onTextChanged(CharSequence s, int start, int before,
      int count) {
    // This runs only while fieldError is set, so ordinary typing leaves the background untouched.
    if (this.activity.fieldError) {
      this.activity.clearError();
      this.activity.inputLayout.setBackgroundResource(ResourceUtil
              .getResourceId(this.activity,
              "drawable",
              "edite_background_focus"));
    }

  }

  public final void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
  }

  public final void afterTextChanged(Editable s) {
  }
}
