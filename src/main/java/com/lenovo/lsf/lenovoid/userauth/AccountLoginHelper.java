package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.HttpJsonParser;
import com.lenovo.lsf.lenovoid.api.HttpResponse;
import com.lenovo.lsf.lenovoid.api.IdentityInfo;
import com.lenovo.lsf.lenovoid.api.LoginResult;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;

/**
 * Login and logout with the sign-in service: an account and its password give a login ticket (TGT),
 * kept for the account, which becomes the current one; the TGT gives a service ticket (ST) for a service id (rid) with its time to live.
 */
public final class AccountLoginHelper {
    /** The login ticket of the account is no longer valid. */
    static final String TGT_INVALID = "USS-0120";

    private static LoginResult loginResult(Context context, String account, HttpResponse response) {
        if (response.statusCode != 200) {
            String code = HttpJsonParser.parseError(response);
            // A non-200 answer keeps nothing. The result is the service's error code, or
            // "USS-C1000" when none can be parsed.
            return new LoginResult(true, false, code == null ? "USS-C1000" : code);
        }
        String message = ServerApi.field(response, "message");
        // A 200 answer that carries a message also keeps nothing, and the message becomes the
        // result.
        if (message != null) {
            return new LoginResult(true, true, message);
        }
        String tgt = ServerApi.field(response, "tgt");
        // The ticket and user id are kept under the account before UserName makes it the current
        // one.
        DataStore.saveValue(context, "TgtData", account, tgt, null);
        DataStore.saveValue(context, "Userid", account, ServerApi.field(response, "userId"), null);
        DataStore.putString(context, "UserName", account);
        return new LoginResult(false, false, tgt);
    }

    /** Logs the account in with its password; type is its AccountUtil login type. */
    public static LoginResult login(Context context, String account, String password, int type, boolean autoLogin, String rid) {
        return loginResult(context, account, ServerApi.post(context, "uss/login", "account", account,
                "password", password, "type", type));
    }

    /** Logs the phone's account in with the code that an SMS brought it. */
    public static LoginResult login(Context context, String phone, String rid, String smsCode) {
        return loginResult(context, phone, ServerApi.post(context, "uss/login", "account", phone, "code", smsCode));
    }

    /**
     * Binds a third-party identity to the account, which the service creates first when it is a phone
     * number not yet registered: "tgt:account" (the login ticket is kept), or the error code "USS-xxxx".
     */
    public static String bindAccount(Context context, String account, String password, String type, String accessToken,
                                     String openId, String nickName, String appKey, String source, boolean remember,
                                     int mode) {
        LoginResult result = loginResult(context, account, ServerApi.post(context, "uss/bindthird", "account", account,
                "password", password, "type", type, "token", accessToken, "tid", openId, "nickname", nickName));
        return result.failed ? result.getResult() : result.getResult() + ":" + account;
    }

    /** Creates the account, which is then logged in. */
    public static LoginResult register(Context context, String account, String password, String nickName, String country,
                                       String appName) {
        return loginResult(context, account, ServerApi.post(context, "uss/register", "account", account,
                "password", password, "nickname", nickName, "country", country, "app", appName));
    }

    /** Keeps the login ticket and user id that a third-party login gave the account. */
    public static void saveLoginData(Context context, String rid, String userId, String account, String isRegist,
                                     String tgt, String ttl) {
        DataStore.saveValue(context, "TgtData", account, tgt, ttl);
        DataStore.saveValue(context, "Userid", account, userId, null);
    }

    /** Remembers the account as the last one logged in. */
    public static void saveAccountInfo(Context context, String account, String tgt, String ttl, String userId, int type) {
        AccountUtil.saveLastAccount(account);
    }

    /** The ST of a service for a login ticket. */
    public static STInfo fetchStInfo(Context context, String rid, String tgt, String callPackage, String appPackage,
                                     String appSign) {
        HttpResponse response = ServerApi.post(context, "uss/st", "tgt", tgt, "rid", rid, "package", appPackage);
        if (response.statusCode != 200) {
            String code = HttpJsonParser.parseError(response);
            // "USS-C1000" stands in when the error body gives no code.
            return StInfoFactory.create(false, code == null ? "USS-C1000" : code, null);
        }
        return StInfoFactory.create(true, ServerApi.field(response, "st"), ServerApi.field(response, "ttl"));
    }

    /** The ST of a service for the kept login ticket of the account; "USS-C0202" when it has none. */
    public static STInfo requestSt(Context context, String rid, String userName, String unused, String extra, String sign) {
        String tgt = DataStore.getValue(context, "TgtData", userName);
        if (TextUtils.isEmpty(tgt)) {
            // Without a kept ticket this fails at once, with no call to the service.
            return StInfoFactory.create(false, "USS-C0202", null);
        }
        STInfo info = fetchStInfo(context, rid, tgt, null, extra, sign);
        // Only an invalid ticket makes the phone forget the account. Other failures, such as a
        // lost connection, leave the ticket kept for a retry.
        if (!info.isStinfo() && TGT_INVALID.equals(info.getErrorCode())) {
            logout(context, userName, true);
        }
        return info;
    }

    /** As requestSt, after checking with the service that the account's login still holds. */
    public static STInfo requestStChecked(Context context, String rid, String userName, String extra) {
        String tgt = DataStore.getValue(context, "TgtData", userName);
        // With no kept ticket the check is skipped, and requestSt then answers "USS-C0202".
        if (!TextUtils.isEmpty(tgt)) {
            IdentityInfo info = ServerApi.getUserInfo(context, userName, tgt);
            // Only TGT_INVALID stops the request here. Any other error from the check lets the ST
            // request go ahead.
            if (TGT_INVALID.equals(info.getErrorCode())) {
                logout(context, userName, true);
                return StInfoFactory.create(false, TGT_INVALID, null);
            }
        }
        return requestSt(context, rid, userName, null, extra, null);
    }

    /** Ends the account's login at the service and on the phone; notify tells the app. */
    public static Object logout(Context context, String account, boolean notify) {
        String tgt = DataStore.getValue(context, "TgtData", account);
        // With no kept ticket the service isn't called, but the phone still forgets the account
        // and the broadcast still goes out.
        if (tgt != null) {
            // The service's answer is ignored: the account is forgotten on the phone even when
            // this call fails.
            ServerApi.post(context, "uss/logout", "tgt", tgt);
        }
        setLogout(context, account, notify);
        // Always TRUE, whatever the service answered.
        return Boolean.TRUE;
    }

    /** Forgets the account on the phone; notify sends the logout broadcast of the SDK. */
    public static void setLogout(Context context, String account, boolean notify) {
        DataStore.remove(context, account);
        if (notify) {
            // setPackage limits the broadcast to this app, so other apps don't receive the status
            // "1".
            context.sendBroadcast(new Intent("android.intent.action.user.LENOVOUSER_STATUS").putExtra("status", "1")
                    .setPackage(context.getPackageName()));
        }
    }
}
