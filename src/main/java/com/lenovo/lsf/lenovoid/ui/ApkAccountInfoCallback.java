/*
 * Reacts to the password dialog's buttons: cancel closes the activity, and confirm checks the
 * typed password and, if it passes, starts the password submission.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.ActionCallback;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.NetworkTypeUtil;

final class ApkAccountInfoCallback implements ActionCallback {
    final ApkAccountInfoActivity activity;

    ApkAccountInfoCallback(ApkAccountInfoActivity apkaccountinfoactivity) {
        activity = apkaccountinfoactivity;
    }

    @Override
    public final void onCancel() {
        activity.finish();
    }

    @Override
    public final void onConfirm() {
        // The trimmed text is stored on the activity before any check, so it is kept even when
        // validation then rejects it.
        activity.password = activity.passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(activity.password))
            MessageUtil.showToast(activity, "string_password_is_empty");
        else if (!AccountFormatUtil.isValidPassword(activity.password)) {
            MessageUtil.showToast(activity, "string_password_pattern_is_wrong");
        } else if (!NetworkTypeUtil.isNetworkAvailable(activity)) {
            MessageUtil.showToast(activity, "string_no_net_work");
        } else {
            ApkAccountInfoActivity.submitPasswordChange(activity);
        }
    }

    @Override
    public final void onDismiss() {
    }
}
