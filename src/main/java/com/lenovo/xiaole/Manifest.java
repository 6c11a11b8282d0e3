/*
 * Holds the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.lenovo.xiaole;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.lenovo.xiaole.permission.JPUSH_MESSAGE";
    }
}
