package com.lenovo.lsf.lenovoid.userauth.task;

import android.content.Context;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;

/**
 * Asks the sign-in service to send the activation of an account (execute's argument): a mail with
 * the link to an e-mail account, an SMS with the code to a phone account. The result is the service's
 * result code, 0 when it was sent.
 */
public abstract class UserAuthTask extends AsyncTask {
    protected final Context context;

    public UserAuthTask(Context context) {
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params[0] must be the account as a String. This runs off the UI thread, and subclasses
        // get the code in onPostExecute.
        return ServerApi.requestActivation(context, (String) params[0]);
    }
}
