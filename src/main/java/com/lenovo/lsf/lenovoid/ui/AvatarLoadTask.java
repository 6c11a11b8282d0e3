/*
 * Loads the user's portrait in the background and shows it at 80 dp on the account info screen.
 * fetchPortrait asks the server for the current portrait version and URL. It reuses the locally
 * saved portrait when the stored version matches; otherwise it downloads the image, saves it and
 * records the new version.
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

final class AvatarLoadTask extends AsyncTask
{
  final AccountInfoActivity activity;

  private AvatarLoadTask(AccountInfoActivity accountInfoActivity)
  {
    this.activity = accountInfoActivity;
  }

  AvatarLoadTask(AccountInfoActivity accountInfoActivity, byte unused)
  {
    this(accountInfoActivity);
  }

  // Uses the cached portrait when its version is current, otherwise downloads and caches it.
  private Bitmap fetchPortrait()
  {
    Bitmap bitmap = null;
    STInfo stInfo = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", true);
    PortraitResult portraitResult = ServerApi.getPortrait(this.activity, "lenovoid_example.lenovo.com", stInfo.getSt());
    // A non-empty error code skips all loading, and the method returns null.
    if (TextUtils.isEmpty(portraitResult.getErrorCode()))
    {
      // The "protrait_version" key is read here and written below, so both spellings must stay
      // identical. A matching version with no saved file still falls through to the download.
      if (this.activity.preferences.get("protrait_version", "").equalsIgnoreCase(portraitResult.getVersion()))
      {
        Bitmap cached = AccountUtil.loadPortrait(this.activity, this.activity.userName);
        if (cached != null)
          return cached;
      }
      String url = portraitResult.getUrl();
      if (!TextUtils.isEmpty(url))
      {
        bitmap = AccountUtil.downloadBitmap(url);
        // The version is recorded only after a download succeeds, so a failed download never marks
        // a version as current.
        if (bitmap != null)
        {
          AccountUtil.savePortrait(this.activity, bitmap, this.activity.userName);
          this.activity.preferences.put("protrait_version", portraitResult.getVersion());
        }
      }
    }
    return bitmap;
  }

  protected final Object doInBackground(Object[] params)
  {
    return fetchPortrait();
  }

  protected final void onPostExecute(Object result)
  {
    Bitmap bitmap = (Bitmap)result;
    // The activity is notified even when no bitmap was obtained or the screen is finishing.
    AccountInfoActivity.onPortraitLoaded(this.activity);
    if ((bitmap != null) && (!this.activity.isFinishing()))
    {
      this.activity.portraitView.setImageDrawable(new AvatarDrawable(bitmap, AccountUtil.dpToPx(this.activity, 80.0F)));
    }
  }

  protected final void onPreExecute()
  {
  }
}
