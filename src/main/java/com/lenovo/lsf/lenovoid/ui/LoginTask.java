/*
 * Requests an STInfo in the background from the first string parameter, the stored name and the
 * activity's package name and signature. It then hides the progress view and hands the result and
 * its success flag to the activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;

final class LoginTask extends AsyncTask {
	LoginTask(PsLoginActivity activity, String text) {
		super();
		act = activity;
		name = text;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String str = ((String[]) params)[0];
		return AccountLoginHelper.requestSt(act, str,
				name, null, act.appPackageName, act.appSign);
	}

	protected final void onPostExecute(Object o) {
		STInfo info = (STInfo) o;
		act.dismissProgress();
		boolean flag = info.isStinfo();
		if (flag) {
			"sina".equals(act.thirdPartyType);
		}
		act.finishWithInfo(flag, info);
	}

	private final PsLoginActivity act;
	private final String name;
}
