/*
 * Delivers messages from a background thread to a bind activity that is held only weakly; once
 * that activity has been collected, messages are dropped.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler防止内存泄漏
 */
final class ActivityHandler extends Handler {
	private final WeakReference activityRef;
	
	ActivityHandler(BindThirdActivity activity) {
		this.activityRef = new WeakReference(activity);
	}
	
	@Override
	public final void handleMessage(Message message) {
		BindThirdActivity activity = (BindThirdActivity) activityRef.get();
		if (activity != null) {
			// Only what 2 is acted on, and its obj must be a String.
			if (message.what == 2) {
				activity.showBindInfo((String) message.obj);
			}
			super.handleMessage(message);
		}
	}
}
