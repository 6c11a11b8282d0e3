/*
 * Runs on the UI thread once AvatarLoader has a bitmap. It sets the bitmap on the activity's
 * avatar view, wrapped in an AvatarDrawable whose size is 80 dp converted to pixels for this
 * screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;

import com.lenovo.lsf.lenovoid.ui.widget.AvatarDrawable;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;

final class AvatarUpdater implements Runnable {

    final AvatarLoader loader;
    final Bitmap bitmap;

    AvatarUpdater(AvatarLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        loader.activity.avatarView.setImageDrawable(new AvatarDrawable(bitmap, AccountUtil.dpToPx(loader.activity, 80f)));
    }
}
