/*
 * Drives one picture-code dialog per activity. show() builds the dialog on first use; on every
 * call it clears the field and the error and fetches a fresh picture, and the buttons pass the
 * code or the cancelling to the callback. showError reopens it with a reason, and release() drops
 * the dialog and the callback so the next show() builds them again.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.api.ServerApi;

import java.util.UUID;

/**
 * The picture-code dialog: a picture of a code from the sign-in service (tap it for another one) and a
 * field to type it; the code entered goes to the callback with the picture's id.
 */
public class StyleHelper {
    /** The service's answer to a wrong picture code. */
    static final int WRONG_CAPTCHA = 140;

    private final Activity activity;
    private AlertDialog dialog;
    private LoginCallback callback;
    /**
     * The id of the picture last requested. It is sent with the typed code, so it must match the
     * picture the user sees.
     */
    private String captchaId;
    private ImageView image;
    private EditText input;
    private TextView error;

    public StyleHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void show() {
        if (dialog == null) {
            View view = activity.getLayoutInflater().inflate(ResourceUtil.getResourceId(activity, "layout", "imgcode_dialog"), null);
            image = (ImageView) view.findViewById(ResourceUtil.getResourceId(activity, "id", "captcha_image"));
            input = (EditText) view.findViewById(ResourceUtil.getResourceId(activity, "id", "captcha_input"));
            error = (TextView) view.findViewById(ResourceUtil.getResourceId(activity, "id", "captcha_error"));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPicture();
                }
            });
            dialog = new AlertDialog.Builder(activity).setView(view)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (callback != null) {
                                callback.onConfirm(captchaId, input.getText().toString().trim());
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                    }).create();
        }
        // Reset on each show so a reopened dialog starts blank; showError sets its own message
        // only after this.
        error.setVisibility(View.GONE);
        input.setText("");
        loadPicture();
        dialog.show();
    }

    /** Shows why the code was refused, with a new picture. */
    public void showError(int code) {
        // show() hides the error text, so the message and its visibility must be set after it.
        // Code 140 picks "error_uss_0140", and any other code picks "error_uss_0160".
        show();
        error.setText(ResourceUtil.getResourceId(activity, "string", code == WRONG_CAPTCHA ? "error_uss_0140" : "error_uss_0160"));
        error.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * After this, show() inflates a new view and dialog, and button clicks reach no callback until
     * setCallback is called again.
     */
    public void release() {
        dismiss();
        dialog = null;
        callback = null;
    }

    private void loadPicture() {
        // A random UUID without its dashes has 32 hex digits; the first 20 become the new picture
        // id.
        captchaId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        final String id = captchaId;
        new AsyncTask<Void, Void, Drawable>() {
            @Override
            protected Drawable doInBackground(Void... nothing) {
                return ServerApi.getCaptchaImage(activity, id);
            }

            @Override
            protected void onPostExecute(Drawable picture) {
                // Each tap starts a new request, and only the one whose id is still current may
                // set the picture. A slow earlier answer therefore can't replace a newer picture,
                // and a failed load leaves the old one in place.
                if (id.equals(captchaId) && picture != null) {
                    image.setImageDrawable(picture);
                }
            }
        }.execute();
    }
}
