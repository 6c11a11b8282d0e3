/*
 * Posts message 2008 to the activity's login handler, then stops the one-key login manager and
 * hides progress; the handler acts on the message later.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Message;
import android.view.View;

final class ResendClickListener implements View.OnClickListener {
	ResendClickListener(PsLoginActivity activity) {
		super();
		act = activity;
	}

	@Override
	public final void onClick(View view) {
		Message message;
		message = new Message();
		message.what = 2008;
		act.loginCallback.sendMessage(message);
		act.onekeyLoginManager.stop();
		act.dismissProgress();
	}

	private final PsLoginActivity act;
}
