package com.lenovo.lsf.lenovoid.utility;

import java.lang.reflect.Method;

/**
 * Calls methods that the public API of the platform does not show.
 */
public final class ReflectUtils {

    /** The result, or null when the class or method isn't there. */
    public static Object invokeStaticMethod(String className, String method, Class[] types, Object[] args) {
        try {
            // getDeclaredMethod finds non-public methods of that class itself, not inherited ones.
            Method m = Class.forName(className).getDeclaredMethod(method, types);
            m.setAccessible(true);
            return m.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String method, Class[] types, Object... args) throws Exception {
        // getMethod finds public methods only, inherited ones too; every failure reaches the
        // caller.
        Method m = target.getClass().getMethod(method, types);
        m.setAccessible(true);
        return m.invoke(target, args);
    }
}
