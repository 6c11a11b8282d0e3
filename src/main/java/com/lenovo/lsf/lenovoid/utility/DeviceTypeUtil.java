package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * What kind of device this is, for the choices of the sign-in screens.
 */
public final class DeviceTypeUtil {
    private static DeviceTypeUtil instance;
    /**
     * Null until init runs and again after reset; useSystemAccount then asks AccountUtil on every
     * call.
     */
    private static Boolean systemAccount;

    public static synchronized DeviceTypeUtil getInstance() {
        if (instance == null) {
            instance = new DeviceTypeUtil();
        }
        return instance;
    }

    /** Reads once whether the device keeps its account in the system account app. */
    public void init(Context context) {
        // Static, so one answer is shared by every caller of useSystemAccount.
        systemAccount = AccountUtil.hasUserPackage(context);
    }

    public static synchronized void reset() {
        instance = null;
        systemAccount = null;
    }

    public static boolean useSystemAccount(Context context) {
        return systemAccount != null ? systemAccount : AccountUtil.hasUserPackage(context);
    }

    public static boolean isTablet(Context context) {
        // Large and xlarge screens count as tablets; the size bits are masked out of screenLayout
        // first.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** One-key login sends an SMS: a device without telephony can't. */
    public static boolean isOnekeyUnsupported(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** A device whose accounts are e-mail addresses only, without phone numbers. */
    public static boolean isSpecialDevice(Context context) {
        return isOnekeyUnsupported(context) && isTablet(context);
    }

    public static boolean isInternational(Context context) {
        // Every country but China counts, including an empty country.
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isEmailRegistSupported(Context context) {
        return true;
    }
}
