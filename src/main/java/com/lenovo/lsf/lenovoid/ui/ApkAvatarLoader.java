/*
 * Loads the saved portrait for the activity's user name. When one exists, it posts an
 * ApkAvatarSetter to the UI thread to show it; a null bitmap leaves the current image untouched.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;

import com.lenovo.lsf.lenovoid.utility.AccountUtil;

final class ApkAvatarLoader
  implements Runnable
{
  final ApkAccountInfoActivity activity;

  ApkAvatarLoader(ApkAccountInfoActivity apkAccountInfoActivity)
  {
    this.activity = apkAccountInfoActivity;
  }

  public final void run()
  {
    Bitmap bitmap = AccountUtil.loadPortrait(this.activity, this.activity.userName);
    if (bitmap == null)
      return;
    this.activity.runOnUiThread(new ApkAvatarSetter(this, bitmap));
  }
}
