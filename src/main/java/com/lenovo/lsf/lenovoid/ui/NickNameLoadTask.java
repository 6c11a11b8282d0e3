/*
 * Fetches account details in the background with a service ticket for the fixed realm. On the UI
 * thread it then shows the nickname and caches it, with the user ID, in the activity's
 * preferences.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.AccountInfoResult;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;

final class NickNameLoadTask extends AsyncTask {
    final ApkAccountInfoActivity activity;

    private NickNameLoadTask(ApkAccountInfoActivity apkaccountinfoactivity) {
        activity = apkaccountinfoactivity;
    }

	NickNameLoadTask( ApkAccountInfoActivity obj, byte b) {
		this(obj);
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		STInfo stinfo = NormalSingleUserAuth.getStData(activity, "lenovoid_example.lenovo.com", true);
        return ServerApi.getAccountInfo(activity, "lenovoid_example.lenovo.com", stinfo.getSt());
	}

	@Override
	protected final void onPostExecute(Object result) {
		AccountInfoResult accountinforesult = (AccountInfoResult)result; 
		// The activity is told the load has ended before any check, so this runs even on failure.
		ApkAccountInfoActivity.onNickNameLoaded(activity);
		// The nickname is shown and stored only if the activity is still open, a result arrived
		// with no error code, and the nickname is non-empty; otherwise nothing changes.
		if(!activity.isFinishing() && accountinforesult != null
                && TextUtils.isEmpty(accountinforesult.getErrorCode())
                && !TextUtils.isEmpty(accountinforesult.getNickName())) {
			activity.nickNameView.setText(accountinforesult.getNickName());
			String s = NormalSingleUserAuth.getUserId(activity);
			activity.preferences.put("Userid", s);
			activity.preferences.put("nick_name", accountinforesult.getNickName());
		}
	}

	@Override
	protected final void onPreExecute() {
	}
}
