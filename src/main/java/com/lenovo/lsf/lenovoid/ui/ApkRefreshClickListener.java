/*
 * Calls the account info activity's static refresh whenever the attached view is clicked; the
 * clicked view itself is ignored.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

final class ApkRefreshClickListener
  implements View.OnClickListener
{
  final ApkAccountInfoActivity activity;

  ApkRefreshClickListener(ApkAccountInfoActivity apkAccountInfoActivity)
  {
    this.activity = apkAccountInfoActivity;
  }

  public final void onClick(View view)
  {
    ApkAccountInfoActivity.refresh(this.activity);
  }
}
