/*
 * Sends a password reset using the account name, verification code and new password stored on the
 * activity, with a progress dialog shown in place of the input dialog. On success it clears a
 * saved flag and tells the activity. Each other result code shows its own toast and reopens the
 * password dialog.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.MessageUtil;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PasswordRecoverTask extends AsyncTask {
	final ApkAccountInfoActivity activity;

	private PasswordRecoverTask(ApkAccountInfoActivity apkaccountinfoactivity) {
		activity = apkaccountinfoactivity;
	}

	PasswordRecoverTask(ApkAccountInfoActivity obj,byte b) {
		this(obj);
	}

	@Override
	protected final Object doInBackground(Object aobj[])
    {
		return ServerApi.resetPassword(activity,activity.accountName,3,activity.verifyCode,activity.password,"+86");
    }

	@Override
	protected final void onPostExecute(Object result) {
		Integer integer = (Integer)result;
		ProgressDialogUtil.dismiss();
		ApkAccountInfoActivity.onPasswordRequestDone(activity);
		// Only a status of 0 counts as success.
		if(integer.intValue() == 0) {
			//delete password status from file when it have been set
			SharedPreferences.Editor editor = activity.getSharedPreferences("lenovoid_reg_pwd", 0).edit();
			editor.remove("lenovoid_reg_pwd_key");
			// commit writes synchronously, so the key is gone before onPasswordModified runs.
			editor.commit();
			ApkAccountInfoActivity.onPasswordModified(activity);
		} else if(integer.intValue() == 103) {
			MessageUtil.showToast(activity, "string_no_account");
			activity.showPasswordDialog();
		} else if(integer.intValue() == 101) {
			MessageUtil.showToast(activity, "string_wrong_password");
			activity.showPasswordDialog();
		} else if(integer.intValue() == 111) {
			MessageUtil.showToast(activity, "string_invalid_account");
			activity.showPasswordDialog();
		} else if(integer.intValue() == 135) {
			MessageUtil.showToast(activity, "string_invalid_param_request");
			activity.showPasswordDialog();
		} else if(integer.intValue() == 151) {
			MessageUtil.showToast(activity, "string_repeated_request_failed");
			activity.showPasswordDialog();
		} else {
			MessageUtil.showToast(activity, "string_get_back_password_failed");
			activity.showPasswordDialog();
		}
	}

	@Override
	protected final void onPreExecute() {
		// The input dialog is closed before the progress dialog appears, and showPasswordDialog
		// brings it back on failure.
		DialogUtil.dismiss();
    	ProgressDialogUtil.show(activity, ResourceUtil.getResourceId(activity, 
                "string", "com_lenovo_lsf_string_modifying_password"));
	}

}
