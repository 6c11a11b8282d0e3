/*
 * Loads a captcha image for the email registration screen. onPreExecute stores a fresh random key
 * in the activity's areaCode, doInBackground fetches the image for that key, and onPostExecute
 * shows the image or an error text.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;

import java.util.UUID;

final class CaptchaLoadTask extends AsyncTask {
    final RegistByEmailActivity activity;

    CaptchaLoadTask(RegistByEmailActivity registbyemailactivity) {
        super();
        activity = registbyemailactivity;
    }

    CaptchaLoadTask(RegistByEmailActivity registbyemailactivity, byte dummy) {
        this(registbyemailactivity);
    }

    protected final Object doInBackground(Object[] params) {
        RegistByEmailActivity activity = this.activity;
        Drawable drawable = ServerApi.getCaptchaImage(activity.getBaseContext(), activity.areaCode);
        return drawable;
    }

    protected final void onPostExecute(Object result) {
        Drawable drawable = (Drawable) result;
        activity.dismissVerifyProgress();
        if (drawable != null)
            activity.verifyCodeImage.setImageDrawable(drawable);
        else
            activity.errorMsg.setText(activity.getResString("lenovouser_register_error6"));
    }

    protected final void onPreExecute() {
        // Takes the first 20 (0x14) of the 32 hex digits left after removing a UUID's dashes, so
        // each load uses a new key.
        activity.areaCode = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 0x14);
    }
}
