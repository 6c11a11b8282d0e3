/*
 * Receives a phone-code request result as a string in msg.obj. On "right" it starts the countdown
 * unless an error is showing; "mistake" is only logged.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import com.lenovo.lsf.lenovoid.utility.Logger;

final class PhoneCodeHandler extends Handler {
  final PsLoginPhoneCodeActivity activity;

  PhoneCodeHandler(final PsLoginPhoneCodeActivity activity) {
    this.activity = activity;
  }

  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    // msg.obj is cast to String, so senders must post a String.
    String flag = (String) msg.obj;
    Logger.debug("PhoneCodeHandler", "====" + flag);
    if ((flag.equals("right")) && (!this.activity.hasError)) {
      this.activity.countdown.start();
    }
    if (flag.equals("mistake"))
      Logger.debug("PhoneCodeHandler", "errorlogs=====" + flag);
  }
}
