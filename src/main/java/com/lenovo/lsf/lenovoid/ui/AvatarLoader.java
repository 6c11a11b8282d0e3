/*
 * Loads the user's portrait bitmap and, when one comes back, posts an AvatarUpdater to the UI
 * thread through runOnUiThread. A null bitmap posts nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;

import com.lenovo.lsf.lenovoid.utility.AccountUtil;

final class AvatarLoader implements Runnable {

    final AccountInfoActivity activity;

    AvatarLoader(AccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Bitmap bitmap = AccountUtil.loadPortrait(activity,activity.userName);
        if (bitmap != null) {
            activity.runOnUiThread(new AvatarUpdater(this, bitmap));
        }
    }
}
