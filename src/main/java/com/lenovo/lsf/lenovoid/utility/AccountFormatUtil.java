/*
 * Checks account names, passwords and codes against fixed forms; each check returns false for
 * null.
 */
package com.lenovo.lsf.lenovoid.utility;

import java.util.regex.Pattern;

/**
 * The forms of account names, passwords and codes that the sign-in service accepts.
 */
public final class AccountFormatUtil {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Eleven digits starting with 1; spaces or a leading + fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CODE = Pattern.compile("^\\d{4,6}$");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /** 4 to 20 characters. */
    public static boolean isValidPassword(String text) {
        // Length is counted in chars: "abcd" passes, and any text of 21 chars fails.
        return text != null && text.length() >= 4 && text.length() <= 20;
    }

    public static boolean isVerifyCode(String text) {
        return text != null && CODE.matcher(text).matches();
    }
}
