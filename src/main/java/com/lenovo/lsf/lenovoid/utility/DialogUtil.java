package com.lenovo.lsf.lenovoid.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The SDK's dialogs: one message or content dialog at a time (dismiss() closes it), tip dialogs and the
 * callers' own progress dialogs.
 */
public final class DialogUtil {
    /**
     * The message or content dialog on screen now; showDialog closes it before opening another.
     */
    private static Dialog current;

    /**
     * A dialog with a title (a string name, or null), a message (a string id, or -1 for none) or a view,
     * a positive and a negative button (string ids, -1 for none), reporting to the callback. When
     * closeOnConfirm is false the positive button leaves the dialog open, for the callback to check what
     * was typed and to dismiss() it.
     */
    public static void showDialog(Context context, String titleName, int messageId, View content, int positiveId,
                                  int negativeId, boolean cancelable, ActionCallback callback, boolean closeOnConfirm) {
        // A message id of -1 becomes a null message, so no message is set.
        showDialog(context, titleName, messageId == -1 ? null : context.getString(messageId), content, positiveId,
                negativeId, cancelable, callback, closeOnConfirm);
    }

    public static void showDialog(Context context, String titleName, String message, View content, int positiveId,
                                  int negativeId, boolean cancelable, final ActionCallback callback,
                                  final boolean closeOnConfirm) {
        // Only one such dialog at a time; the one closed here still reports onDismiss to its own
        // callback.
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        if (titleName != null) {
            builder.setTitle(ResourceUtil.getResourceId(context, "string", titleName));
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (content != null) {
            builder.setView(content);
        }
        if (positiveId != -1) {
            // No listener here, because the platform would close the dialog on any click; the real
            // listener goes on the button after show().
            builder.setPositiveButton(positiveId, null);
        }
        if (negativeId != -1) {
            // The platform closes the dialog after this click, so onDismiss follows onCancel.
            builder.setNegativeButton(negativeId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        final AlertDialog dialog = builder.create();
        current = dialog;
        dialog.show();
        // getButton only returns the button once the dialog is shown.
        if (positiveId != -1) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                    if (closeOnConfirm) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /** A tip with a title and one button that confirms. */
    public static void showTipDialog(Context context, int titleId, String message, int buttonId, ActionCallback callback) {
        // The title goes by its entry name, which showDialog looks up again; not cancelable, no
        // negative button.
        showDialog(context, context.getResources().getResourceEntryName(titleId), message, null, buttonId, -1, false,
                callback, true);
    }

    /** Shows the caller's progress dialog with this message. */
    public static void showProgressDialog(Context context, Dialog dialog, String message) {
        setMessage(dialog, message);
        dialog.show();
    }

    public static void setMessage(Dialog dialog, String message) {
        // Other dialogs keep their text; only a ProgressDialog takes a message.
        if (dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setMessage(message);
        }
    }

    public static void dismiss() {
        if (current != null) {
            try {
                current.dismiss();
            } catch (RuntimeException ignored) {
                // its activity may already be gone
            }
            // Cleared even when dismiss failed, so a second dismiss() does nothing.
            current = null;
        }
    }
}
