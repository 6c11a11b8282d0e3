package com.lenovo.lsf.lenovoid.api;

import android.content.Context;

import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;

/**
 * Where the sign-in service is: https://uss.example/, or the base URL of the server setting (the Java
 * system property "xiaole.server", which the app's requests read too).
 */
public final class ThirdPartyApi {
    static final String DEFAULT_SERVER = "https://uss.example/";

    /** The base URL, with a trailing slash. */
    public static String getServerUrl(Context context) {
        // Read on every call, so a property set later takes effect on the next request.
        String server = System.getProperty("xiaole.server");
        if (server == null || server.isEmpty()) {
            return DEFAULT_SERVER;
        }
        return server.endsWith("/") ? server : server + "/";
    }

    /** The third-party identities bound to the signed-in account, for its bind screen. */
    public static ThirdPartyListResult queryBindInfo(Context context) {
        // The ticket of the current account; with none stored it is null and is sent as JSON null.
        String account = NormalSingleUserAuth.getUserName(context);
        return ServerApi.getThirdPartyAccounts(context, DataStore.getValue(context, "TgtData", account));
    }
}
