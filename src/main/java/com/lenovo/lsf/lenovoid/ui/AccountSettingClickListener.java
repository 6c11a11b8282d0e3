/*
 * Forwards each click on the view it is attached to to the account settings activity's
 * handleClick, passing the clicked view unchanged.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class AccountSettingClickListener
  implements View.OnClickListener
{
  final AccountSettingActivity activity;

  AccountSettingClickListener(AccountSettingActivity accountSettingActivity)
  {
    this.activity = accountSettingActivity;
  }

  public final void onClick(View view)
  {
    this.activity.handleClick(view);
  }
}
