/*
 * Runs on the UI thread after PortraitLoaderRunnable has read a cached bitmap, and shows that
 * bitmap on the activity's avatar view.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.lenovo.lsf.lenovoid.ui.widget.AvatarDrawable;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;

final class PortraitApplyRunnable implements Runnable {
    final PortraitLoaderRunnable loader;

    final Bitmap bitmap;

    PortraitApplyRunnable(PortraitLoaderRunnable loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        // The bitmap goes into an AvatarDrawable together with 44 dp converted to pixels for this
        // device's density.
        Drawable drawable = new AvatarDrawable(
                this.bitmap, AccountUtil.dpToPx(this.loader.activity, 44.0F));
        this.loader.activity.avatarView.setImageDrawable(drawable);
    }
}
