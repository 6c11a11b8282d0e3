package com.lenovo.lsf.lenovoid.userauth;

import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;

/**
 * Hands a ticket result to its listener on the thread it runs on (the UI thread).
 */
final class FinishListenerRunnable implements Runnable {
    private final OnSTInfoListener listener;
    private final STInfo info;

    FinishListenerRunnable(OnSTInfoListener listener, STInfo info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void run() {
        // Delivery goes through notifyListener, so whatever it does with a null listener or result
        // applies here too.
        NormalSingleUserAuth.notifyListener(listener, info);
    }
}
