/*
 * Sends one server request in the background and turns its status into a Boolean, which is true
 * only for status 0.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;

public class SimpleRequestTask extends AsyncTask {
    final BaseActivity activity;
    protected SimpleRequestTask(BaseActivity a) {
        activity = a;
    }
    
    private String account;
    private int type;
    private String password;
    private String extra;
    
    @Override
    protected Object doInBackground(Object[] params) {
        int status = ServerApi.sendRequest(activity, account, type, password, extra);
        if (status == 0) {
            return Boolean.TRUE;
        } else {
            return Boolean.FALSE;
        }
    }
    
    /**
     * The fields are set before execute so that doInBackground can read them. The request type is
     * always 4, and execute gets no arguments.
     */
    protected final void start(String account, String pwd, String extra) {
        this.account = account;
        this.type = 4;
        this.password = pwd;
        this.extra = extra;
        execute(new Void[0]);
    }

}
