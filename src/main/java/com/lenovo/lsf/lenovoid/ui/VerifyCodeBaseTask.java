/*
 * Background half of the second rename step's verification-code request: it keeps the first
 * execute argument and calls the server with the activity's account, +86, tgtData and any captcha
 * ticket and code, returning the server's integer result.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.Logger;

import java.util.Arrays;

class VerifyCodeBaseTask extends AsyncTask<String, Boolean, Integer> {
    private String verifyCode;
    /**
     * Set by the subclass in onPreExecute before doInBackground sends it.
     */
    protected String tgtData;

    final UpdateAccountNameActivityStepSecond owner;

    private VerifyCodeBaseTask(UpdateAccountNameActivityStepSecond activity) {
        owner = activity;
    }

    VerifyCodeBaseTask(UpdateAccountNameActivityStepSecond activity, byte b) {
        this(activity);
    }

    @Override
    protected Integer doInBackground(String... params) {
        Logger.info(
                "UpdateAccountNameActivityStepSecond",
                "获取验证码：" + Arrays.toString(params));
        // Kept so onPostExecute can read it through getVerifyCode; an empty argument list throws
        // here.
        verifyCode = params[0];
        int result = ServerApi.requestVerifyCode(owner, owner.accountToVerify, 4, "+86",
                tgtData, owner.captchaTicket, owner.captchaCode);
        Logger.info(
                "UpdateAccountNameActivityStepSecond",
                "验证码获取结果:" + result);
        return result;
    }

    protected final String getVerifyCode() {
        return verifyCode;
    }
}
