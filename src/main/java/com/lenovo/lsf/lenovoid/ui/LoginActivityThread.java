/*
 * Fetches the server base URL off the main thread and stores it on the activity. It then posts
 * message 2, carrying the given text, to the activity's login handler.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Message;

import com.lenovo.lsf.lenovoid.api.ThirdPartyApi;

final class LoginActivityThread extends Thread {
	LoginActivityThread(PsLoginActivity activity, String text) {
		super();
		act = activity;
		msg = text;
	}

	@Override
	public final void run() {
		act.serverBaseUrl = ThirdPartyApi.getServerUrl(act);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = this.msg;
		act.loginCallback.sendMessage(msg);
		super.run();
	}

	private final PsLoginActivity act;
	private final String msg;
}
