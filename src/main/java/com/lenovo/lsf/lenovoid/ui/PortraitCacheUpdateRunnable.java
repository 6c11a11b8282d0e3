/*
 * Runs on a separate thread started by PortraitUploadTask after a successful upload. It saves the
 * bitmap now shown in the avatar view to the avatar cache path and records the uploaded version
 * plus a "protrait_cache_changed" flag in activity.prefs.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.api.PortraitResult;
import com.lenovo.lsf.lenovoid.ui.widget.AvatarDrawable;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;

final class PortraitCacheUpdateRunnable implements Runnable {
    final PortraitUploadTask uploadTask;

    final PortraitResult uploadResult;

    PortraitCacheUpdateRunnable(PortraitUploadTask uploadTask, PortraitResult uploadResult) {
        this.uploadTask = uploadTask;
        this.uploadResult = uploadResult;
    }

    @Override
    public final void run() {
        // The cast expects the view to hold an AvatarDrawable; with no drawable, nothing is saved
        // or recorded.
        AvatarDrawable drawable = (AvatarDrawable) this.uploadTask.activity.avatarView.getDrawable();
        if (drawable != null) {
            AccountUtil.saveBitmap(this.uploadTask.activity, drawable.getBitmap(), MyselfInformationActivity.getAvatarPath(this.uploadTask.activity));

            // Storing the server's version lets PortraitLoadTask treat this saved file as current
            // on its next comparison.
            this.uploadTask.activity.prefs.put("protrait_version", this.uploadResult.getVersion());

            this.uploadTask.activity.prefs.put("protrait_cache_changed", "true");
        }
    }
}
