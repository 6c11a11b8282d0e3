/*
 * Receives OnekeyLoginManager's reports on the main looper and turns the final ones into a ticket
 * result for the listener; progress reports are ignored.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.userauth.onekey.OneKeyLoginResult;
import com.lenovo.lsf.lenovoid.userauth.onekey.OnekeyLoginManager;

/**
 * Turns the reports of a one-key login without a screen into the caller's ticket result, on the UI thread.
 */
final class OnekeyLoginListener extends Handler {
    private final Context context;
    private final OnSTInfoListener listener;
    private final String rid;

    OnekeyLoginListener(Context context, OnSTInfoListener listener, String rid) {
        // The main looper makes handleMessage, and so the listener, run on the UI thread whichever
        // thread sends the message.
        super(Looper.getMainLooper());
        this.context = context;
        this.listener = listener;
        this.rid = rid;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case OnekeyLoginManager.RESULT:
                OneKeyLoginResult result = (OneKeyLoginResult) msg.obj;
                // Here code is the ticket and title is its time to live, so together they fill a
                // successful STInfo.
                NormalSingleUserAuth.notifyListener(listener, StInfoFactory.create(true, result.code, result.title));
                break;
            case OnekeyLoginManager.ERROR:
            case OnekeyLoginManager.REGISTER_FAILED:
                // The message text, such as "error data", becomes the error code.
                NormalSingleUserAuth.notifyListener(listener, StInfoFactory.create(false, (String) msg.obj, null));
                break;
            case OnekeyLoginManager.TIME_OUT:
                NormalSingleUserAuth.notifyListener(listener, StInfoFactory.create(false, "register_time_out", null));
                break;
            // SMS_SENT and LOGGING_IN land here and reach no listener.
            default:
                break;
        }
    }
}
