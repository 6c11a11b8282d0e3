/*
 * Uploads a new portrait bitmap in the background and reacts to the server's PortraitResult.
 * onPreExecute disables the loading view, shows a progress dialog and sets a "getting" hint.
 * doInBackground encodes the bitmap and uploads it with an ST fetched with true. On success,
 * onPostExecute starts a thread that refreshes the local cache. On failure it shows a message and
 * calls resetState.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.PortraitResult;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.ErrorMessages;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

final class PortraitUploadTask extends AsyncTask {
    final MyselfInformationActivity activity;

    @Override
    protected final Object doInBackground(Object[] params) {
        // The untyped bridge casts the parameters to Bitmap[]; only the first bitmap is uploaded.
        return doInBackground((Bitmap[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        onPostExecute((PortraitResult) result);
    }

    private PortraitUploadTask(MyselfInformationActivity activity) {
        this.activity = activity;
    }

    PortraitUploadTask(MyselfInformationActivity activity, byte unused) {
        this(activity);
    }

    private PortraitResult doInBackground(Bitmap[] bitmaps) {
        PortraitResult result = null;

        STInfo st = NormalSingleUserAuth.getStData(this.activity, "lenovoid_example.lenovo.com", true);

        String picStream = MyselfInformationActivity.encodeBitmap(bitmaps[0]);
        // When encodeBitmap returns null no request is made and a null result reaches
        // onPostExecute as a generic failure.
        if (picStream != null) {
            result = ServerApi.uploadPortrait(this.activity, "lenovoid_example.lenovo.com", st.getSt(), picStream);
        }
        return result;
    }

    private void onPostExecute(PortraitResult result) {
        // The activity's task reference is cleared before the finishing check, so it is reset even
        // if the UI is not touched.
        MyselfInformationActivity.clearPortraitUploadTask(this.activity);
        if (!this.activity.isFinishing()) {
            this.activity.loadingView.setEnabled(true);
            ProgressDialogUtil.dismiss();
            // A null result means encoding failed, so the fixed psauthen_error8 message is shown
            // instead of a server code.
            if (result == null) {
                String errorMessage = this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "psauthen_error8"));
                this.activity.showError(errorMessage);
                this.activity.resetState();
            } else if (TextUtils.isEmpty(result.getErrorCode())) {
                // Cache saving runs on a new thread so the bitmap write stays off the UI thread;
                // the version stored comes from this result.
                new Thread(new PortraitCacheUpdateRunnable(this, result)).start();
            } else {
                String errorCode = result.getErrorCode();
                // Everything after the first four characters is used: "ABC-0123" gives "0123",
                // which Integer.valueOf turns into "123", while "ABC-0x1f" keeps "0x1f" because
                // hex-prefixed codes skip the conversion.
                String msg = errorCode.substring(4);
                if (msg != null) {
                    if (!msg.startsWith("0x")) {
                        msg = "" + Integer.valueOf(msg);
                    }
                    String errorMessage = ErrorMessages.getInstance().getMessage(this.activity, msg);
                    this.activity.showError(errorMessage);
                }
                this.activity.resetState();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        this.activity.loadingView.setEnabled(false);
        ProgressDialogUtil.show(this.activity,
                ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_setting_uki_info"));

        String message = this.activity.getString(ResourceUtil.getResourceId(this.activity, "string", "com_lenovo_lsf_string_getting"));

        // The hint replaces the row's text while the upload is in progress.
        this.activity.loadingView.setHint(message);
    }
}
