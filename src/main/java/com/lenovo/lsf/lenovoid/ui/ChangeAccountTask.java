/*
 * Requests a verification code for the third rename step through the shared base task, then
 * branches on the reply: 0 clears captcha state and reports the code sent, 160 opens the captcha
 * dialog wired to ChangeAccountCallback, 140 shows a captcha error, and any other value re-enables
 * sending with a generic error.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

 final class ChangeAccountTask extends VerifyCodeBaseTaskThird {
    private ChangeAccountTask(UpdateAccountNameActivityStepThird activity) {
        super(activity, (byte) 0);
        this.activity = activity;
    }

    ChangeAccountTask(UpdateAccountNameActivityStepThird activity, byte b) {
        this(activity);
    }

    final UpdateAccountNameActivityStepThird activity;

    @Override
    protected final void onPostExecute(Integer result) {
        ProgressDialogUtil.dismiss();
        // Drops the activity's handle to this finished task.
        activity.codeTask = null;
        if (result.intValue() == 0) {
            activity.captchaTicket = null;
            activity.captchaCode = null;
            activity.captchaHelper.dismiss();
            activity.onVerifyCodeSent();
        } else if (result.intValue() == 160) {
            activity.captchaHelper.show();
            activity.captchaHelper.setCallback(new ChangeAccountCallback(this));
        } else if (result.intValue() == 140) {
            activity.captchaHelper.showError(result.intValue());
        } else {
            activity.sendCodeButton.setEnabled(true);
            activity.showError(ResourceUtil.getResourceId(activity, "string", "com_lenovo_lsf_error_verifycode_exception"));
        }
    }

    @Override
    protected final void onPreExecute() {
        DataStore.getInstance();
        // Read before doInBackground sends it, keyed by the current account name.
        tgtData = DataStore.getValue(activity, "TgtData", activity.accountName);
        // In this class only the generic error branch turns the button back on.
        activity.sendCodeButton.setEnabled(false);
    }
}
