/*
 * Watches the SMS content provider and, on each change, schedules a scan of unread inbox messages
 * one second later through SmsObserverHandler. Only messages dated at or after startTime, the
 * moment the observer was built, are considered. Matches are passed to the callback.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class SmsCodeObserver extends ContentObserver {
    Uri smsUri = Uri.parse("content://sms/");

    Context context;

    SmsCodeCallback callback;

    ContentResolver resolver;

    Long startTime;

    private SmsObserverHandler handler;

    public SmsCodeObserver(Activity activity, SmsCodeCallback callback) {
        // ContentObserver delivers onChange through this handler, so change notifications run on
        // the activity's main looper.
        super(new Handler(activity.getMainLooper()));
        this.context = activity;
        // The handler is built with Handler's no-argument constructor, so it binds to the looper
        // of the thread that constructs this observer.
        this.handler = new SmsObserverHandler(this);
        this.resolver = activity.getContentResolver();
        // Registration already happens here; register() is only needed again after unregister().
        this.resolver.registerContentObserver(smsUri, true, this);
        this.callback = callback;
        this.startTime = System.currentTimeMillis();
    }

    public final void unregister() {
        this.resolver.unregisterContentObserver(this);
    }

    public final void register() {
        this.resolver.registerContentObserver(smsUri, true, this);
    }

    @Override
    public final void onChange(boolean selfChange) {
        // Each change posts its own message 1 after 1000 ms, so a burst of changes can trigger
        // several scans.
        this.handler.sendEmptyMessageDelayed(1, 1000L);
    }
}
