/*
 * Background half of the third rename step's verification-code request: it sends the activity's
 * account with +86, tgtData and the current captcha ticket and code, and returns the server's
 * integer result; the execute arguments are only logged.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.Logger;

import java.util.Arrays;

class VerifyCodeBaseTaskThird extends AsyncTask<String, Boolean, Integer> {
    /**
     * Set by ChangeAccountTask in onPreExecute, before the request uses it.
     */
    protected String tgtData;

    final UpdateAccountNameActivityStepThird owner;

    private VerifyCodeBaseTaskThird(UpdateAccountNameActivityStepThird activity) {
        owner = activity;
    }

    VerifyCodeBaseTaskThird(UpdateAccountNameActivityStepThird activity, byte b) {
        this(activity);
    }

    @Override
    protected Integer doInBackground(String... params) {
        Logger.info(
                "UpdateAccountNameActivityStepThird",
                "获取验证码：" + Arrays.toString(params));
        int result = ServerApi.requestVerifyCode(owner, owner.accountToVerify, 4, "+86",
                tgtData, owner.captchaTicket, owner.captchaCode);
        Logger.info(
                "UpdateAccountNameActivityStepThird",
                "验证码获取结果:" + result);
        return result;
    }
}
