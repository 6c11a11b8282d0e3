/*
 * Loads the account's avatar off the UI thread and shows it. It fetches a service ticket and asks
 * the server for the portrait's URL and version. If the stored version matches, it reuses the
 * locally saved image; otherwise it downloads the image, saves it and records the new version.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.PortraitResult;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.ui.widget.AvatarDrawable;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;

final class AvatarLoadTask2 extends AsyncTask {
    final ApkAccountInfoActivity activity; 

    private AvatarLoadTask2(ApkAccountInfoActivity apkaccountinfoactivity) {
    	activity = apkaccountinfoactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        Bitmap bitmap = loadAvatar();
        return bitmap;
    }

    /**
     * Uses the cached avatar when its version is current, otherwise downloads and caches it.
     * @return Bitmap avatarBitmap
     */
    private Bitmap loadAvatar() {
    	Bitmap avatarBitmap = null;
        STInfo stInfo = NormalSingleUserAuth.getStData(activity, "lenovoid_example.lenovo.com", true);
        PortraitResult portraitResult = ServerApi.getPortrait(activity,
                "lenovoid_example.lenovo.com", stInfo.getSt());
        // Any error code skips both the cache and the download, so the method returns null.
        if (TextUtils.isEmpty(portraitResult.getErrorCode())) {
            // Versions are compared ignoring case, so a stored "v2" and a server "V2" match. The
            // saved file is used if it loads; otherwise the code falls through to a download.
            if (activity.preferences.get("protrait_version", "").equalsIgnoreCase(portraitResult.getVersion())) {
                Bitmap cachedBitmap = AccountUtil.loadPortrait(activity, activity.accountName);
                if (cachedBitmap != null) {
                	return cachedBitmap;
                }
            }
            String newProtraitUrl = portraitResult.getUrl();
            if (!TextUtils.isEmpty(newProtraitUrl)) {
            	avatarBitmap = AccountUtil.downloadBitmap(newProtraitUrl);
                // The version is recorded only after a successful download and save, so a failed
                // download leaves the old version and cache in place.
                if (avatarBitmap != null) {
                    AccountUtil.savePortrait(activity, avatarBitmap, activity.accountName);
                    activity.preferences.put("protrait_version", portraitResult.getVersion());
                }
            }
        }
        return avatarBitmap;
    }
    
	AvatarLoadTask2(ApkAccountInfoActivity obj,byte b) {
		this(obj);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap)result;
        // The activity is notified before the null and finishing checks, so it hears of completion
        // even when no image is shown.
        ApkAccountInfoActivity.onPortraitLoaded(activity);
        if ((bitmap != null) && (!activity.isFinishing()))
        {
        	activity.avatarView.setImageDrawable(new AvatarDrawable(bitmap));
        }
	}

	@Override
	protected final void onPreExecute() {
	}
}
