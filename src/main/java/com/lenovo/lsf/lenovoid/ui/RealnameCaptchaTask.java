/*
 * Loads a new captcha image for the real-name screen in the background. A fresh id is stored on
 * the activity first, then the image for that id is fetched and shown, or an error string appears
 * when the result is null.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.UUID;

final class RealnameCaptchaTask extends AsyncTask {
    final RealnameAuthActivity activity;

    RealnameCaptchaTask(RealnameAuthActivity realnameAuthActivity, byte b) {
        this(realnameAuthActivity);
    }

    private RealnameCaptchaTask(RealnameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground, which reads this id; the 32 hex digits of a
        // UUID without dashes are cut to the first 20.
        this.activity.captchaId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 20);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return ServerApi.getCaptchaImage(this.activity.getBaseContext(), this.activity.captchaId);
    }

    @Override
    protected final void onPostExecute(Object object) {
        Drawable draw = (Drawable) object;
        RealnameAuthActivity.hideCaptchaImageLoading(this.activity);
        if (draw != null) {
            this.activity.captchaImage.setImageDrawable(draw);
        } else {
            RealnameAuthActivity.showErrorMessage(this.activity, ResourceUtil.getResourceId(this.activity, "string", "lenovouser_register_error6"));
        }
    }
}
