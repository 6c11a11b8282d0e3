/*
 * Requests an SMS code in the background for the pending account and phone held by the activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;

class RegistByPhoneLoginTask extends AsyncTask
{
  final RegistByPhoneActivitySecondStep activity;

  private RegistByPhoneLoginTask(RegistByPhoneActivitySecondStep activity)
  {
    this.activity = activity;
  }

  RegistByPhoneLoginTask(RegistByPhoneActivitySecondStep activity, byte paramByte)
  {
    this(activity);
  }

  /**
   * params must be a String[] with at least one element, as execute(String...) produces; its first
   * element becomes the first argument.
   */
  protected Object doInBackground(Object[] params) {
    String[] args = (String[])params;
    return ServerApi.requestSmsCode(this.activity.getBaseContext(), args[0], this.activity.pendingAccount, this.activity.pendingPhone);
  }
}
