package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the SDK's strings, by id or by name (with or without the SDK's prefix); a name that is no
 * string is shown as it stands.
 */
public final class MessageUtil {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String resName) {
        // 0 means no string under the name or its prefixed form, so the name itself is shown.
        int id = ResourceUtil.getResourceId(context, "string", resName);
        Toast.makeText(context, id == 0 ? resName : context.getString(id), Toast.LENGTH_SHORT).show();
    }
}
