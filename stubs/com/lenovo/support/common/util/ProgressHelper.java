/*
 * Stand-in for the progress reporting of the SDK maker's libraries (not served): only what the SDK calls.
 * It counts the steps reported since the last reset; nothing is sent anywhere.
 */
package com.lenovo.support.common.util;

public class ProgressHelper {
    private static final ProgressHelper instance = new ProgressHelper();
    private static int reported;

    public static ProgressHelper getInstance() {
        return instance;
    }

    public static synchronized void report() {
        reported++;
    }

    public static synchronized void reset() {
        reported = 0;
    }

    public static synchronized void commit() {
        reported++;
    }
}
