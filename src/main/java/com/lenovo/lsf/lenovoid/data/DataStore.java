package com.lenovo.lsf.lenovoid.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the SDK keeps on the phone: the signed-in accounts (the current one first), values per account
 * ("Userid", "TgtData" …) and the data cached for each account.
 */
public final class DataStore {
    /**
     * Accounts are one string under "UserName", joined by newlines; other values sit under
     * "key/account" keys in the same file.
     */
    private static final DataStore instance = new DataStore();
    private static final String FILE = "lenovoid_store", ACCOUNTS = "UserName";

    public static DataStore getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static List<String> accounts(Context context) {
        String joined = prefs(context).getString(ACCOUNTS, "");
        // An empty string means no accounts; splitting "" would give a list with one empty name.
        return joined.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(joined.split("\n")));
    }

    /** The signed-in accounts, the current one first; empty when there is none. */
    public static String[] getAccounts(Context context) {
        List<String> list = accounts(context);
        return list.toArray(new String[list.size()]);
    }

    /** Under the key "UserName": the account becomes the current one. Other keys keep a plain value. */
    public static void putString(Context context, String key, String value) {
        if (ACCOUNTS.equals(key)) {
            List<String> list = accounts(context);
            // Removing first keeps each account once: with [a, b], putting b gives [b, a].
            list.remove(value);
            list.add(0, value);
            prefs(context).edit().putString(ACCOUNTS, TextUtils.join("\n", list)).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static void saveValue(Context context, String key, String account, String value, String extra) {
        // Stored under "key/account", e.g. "TgtData/a"; getValue reads the same key back.
        prefs(context).edit().putString(key + "/" + account, value).apply();
    }

    public static String getValue(Context context, String key, String account) {
        return prefs(context).getString(key + "/" + account, null);
    }

    /** Keeps the data of an account in a group: "LenovoUser" for a signed-in account, "DataCache" otherwise. */
    public static void saveUserData(Context context, String group, String key, String account, String data) {
        prefs(context).edit().putString(group + "/" + key + "/" + account, data).apply();
    }

    public static String getCachedData(Context context, String account) {
        String data = prefs(context).getString("LenovoUser/UserName/" + account, null);
        // Data of a signed-in account wins over the cache when both are kept.
        return data != null ? data : prefs(context).getString("DataCache/UserName/" + account, null);
    }

    /** Forgets an account and all that was kept for it. */
    public static void remove(Context context, String account) {
        List<String> list = accounts(context);
        list.remove(account);
        SharedPreferences.Editor editor = prefs(context).edit().putString(ACCOUNTS, TextUtils.join("\n", list));
        // Every key ending in "/" plus the account goes, whatever its group or key.
        for (String key : prefs(context).getAll().keySet()) {
            if (key.endsWith("/" + account)) {
                editor.remove(key);
            }
        }
        // One apply writes the shortened list and all removals together.
        editor.apply();
    }
}
