/*
 * Runs on the looper of the thread that built it, since the no-argument Handler constructor takes
 * the current thread's looper, and turns login messages into calls on the activity. Code 2000
 * finishes with a success result and 2003 stops one-key login and opens the time-out page. Codes
 * 2001 and 2006 share the error path below, 2004 and 2007 cancel the countdown and disable the
 * progress cancel button, and 2 starts third-party login with the given text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lenovo.lib.analytics.core.event.LoginEvent;
import com.lenovo.lsf.lenovoid.userauth.StInfoFactory;
import com.lenovo.lsf.lenovoid.userauth.onekey.OneKeyLoginResult;
import com.lenovo.lsf.lenovoid.utility.ErrorMessages;

final class PsLoginHandler extends Handler {
	public PsLoginHandler(PsLoginActivity activity) {
		super();
		act = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 2000: {
			OneKeyLoginResult listener = (OneKeyLoginResult) msg.obj;
			String code = listener.code;
			String title = listener.title;
			act.accountName = listener.accountName;
			// For this code the text after 'USS-' is looked up ('USS-0195' gives '195') and shown
			// as a short toast before finishing.
			if ("USS-0195".equalsIgnoreCase(code)) {
				String errMsg = ErrorMessages.getInstance().getMessage(act,
						code.substring(5));
				Toast.makeText(act.getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
			}
			act.finishWithInfo(
					true,
					StInfoFactory.create(true, code, title));
			break;
		}
		case 2003: {
			act.dismissProgress();
			act.onekeyLoginManager.stop();
			act.showWebPage("register_time_out");
			break;
		}
		case 2001: {
			responseError((String) msg.obj);
			break;
		}
		case 2008: {
			act.resendMessage();
			System.currentTimeMillis();
			long startTime = act.loginStartTime;
			new LoginEvent();
			break;
		}
		case 2002: {
			msg.obj.toString();
			act.changeViewVisibility();
			break;
		}
		case 2006: {
			responseError((String) msg.obj);
			break;
		}
		case 2004: {
			if (act.loginCountdown != null) {
				act.loginCountdown.cancel();
			}
			if (act.progressCancelButton != null) {
				act.progressCancelButton.setEnabled(false);
				act.progressCancelButton.setTextColor(Color
						.parseColor("#d1d1d1"));
			}
			act.showStateDialog(0);
			break;
		}
		case 2007: {
			if (act.loginCountdown != null) {
				act.loginCountdown.cancel();
			}
			if (act.progressCancelButton != null) {
				act.progressCancelButton.setEnabled(false);
				act.progressCancelButton.setTextColor(Color
						.parseColor("#d1d1d1"));
			}
			break;
		}
		case 2: {
			String msgName = (String) msg.obj;
			act.thirdLogin(msgName);
			break;
		}
		default:
			break;
		}
	}

	private void responseError(String code) {
		if (code != null) {
			// Codes beginning with 'USS-0701' end the login with a failed result, any other
			// non-null code goes to the activity's error handler, and null is ignored.
			if (code.startsWith("USS-0701")) {
				act.dismissProgress();
				act.finishWithInfo(
						true,
						StInfoFactory.create(false, code, null));
			} else {
				act.handleLoginError(code);
			}
		}
	}

	private final PsLoginActivity act;
}
