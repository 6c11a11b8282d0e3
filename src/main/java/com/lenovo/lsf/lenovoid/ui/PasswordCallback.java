/*
 * Handles the set-password dialog for the account info screen. Confirm trims the typed password
 * into the activity, then checks that it is non-empty, matches the password format and that the
 * network is up. It stops with a toast at the first failure, and only when all three pass does it
 * call submitPasswordChange. Cancel finishes the whole activity, and dismiss does nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.ActionCallback;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.NetworkTypeUtil;

final class PasswordCallback implements ActionCallback {

    final AccountInfoActivity activity;

    PasswordCallback(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        this.activity.finish();
    }

    @Override
    public final void onConfirm() {
        activity.password = activity.passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(activity.password)) {
            MessageUtil.showToast(activity,
                "string_password_is_empty");
            return;
        }
        if(!AccountFormatUtil.isValidPassword (activity.password)){
            MessageUtil.showToast(activity,
                "string_password_pattern_is_wrong");
            return;
        }
        if(!NetworkTypeUtil.isNetworkAvailable(activity)){
            MessageUtil.showToast(this.activity,
                "string_no_net_work");
            return;
        }
        AccountInfoActivity.submitPasswordChange(activity);
    }

    @Override
    public final void onDismiss() {
    }
}
