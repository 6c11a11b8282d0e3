/*
 * Fetches a new captcha image for the phone-code login screen in the background and shows it, or
 * shows an error string when nothing comes back. A fresh captcha id is stored on the activity
 * first; the server call reads it there, and later requests can reuse it.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.UUID;

final class CaptchaImageTask extends AsyncTask {
    final PsLoginPhoneCodeActivity activity;

    CaptchaImageTask(PsLoginPhoneCodeActivity psLoginPhoneCodeActivity, byte b) {
        this(psLoginPhoneCodeActivity);
    }

    private CaptchaImageTask(PsLoginPhoneCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        // AsyncTask runs this on the UI thread before doInBackground, so the request always sees
        // the new id; a UUID has 32 hex digits once the dashes are removed, and the first 20 are
        // kept.
        this.activity.captchaId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 20);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return ServerApi.getCaptchaImage(this.activity.getBaseContext(), this.activity.captchaId);
    }

    @Override
    protected final void onPostExecute(Object object) {
        Drawable drawable = (Drawable) object;
        PsLoginPhoneCodeActivity.dismissCaptchaLoading(this.activity);
        if (drawable != null) {
            this.activity.captchaImage.setImageDrawable(drawable);
            return;
        }
        PsLoginPhoneCodeActivity.showErrorMessage(this.activity, ResourceUtil.getResourceId(this.activity, "string", "lenovouser_register_error6"));
    }
}
