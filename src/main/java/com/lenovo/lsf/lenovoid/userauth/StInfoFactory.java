package com.lenovo.lsf.lenovoid.userauth;

import android.accounts.Account;
import android.content.Context;
import android.util.Base64;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.IdentityInfo;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;

/**
 * Makes the SDK's values: service-ticket results, the encoded account name kept with an account, the
 * Android account of a name.
 */
public final class StInfoFactory {

    /** A ticket with its time to live when ok, else the error code. */
    public static STInfo create(boolean ok, String stOrErrorCode, String ttl) {
        // ttl is only given on success; error results pass null.
        return new STInfo(ok, stOrErrorCode, ttl);
    }

    public static String encodeName(Context context, String name) {
        return Base64.encodeToString(name.getBytes(), Base64.NO_WRAP);
    }

    public static Account getAccount(Context context, String name) {
        // The context only supplies the account type.
        return new Account(name, AccountUtil.getAccountType(context));
    }

    public static IdentityInfo getIdentityInfo(Context context, String userName, String password) {
        return ServerApi.getIdentityInfo(context, userName, password);
    }
}
