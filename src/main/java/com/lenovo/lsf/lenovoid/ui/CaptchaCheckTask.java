/*
 * Wraps a SimpleRequestTask with a progress dialog and, from its result, either moves the third
 * rename step to its last step or shows the wrong-captcha error.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * 验证验证码的异步线程
 */
final class CaptchaCheckTask extends SimpleRequestTask {
    private CaptchaCheckTask(UpdateAccountNameActivityStepThird activity) {
        super(activity);
        this.activity6 = activity;
    }

    CaptchaCheckTask(UpdateAccountNameActivityStepThird activity, byte b) {
        this(activity);
    }

    final UpdateAccountNameActivityStepThird activity6;

    @Override
    protected final void onPostExecute(Object done) {
        // The result is unboxed as a Boolean, so the base task must deliver a non-null Boolean;
        // true means the captcha passed.
        boolean result = (Boolean) done;
        ProgressDialogUtil.dismiss();
        if (result) {
            activity6.goToLastStep();
        } else {
            activity6.showError(activity6.getStringId("string_wrong_captcha"));
        }
    }

    @Override
    protected final void onPreExecute() {
        ProgressDialogUtil.show(activity6,
                ResourceUtil.getResourceId(activity6, "string", "com_lenovo_lsf_string_captcha_checking"));
    }
}
