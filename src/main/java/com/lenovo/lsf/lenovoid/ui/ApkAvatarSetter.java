/*
 * Run through runOnUiThread by ApkAvatarLoader, it puts the loaded bitmap, wrapped in an
 * AvatarDrawable, into the activity's portrait view.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;

import com.lenovo.lsf.lenovoid.ui.widget.AvatarDrawable;

final class ApkAvatarSetter
  implements Runnable
{
  final ApkAvatarLoader loader;
  final Bitmap bitmap;

  ApkAvatarSetter(ApkAvatarLoader apkAvatarLoader, Bitmap bitmap)
  {
    this.loader = apkAvatarLoader;
    this.bitmap = bitmap;
  }

  public final void run()
  {
    this.loader.activity.portraitView.setImageDrawable(new AvatarDrawable(this.bitmap));
  }
}
