/*
 * Sends the phone number, the captcha id held by the activity and the typed captcha code to
 * request a registration code, then reports the outcome. The response is parsed as JSON, and the
 * activity's handler receives a Message whose obj is "right" or "mistake".
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterCodeTask extends AsyncTask {
    final PsLoginPhoneCodeActivity activity;
    private String authCode;
    private String phoneNumber;

    public RegisterCodeTask(PsLoginPhoneCodeActivity activity, String phone, String code) {
        this.activity = activity;
        this.phoneNumber = phone;
        this.authCode = code;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return ServerApi.sendRegisterCode(this.activity.getBaseContext(), this.phoneNumber, "account-realm.example", this.activity.captchaId, this.authCode);
    }

    @Override
    protected final void onPostExecute(Object object) {
        String resp = (String) object;
        PsLoginPhoneCodeActivity.dismissProgressDialog(this.activity);
        if (resp != null) {
            try {
                // If parsing fails, the catch sends nothing to the handler; the progress dialog
                // has already been dismissed above.
                JSONObject jsonObj = new JSONObject(resp);
                // A missing status reads as -1, so it is treated like any other value except 1.
                int status = jsonObj.optInt("status", -1);
                Message msg = new Message();
                msg.obj = "right";
                // Example: status 0 with message "x" shows "x" and sends "mistake"; status 0 with
                // an empty message falls through and sends "right".
                if (status != 1) {
                    this.activity.clearError();
                    this.activity.errorMessage = jsonObj.optString("message");
                    if (!TextUtils.isEmpty(this.activity.errorMessage)) {
                        PsLoginPhoneCodeActivity.showMessage(this.activity, this.activity.errorMessage);
                        msg.obj = "mistake";
                        this.activity.handler.sendMessage(msg);
                        return;
                    }
                }
                this.activity.handler.sendMessage(msg);
            } catch (JSONException e) {
            }
        } else {
            PsLoginPhoneCodeActivity.showErrorMessage(this.activity, ResourceUtil.getResourceId(this.activity, "string", "lenovouser_register_error6"));
        }
    }
}
