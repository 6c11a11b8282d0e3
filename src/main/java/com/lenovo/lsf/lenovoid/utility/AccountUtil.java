package com.lenovo.lsf.lenovoid.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Account helpers of the SDK: the system account app, the kind of an account name, permissions, the
 * remembered account and the avatar cache.
 */
public final class AccountUtil {
    /** Login types of an account name, as the sign-in service takes them. */
    public static final int TYPE_UNKNOWN = 0, TYPE_PHONE = 1, TYPE_EMAIL = 2;
    /**
     * Compared by AccountStore.isOnekeyBlocked with the count that OnekeyLoginManager increments.
     */
    static final int ONEKEY_LOGIN_LIMIT = 40;
    /** The packages of the system account app. */
    static final String USER_PACKAGE = "com.lenovo.lsf.user", LSF_PACKAGE = "com.lenovo.lsf";
    /**
     * OnekeyLoginManager writes "onekey_count" into preferences of this same name, so a rename
     * must change both.
     */
    private static final String PREFS = "lenovoid_account";
    /**
     * Kept in memory only and lost when the process ends.
     */
    private static String lastAccount;
    private static boolean settingsDialogShown;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean installed(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed. On
            // Android 11 and later, that includes packages not made visible through the manifest's
            // queries.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isUserAppInstalled(Context context) {
        return installed(context, USER_PACKAGE);
    }

    public static boolean hasUserPackage(Context context) {
        return installed(context, USER_PACKAGE);
    }

    public static boolean isLsfAvailable(Context context) {
        // Either package of the system account app is enough.
        return installed(context, LSF_PACKAGE) || installed(context, USER_PACKAGE);
    }

    private static int systemAppVersion(Context context) {
        try {
            // USER_PACKAGE is preferred when both are installed. 0 when neither is, which makes
            // every version check below false.
            return context.getPackageManager().getPackageInfo(hasUserPackage(context) ? USER_PACKAGE : LSF_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The system account app is new enough to bind a phone or a safe mail. */
    public static boolean isBindVersionSupported(Context context) {
        // Bind and activation need versionCode 2 or more; info needs 3.
        return systemAppVersion(context) >= 2;
    }

    public static boolean isActivationVersionSupported(Context context) {
        return systemAppVersion(context) >= 2;
    }

    public static boolean isInfoVersionSupported(Context context) {
        return systemAppVersion(context) >= 3;
    }

    /** This app is the system account app itself. */
    public static boolean isAccountApk(Context context) {
        String name = context.getPackageName();
        return USER_PACKAGE.equals(name) || LSF_PACKAGE.equals(name);
    }

    /** The Android account type of the accounts the SDK keeps. */
    public static String getAccountType(Context context) {
        return "com.lenovo.lsf.account";
    }

    /** The login type used for this account before, or TYPE_UNKNOWN. */
    public static int getAccountType(Context context, String account) {
        return prefs(context).getInt("type_" + account, TYPE_UNKNOWN);
    }

    /** The login type of an account name from its form. */
    public static int detectAccountType(String account) {
        // The two forms never overlap, since a phone number has no "@".
        if (AccountFormatUtil.isEmail(account)) {
            return TYPE_EMAIL;
        }
        return AccountFormatUtil.isPhoneNumber(account) ? TYPE_PHONE : TYPE_UNKNOWN;
    }

    public static boolean isValidAccount(String account) {
        return detectAccountType(account) != TYPE_UNKNOWN;
    }

    public static boolean hasText(String text) {
        // Text of only whitespace counts as no text.
        return !TextUtils.isEmpty(text) && text.trim().length() > 0;
    }

    /** A meta-data value of the app's manifest, or null. */
    public static String getMetaData(String key, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // Non-string meta-data, such as a number, comes back as its text, e.g. 123 gives
            // "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getOnekeyLoginCount(Context context) {
        return prefs(context).getInt("onekey_count", 0);
    }

    /** Hex of the SHA-1 of the app's signature. */
    public static String encodeSignature(byte[] signature) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(signature)) {
                // On a byte, %02x prints the unsigned value, so -1 becomes "ff". The 20-byte
                // digest gives 40 lowercase hex chars.
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null signature, gives null rather than a partial string.
            return null;
        }
    }

    /** The one-key settings dialog is shown once a run, before the first one-key login. */
    public static synchronized boolean shouldShowSettingsDialog() {
        // Only the first caller in a process gets true. synchronized keeps two threads from both
        // getting it.
        boolean show = !settingsDialogShown;
        settingsDialogShown = true;
        return show;
    }

    /** True when the permission is granted; else asks for it (on Android 6 and later) and gives false. */
    public static boolean requestPermission(Activity activity, String permission, int requestCode) {
        // Below API 23, permissions are granted at install, so this returns true without checking.
        if (Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer arrives in the activity's onRequestPermissionsResult with this requestCode.
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    public static boolean checkPermission(Activity activity, String permission, int requestCode) {
        return requestPermission(activity, permission, requestCode);
    }

    /** Remembers that the user let the SDK use the network. */
    public static void onNetworkAllowed(Activity activity) {
        // apply writes asynchronously.
        prefs(activity).edit().putBoolean("network_allowed", true).apply();
    }

    public static synchronized void saveLastAccount(String account) {
        lastAccount = account;
    }

    /** The countries one may register in, from the SDK's string array "country_list" ("name:region"). */
    public static List<LocationItem> getCountryList(Context context) {
        List<LocationItem> list = new ArrayList<LocationItem>();
        int id = ResourceUtil.getResourceId(context, "array", "country_list");
        // A missing array resource gives id 0 and an empty list.
        if (id != 0) {
            for (String entry : context.getResources().getStringArray(id)) {
                String[] parts = entry.split(":");
                // "A:B" gives name "A" and region "B". An entry without a colon gets region "",
                // and parts after a second colon are dropped.
                list.add(new LocationItem(parts[0], parts.length > 1 ? parts[1] : ""));
            }
        }
        return list;
    }

    private static File portraitFile(Context context, String account) {
        // URL-safe Base64 keeps "/" out of the file name, giving one file per account. The system
        // may clear the cache dir.
        return new File(context.getCacheDir(), "portrait_" + Base64.encodeToString(account.getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP) + ".png");
    }

    /** The cached avatar of an account, or null. */
    public static Bitmap loadPortrait(Context context, String account) {
        return loadBitmap(context, portraitFile(context, account).getPath());
    }

    public static void savePortrait(Context context, Bitmap bitmap, String account) {
        saveBitmap(context, bitmap, portraitFile(context, account).getPath());
    }

    public static Bitmap loadBitmap(Context context, String path) {
        // A missing file gives null, and decodeFile also gives null for data it can't decode.
        return path != null && new File(path).exists() ? BitmapFactory.decodeFile(path) : null;
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String path) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            // A failed write is only logged; the caller keeps its bitmap.
            Logger.warn("AccountUtil", "avatar not cached: " + e);
        }
    }

    /** Downloads an image, or gives null. */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // getInputStream throws on an HTTP error status, so that also ends in null.
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded to whole pixels, e.g. 48 dp at density 2.0 gives 96 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
