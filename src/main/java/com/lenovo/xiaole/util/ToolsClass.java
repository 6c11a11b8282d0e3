/*
 * Groups small helpers: package and version lookup, the language code and UTC offset for the
 * server, and arithmetic on yyyy-MM-dd and yyyy-MM-dd HH:mm:ss strings. It also encodes bitmaps to
 * Base64 and builds per-device voice file paths on external storage. Most date helpers parse
 * through the private calendar method. On a parse error, that method keeps the current moment, so
 * a malformed date gives results based on today rather than an exception.
 */
package com.lenovo.xiaole.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.lenovo.xiaole.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 工具类：语言、时区、日期换算、文件路径
 */
public class ToolsClass {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public String GetPackageName(Context context) {
        return context.getPackageName();
    }

    public String getVersionName(Context context) {
        try {
            // Returns an empty string if the package manager cannot find this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 服务器使用的语言代码
     */
    public String GetLanguage() {
        Locale locale = Locale.getDefault();
        // Any locale whose language is zh, whatever its region, maps to zh-cn, and every other
        // language maps to en-us.
        return locale.getLanguage().equals("zh") ? "zh-cn" : "en-us";
    }

    /**
     * 本机时区与UTC相差的小时数
     */
    public double GetTimeZone() {
        // The offset includes any daylight saving in effect now; a +05:30 zone gives 19800000 /
        // 3600000 = 5.5.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000.0;
    }

    public static String getCurrentTime() {
        // Today's date in the device time zone, which getTodayWeekStr compares against.
        return new SimpleDateFormat(DATE, Locale.US).format(new Date());
    }

    public static boolean isHaveSDcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String bitmaptoString(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // For PNG, Android ignores the quality argument, because the format is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        // NO_WRAP keeps the Base64 text on one line, without the breaks that DEFAULT inserts every
        // 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    private static Calendar calendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A parsed date lands at midnight in the device zone; if parsing fails, setTime is
            // skipped and the calendar keeps the current date and time.
            calendar.setTime(new SimpleDateFormat(DATE, Locale.US).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(DATE, Locale.US).format(calendar.getTime());
    }

    public static String getSpecifiedDayBefore(String date) {
        Calendar calendar = calendar(date);
        // Calendar.add rolls over month and year, so the first of a month gives the last day of
        // the month before.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return format(calendar);
    }

    public static String getSpecifiedDayAfter(String date) {
        Calendar calendar = calendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return format(calendar);
    }

    /**
     * 日期的星期名，当天为"今天"
     */
    public static String getTodayWeekStr(String date, Context context) {
        // The match is on the exact string, so only a yyyy-MM-dd input equal to today's formatted
        // date counts as today.
        if (date.equals(getCurrentTime())) {
            return context.getString(R.string.health_chart_today);
        }
        int[] names = {R.string.app_sunday, R.string.app_monday, R.string.app_tuesday, R.string.app_wednesday,
                R.string.app_thursday, R.string.app_friday, R.string.app_saturday};
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 indexes the array
        // starting at Sunday.
        return context.getString(names[calendar(date).get(Calendar.DAY_OF_WEEK) - 1]);
    }

    /**
     * 第一个日期晚于第二个日期时为true
     */
    public boolean DateCompare(String first, String second) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.US);
        // Unlike the calendar helper, this throws ParseException on bad input; equal dates give
        // false.
        return format.parse(first).after(format.parse(second));
    }

    /**
     * UTC时间转为本地时间
     */
    public String getStringToCal(String utc) {
        SimpleDateFormat in = new SimpleDateFormat(DATE_TIME, Locale.US);
        // The input is read as UTC and printed in the device zone after any T separator is turned
        // into a space; in a UTC+8 zone, 10:00:00 becomes 18:00:00.
        in.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.US).format(in.parse(utc.replace('T', ' ')));
        } catch (Exception e) {
            // Any failure returns the input unchanged, and a null input, which fails at replace,
            // returns an empty string.
            return utc == null ? "" : utc;
        }
    }

    /**
     * 本地时间转为UTC时间
     */
    public String getStringToUTC(String local) {
        SimpleDateFormat out = new SimpleDateFormat(DATE_TIME, Locale.US);
        out.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The reverse of getStringToCal: parsed in the device zone and printed in UTC, with
            // unparseable text returned as is.
            return out.format(new SimpleDateFormat(DATE_TIME, Locale.US).parse(local));
        } catch (ParseException e) {
            return local;
        }
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Date getFirstDayOfWeek(String date) {
        Calendar calendar = calendar(date);
        // The first day of the week is set before DAY_OF_WEEK, so the week is reckoned from Monday
        // rather than from the locale's first day.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    public static Date getLastDayOfWeek(String date) {
        Calendar calendar = calendar(date);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return calendar.getTime();
    }

    public static Date getFirstDayOfMonth(String date) {
        Calendar calendar = calendar(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    public static Date getLastDayOfMonth(String date) {
        Calendar calendar = calendar(date);
        // getActualMaximum gives 28 to 31 for the parsed month, so a leap-year February ends on
        // the 29th.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    public static String getWeekTimeQuantumStr(String start, String end) {
        return start + " ~ " + end;
    }

    public static String getMonthStr(String date) {
        // Keeps the first seven characters, yyyy-MM, of the date; a shorter string throws
        // StringIndexOutOfBoundsException.
        return date.substring(0, 7);
    }

    public static int getMonthDayCount(String date) {
        return calendar(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public String getVoiceSecondDirectoryPath(String deviceId) {
        File dir = new File(Environment.getExternalStorageDirectory(), "xiaole/voice/" + deviceId);
        // The path is returned whether or not the directory chain could be created.
        dir.mkdirs();
        return dir.getPath();
    }

    public String getVoiceFilePath(String deviceId, String name) {
        return getVoiceSecondDirectoryPath(deviceId) + "/" + name + ".amr";
    }
}
