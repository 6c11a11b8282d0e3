package com.lenovo.lsf.lenovoid.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the SDK's tasks show while they wait for the service.
 */
public final class ProgressDialogUtil {
    private static ProgressDialog dialog;

    public static void show(Context context, int messageResId) {
        // Closes an earlier one, so only one stays on screen.
        dismiss();
        // No title, and not cancelable, so it stays until dismiss().
        dialog = ProgressDialog.show(context, null, context.getString(messageResId));
    }

    public static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window may already be gone with its activity
            }
            dialog = null;
        }
    }
}
