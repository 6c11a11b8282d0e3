/*
 * Switches the code field's layout between the focused and plain backgrounds as focus changes, and
 * clears a pending error when the field gains focus.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PhoneCodeCodeFocusListener implements View.OnFocusChangeListener {
  final PsLoginPhoneCodeActivity activity;

  PhoneCodeCodeFocusListener(final PsLoginPhoneCodeActivity activity) {
    this.activity = activity;
  }

  public final void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      this.activity.codeLayout
              .setBackgroundResource(ResourceUtil.getResourceId(this.activity,
              "drawable",
              "edite_background_focus"));
      // clearError is called only while hasError is set, so focusing with no error shown changes
      // just the background.
      if (this.activity.hasError) {
        this.activity.clearError();
      }
    } else {
      this.activity.codeLayout
              .setBackgroundResource(ResourceUtil.getResourceId(this.activity,
              "drawable", "edite_background"));
    }
  }
}
