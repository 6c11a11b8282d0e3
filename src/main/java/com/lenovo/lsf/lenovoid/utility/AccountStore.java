package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lenovo.lsf.lenovoid.api.BindInfo;
import com.lenovo.lsf.lenovoid.data.DataStore;

/**
 * What one-key login needs of the phone: a SIM, no airplane mode, and not too many tries already; the
 * session of a binding through another app.
 */
public final class AccountStore {

    public static boolean hasSimCard(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent, locked or PIN-required SIM doesn't.
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isAirplaneMode(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static boolean isOnekeyAvailable(Context context) {
        // One-key login needs all three: a ready SIM, airplane mode off and a supported device.
        return hasSimCard(context) && !isAirplaneMode(context) && !DeviceTypeUtil.isOnekeyUnsupported(context);
    }

    public static boolean isOnekeyBlocked(Context context) {
        // The count grows by one per successful one-key login and is not reset here. From 40 on,
        // one-key login stays blocked.
        return AccountUtil.getOnekeyLoginCount(context) >= AccountUtil.ONEKEY_LOGIN_LIMIT;
    }

    /** Keeps the session of a binding through another app. */
    public static void save(Context context, BindInfo info) {
        // A new session overwrites the one kept before.
        DataStore.putString(context, "BindSession", info.getSessionId());
    }
}
