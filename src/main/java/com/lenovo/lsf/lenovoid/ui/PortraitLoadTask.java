/*
 * Loads the user's portrait for the avatar view, preferring the local cache while its stored
 * version matches the one the server reports. fetchPortrait runs in the background and asks the
 * server for the portrait's version and URL. It either returns the cached file or downloads, saves
 * and versions a new one. onPostExecute clears the activity's reference to this task and, if a
 * bitmap came back and the activity is still alive, shows it as a 44 dp AvatarDrawable.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.PortraitResult;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.ui.widget.AvatarDrawable;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;

final class PortraitLoadTask extends AsyncTask {
    final MyselfInformationActivity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchPortrait();
    }

    @Override
    protected final void onPostExecute(Object result) {
        onPostExecute((Bitmap) result);
    }

    private PortraitLoadTask(MyselfInformationActivity activity) {
        this.activity = activity;
    }

    PortraitLoadTask(MyselfInformationActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {
    }

    private void onPostExecute(Bitmap bitmap) {
        MyselfInformationActivity.clearPortraitLoadTask(this.activity);
        // A null bitmap leaves the current avatar as it is. This happens after a server error, an
        // empty URL or a failed download.
        if ((!this.activity.isFinishing()) && (bitmap != null)) {
            Drawable drawable = new AvatarDrawable(bitmap,
                    AccountUtil.dpToPx(this.activity, 44.0F));
            this.activity.avatarView.setImageDrawable(drawable);
        }
    }

    // uses the cached portrait while its version matches the server's, else downloads and caches it
    private Bitmap fetchPortrait() {
        Bitmap bitmap = null;
        String cacheFileName = MyselfInformationActivity.getAvatarPath(this.activity);
        // Here the ST is requested with true right away, unlike the field update tasks, which try
        // false first.
        STInfo st = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", true);
        PortraitResult portraitResult = ServerApi.getPortrait(this.activity, "lenovoid_example.lenovo.com", st.getSt());
        if (TextUtils.isEmpty(portraitResult.getErrorCode())) {
            // With no stored version the default "" is compared, so the first load always goes to
            // the download path unless the server reports an empty version.
            String protraitVersion = this.activity.prefs.get("protrait_version", "");

            // The match ignores case, so a stored "a1" and a server "A1" count as equal; if
            // getVersion returns null, equalsIgnoreCase gives false and the code downloads.
            if (protraitVersion.equalsIgnoreCase(portraitResult.getVersion())) {
                Bitmap cacheBitmap = AccountUtil.loadBitmap(this.activity, cacheFileName);
                // A matching version with a missing or unreadable cache file falls through to a
                // fresh download.
                if (cacheBitmap != null) {
                    return cacheBitmap;
                }

            }

            String portraitImgUrl = portraitResult.getUrl();
            if (!TextUtils.isEmpty(portraitImgUrl)) {
                bitmap = AccountUtil.downloadBitmap(portraitImgUrl);
                if (bitmap != null) {
                    AccountUtil.saveBitmap(
                            this.activity, bitmap, cacheFileName);

                    // The version is recorded only when a download produced a bitmap, so a failed
                    // download leaves the old version and cache in place.
                    this.activity.prefs.put("protrait_version", portraitResult.getVersion());
                }
            }
        }

        return bitmap;
    }
}
