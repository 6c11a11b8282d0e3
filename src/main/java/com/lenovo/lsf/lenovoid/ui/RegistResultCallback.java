/*
 * Dialog callback for the email registration screen. On confirm it returns the register task's
 * result Intent with RESULT_OK, closes the screen and resets registration state; dismiss and
 * cancel do nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;

import com.lenovo.lsf.lenovoid.utility.ActionCallback;

final class RegistResultCallback implements ActionCallback {
    final RegistByEmailActivity activity;

    RegistResultCallback(RegistByEmailActivity registbyemailactivity) {
        super();
        activity = registbyemailactivity;
    }

    public void onDismiss() {
    }

    public void onConfirm() {
        Intent intent = activity.registTask.getResult();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        activity.resetRegistState();
    }

    public void onCancel() {
    }
}
