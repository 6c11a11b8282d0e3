/*
 * Gets service tickets (STInfo) and account data for apps that keep their own account store
 * instead of the system account. The current user is always the first name in DataStore's account
 * list. With no stored name, the synchronous path returns a failed STInfo carrying "USS-C0202",
 * while the async path goes to showLoginRegisterDialog, which may try quick login, hand off to
 * SystemUserAuth or open PsLoginActivity. A successful ticket resets ErrorMessages with an empty
 * string. The static flags handleBySelf and noUiSso are rewritten from the caller's bundle on each
 * quick-login attempt and keep their last values afterwards.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.lenovo.support.common.util.ProgressHelper;
import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.ui.PsLoginActivity;
import com.lenovo.lsf.lenovoid.userauth.onekey.OnekeyLoginManager;
import com.lenovo.lsf.lenovoid.utility.AccountStore;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.AppInfoUtils;
import com.lenovo.lsf.lenovoid.utility.DeviceTypeUtil;
import com.lenovo.lsf.lenovoid.utility.ErrorMessages;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

public final class NormalSingleUserAuth {

    static boolean handleBySelf = false;
    static boolean noUiSso = false;

    // Delivers the result to the listener, ignoring any exception thrown by it
    static void notifyListener(OnSTInfoListener listener, STInfo info) {
        // A null listener is skipped, and an exception thrown by the listener is swallowed so it
        // cannot reach the caller.
        if (listener != null) {
            try {
                listener.onFinished(info);
            } catch (Exception ignored) {
            }
        }
    }

    // 1 = offline, 2 = online
    public static int getStatus(Context context) {
        // Online here only means that some account name is stored; no ticket or server check is
        // made.
        if (getUserName(context) == null) {
            Logger.debug("NormalSingleUserAuth", "getStatus offline");
            return 1;
        }
        return 2;
    }

    public static String getUserName(Context context) {
        // getInstance is called only for its side effect; its result is discarded and the static
        // accessors are used instead.
        DataStore.getInstance();
        String[] accounts = DataStore.getAccounts(context);
        if ((accounts != null) && (accounts.length > 0)) {
            return accounts[0];
        }
        return null;
    }

    /**
     * With no stored account the error code "USS-C0202" comes back in place of an id, so a
     * non-null result is not always an id.
     */
    public static String getUserId(Context context) {
        String userName = getUserName(context);
        if (userName == null) {
            return "USS-C0202";
        }
        DataStore.getInstance();
        return DataStore.getValue(context, "Userid", userName);
    }

    /**
     * The cached copy wins, and the server is asked, with the given password, only when nothing is
     * cached for that name.
     */
    public static String getAccountData(Context context, String userName, String password) {
        DataStore.getInstance();
        String data = DataStore.getCachedData(context, userName);
        if (data == null) {
            data = ServerApi.getIdentityInfo(context, userName, password).getDetail();
        }
        return data;
    }

    private static String getSignature(Context context) {
        String signature = null;
        try {
            // The flag value 64 is PackageManager.GET_SIGNATURES, so the signatures array is
            // filled. Only the first signature is encoded, and any failure leaves the result null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 64);
            signature = AccountUtil.encodeSignature(packageInfo.signatures[0].toByteArray());
        } catch (Exception ignored) {
        }
        return signature;
    }

    /**
     * For an Activity the listener runs on its UI thread through FinishListenerRunnable; for any
     * other context it runs on the calling thread. Unlike notifyListener, exceptions from the
     * listener are not caught here.
     */
    static void deliverResult(Context context, OnSTInfoListener stInfoListener, STInfo stInfo) {
        if ((context instanceof Activity)) {
            ((Activity) context).runOnUiThread(new FinishListenerRunnable(stInfoListener, stInfo));
        } else {
            stInfoListener.onFinished(stInfo);
        }
    }

    /**
     * Blocks on the request. getUserId returns an error code rather than null when no account is
     * stored, so the progress report also runs then; it is skipped only when DataStore has no
     * saved id for a stored account.
     */
    public static STInfo getStData(Context context, String rid, boolean checkAccountInfo) {
        String userName = getUserName(context);
        STInfo info = requestStData(context, rid, userName, checkAccountInfo, null);
        if (getUserId(context) != null) {
            ProgressHelper.getInstance();
            ProgressHelper.report();
        }
        return info;
    }

    public static STInfo requestStData(Context context, String rid, String userName, boolean checkAccountInfo, String extra) {
        STInfo stInfo = null;
        // With no account the failure is built locally and no request is sent.
        if (userName == null) {
            stInfo = StInfoFactory.create(false, "USS-C0202", null);
        } else {
            // checkAccountInfo chooses the checked request; both helpers receive the same rid,
            // user name and extra.
            if (checkAccountInfo) {
                stInfo = AccountLoginHelper.requestStChecked(context, rid, userName, extra);
            } else {
                stInfo = AccountLoginHelper.requestSt(context, rid, userName, null, extra, null);
            }
            if (stInfo.isStinfo()) {
                ErrorMessages.getInstance().update("", context);
            }
        }
        return stInfo;
    }

    /**
     * With no account the login path runs on the caller's thread; otherwise StInfoFetchThread does
     * the request in the background and reports through the listener.
     */
    public static void getStDataAsync(final Context context, String rid,
                               OnSTInfoListener listener, boolean checkAccountInfo, Bundle bundle) {
        final String userName = getUserName(context);
        if (userName == null) {
            showLoginRegisterDialog(context, rid, listener, bundle);
        } else {
            new StInfoFetchThread(context, rid, checkAccountInfo, userName, listener, bundle).start();
        }

    }

    static void showLoginRegisterDialog(Context context, String rid, OnSTInfoListener listener, Bundle bundle) {
        // Quick login is tried only when the bundle asks for it and fewer than 40 attempts have
        // been counted; otherwise the code falls through to the system-account or activity login
        // below, unless one of the early failures returns first.
        if (bundle.getBoolean("auto_onekey_login", false)) {
            noUiSso = bundle.getBoolean("auto_onekey_login_no_ui_sso", false);
            if (AccountUtil.getOnekeyLoginCount(context) < 40) {
                Logger.debug("NormalSingleUserAuth", "showLoginRegisterDialog onekey");
                handleBySelf = bundle.getBoolean("auto_onekey_login_handle_by_self", false);
                if ((AccountStore.isOnekeyAvailable(context)) && (!AccountStore.isOnekeyBlocked(context))) {
                    long timeOut = bundle.getLong("auto_onekey_login_time_out");
                    // A missing key reads as 0, which is outside 5..40 and becomes 40; a value of
                    // 20 is kept as it is.
                    if (timeOut < 5L || timeOut > 40L) {
                        timeOut = 40L;
                    }
                    // Any earlier quick-login manager is cancelled first, so only the one
                    // registered below can still report.
                    UserAuthManager.getInstance().cancelOnekeyLogin();
                    OnekeyLoginListener loginListener = new OnekeyLoginListener(context, listener, rid);
                    if (timeOut < 5L || timeOut > 40L) {
                        timeOut = 40L;
                    }
                    String signature = getSignature(context);
                    String packageName = context.getPackageName();
                    OnekeyLoginManager loginManager = new
                            OnekeyLoginManager(context,
                            loginListener, timeOut, rid,
                            "native", packageName, signature);
                    loginManager.start();
                    UserAuthManager.getInstance().setOnekeyLoginManager(loginManager);
                    return;
                }
                // Quick login is unavailable or blocked: with handleBySelf the caller gets the
                // "sim_error" message at once; otherwise the normal login UI below is used.
                if (handleBySelf) {
                    STInfo info = StInfoFactory.create(false,
                            context.getResources().getString(
                                    ResourceUtil.getResourceId(context, "string", "sim_error")),
                            null);
                    deliverResult(context, listener, info);
                    return;
                }
            } else if (noUiSso) {
                STInfo info = StInfoFactory.create(false,
                        context.getResources().getString(ResourceUtil.getResourceId(context, "string",
                                "auto_oneKeyLogin_times_more_than_limit")),
                        null);
                deliverResult(context, listener, info);
                return;
            }
        }
        if (DeviceTypeUtil.useSystemAccount(context)) {
            // The flag is cleared in the caller's own bundle before it is passed on, and the
            // listener is wrapped in StInfoListenerAdapter.
            bundle.putBoolean("auto_onekey_login", false);
            SystemUserAuth.getStData(context, rid, false,
                    new StInfoListenerAdapter(context, listener), bundle);
        } else {
            // The listener reaches PsLoginActivity through a static setter, so it has to be set
            // before the activity starts. FLAG_ACTIVITY_NEW_TASK is required because the context
            // may not be an Activity.
            PsLoginActivity.setStInfoListener(listener);
            Intent intent = new Intent(context, PsLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bundle.putString("rid", rid);
            bundle.putString("source", AppInfoUtils.getSource(context));
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    public static boolean setMotoMigrationFlag(Context context, String motoId) {
        boolean result = false;
        // Only a null id or one containing "@" sends the request; any other id returns false
        // without doing anything.
        if ((motoId == null) || (motoId.contains("@"))) {
            Logger.info("NormalSingleUserAuth", "setMotoMigrationFlag username right");
            Intent intent = new Intent();
            intent.setClassName("com.lenovo.lsf.user",
                    "com.lenovo.lsf.account.service.IDService");
            intent.putExtra("acttype", 13);
            intent.putExtra("motoid", motoId);
            try {
                // startService returns null when no matching service is found, which gives false;
                // an exception is logged and also gives false.
                if (context.startService(intent) != null) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.info("NormalSingleUserAuth", "setMotoMigrationFlag flag :" + result);
        }
        return result;
    }
}
