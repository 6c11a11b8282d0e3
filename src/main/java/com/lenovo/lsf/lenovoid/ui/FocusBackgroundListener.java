/*
 * Swaps the password row's background as the field gains or loses focus: the focused drawable on
 * gain, the plain one on loss. The early return keeps the plain background from overwriting the
 * focused one.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class FocusBackgroundListener
  implements View.OnFocusChangeListener
{
  final ApkAccountInfoActivity activity;

  FocusBackgroundListener(ApkAccountInfoActivity apkAccountInfoActivity)
  {
    this.activity = apkAccountInfoActivity;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      this.activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background_focus"));
      return;
    }
    this.activity.passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(this.activity, "drawable", "edite_background"));
  }
}
