/*
 * Queries third-party bind info on a worker thread, saves it on the activity, then posts the given
 * string back to the activity's handler.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Message;

import com.lenovo.lsf.lenovoid.api.ThirdPartyApi;

final class MessageSenderThread extends Thread {
	final BindThirdActivity activity;
	final String message;

	MessageSenderThread(BindThirdActivity bindthirdactivity, String s) {
		activity = bindthirdactivity;
		message = s;
	}

	@Override
	public final void run() {
		activity.thirdPartyInfo = (ThirdPartyApi.queryBindInfo(activity));
		Message message2 = new Message();
		// What 2 is the code that ActivityHandler passes to showBindInfo.
		message2.what = 2;
		message2.obj = message;
		activity.handler.sendMessage(message2);
		super.run();
	}
}
