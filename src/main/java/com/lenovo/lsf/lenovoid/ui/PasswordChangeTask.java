/*
 * Logs in again with the account name and password held on the activity, showing a progress dialog
 * meanwhile. It then reports success or failure, and reopens the password dialog on failure.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.LoginResult;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PasswordChangeTask extends AsyncTask {
	final ApkAccountInfoActivity activity;

	private PasswordChangeTask(ApkAccountInfoActivity apkaccountinfoactivity) {
		activity = apkaccountinfoactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		// The account type is derived from the account name and passed to the login call together
		// with the activity's app name.
		int j = AccountUtil.getAccountType(activity, activity.accountName);
		return AccountLoginHelper.login(activity, activity.accountName, activity.password, j, false, activity.appName);
	}

	PasswordChangeTask(ApkAccountInfoActivity obj, byte byte0) {
		this(obj);
	}

	@Override
	protected final void onPostExecute(Object result) {
		LoginResult loginresult1 = (LoginResult)result; 
		// The dialog is dismissed and the activity notified before the result is inspected, so
		// both happen whatever the outcome.
		ProgressDialogUtil.dismiss();
		ApkAccountInfoActivity.onReloginDone(activity);
		if(!loginresult1.failed) {
			MessageUtil.showToast(activity, "string_login_success");
		} else {
			MessageUtil.showToast(activity, "string_login_failuer");
			activity.showPasswordDialog();
		}
	}

	@Override
	protected final void onPreExecute() {
		ProgressDialogUtil.show(activity, 
				ResourceUtil.getResourceId(activity, "string", "com_lenovo_lsf_string_modifying_password"));
	}

}
