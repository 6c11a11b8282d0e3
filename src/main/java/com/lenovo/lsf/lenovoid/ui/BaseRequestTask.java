/*
 * Requests an SMS code from the server for a phone number and keeps that number so subclasses can
 * use it once the response arrives. The number comes from the first execute argument, and the
 * pending account and phone are read from the activity at request time.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.api.ServerResponse;

class BaseRequestTask extends AsyncTask {
    private String phone;
    final RegistByPhoneActivity activity;

    private BaseRequestTask(RegistByPhoneActivity registbyphoneactivity) {
        super();
        activity = registbyphoneactivity;
    }

    BaseRequestTask(RegistByPhoneActivity registbyphoneactivity, byte dummy) {
        this(registbyphoneactivity);
    }

    protected Object doInBackground(Object params[]) {
        String args[] = (String[]) params;
        // Saved here so that getPhone can return it in onPostExecute, which runs after this.
        phone = args[0];
        Context context = activity.getBaseContext();
        String number = args[0];
        String account = activity.pendingAccount;
        String accountPhone = activity.pendingPhone;
        ServerResponse serverresponse = ServerApi.requestSmsCode(context, number, account, accountPhone);
        return serverresponse;
    }

    protected final String getPhone() {
        return phone;
    }
}
