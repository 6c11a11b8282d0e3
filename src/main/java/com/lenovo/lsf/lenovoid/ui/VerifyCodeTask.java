/*
 * Finishes the second rename step's verification-code request: tgtData is fetched before the
 * request, and afterwards progress is hidden, Next re-enabled and the reply checked. Code 0 clears
 * captcha state, records the requested account and moves on; 160 opens the captcha dialog wired to
 * VerifyCallback; 140 shows a captcha error; other codes show a generic error.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class VerifyCodeTask extends VerifyCodeBaseTask {

    final UpdateAccountNameActivityStepSecond activity;

    private VerifyCodeTask(UpdateAccountNameActivityStepSecond activity) {
        super(activity, (byte) 0);
        this.activity = activity;
    }

    VerifyCodeTask(UpdateAccountNameActivityStepSecond activity, byte b) {
        this(activity);
    }

    @Override
    protected final void onPostExecute(Integer result) {
        activity.verifyTask = null;
        // A throw from dismiss is only logged, so the reply is still handled.
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            Logger.info("UpdateAccountNameActivityStepSecond", e.toString());
        }
        activity.nextButton.setEnabled(true);
        if (result.intValue() == 0) {
            activity.captchaTicket = null;
            activity.captchaCode = null;
            activity.captchaHelper.dismiss();
            // The first execute argument becomes the account to verify for later steps.
            activity.accountToVerify = getVerifyCode();
            activity.goToNextStep();
        } else if (result.intValue() == 160) {
            activity.captchaHelper.show();
            activity.captchaHelper.setCallback(new VerifyCallback(this));
        } else if (result.intValue() == 140) {
            activity.captchaHelper.showError(result.intValue());
        } else {
            activity.showError(ResourceUtil.getResourceId(activity, "string",
                    "com_lenovo_lsf_error_verifycode_exception"));
        }
    }

    @Override
    protected final void onPreExecute() {
        DataStore.getInstance();
        tgtData = DataStore.getValue(activity, "TgtData", activity.accountName);
    }
}
