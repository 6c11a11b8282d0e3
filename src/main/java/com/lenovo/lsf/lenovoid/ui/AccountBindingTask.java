/*
 * Checks the binding activity's account against the server off the main thread and routes the
 * status back into that activity. The password is read from the field in onPreExecute, so the
 * result step later judges the same trimmed value. doInBackground returns the server status.
 * onPostExecute first hides the progress display, then chooses success, a toast or a password
 * error from that status.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

public final class AccountBindingTask extends AsyncTask<Void, Void, Integer> {

    String password;

    final AccountBindingActivity activity;

    public AccountBindingTask(AccountBindingActivity activity){
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        // Read here, on the UI thread, rather than in doInBackground, because Android views must
        // be touched only from the UI thread.
        password = this.activity.passwordEdit.getText().toString().trim();
    }

    @Override
    protected final Integer doInBackground(Void... params) {
        return ServerApi.checkAccount(this.activity,this.activity.accountName);
    }

    @Override
    protected final void onPostExecute(Integer status) {
        AccountBindingActivity.dismissProgress(activity);
        // Status 0 counts as bound, 103 branches on whether the account name contains '@', and any
        // other value shows a generic error toast.
        switch (status) {
            case 0:
                AccountBindingActivity.onBindingSuccess(activity);
                break;
            case 103:
                if(activity.accountName.contains("@")){
                    MessageUtil.showToast(this.activity,
                                   "mail_unrigest");
                } else {
                    if(AccountFormatUtil.isValidPassword(password)){
                        AccountBindingActivity.onBindingSuccess(activity);
                    }else{
                        AccountBindingActivity.setPasswordError(activity,ResourceUtil.getResourceId(this.activity,"string",
                            "input_password"));
                        //密码获取焦点
                        this.activity.passwordEdit.requestFocus();
                        AccountBindingActivity.setInputEnabled(activity,false);
                    }
                }
                break;
            default:
                MessageUtil.showToast(this.activity,
                               "lenovouser_login_error21");
                break;
        }
    }
}
