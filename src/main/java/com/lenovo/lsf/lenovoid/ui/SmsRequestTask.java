/*
 * Interprets the server reply to an SMS code request from the phone registration screen. Success
 * clears the pending account and phone and moves to the second step with the requested number.
 * Code 140 shows a helper error, 160 opens the helper with a callback that retries, and other
 * codes go to handleErrorCode.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.api.ServerResponse;
import com.lenovo.lsf.lenovoid.utility.Logger;

import java.util.Locale;

final class SmsRequestTask extends BaseRequestTask {

    final RegistByPhoneActivity activity3;
    int errorCode;

    SmsRequestTask(RegistByPhoneActivity activity) {
        super(activity, (byte) 0);
        activity3 = activity;
    }

    SmsRequestTask(RegistByPhoneActivity activity,
                          byte dummy) {
        this(activity);
    }

    protected final void onPostExecute(Object obj) {
        ServerResponse serverResponse = (ServerResponse) obj;
        activity3.dismissProgress();
        String result = serverResponse.getCode();
        //Transforms USS-0xxx to uss_0xxx
        String str = result.toLowerCase(Locale.US).replace("-", "_");
        Logger.debug(activity3.tag, result);
        // For example, "USS-0140" becomes "uss_0140", and substring(4) gives "0140", parsed as
        // 140. Replies not starting with "uss" count as 0.
        if ((str != null) && str.substring(0, 3).equalsIgnoreCase("USS")) {
            errorCode = Integer.valueOf(str.substring(4));
        } else {
            errorCode = 0;
        }
        Logger.debug(activity3.tag, "ret--" + errorCode);
        if (errorCode == 0) {
            activity3.pendingAccount = null;
            activity3.pendingPhone = null;
            activity3.helper.dismiss();
            activity3.startSecondStep(getPhone());
        } else if (errorCode == 140) {
            activity3.helper.showError(errorCode);
        } else if (errorCode == 160) {
            activity3.helper.show();
            activity3.helper.setCallback(new SmsRequestCallback(this));
        } else {
            activity3.handleErrorCode(result);
        }
    }
}
