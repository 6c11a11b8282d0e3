/*
 * Static helpers that gather the app and device details sent with requests to the sign-in service.
 * Each value is read afresh on every call, except the source, which one static field holds for the
 * whole process.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Who is asking the sign-in service: the app (its package, version and source) and the device.
 */
public final class AppInfoUtils {
    /**
     * Null until setSource is called; setting it back to null brings back the package-name
     * fallback in getSource.
     */
    private static String source;

    /** The source given by the caller, else the app's package. */
    public static String getSource(Context context) {
        return source != null ? source : context.getPackageName();
    }

    public static void setSource(String value) {
        source = value;
    }

    public static String getClientVersion(Context context) {
        // A package the package manager can't find yields an empty version rather than an
        // exception, so getClientInfo then gives "com.example.app:" with nothing after the colon.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** "package:version". */
    public static String getClientInfo(Context context) {
        return context.getPackageName() + ":" + getClientVersion(context);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceIdType(Context context) {
        return "androidid";
    }

    public static String getDeviceCategory() {
        return "phone";
    }

    public static String getDeviceVendor() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** As "zh-CN". */
    public static String getLanguage(Context context) {
        // Reads the process-wide default locale. A locale without a country, such as plain "en",
        // gives "en-".
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
