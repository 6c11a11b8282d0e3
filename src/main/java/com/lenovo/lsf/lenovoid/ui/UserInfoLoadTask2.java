/*
 * Loads the user's identity info in the background, using the ticket saved for the account. If the
 * server answers with error code USS-0120 while a ticket was saved, the account is logged out in
 * the background. Back on the UI thread, the user is then told, the saved ticket is cleared and
 * the activity closes.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.api.IdentityInfo;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class UserInfoLoadTask2 extends AsyncTask {
    private String tgt;
    final ApkAccountInfoActivity activity;

    private UserInfoLoadTask2(ApkAccountInfoActivity apkaccountinfoactivity) {
        activity = apkaccountinfoactivity;
        DataStore.getInstance();
        // The ticket is read once, at construction, so this task does not see later changes to the
        // store.
        tgt = DataStore.getValue(activity, "TgtData", activity.accountName);
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        IdentityInfo identityinfo = ServerApi.getUserInfo(activity.getBaseContext(),
                activity.accountName, tgt);
        if (identityinfo != null && !TextUtils.isEmpty(tgt)
                && "USS-0120".equals(identityinfo.getErrorCode())) {
            Logger.debug("ApkAccountInfoActivity", "userinfo USS-0120 logout");
            AccountLoginHelper.logout(activity, activity.accountName, false);
        }
        return identityinfo;
    }

	UserInfoLoadTask2(ApkAccountInfoActivity apkaccountinfoactivity, byte byte0) {
		this(apkaccountinfoactivity);
	}

    @Override
    protected final void onPostExecute(Object result) {
        IdentityInfo identityInfo = (IdentityInfo)result;
        ApkAccountInfoActivity.onUserInfoLoaded(activity);
        // The condition reduces to: activity still open, a result present, its code equal to
        // "USS-0120" and a non-empty ticket. Any other result only triggers onUserInfoLoaded.
        if ((!activity.isFinishing())
                && ((identityInfo == null)
                        || (identityInfo.getErrorCode() != null))
				&& (identityInfo != null)
				&& ("USS-0120".equals(identityInfo.getErrorCode()))
				&& (!TextUtils.isEmpty(this.tgt))) {
            int messageId = ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_tgt_error");
            Toast.makeText(activity, messageId, Toast.LENGTH_SHORT).show();
            ApkAccountInfoActivity.clearTgt(this.activity);
            this.activity.finish();
        }
    }
}
