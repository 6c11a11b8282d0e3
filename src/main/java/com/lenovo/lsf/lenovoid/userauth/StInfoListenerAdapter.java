package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;

import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;

/**
 * Passes a ticket result of the system account app on to the caller's listener, on the UI thread when
 * the caller is an activity.
 */
final class StInfoListenerAdapter implements OnSTInfoListener {
    private final Context context;
    private final OnSTInfoListener listener;

    StInfoListenerAdapter(Context context, OnSTInfoListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onFinished(STInfo info) {
        // The info goes on unchanged, so the error codes of SystemUserAuth reach the caller as
        // they are.
        NormalSingleUserAuth.deliverResult(context, listener, info);
    }
}
