/*
 * Listens for account-status broadcasts and, when one reports status 1, calls notifyLogoutFinish
 * on the UserAuthManager singleton so its logout listener fires. It first picks which of the two
 * status actions counts for this environment, then ignores broadcasts with any other action or
 * with a status extra that is not a number.
 */
package com.lenovo.lsf.lenovoid.userauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.LenovoSetBean;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ThemeUtil;

public class LogoutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent receiveIntent) {
        // The action without the ".user" segment is chosen only when the user package is absent,
        // the service is available and the settings bean is null or has is_contect_apk set; every
        // other case expects the ".user" action.
        String logoutReceiverName = null;
        if (!AccountUtil.hasUserPackage(context)) {
            if (AccountUtil.isLsfAvailable(context)) {
                LenovoSetBean bean = ThemeUtil.getSetBean(context);
                if (bean != null && !bean.is_contect_apk) {
                    logoutReceiverName = "android.intent.action.user.LENOVOUSER_STATUS";
                } else {
                    logoutReceiverName = "android.intent.action.LENOVOUSER_STATUS";
                }
            } else {
                logoutReceiverName = "android.intent.action.user.LENOVOUSER_STATUS";
            }
        } else {
            logoutReceiverName = "android.intent.action.user.LENOVOUSER_STATUS";
        }

        if (logoutReceiverName.equals(receiveIntent.getAction())) {
            int status;
            try {
                // Integer.parseInt throws NumberFormatException on a missing extra (null) as well
                // as on non-numeric text, so both cases end here without notifying anyone.
                status = Integer.parseInt(receiveIntent.getStringExtra("status"));
            } catch (NumberFormatException e) {
                Logger.debug("UserAuthManager", e.toString());
                return;
            }
            Logger.info("UserAuthManager", status
                    + "--state");
            // Any status other than 1 is only logged.
            if (status == 1) {
                UserAuthManager.getInstance().notifyLogoutFinish();
            }
        }
    }

}
