/*
 * Runs an unbind request off the UI thread behind a progress dialog, reports the outcome and then
 * closes the activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;

/**
 * 执行解绑操作
 */
final class UnbindTask extends AsyncTask {
	final BindThirdActivity activity;

	UnbindTask(BindThirdActivity bindthirdactivity) {
		activity = bindthirdactivity;
	}

	@Override
	protected final Object doInBackground(Object aobj[])
    {
		// The arguments must be a String array holding account, app and service, in that order.
		final String[] p = (String[]) aobj;
		String account = p[0];
		String app = p[1];
		String service = p[2];
		return ServerApi.unbind(activity,account,app,service);
    }

	@Override
	protected final void onPostExecute(Object result) {
		Integer integer = (Integer)result; 
		activity.progressDialog.dismiss();
		// Status 0 shows a short success toast, and any other status goes through the activity's
		// message display; either way the activity then finishes.
		if(integer.intValue() == 0) {
			Toast.makeText(activity, activity.getResources().getString(
					activity.getStringId("unbind_success")), Toast.LENGTH_SHORT).show();
		} else {
			activity.showMessage(activity.getStringId("unbind_failed"));
		}
		activity.finish();
	}

	@Override
	protected final void onPreExecute() {
		// The dialog is created here and stored on the activity so that onPostExecute can dismiss
		// it.
		activity.progressDialog = new ProgressDialog(activity);
        DialogUtil.showProgressDialog(activity, activity.progressDialog, activity.getResources().getString(
        		activity.getStringId("unbind_doing")));
		super.onPreExecute();
	}

}
