package com.lenovo.lsf.lenovoid;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lenovo.lsf.account.PsUserSettingActivity;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.UserAuthManager;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.AppInfoUtils;
import com.lenovo.lsf.lenovoid.utility.DeviceTypeUtil;

/**
 * User account login API
 */
public class LenovoIDApi {

	/** Accout offline **/
	public static final String LENOVOUSER_OFFLINE = "1";

	/** Account online **/
	public static final String LENOVOUSER_ONLINE = "2";

	public static final String PRE_AUTHTOKEN = "authToken";

	public static final String PRE_USERNAME = "username";

    public static final String PRE_AUTO_TRY_NORMAL_LOGIN = "auto_try_normal_login";

    public static final String PRE_AUTO_ONEKEY_LOGIN = "auto_onekey_login";

    public static final String PRE_AUTO_ONEKEY_LOGIN_TIME_OUT = "auto_onekey_login_time_out";

    public static final String PRE_AUTO_ONEKEY_LOGIN_NO_UI_AND_SSO = "auto_onekey_login_no_ui_sso";

	private LenovoIDApi() {

	}

	/**
	 * 
	 * Initialization
	 * 
	 * @param context
	 * @param appKey
	 *            not used
	 * @param l
	 */
	public static void init(Context context, String appKey, OnInitFinishListener l) {
		UserAuthManager.getInstance().init(context, l);
	}

	/**
	 * get login status
	 * 
	 * @param context
	 */
	public static LOGIN_STATUS getStatus(final Context context) {
		return UserAuthManager.getInstance().getStatus(context);
	}

	/**
	 * get Account
	 * 
	 * @param context
	 * @return getAccount
	 */
	public static String getUserName(Context context) {
		return UserAuthManager.getInstance().getUserName(context);
	}

	/**
	 * Get the user id of the logged in account
	 * 
	 * @param context
	 *            context
	 * @param appid
	 *            appid
	 * @param channel
	 *            channelid
	 * @return UserId, or an error message when there is no account or the
	 *         lookup failed
	 */
	public static AccountInfo getUserId(Context context, String appid, String channel) {
	      
        AccountInfo info = new AccountInfo();
        // An empty or null user name means no login, so the user id lookup is skipped and the
        // error code is returned instead.
        if(TextUtils.isEmpty(getUserName(context))){
            info.setErrorMessage("USS-C0202");
   
        }else{
            // The lookup returns either a user id or an error code; error codes are told apart
            // only by their "USS-" prefix.
            String userid=UserAuthManager.getInstance().getUserId(context, appid, channel);
            // An empty result is reported as its own error code rather than as an empty user id.
            if(TextUtils.isEmpty(userid)){
                info.setErrorMessage("USS-C1000");
            }else{
                // A real user id must never start with "USS-", or it would be reported as an error
                // message.
                if(!userid.startsWith("USS-")){
                    info.setUserId(userid);
                }else{
                    info.setErrorMessage(userid);
                }
            }
        }      
        return info;
    }

	/**
	 * Get the location of the account
	 * 
	 * @param context
	 *            context
	 * @param appid
	 *            appid
	 * @param channel
	 *            channleId
	 * @return Account location
	 */
	public static String getRegistLogcation(Context context, String appid, String channel) {
		// This returns the account data cached on the phone (fetched once when missing), not a
		// freshly looked-up location.
		return UserAuthManager.getInstance().getAccountData(context, appid, channel);
	}

	/**
	 * Not supported, always returns null
	 * 
	 * @param context
	 * @param appId
	 */
	public static String getMD5AuthToken(Context context, String appId) {
		return null;
	}

	/**
	 * Obtain ST
	 * 
	 * @param context
	 *            Context
	 * @return ST, or the error code
	 */
	public static String getStData(Context context, String appId) {
		// Uses the cached ST when one exists; pass true to the three-argument overload to force a
		// refresh.
		return getStData(context, appId, false);
	}

	/**
	 * 
	 * Obtain ST
	 * 
	 * @param context
	 * @param appId
	 * @param forceRefresh
	 * @return ST, or the error code
	 */
	public static String getStData(Context context, String appId, boolean forceRefresh) {
		// A null listener and null options make this call synchronous, so it must not be made on
		// the main thread if it goes to the network.
		STInfo info = UserAuthManager.getInstance().getStData(context, appId, forceRefresh, null, null);
		// On failure the error code is returned in the same string slot, so callers must check for
		// an error code before using the result as an ST.
		if (info.isStinfo()) {
			return info.getSt();
		} else {
			return info.getErrorCode();
		}
	}

	/**
	 * Obtain ST asynchronously
	 * 
	 * @param context
	 * @param appId
	 * @param l
	 */
	public static void getStData(Context context, String appId, OnAuthenListener l) {
		// The adapter turns the STInfo callback into a (success, ST or error code) pair for the
		// listener.
		StAuthenAdapter stAdapter = new StAuthenAdapter(l);
		UserAuthManager.getInstance().getStData(context, appId, false, stAdapter, null);
	}

	/**
	 * Obtain ST asynchronously
	 * 
	 * @param context
	 * @param appId
	 * @param l
	 * @param forceRefresh
	 */
	public static void getStData(Context context, String appId, OnAuthenListener l, boolean forceRefresh) {
		StAuthenAdapter stAdapter = new StAuthenAdapter(l);
		UserAuthManager.getInstance().getStData(context, appId, forceRefresh, stAdapter, null);
	}

	/**
	 * Obtain ST asynchronously with options; one-key login is switched off in
	 * the given options
	 * 
	 * @param context
	 * @param appId
	 * @param l
	 * @param forceRefresh
	 * @param options
	 */
	public static void getStData(Context context, String appId, OnAuthenListener l, boolean forceRefresh,
			Bundle options) {
		// The caller's Bundle is changed in place; with null options the flag is not set and the
		// defaults apply.
		QuickLoginAdapter oneKeyAdapter = new QuickLoginAdapter(l);
		if (options != null) {
			// Forces one-key login off even if the caller asked for it under this key.
			options.putBoolean(PRE_AUTO_ONEKEY_LOGIN, false);
		}
		UserAuthManager.getInstance().getStData(context, appId, forceRefresh, oneKeyAdapter, options);
	}

	/**
	 * Fast login
	 * 
	 * @param context
	 * @param appId
	 * @param l
	 * @param forceRefresh
	 * @param options
	 */
	public static void getStDataByQuickLogin(Context context, String appId, OnAuthenListener l, boolean forceRefresh,
			Bundle options) {
		QuickLoginAdapter quickLoginAdapter = new QuickLoginAdapter(l);
		UserAuthManager.getInstance().getStDataByQuickLogin(context, appId, forceRefresh, quickLoginAdapter, options);
	}

	/**
	 * Get the error code
	 * 
	 * @param context
	 * @return The error code
	 */
	public static String getLastError(Context context) {
		return UserAuthManager.getInstance().getLastErrorCode();
	}

	/**
	 * Get error message
	 * 
	 * @param context
	 * @return Error message
	 */
	public static String getLastErrorString(Context context) {
		return UserAuthManager.getInstance().getLastErrorMessage();
	}

	/**
	 * Open the personal data page
	 * 
	 * @param context
	 *            context
	 * @param channel
	 */
	public static void showAccountPage(Context context, String channel) {
		final Context v = context;      
		// Stays null if the package lookup fails, and the page is then opened without an app name.
		String appName = null;
		try {
			PackageManager pm = v.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(v.getPackageName(), PackageManager.GET_SIGNATURES);
			appName = pi.applicationInfo.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
        try {
            Intent intent = new Intent();
            // Tablets open the settings page of a separately installed package; phones open the
            // activity bundled in this SDK.
            if (DeviceTypeUtil.isTablet(context)
            		){
                // The user app package is preferred when it is installed; otherwise the page of
                // the "com.lenovo.lsf" package is used.
                if(AccountUtil.isUserAppInstalled(v)){
                    intent.setClassName("com.lenovo.lsf.user", "com.lenovo.lsf.account.PsUserSettingActivity");
                }else{
                    intent.setClassName("com.lenovo.lsf", "com.lenovo.lsf.account.PsUserSettingActivity");                  
                }   
                String accountName = UserAuthManager.getInstance().getUserName(v);
                // With no logged-in account the "account" extra is left out, not set to null.
                if(!TextUtils.isEmpty(accountName)){
                    intent.putExtra("account", new Account(accountName, AccountUtil.getAccountType(context)));
                }
                
            } else {
                intent.setClass(v, PsUserSettingActivity.class);
                // Phones pass the stored account as it is, even when no account is stored.
                intent.putExtra("account", NormalSingleUserAuth.getUserName(context));                      
            }
            intent.putExtra("appName", appName);
            intent.putExtra("rid", channel);
            intent.putExtra("source", AppInfoUtils.getSource(context));
            // Any failure to start the page, such as a missing target activity, is caught and only
            // logged.
            v.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	/**
	 * Logout Listening
	 * 
	 * @param l
	 */
	public static void setLogoutFinishListener(OnLogoutFinishListener l) {
		UserAuthManager.getInstance().setOnLogoutFinishListener(l);
	}

	/**
	 * Get device ID
	 * 
	 * @param context
	 * @return Device ID
	 */
	public static String getDeviceId(Context context) {
		// The device id is read through getChannelId; the name does not match the value returned.
		return UserAuthManager.getInstance().getClientInfo(context);
	}

	/**
	 * Query for account
	 * 
	 * @param context
	 *            The context
	 * @param username
	 *            Query account
	 * @param clientId
	 *            ClientId
	 * @param options
	 * @param proxyAuthToken
	 *            AuthToken
	 * @return Query result
	 */
	public static String checkAccount(Context context, String username, String clientId, String options,
			String proxyAuthToken) {
		return UserAuthManager.getInstance().requestServiceData(context, username, proxyAuthToken, options, clientId);
	}

	/**
	 * Get personal information on account information
	 * 
	 * @param context
	 *            context
	 * @param appId
	 *            appId
	 * @param channelId
	 *            channelId
	 */
	public static AccountInfo getAccountInfo(Context context, String appId, String channelId) {
		return UserAuthManager.getInstance().getAccountInfo(context, appId, channelId);
	}

	/**
	 * Open the bind page
	 * 
	 * @param context
	 * @return errorcode
	 */
	public static String showBindPage(Context context) {
		return UserAuthManager.getInstance().showSetSafemailOrBindPhone(context);
	}

	/**
	 * Open the activation page
	 * 
	 * @param context
	 */
	public static String showActivePage(Context context) {
		return UserAuthManager.getInstance().showAccountActivation(context);
	}

	/**
	 * Open personal information registration page
	 * 
	 * @param context
	 * @return Error code
	 */
	public static String showUkiInfoPage(Context context) {
		return UserAuthManager.getInstance().showMyselfInformation(context);
	}

	/**
	 * Get personal information
	 * 
	 * @param context
	 * @param l
	 * @param clientId
	 */
	public static void getUkiInfo(Context context, OnUkiInfoListener l, String clientId) {
		UserAuthManager.getInstance().fetchUkiInfo(context, l, clientId);
	}

	/**
	 * Release resources SDK
	 * 
	 * @param context
	 */
	public static void unInit(Context context) {
		UserAuthManager.getInstance().release(context);
	}

	/**
	 * Get the full name
	 * 
	 * @param context
	 * @param l
	 * @param clientId
	 */
	public static void getUkiFullname(Context context, OnUkiInfoListener l, String clientId) {
		UserAuthManager.getInstance().fetchUkiInfoAlt(context, l, clientId);
	}

	/**
	 * Get ST, return STInfo structure
	 * 
	 * @param context
	 *            Context
	 * @param appId
	 *            appId
	 * @return STInfo
	 */
	public static STInfo getStDataInfoEx(Context context, String appId) {
		// Always forces a refresh, unlike getStData, which uses the cached ST by default.
		return UserAuthManager.getInstance().getStData(context, appId, true, null, null);
	}

	/**
	 * Asynchronous access to ST, the callback return STInfo structure
	 * 
	 * @param context
	 *            Context
	 * @param appId
	 *            appId
	 * @param l
	 *            Listening
	 */
	public static void getStDataInfoEx(Context context, String appId, final OnSTInfoListener l) {
		// Always forces a refresh, and the listener gets the raw STInfo without an adapter.
		UserAuthManager.getInstance().getStData(context, appId, true, l, null);
	}

	/**
	 * Mark the account to migrate the data completion flag
	 * 
	 * @param context
	 * @param appId
	 *            appId
	 */
	public static boolean setMotoMigrationFlag(Context context, String appId) {
		return UserAuthManager.getInstance().setMotoMigrationFlag(context, appId);
	}

	/**
	 * Processing sdk accounts logged out
	 * 
	 * @param context
	 */
	public static boolean setLogout(Context context) {
		// Logs out whichever account is current, which may be null if no one is logged in.
		return UserAuthManager.getInstance().setSDKLogout(context, getUserName(context));
	}

	/**
	 * Get the real name authentication state
	 * 
	 * @param context
	 * @param appid
	 * @param channelId
	 */
	public static String[] showRealNameState(Context context, String appid, String channelId) {
		return UserAuthManager.getInstance().getifRealNameStat(context, appid, channelId);
	}

	/**
	 * Jump logged in real-name web page; returns false when there is no
	 * account
	 * 
	 * @param context
	 * @param appId
	 */
	public static boolean showRealNamePage(Context context, String appId) {
		boolean isRealName = false;
		String username = LenovoIDApi.getUserName(context);
		// Only null counts as no account here; an empty name still opens the page, unlike
		// getUserId, which treats empty as no account.
		if (username != null) {
			UserAuthManager.getInstance().startRealnameAuth(context, appId);
			isRealName = true;
		}
		return isRealName;
	}

	/**
	 * Turn log
	 * 
	 * @param falg
	 */
	public static void removeLog(boolean falg) {
		// The flag is passed straight to setDebugMode, so true turns debug mode on despite the
		// method name.
		UserAuthManager.getInstance().setLogEnabled(falg);
	}

}
