/*
 * Reads the cached avatar file on whichever thread runs it and, if a bitmap came back, posts a
 * PortraitApplyRunnable to the UI thread to display it; a missing or unreadable file changes
 * nothing.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;

import com.lenovo.lsf.lenovoid.utility.AccountUtil;

final class PortraitLoaderRunnable implements Runnable {
    final MyselfInformationActivity activity;

    PortraitLoaderRunnable(MyselfInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String path = MyselfInformationActivity.getAvatarPath(this.activity);

        Bitmap bitmap = AccountUtil.loadBitmap(this.activity, path);
        // Views may only be changed on the UI thread, so the bitmap is handed over through
        // runOnUiThread.
        if (bitmap != null)
            this.activity.runOnUiThread(new PortraitApplyRunnable(this, bitmap));
    }
}
