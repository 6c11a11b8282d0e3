package com.lenovo.lsf.lenovoid.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes its sign-in screen when the SDK asks all of its screens to close (a local broadcast of
 * ACTION_CLOSE).
 */
public class CloseSdkReceiver extends BroadcastReceiver {
    public static final String ACTION_CLOSE = "CLOSE_SDK_ALL_ACTIVITIES";
    /**
     * The screen this receiver finishes; it is held for as long as the receiver lives.
     */
    private final Activity activity;

    public CloseSdkReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the close action finishes the screen. Any other action that reaches this receiver
        // is ignored.
        if (ACTION_CLOSE.equals(intent.getAction())) {
            activity.finish();
        }
    }
}
