/*
 * Dispatches messages for the account binding activity on the handler's thread. It holds the
 * activity only through a weak reference, so messages that arrive after the activity is collected
 * are dropped.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ActivityHandler2 extends Handler {

    private final WeakReference activityRef;

    ActivityHandler2(AccountBindingActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        AccountBindingActivity activity = (AccountBindingActivity) activityRef.get();
        if (activity == null) {
            return;
        }
        // A what value of 1 refreshes the binding, 2 hands the whole message to handleResult, and
        // any other value is ignored.
        switch (msg.what) {
            case 1:
                AccountBindingActivity.refreshBinding(activity);
                break;
            case 2:
                AccountBindingActivity.handleResult(activity, msg);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
