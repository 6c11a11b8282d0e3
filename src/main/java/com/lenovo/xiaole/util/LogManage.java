/*
 * Wraps android.util.Log verbose, debug, info and warn calls so each one writes only while
 * Constant.isLog is true, checked on every call.
 */
package com.lenovo.xiaole.util;

import android.util.Log;

/**
 * 日志管理类
 *
 */
public class LogManage {



    public static void v(String tag, String text) {
        if (Constant.isLog)
            Log.v(tag, text);

    }


    public static void d(String tag, String text) {
        if (Constant.isLog)
            Log.d(tag, text);

    }


    public static void i(String tag, String text) {
        if (Constant.isLog)
            Log.i(tag, text);

    }


    public static void w(String tag, String text) {
        if (Constant.isLog)
            Log.w(tag, text);

    }


}
