/*
 * Fetches the user's profile in the background and applies it to the account info screen. The
 * constructor reads a stored ticket value for the user from DataStore. doInBackground passes that
 * ticket to ServerApi.getUserInfo. onPostExecute then updates the set-password entry, the alias
 * hint and the activity's infoLoaded flag. When the server answers with error code USS-0120 and a
 * ticket was stored, the background step logs the user out. The result step then shows a toast,
 * clears the ticket and finishes the activity.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.api.IdentityInfo;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class AccountInfoTask extends AsyncTask<Void, Void, IdentityInfo> {

    final AccountInfoActivity activity;
    private String tgtData;

    private AccountInfoTask(AccountInfoActivity activity){
        this.activity = activity;
        tgtData = DataStore.getValue(activity,"TgtData",activity.userName);
    }

    /**
     * The byte argument is ignored, and this constructor only forwards to the private one.
     */
    AccountInfoTask(AccountInfoActivity activity, byte flag){
        this(activity);
    }

    @Override
    protected final IdentityInfo doInBackground(Void... params) {
        IdentityInfo identityInfo = ServerApi.getUserInfo(this.activity.getBaseContext(),activity.userName,tgtData);
        // The logout runs here, off the UI thread, and only when a response came back and a
        // non-empty ticket was sent.
        if(identityInfo!=null && !TextUtils.isEmpty(tgtData)) {
            if("USS-0120".equals(identityInfo.getErrorCode())){
                Logger.debug("AccountInfoActivity","userinfo USS-0120 logout");
                AccountLoginHelper.logout(activity,activity.userName,false);
            }
        }
        return identityInfo;
    }

    @Override
    protected final void onPostExecute(IdentityInfo identityInfo) {
        AccountInfoActivity.dismissProgress(activity);
        // A finishing activity gets no UI updates, but the progress display is still dismissed
        // first.
        if(activity.isFinishing()) {
            return;
        }
        // 刷新用户UI信息
        activity.userInfoView.enableClick();
        // A null error code marks a successful lookup, and the set-password entry is shown only
        // for accounts that have no password.
        if (identityInfo != null && identityInfo.getErrorCode()==null) {
            activity.identityInfo = identityInfo;
            if(activity.identityInfo.hasPassword()){
                activity.setPasswordEntry.setVisibility(View.INVISIBLE);
            }else{
                activity.setPasswordEntry.setVisibility(View.VISIBLE);
            }
            activity.infoLoaded=true;

            if(identityInfo.getAlias()!=null && !TextUtils.isEmpty(identityInfo.getAlias().getName())){
                activity.userName = identityInfo.getUserName();
                activity.onUserNameChanged();
                activity.userInfoView.setHintText(identityInfo.getAlias().getName());
            }else{
                activity.userInfoView.setHintText(activity.getResString("deputy_unset"));
            }
        }else{
            activity.setPasswordEntry.setVisibility(View.INVISIBLE);
            activity.infoLoaded=false;
            activity.userInfoView.setHintText(activity.getString(ResourceUtil.getResourceId(activity,"string",
                "com_lenovo_lsf_string_getting_failure")));
            if(identityInfo!=null && "USS-0120".equals(identityInfo.getErrorCode())
                && !TextUtils.isEmpty(tgtData)){
                Toast.makeText(activity,ResourceUtil.getResourceId(this.activity,"string",
                    "com_lenovo_lsf_tgt_error"), Toast.LENGTH_SHORT).show();
                AccountInfoActivity.clearTgt(activity);
                activity.finish();
            }
        }
    }
}
