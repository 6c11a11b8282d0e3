/*
 * Loads which third-party accounts are bound to the current account and updates the QQ and Sina
 * rows of the settings screen. onPreExecute reads the value stored under "TgtData" for the account
 * name, locks both rows and shows a loading hint. doInBackground queries the server with that
 * value. onPostExecute unlocks the rows, marks each one bound or unbound and stores the tid of
 * each bound account.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.api.ThirdPartyAccount;
import com.lenovo.lsf.lenovoid.api.ThirdPartyListResult;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class ThirdPartyBindTask extends AsyncTask
{
  private String tgtData;
  final AccountSettingActivity activity;

  private ThirdPartyBindTask(AccountSettingActivity accountSettingActivity)
  {
    this.activity = accountSettingActivity;
  }

  ThirdPartyBindTask(AccountSettingActivity accountSettingActivity, byte unused)
  {
    this(accountSettingActivity);
  }

  protected final Object doInBackground(Object[] params)
  {
    // Uses the tgtData read in onPreExecute, which runs before this method.
    return ServerApi.getThirdPartyAccounts(this.activity, this.tgtData);
  }

  protected final void onPostExecute(Object result)
  {
    ThirdPartyListResult listResult = (ThirdPartyListResult)result;
    AccountSettingActivity.onBindInfoLoaded(this.activity);
    // Both rows become clickable again whether the query succeeded or failed.
    AccountSettingActivity.setQqItemClickable(this.activity, true);
    AccountSettingActivity.setSinaItemClickable(this.activity, true);
    if ((listResult != null) && (listResult.errorCode == null) && (listResult.accounts != null))
    {
      this.activity.thirdPartyLoaded = true;
      // Both flags are reset first, so only accounts in this result count as bound. A type
      // containing "qq" is matched before "sina", and a later account of the same type overwrites
      // the earlier tid.
      AccountSettingActivity.setQqBound(this.activity, false);
      AccountSettingActivity.setSinaBound(this.activity, false);
      for (ThirdPartyAccount account : listResult.accounts)
      {
        if (account.getType().contains("qq"))
        {
          this.activity.qqTid = account.getTid();
          AccountSettingActivity.setQqBound(this.activity, true);
          Logger.debug("AccountSettingActivity", "tid_qqsns = " + this.activity.qqTid);
        }
        else if (account.getType().contains("sina"))
        {
          this.activity.sinaTid = account.getTid();
          AccountSettingActivity.setSinaBound(this.activity, true);
          Logger.debug("AccountSettingActivity", "tid_sina = " + this.activity.sinaTid);
        }
      }
    }
    else
    {
      // A null result, an error code or a missing list all count as failure: nothing is marked
      // bound, and both rows show the failure hint.
      this.activity.thirdPartyLoaded = false;
      AccountSettingActivity.setQqBound(this.activity, false);
      AccountSettingActivity.setSinaBound(this.activity, false);
      this.activity.qqItem.setHintText(this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_getting_failure")));
      this.activity.sinaItem.setHintText(this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_getting_failure")));
    }
  }

  protected final void onPreExecute()
  {
    this.tgtData = DataStore.getValue(this.activity, "TgtData", this.activity.accountName);
    AccountSettingActivity.setQqItemClickable(this.activity, false);
    AccountSettingActivity.setSinaItemClickable(this.activity, false);
    this.activity.qqItem.setHintText(this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_getting")));
    this.activity.sinaItem.setHintText(this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_getting")));
  }
}
