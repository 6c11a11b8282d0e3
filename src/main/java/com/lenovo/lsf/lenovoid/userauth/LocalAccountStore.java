package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;

import com.lenovo.lsf.lenovoid.data.DataStore;

/**
 * The account signed in with the SDK in this app.
 */
public final class LocalAccountStore {

    public static String getCurrentAccount(Context context) {
        String[] accounts = DataStore.getAccounts(context);
        // The first account DataStore lists is taken as the current one; null when none is kept.
        return accounts.length == 0 ? null : accounts[0];
    }
}
