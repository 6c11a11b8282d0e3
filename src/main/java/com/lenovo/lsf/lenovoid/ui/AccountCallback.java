/*
 * Handles the confirm, cancel and dismiss actions of a dialog shown by the account info activity,
 * and every path closes the dialog through DialogUtil. Confirm starts a logout task only when the
 * network is available.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.NetworkTypeUtil;

final class AccountCallback implements ActionCallback {

    final AccountInfoActivity activity;

    AccountCallback(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        DialogUtil.dismiss();
    }

    @Override
    public final void onConfirm() {
        if(!NetworkTypeUtil.isNetworkAvailable(activity)){
            MessageUtil.showToast(this.activity,
                "string_no_net_work");
            DialogUtil.dismiss();
            return;
        }
        DialogUtil.dismiss();
        // Checking the task stored on the activity keeps repeated confirms from starting a second
        // logout while the first is still held.
        if (activity.logoutTask==null) {
            activity.logoutTask = new LogoutTask(activity, (byte)0);
            activity.logoutTask.execute(new Void[0]);
        }
    }

    @Override
    public final void onDismiss() {
        DialogUtil.dismiss();
    }
}
