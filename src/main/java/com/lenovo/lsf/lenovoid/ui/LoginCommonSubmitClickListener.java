/*
 * Starts the phone-code login from the common login screen. The tap is ignored when
 * isRepeatedClick reports a repeated click.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class LoginCommonSubmitClickListener implements View.OnClickListener {
  final PsLoginCommonActivity activity;

  LoginCommonSubmitClickListener(final PsLoginCommonActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View arg0) {
    if (!this.activity.isRepeatedClick()) {
      PsLoginCommonActivity.startPhoneCodeLogin(this.activity);
    }
  }
}
