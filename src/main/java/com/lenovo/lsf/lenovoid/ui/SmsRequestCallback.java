/*
 * Helper dialog callback for the SMS request. Confirm stores the given account and phone in the
 * activity and runs the SMS task again, which sends them with the request; cancel clears them and
 * closes the helper.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.LoginCallback;

final class SmsRequestCallback implements LoginCallback {
    final SmsRequestTask task;

    SmsRequestCallback(SmsRequestTask smsrequesttask) {
        super();
        task = smsrequesttask;
    }

    public void onConfirm(String account, String phone) {
        task.activity3.pendingAccount = account;
        task.activity3.pendingPhone = phone;
        task.activity3.startSmsTask();
    }

    public void onCancel() {
        task.activity3.pendingAccount = null;
        task.activity3.pendingPhone = null;
        task.activity3.helper.dismiss();
    }
}
