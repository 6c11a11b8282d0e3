/*
 * Downloads a bitmap from the address given as the first execute argument and, on the UI thread,
 * shows it in the binding screen's avatar view wrapped in an AvatarDrawable.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.ui.widget.AvatarDrawable;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;

/**
 * 绑定界面加载头像的异步线程
 */
final class AvatarLoadTask3 extends AsyncTask<String, Boolean, Bitmap> {
    final AccountBindingActivity activity;

    private AvatarLoadTask3(AccountBindingActivity activity) {
        this.activity = activity;
    }

    AvatarLoadTask3(AccountBindingActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final Bitmap doInBackground(String... params) {
        return AccountUtil.downloadBitmap(params[0]);
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        // A null result leaves the current avatar unchanged.
        if (result != null) {
            activity.avatarView.setImageDrawable(new AvatarDrawable(result));
        }
    }
}
