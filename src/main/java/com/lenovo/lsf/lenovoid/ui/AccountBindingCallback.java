package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;

/**
 * Refreshes the account shown by the activity once binding succeeds. Start and finish need no
 * action.
 */
final class AccountBindingCallback implements ActionCallback {
    final AccountBindingActivity activity;

    AccountBindingCallback(AccountBindingActivity accountBindingActivity) {
        this.activity = accountBindingActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onSuccess() {
        this.activity.refreshAccount();
    }
}
