package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;

/**
 * Logs in by phone using the account and phone left on the activity by the verification dialog.
 */
class RegistByPhoneLoginTask extends AsyncTask
{
  final RegistByPhoneActivitySecondStep activity;

  private RegistByPhoneLoginTask(RegistByPhoneActivitySecondStep paramRegistByPhoneActivitySecondStep)
  {
    this.activity = paramRegistByPhoneActivitySecondStep;
  }

  RegistByPhoneLoginTask(RegistByPhoneActivitySecondStep paramRegistByPhoneActivitySecondStep, byte paramByte)
  {
    this(paramRegistByPhoneActivitySecondStep);
  }

  protected Object doInBackground(Object[] paramArrayOfParams) {
    // The first parameter must be a String array with at least one element.
    String[] arrayOfString = (String[])paramArrayOfParams;
    return ServerApi.requestSmsCode(this.activity.getBaseContext(), arrayOfString[0], this.activity.pendingAccount, this.activity.pendingPhone);
  }
}
