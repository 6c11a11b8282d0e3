/*
 * Passes a list item click to the account info activity's static handler with the clicked position
 * and row view. The adapter view and the row id are not used.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.widget.AdapterView;

final class ApkAccountItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ApkAccountInfoActivity activity;

  ApkAccountItemClickListener(ApkAccountInfoActivity apkAccountInfoActivity)
  {
    this.activity = apkAccountInfoActivity;
  }

  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ApkAccountInfoActivity.onAccountItemClick(this.activity, position, view);
  }
}
