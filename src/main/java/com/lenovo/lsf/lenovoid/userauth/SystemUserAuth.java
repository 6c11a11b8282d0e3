/*
 * Reads the account of the SDK's account type from the Android account manager, taking the first
 * one when there are several. Status, name, user id and service tickets all come from that
 * account; tickets come from getAuthToken, either through a callback to the listener or by
 * blocking on the future.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.os.Bundle;

import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;

/**
 * The account of a device that keeps it in the system account app: read through the Android account
 * manager, where that app keeps it.
 */
final class SystemUserAuth {

    private static Account account(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(AccountUtil.getAccountType(context));
        // No account of the type gives null, which each caller here turns into its own
        // not-signed-in answer.
        return accounts.length == 0 ? null : accounts[0];
    }

    /** 2 when an account is signed in, 1 otherwise. */
    static int getStatus(Context context) {
        return account(context) == null ? 1 : 2;
    }

    static String getUserName(Context context) {
        Account account = account(context);
        return account == null ? null : account.name;
    }

    static String getUserId(Context context, String userName, String password) {
        Account account = account(context);
        // With no account, this returns the error code "USS-C0202" in place of an id.
        return account == null ? "USS-C0202" : AccountManager.get(context).getUserData(account, "Userid");
    }

    /** The service ticket for rid: delivered to the listener when there is one, else returned (off the UI thread). */
    static STInfo getStData(final Context context, String rid, boolean checkAccountInfo, final OnSTInfoListener listener,
                            Bundle extra) {
        Account account = account(context);
        if (account == null) {
            STInfo none = StInfoFactory.create(false, "USS-C0202", null);
            if (listener != null) {
                listener.onFinished(none);
            }
            return none;
        }
        AccountManagerCallback<Bundle> callback = listener == null ? null : new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                listener.onFinished(result(future));
            }
        };
        // With notifyAuthFailure false, no notification is posted when the account needs
        // credentials; a null handler runs the callback on the main thread.
        AccountManagerFuture<Bundle> future = AccountManager.get(context).getAuthToken(account, rid, extra, false, callback, null);
        // Without a listener, this blocks on the future until the account app answers, so it must
        // run off the UI thread; with a listener, it returns null and the result arrives through
        // the callback.
        return listener == null ? result(future) : null;
    }

    private static STInfo result(AccountManagerFuture<Bundle> future) {
        try {
            Bundle bundle = future.getResult();
            String st = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            // A missing token means failure, and the account manager's error message, or
            // "USS-C1000" when there is none, becomes the code.
            return st == null ? StInfoFactory.create(false, bundle.getString(AccountManager.KEY_ERROR_MESSAGE, "USS-C1000"), null)
                    : StInfoFactory.create(true, st, bundle.getString("ttl"));
        } catch (Exception e) {
            return StInfoFactory.create(false, "USS-C1000", null);
        }
    }
}
