package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.LoginCallback;

/**
 * 
 * @ClassName: FindPasswordRequestCallback
 * @Description: the callback of the result of request a find password
 * 
 */
final class FindPasswordRequestCallback implements LoginCallback {
    /**
     * Bridges captcha dialog events back to the request task's activity.
     */
    final FindPasswordRequestTask task;

    FindPasswordRequestCallback(
            FindPasswordRequestTask owner) {
        task = owner;
    }

    @Override
    public final void onConfirm(String account, String picId) {
        // Retry the code request using the entered values.
        task.activity.startSendCodeTask(account, picId);
    }

    @Override
    public final void onCancel() {
        task.activity.styleHelper.dismiss();
    }
}
