/*
 * Builds one shared instance that holds an object obtained reflectively from the static
 * getDefault(Context) of android.provider.MultiSIMUtils. getDeviceId then calls that object's
 * getDeviceId for SIM slot 0, also by reflection. A missing object or a thrown exception yields
 * null.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

public final class MultiSimHelper {
    /**
     * Created by the first getInstance call; the Context passed to any later call is ignored.
     */
    private static MultiSimHelper instance = null;
    private Object multiSimUtils;

    private MultiSimHelper(Context context) {
        this.multiSimUtils = ReflectUtils.invokeStaticMethod("android.provider.MultiSIMUtils", "getDefault", new Class[]{Context.class}, new Object[]{context});
    }

    /**
     * Synchronized so that two threads making the first call at the same moment still create only
     * one instance.
     */
    public static synchronized MultiSimHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MultiSimHelper(context);
        }
        return instance;
    }

    public final String getDeviceId() {
        Object callMultiSimMethod = callMultiSimMethod("getDeviceId");
        // A null result passes through unchanged; any other result is cast to String.
        return callMultiSimMethod != null ? (String) callMultiSimMethod : null;
    }

    // Calls the given method on the MultiSIMUtils instance for SIM slot 0
    private Object callMultiSimMethod(String methodName) {
        // A null object means every lookup returns null without attempting a reflective call.
        if (this.multiSimUtils == null) {
            return null;
        }
        try {
            return ReflectUtils.invokeMethod(this.multiSimUtils, methodName, new Class[]{Integer.TYPE}, Integer.valueOf(0));
        } catch (Exception e) {
            return null;
        }
    }
}
