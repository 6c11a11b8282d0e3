/*
 * Runs the ticket request for the given account on its own thread, then passes the result and the
 * listener to NormalSingleUserAuth.deliverResult.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.OnSTInfoListener;

/**
 * Gets a service ticket for the signed-in account away from the UI thread, and delivers it.
 */
final class StInfoFetchThread extends Thread {
    private final Context context;
    private final String rid;
    private final boolean checkAccountInfo;
    private final String userName;
    private final OnSTInfoListener listener;
    private final Bundle bundle;

    StInfoFetchThread(Context context, String rid, boolean checkAccountInfo, String userName, OnSTInfoListener listener,
                      Bundle bundle) {
        this.context = context;
        this.rid = rid;
        this.checkAccountInfo = checkAccountInfo;
        this.userName = userName;
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // The bundle must not be null, because its "extra" string is read without a check;
        // checkAccountInfo is passed on to requestStData.
        NormalSingleUserAuth.deliverResult(context, listener,
                NormalSingleUserAuth.requestStData(context, rid, userName, checkAccountInfo, bundle.getString("extra")));
    }
}
