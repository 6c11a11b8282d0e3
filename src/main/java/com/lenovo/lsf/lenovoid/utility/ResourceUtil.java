package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the host app: the name as given, else with the SDK's prefix.
 */
public final class ResourceUtil {
    static final String PREFIX = "com_lenovo_lsf_";

    /** The id of the resource, or 0 when there is none under either name. */
    public static int getResourceId(Context context, String type, String name) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        // Example: "appcolor" is tried as is, then as "com_lenovo_lsf_appcolor"; a prefixed name
        // is tried once.
        if (id == 0 && !name.startsWith(PREFIX)) {
            id = context.getResources().getIdentifier(PREFIX + name, type, context.getPackageName());
        }
        return id;
    }
}
