/*
 * A thin wrapper over Android's log: debug and info lines pass only after setEnabled(true), while
 * warnings and errors are always written.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.util.Log;

/**
 * The SDK's log; debug and info lines only while enabled.
 */
public final class Logger {
    private static boolean enabled = false;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null" before it reaches the log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
