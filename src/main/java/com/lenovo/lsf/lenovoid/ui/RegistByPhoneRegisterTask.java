/*
 * A RegistTask bound to the second step of phone registration that reports progress, success and
 * failure to that activity. Progress updates change the dialog text, and completion finishes with
 * RESULT_OK and the task's result intent. Cancellation maps the task's error code to a string
 * resource.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.Locale;

final class RegistByPhoneRegisterTask extends RegistTask {

	final RegistByPhoneActivitySecondStep activity;

	protected final void onProgressUpdate(Object[] values) {
		// Skipped when no progress dialog exists.
		if (this.activity.progressDialog != null)
			DialogUtil.setMessage(activity.progressDialog, this.activity.getString(ResourceUtil.getResourceId(activity, "string", "com_lenovo_lsf_string_regist_sucess_and_login")));
	}

	protected final void onPostExecute(Object result) {
		this.activity.dismissProgress();

		Intent intent = getResult();
		// The caller treats any completed run as success with the task's result intent.
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}

	protected final void onCancelled() {
		// If dismissing the dialog throws, the error is logged, the send button is reset and no
		// error message is shown.
		try {this.activity.dismissProgress();
		}catch(IllegalArgumentException e) {Logger.debug("RegistByPhoneActivity", e.toString());
		      this.activity.resetSendButton();
		      return;
		    }
		    catch (AndroidRuntimeException e)
		    {
		      Logger.debug("RegistByPhoneActivity",e.toString());
		      this.activity.resetSendButton();
		      return;}

		String str = getErrorCode();
		if (!TextUtils.isEmpty(str)) {
			// For example "USS-0140" becomes "uss_0140" and is looked up as
			// com_lenovo_lsf_error_uss_0140.
			String errorKey = getErrorCode().replace("-", "_").toLowerCase(Locale.US);
			int i = ResourceUtil.getResourceId(this.activity.getBaseContext(), "string", "com_lenovo_lsf_error_" + errorKey);
			// A missing resource (id 0 or less) falls back to the network error string.
			if (i <= 0)
				i = ResourceUtil.getResourceId(this.activity.getBaseContext(), "string", "com_lenovo_lsf_error_net_exception");
			// Code uss-0140 goes to the code-error display; every other code goes to the general
			// error.
			if ("uss-0140".equalsIgnoreCase(str))
				this.activity.showCodeError(i);
			else 
				activity.showError(i);
		}
	}

	RegistByPhoneRegisterTask(RegistByPhoneActivitySecondStep activity) {
		super(activity);
		this.activity = activity;
	}
	
	/* synthetic */ RegistByPhoneRegisterTask(RegistByPhoneActivitySecondStep activity, byte paramByte) {this(activity);}
}
