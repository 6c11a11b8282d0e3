/*
 * Passes each handled message to FindPasswordConfirmActivity.updateResendText while holding the
 * activity only through a weak reference.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 
 * @ClassName: FindPasswordHandler
 * @Description: forwards handled messages to FindPasswordConfirmActivity while it is still alive
 * 
 */
final class FindPasswordHandler extends Handler {
    FindPasswordHandler(
            FindPasswordConfirmActivity owner) {

        // The weak reference lets the activity be collected; after that, get returns null and
        // incoming messages are dropped.
        activityRef = new WeakReference(owner);
    }

    private final WeakReference activityRef;

    @Override
    public final void handleMessage(Message msg) {
        FindPasswordConfirmActivity activity = (FindPasswordConfirmActivity) activityRef
                .get();
        if (activity != null) {
            activity.updateResendText(msg);
        }
    }
}
