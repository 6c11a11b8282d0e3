/*
 * Dialog callback that closes the current dialog through DialogUtil.dismiss whether the user
 * confirms, cancels or dismisses it, and does nothing else.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;

final class NoOpDialogListener implements ActionCallback {
    final MyselfInformationActivity activity;

    NoOpDialogListener(MyselfInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        DialogUtil.dismiss();
    }

    @Override
    public final void onCancel() {
        DialogUtil.dismiss();
    }

    @Override
    public final void onDismiss() {
        DialogUtil.dismiss();
    }
}
