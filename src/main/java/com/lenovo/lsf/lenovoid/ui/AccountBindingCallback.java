package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;

/**
 * Refreshes the account shown by the activity once binding is confirmed. Cancel and dismiss need no
 * action.
 */
final class AccountBindingCallback implements ActionCallback {
    final AccountBindingActivity activity;

    AccountBindingCallback(AccountBindingActivity accountBindingActivity) {
        this.activity = accountBindingActivity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onConfirm() {
        this.activity.refreshAccount();
    }
}
