/*
 * Loads the account's profile in the background. When the profile has a nickname, it shows it and
 * caches it with the user id in the activity's preferences.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.AccountInfoResult;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;

final class UserInfoLoadTask extends AsyncTask
{
  final AccountInfoActivity activity;

  private UserInfoLoadTask(AccountInfoActivity accountInfoActivity)
  {
    this.activity = accountInfoActivity;
  }

  UserInfoLoadTask(AccountInfoActivity accountInfoActivity, byte unused)
  {
    this(accountInfoActivity);
  }

  protected final Object doInBackground(Object[] params)
  {
    STInfo stInfo = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", true);
    return ServerApi.getAccountInfo(this.activity, "lenovoid_example.lenovo.com", stInfo.getSt());
  }

  protected final void onPostExecute(Object result)
  {
    AccountInfoResult info = (AccountInfoResult)result;
    AccountInfoActivity.onUserInfoLoaded(this.activity);
    // The update needs all four conditions: the screen still open, a result, no error code and a
    // non-empty nickname. Otherwise the nickname view and the stored values keep their old
    // content.
    if ((!this.activity.isFinishing()) && (info != null) && (TextUtils.isEmpty(info.getErrorCode())) && (!TextUtils.isEmpty(info.getNickName())))
    {
      this.activity.nickNameText.setText(info.getNickName());
      // The user id comes from the auth layer, not from the server result, and is stored together
      // with the nickname.
      String userId = NormalSingleUserAuth.getUserId(this.activity);
      this.activity.preferences.put("Userid", userId);
      this.activity.preferences.put("nick_name", info.getNickName());
    }
  }

  protected final void onPreExecute()
  {
  }
}
