/*
 * Submits two string arguments to the phone activation call while the activity's progress dialog
 * is shown. It then shows a success or error toast and finishes the activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PhoneActivationTask extends AsyncTask
{
  final ActivationbyPhoneActivity activity;

  private PhoneActivationTask(ActivationbyPhoneActivity activationbyPhoneActivity)
  {
    this.activity = activationbyPhoneActivity;
  }

  PhoneActivationTask(ActivationbyPhoneActivity activationbyPhoneActivity, byte unused)
  {
    this(activationbyPhoneActivity);
  }

  protected final Object doInBackground(Object[] params)
  {
    // execute must be given two strings; they are passed to activatePhone in the same order.
    String[] args = (String[])params;
    return ServerApi.activatePhone(this.activity, args[0], args[1]);
  }

  protected final void onPostExecute(Object result)
  {
    Integer code = (Integer)result;
    this.activity.progressDialog.dismiss();
    Logger.info("ActivationbyPhoneActivity", "result_activePhone:" + code);
    if (code.intValue() == 0)
    {
      MessageUtil.showToast(this.activity, "activing_success");
    }
    else
    {
      int errorCode = code.intValue();
      // Codes with no prefixed message resource fall back to the generic network message. For
      // example, code 103 becomes "error_uss_0103" only if "com_lenovo_lsf_error_uss_0103" exists.
      String messageKey = ResourceUtil.getResourceId(this.activity.getBaseContext(), "string", "com_lenovo_lsf_error_uss_0" + errorCode) <= 0 ? "error_net_exception" : "error_uss_0" + errorCode;
      MessageUtil.showToast(this.activity, messageKey);
    }
    // The screen closes whether activation succeeded or failed.
    this.activity.finish();
  }

  protected final void onPreExecute()
  {
    DialogUtil.showProgressDialog(this.activity, this.activity.progressDialog, this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "activing")));
  }
}
