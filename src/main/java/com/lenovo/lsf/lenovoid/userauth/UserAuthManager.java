/*
 * Serves as the public entry point for account features. A lazily created singleton holds the
 * logout receivers, the logout listener and the current quick-login manager. Most static methods
 * route each call to SystemUserAuth when DeviceTypeUtil reports that the system account is used,
 * and to NormalSingleUserAuth otherwise. init has to run before logout broadcasts are received:
 * its LogoutReceiver calls notifyLogoutFinish on status 1. The show* methods open account screens
 * in this app or in an external package and return an error-code string, or null once the screen
 * has been started. release unregisters the receivers and drops the singleton, so the next
 * getInstance builds a fresh one.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lenovo.lsf.lenovoid.AccountInfo;
import com.lenovo.lsf.lenovoid.LOGIN_STATUS;
import com.lenovo.lsf.lenovoid.OnAuthenListener;
import com.lenovo.lsf.lenovoid.OnInitFinishListener;
import com.lenovo.lsf.lenovoid.OnLogoutFinishListener;
import com.lenovo.lsf.lenovoid.OnSTInfoListener;
import com.lenovo.lsf.lenovoid.OnUkiInfoListener;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.StAuthenAdapter;
import com.lenovo.lsf.lenovoid.api.AliasInfo;
import com.lenovo.lsf.lenovoid.api.IdentityInfo;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.ui.ActivationbyMailActivity;
import com.lenovo.lsf.lenovoid.ui.ActivationbyPhoneActivity;
import com.lenovo.lsf.lenovoid.ui.RealnameAuthActivity;
import com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumActivity;
import com.lenovo.lsf.lenovoid.userauth.onekey.OnekeyLoginManager;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.AppInfoUtils;
import com.lenovo.lsf.lenovoid.utility.DeviceTypeUtil;
import com.lenovo.lsf.lenovoid.utility.ErrorMessages;
import com.lenovo.lsf.lenovoid.utility.Logger;

public class UserAuthManager {

    /**
     * Created by the first getInstance call and set back to null by release.
     */
    private static UserAuthManager instance = null;
    /**
     * Set by showLoginRegisterDialog when quick login starts; cancelOnekeyLogin stops it and
     * clears it.
     */
    private OnekeyLoginManager authTask = null;
    /**
     * Stops init from registering a second receiver; release sets it back to false.
     */
    private volatile boolean initialized = false;
    private OnLogoutFinishListener logoutListener;
    /**
     * Registered by init on the application context for both status actions.
     */
    private LogoutReceiver logoutReceiver = null;
    /**
     * Registered through LocalBroadcastManager for the ".user" action only.
     */
    private LogoutReceiver localLogoutReceiver = null;

    private UserAuthManager() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still share one instance.
     */
    public static synchronized UserAuthManager getInstance() {
        if (instance == null) {
            instance = new UserAuthManager();
        }
        return instance;
    }

    public final synchronized void init(Context context, OnInitFinishListener initFinishListener) {
        // Later calls register nothing new but still call the listener, so every caller gets its
        // onInitFinish.
        if (initialized) {
            if (initFinishListener != null)
                initFinishListener.onInitFinish();
            return;
        }
        initialized = true;
        DeviceTypeUtil.getInstance().init(context);
        logoutReceiver = new LogoutReceiver();
        IntentFilter filter = new IntentFilter("android.intent.action.user.LENOVOUSER_STATUS");
        filter.addAction("android.intent.action.LENOVOUSER_STATUS");
        // Registering on the application context ties the receiver to the app, not to the Activity
        // that was passed in, so it stays registered until release.
        context.getApplicationContext().registerReceiver(logoutReceiver, filter);
        if (initFinishListener != null) {
            initFinishListener.onInitFinish();
        }
    }

    public final synchronized void registerLocalLogoutReceiver(Context context) {
        DeviceTypeUtil.getInstance().init(context);
        // A previously registered local receiver is removed first, so repeated calls leave exactly
        // one registered.
        if (this.localLogoutReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this.localLogoutReceiver);
        }
        this.localLogoutReceiver = new LogoutReceiver();
        IntentFilter filter = new IntentFilter("android.intent.action.user.LENOVOUSER_STATUS");
        LocalBroadcastManager.getInstance(context).registerReceiver(this.localLogoutReceiver, filter);
    }

    public final void release(Context context) {
        // The static reference is cleared under the class lock, which getInstance also uses,
        // before this object's receivers are removed under its own lock.
        synchronized (UserAuthManager.class) {
            instance = null;
        }
        synchronized (this) {
            initialized = false;
            if (logoutReceiver != null) {
                context.getApplicationContext().unregisterReceiver(logoutReceiver);
                logoutReceiver = null;
            }
            if (localLogoutReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(localLogoutReceiver);
                localLogoutReceiver = null;
            }
        }
        // getInstance is called only for its side effect before the static reset.
        DeviceTypeUtil.getInstance();
        DeviceTypeUtil.reset();
    }

    public final String getSt(Context context, String usn, boolean isAutoLogin, final OnAuthenListener listener, Bundle bundle) {
        // A missing bundle is replaced so the async path can read and write keys in it.
        if (bundle == null) {
            bundle = new Bundle();
        }
        StAuthenAdapter adapter = new StAuthenAdapter(listener);
        // With a listener the call is asynchronous and returns null. Without one it blocks and
        // returns either the ticket or the error code, both as plain strings. usn is passed on as
        // the rid argument.
        if (listener != null) {
            NormalSingleUserAuth.getStDataAsync(context, usn, adapter, isAutoLogin, bundle);
            return null;
        } else {
            STInfo info = NormalSingleUserAuth.getStData(context, usn, isAutoLogin);
            return info.isStinfo() ? info.getSt() : info.getErrorCode();
        }
    }

    public static LOGIN_STATUS getStatus(Context context) {
        if (DeviceTypeUtil.useSystemAccount(context)) {
            // Status 2 maps to ONLINE and any other value to OFFLINE, in both modes.
            return SystemUserAuth.getStatus(context) == 2
                    ? LOGIN_STATUS.ONLINE : LOGIN_STATUS.OFFLINE;
        }
        return NormalSingleUserAuth.getStatus(context) == 2
                ? LOGIN_STATUS.ONLINE : LOGIN_STATUS.OFFLINE;
    }

    public static String getUserName(Context context) {
        if (DeviceTypeUtil.useSystemAccount(context)) {
            return SystemUserAuth.getUserName(context);
        }
        return NormalSingleUserAuth.getUserName(context);
    }

    public static String getLastErrorCode() {
        return ErrorMessages.getInstance().getLastCode();
    }

    public static String getLastErrorMessage() {
        return ErrorMessages.getInstance().getLastMessage();
    }

    public static String showSetSafemailOrBindPhone(Context context) {
        String s = null;
        try {
            Intent verifyIntent = new Intent();
            String username = null;

            // In system-account mode the screen lives in an external package: the ".user" package
            // when it is installed, the base package otherwise. An unsupported version returns
            // "USS-C0306" before anything else is checked.
            if (DeviceTypeUtil.useSystemAccount(context)) {
                if (!AccountUtil.isBindVersionSupported(context)) {
                    return "USS-C0306";
                }

                if (AccountUtil.hasUserPackage(context)) {
                    verifyIntent.setClassName("com.lenovo.lsf.user",
                            "com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumActivity");
                } else {
                    verifyIntent.setClassName("com.lenovo.lsf",
                            "com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumActivity");
                }
                username = getUserName(context);
            } else {
                verifyIntent.setClass(context, SetSafemailOrBindPhoneNumActivity.class);
                username = NormalSingleUserAuth.getUserName(context);
            }

            // An empty name returns "USS-C0202" before any screen is started; an exception during
            // the launch, such as a missing activity, is turned into "USS-C1000".
            if (TextUtils.isEmpty(username)) {
                return "USS-C0202";
            }
            verifyIntent.putExtra("current_account", username);
            verifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(verifyIntent);
        } catch (Exception e) {
            Logger.debug("UserAuthManager", e.toString());
            s = "USS-C1000";
        }
        return s;
    }

    public static String showAccountActivation(Context context) {
        try {
            Intent verifyIntent = new Intent();
            String username = null;

            if (DeviceTypeUtil.useSystemAccount(context)) {
                if (!AccountUtil.isActivationVersionSupported(context)) {
                    return "USS-C0306";
                }
                username = getUserName(context);
                if (TextUtils.isEmpty(username)) {
                    return "USS-C0202";
                } else {
                    verifyIntent.putExtra("current_account", username);
                }

                // A name containing "@" opens mail activation; any other name, such as one made
                // only of digits, opens phone activation.
                if (username.contains("@")) {
                    if (AccountUtil.hasUserPackage(context)) {
                        verifyIntent.setClassName("com.lenovo.lsf.user",
                                "com.lenovo.lsf.lenovoid.ui.ActivationbyMailActivity");
                    } else {
                        verifyIntent.setClassName("com.lenovo.lsf",
                                "com.lenovo.lsf.lenovoid.ui.ActivationbyMailActivity");
                    }
                } else if (AccountUtil.hasUserPackage(context)) {
                    verifyIntent.setClassName("com.lenovo.lsf.user",
                            "com.lenovo.lsf.lenovoid.ui.ActivationbyPhoneActivity");
                } else {
                    verifyIntent.setClassName("com.lenovo.lsf",
                            "com.lenovo.lsf.lenovoid.ui.ActivationbyPhoneActivity");
                }
            } else {
                username = NormalSingleUserAuth.getUserName(context);
                if (TextUtils.isEmpty(username)) {
                    return "USS-C0202";
                } else {
                    verifyIntent.putExtra("current_account", username);
                }

                if (username.contains("@")) {
                    verifyIntent.setClass(context, ActivationbyMailActivity.class);
                } else {
                    verifyIntent.setClass(context, ActivationbyPhoneActivity.class);
                }
            }

            verifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(verifyIntent);
        } catch (Exception e) {
            e.printStackTrace();
            return "USS-C1000";
        }
        return null;
    }

    public static String showMyselfInformation(Context context) {
        try {
            // Only system-account mode opens this screen; in the other mode the method skips the
            // try body and returns "USS-C0305".
            if (DeviceTypeUtil.useSystemAccount(context)) {
                if (!AccountUtil.isInfoVersionSupported(context)) {
                    return "USS-C0306";
                }
                String account = getUserName(context);
                if (!TextUtils.isEmpty(account)) {
                    Intent intent = new Intent();
                    intent.putExtra("current_account", account);
                    if (AccountUtil.hasUserPackage(context)) {
                        intent.setClassName("com.lenovo.lsf.user",
                                "com.lenovo.lsf.lenovoid.ui.MyselfInformationActivity");
                    } else {
                        intent.setClassName("com.lenovo.lsf",
                                "com.lenovo.lsf.lenovoid.ui.MyselfInformationActivity");
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return null;
                } else {
                    return "USS-C0202";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "USS-C1000";
        }
        return "USS-C0305";
    }

    public static String requestServiceData(Context context, String usn, String credential, String service, String rid) {
        // The last two arguments reach ServerApi in the reverse order of this method's parameters.
        return ServerApi.requestData(context, usn, credential, rid, service);
    }

    public static String getUserId(Context context, String usn, String password) {
        String userId;
        if (DeviceTypeUtil.useSystemAccount(context)) {
            userId = SystemUserAuth.getUserId(context, usn, password);
        } else {
            // NormalSingleUserAuth.getUserId returns "USS-C0202" when no account is stored. That
            // value is not empty, so it is returned as it is and the server lookup below runs only
            // for a stored account with no saved id.
            userId = NormalSingleUserAuth.getUserId(context);
            if (TextUtils.isEmpty(userId)) {
                Logger.debug("UserAuthManager", "getUserId  case 3");
                IdentityInfo info = StInfoFactory.getIdentityInfo(context, usn, password);
                Logger.debug("UserAuthManager", "info == " + info);
                if (info != null) {
                    userId = info.getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        Logger.debug("UserAuthManager", "getUserId  case 4");
                        // The fetched id is saved under the currently stored account name, not
                        // under usn.
                        String cachedUsn = getUserName(context);
                        DataStore.getInstance();
                        DataStore.saveValue(context, "Userid", cachedUsn, userId, null);
                    } else {
                        // A server reply with no id passes its error code back instead; no reply
                        // at all gives "USS-C0206".
                        userId = info.getErrorCode();
                    }
                } else {
                    userId = "USS-C0206";
                }
            }
        }
        return userId;
    }

    public static String getAccountData(Context context, String usn, String password) {
        return NormalSingleUserAuth.getAccountData(context, usn, password);
    }

    public static AccountInfo getAccountInfo(Context context, String usn, String password) {
        AccountInfo accountInfo = new AccountInfo();
        IdentityInfo info = ServerApi.getIdentityInfo(context, usn, password);
        String errorCode = info.getErrorCode();
        if (!TextUtils.isEmpty(errorCode)) {
            accountInfo.setErrorMessage(errorCode);
        } else {
            String phone = info.getPrimaryAccount();
            if (phone == null) {
                // A successful reply with no primary account is reported as "USS-C0203".
                accountInfo.setErrorMessage("USS-C0203");
            } else if (!phone.contains("@") && info.isPrimaryActive()) {
                accountInfo.setBinded(true);
                accountInfo.setPhoneNumber(phone);
            } else {
                AliasInfo aliasInfo = info.getAlias();
                if (aliasInfo != null) {
                    String aliasPhone = aliasInfo.getName();
                    if (aliasPhone != null && !aliasPhone.contains("@")) {
                        String aliasActive = aliasInfo.getStatus();
                        if ("1".equals(aliasActive)) {
                            accountInfo.setBinded(true);
                            accountInfo.setPhoneNumber(aliasPhone);
                        }
                    }
                }
            }
        }
        return accountInfo;
    }

    public final void setOnLogoutFinishListener(OnLogoutFinishListener listener) {
        logoutListener = listener;
    }

    public static String getClientInfo(Context context) {
        return AppInfoUtils.getClientInfo(context);
    }

    /**
     * Called by LogoutReceiver on a status-1 broadcast; nothing happens when no listener is set.
     */
    public final void notifyLogoutFinish() {
        if (logoutListener != null) {
            logoutListener.onLogoutFinish();
        }
    }

    public final void cancelOnekeyLogin() {
        if (authTask != null) {
            // The reference is cleared after cancelling, so a second call does nothing.
            authTask.cancel();
            authTask = null;
        }
    }

    public final void setOnekeyLoginManager(OnekeyLoginManager authTask) {
        this.authTask = authTask;
    }

    public static STInfo getStData(Context context, String rid, boolean checkAccountInfo, OnSTInfoListener listener,
                                Bundle extra) {
        if (extra == null) {
            extra = new Bundle();
        }
        STInfo gstinfo = null;
        // SystemUserAuth receives the listener and handles both forms. In the other mode the call
        // is synchronous only when the listener is null; otherwise the result comes through the
        // listener and null is returned.
        if (DeviceTypeUtil.useSystemAccount(context)) {
            gstinfo = SystemUserAuth.getStData(context, rid, checkAccountInfo, listener, extra);
        } else {
            if (listener == null) {
                gstinfo = NormalSingleUserAuth.getStData(context, rid, checkAccountInfo);
            } else {
                NormalSingleUserAuth.getStDataAsync(context, rid, listener, checkAccountInfo, extra);
                Logger.debug("UserAuthManager", "getStData == null");
            }
        }
        return gstinfo;
    }

    public static void getStDataByQuickLogin(Context context, String rid, boolean checkAccountInfo, OnSTInfoListener listener,
                               Bundle bundle) {
        Logger.info("UserAuthManager", "getStDataByQuickLogin");
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Every mode goes through NormalSingleUserAuth. On system-account devices the quick-login
        // flag is cleared, so when no account is stored showLoginRegisterDialog goes straight to
        // its SystemUserAuth branch.
        if (DeviceTypeUtil.useSystemAccount(context)) {
            bundle.putBoolean("auto_onekey_login", false);
        }
        NormalSingleUserAuth.getStDataAsync(context, rid, listener, checkAccountInfo, bundle);
    }

    static void launchActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static boolean setMotoMigrationFlag(Context context, String motoId) {
        Logger.info("UserAuthManager", "setMotoMigrationFlag");
        return NormalSingleUserAuth.setMotoMigrationFlag(context, motoId);
    }

    public static boolean setSDKLogout(Context context, String usn) {
        Logger.warn("UserAuthManager", "setSDKLogout");
        // Returns false without acting for a null name or in system-account mode.
        if (usn == null || DeviceTypeUtil.useSystemAccount(context)) {
            return false;
        }
        AccountLoginHelper.setLogout(context, usn, true);
        return true;
    }

    public static String[] getifRealNameStat(Context context, String usn, String password) {
        Logger.warn("UserAuthManager", "getifRealNameStat");
        String realnameStatRsp = ServerApi.getRealNameStat(context, usn, password);
        // The server reply is split on "_"; a reply such as "x_y" gives the array ["x", "y"].
        return realnameStatRsp.split("_");
    }

    // Opens the real-name authentication screen with the app's label and the given rid
    public static void startRealnameAuth(Context ctx, String backUrl) {

        // When the package info cannot be read, appName stays null and the screen is still
        // started. backUrl is sent under the "rid" extra.
        String appName = null;
        try {
            appName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 64)
                    .applicationInfo.loadLabel(ctx.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            Intent realnameAuthIntent = new Intent(ctx, RealnameAuthActivity.class);
            realnameAuthIntent.putExtra("appName", appName);
            realnameAuthIntent.putExtra("rid", backUrl);
            ctx.startActivity(realnameAuthIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void setLogEnabled(boolean show) {
        Logger.setEnabled(show);
    }

    /**
     * Same as showSetSafemailOrBindPhone's system-account branch but without the mode check;
     * getUserName still chooses its source by the device mode.
     */
    public static String showSystemSetSafemailOrBindPhone(Context context) {
        String s = null;
        try {
            Intent verifyIntent = new Intent();
            if (!AccountUtil.isBindVersionSupported(context)) {
                return "USS-C0306";
            }

            if (AccountUtil.hasUserPackage(context)) {
                verifyIntent.setClassName("com.lenovo.lsf.user",
                        "com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumActivity");
            } else {
                verifyIntent.setClassName("com.lenovo.lsf",
                        "com.lenovo.lsf.lenovoid.ui.SetSafemailOrBindPhoneNumActivity");
            }
            String username = getUserName(context);

            if (TextUtils.isEmpty(username)) {
                return "USS-C0202";
            }
            verifyIntent.putExtra("current_account", username);
            verifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(verifyIntent);
        } catch (Exception e) {
            Logger.debug("UserAuthManager", e.toString());
            s = "USS-C1000";
        }
        return s;
    }

    /**
     * Same as showAccountActivation's system-account branch without the mode check, using the same
     * "@" rule to choose between mail and phone activation.
     */
    public static String showSystemAccountActivation(Context context) {
        try {
            Intent verifyIntent = new Intent();
            if (!AccountUtil.isActivationVersionSupported(context)) {
                return "USS-C0306";
            }
            String username = getUserName(context);
            if (TextUtils.isEmpty(username)) {
                return "USS-C0202";
            } else {
                verifyIntent.putExtra("current_account", username);
            }

            if (username.contains("@")) {
                if (AccountUtil.hasUserPackage(context)) {
                    verifyIntent.setClassName("com.lenovo.lsf.user",
                            "com.lenovo.lsf.lenovoid.ui.ActivationbyMailActivity");
                } else {
                    verifyIntent.setClassName("com.lenovo.lsf",
                            "com.lenovo.lsf.lenovoid.ui.ActivationbyMailActivity");
                }
            } else if (AccountUtil.hasUserPackage(context)) {
                verifyIntent.setClassName("com.lenovo.lsf.user",
                        "com.lenovo.lsf.lenovoid.ui.ActivationbyPhoneActivity");
            } else {
                verifyIntent.setClassName("com.lenovo.lsf",
                        "com.lenovo.lsf.lenovoid.ui.ActivationbyPhoneActivity");
            }

            verifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(verifyIntent);
        } catch (Exception e) {
            e.printStackTrace();
            return "USS-C1000";
        }
        return null;
    }

    /**
     * Same as showMyselfInformation's system-account branch without the mode check, so it never
     * returns "USS-C0305".
     */
    public static String showSystemMyselfInformation(Context context) {
        try {
            if (!AccountUtil.isInfoVersionSupported(context)) {
                return "USS-C0306";
            }
            String account = getUserName(context);
            if (!TextUtils.isEmpty(account)) {
                Intent intent = new Intent();
                intent.putExtra("current_account", account);
                if (AccountUtil.hasUserPackage(context)) {
                    intent.setClassName("com.lenovo.lsf.user",
                            "com.lenovo.lsf.lenovoid.ui.MyselfInformationActivity");
                } else {
                    intent.setClassName("com.lenovo.lsf",
                            "com.lenovo.lsf.lenovoid.ui.MyselfInformationActivity");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return null;
            } else {
                return "USS-C0202";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "USS-C1000";
        }
    }

    /**
     * Each call starts a new UkiInfoFetchThread with this manager, and the result arrives through
     * the listener.
     */
    public final void fetchUkiInfo(Context context, OnUkiInfoListener listener, String productId) {
        UkiInfoFetchThread thread = new UkiInfoFetchThread(this, context, productId, listener);
        thread.start();
    }

    /**
     * Has the same body as fetchUkiInfo.
     */
    public final void fetchUkiInfoAlt(Context context, OnUkiInfoListener listener, String productId) {
        UkiInfoFetchThread thread = new UkiInfoFetchThread(this, context, productId, listener);
        thread.start();
    }

}
