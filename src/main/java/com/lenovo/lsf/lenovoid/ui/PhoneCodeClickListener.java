/*
 * Forwards a tap on its view to requestPhoneCode on the phone-code login activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class PhoneCodeClickListener implements View.OnClickListener {
  final PsLoginPhoneCodeActivity activity;

  PhoneCodeClickListener(final PsLoginPhoneCodeActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    this.activity.requestPhoneCode();
  }
}
