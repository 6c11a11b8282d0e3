/*
 * Handles the server reply to a code request made from the phone registration second step. The
 * response code is reduced to a number. Zero clears the pending account and phone and restarts the
 * sixty-second resend countdown, 140 and 160 go to the helper, and anything else goes to
 * handleErrorCode. The resend button is disabled before the request starts.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.api.ServerResponse;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;

import java.util.Locale;

final class SecondStepRegistTask extends RegistByPhoneLoginTask {
    int errorCode;
    final RegistByPhoneActivitySecondStep activity4;

    protected final void onPostExecute(Object obj) {
        ServerResponse serverresponse = (ServerResponse) obj;
        ProgressDialogUtil.dismiss();
        // With no progress dialog, the reply is dropped once the shared progress dialog is closed.
        if (activity4.progressDialog == null) {
            return;
        } else {
            activity4.progressDialog.dismiss();
            activity4.resetSendButton();
            String code = serverresponse.getCode();
            String normalized = code.toLowerCase(Locale.US).replace("-", "_");
            Logger.debug("RegistByPhoneActivity", normalized);
            // For example, "USS-0160" becomes "uss_0160", and substring(4) gives "0160", parsed as
            // 160. Codes not starting with "uss" count as 0, the success case.
            if (normalized != null && normalized.substring(0, 3).equalsIgnoreCase("USS"))
                errorCode = Integer.valueOf(normalized.substring(4)).intValue();
            else
                errorCode = 0;
            Logger.debug("RegistByPhoneActivity", (new StringBuilder("ret--")).append(errorCode).toString());
            if (errorCode == 0) {
                activity4.pendingAccount = null;
                activity4.pendingPhone = null;
                activity4.helper.dismiss();
                activity4.resendButton.setEnabled(false);
                ResendCountDownTimer2 resendcountdowntimer = new ResendCountDownTimer2(activity4);
                resendcountdowntimer.start();
            } else if (errorCode == 140) {
                activity4.helper.showError(errorCode);
            } else if (errorCode == 160) {
                activity4.helper.show();
                RegistByPhoneCallbackAdapter registbyphonecallbackadapter = new RegistByPhoneCallbackAdapter(this);
                activity4.helper.setCallback(registbyphonecallbackadapter);
            } else {
                // The raw code, not the normalized one, is passed on.
                activity4.handleErrorCode(code);
                return;
            }
        }
    }

    protected final void onPreExecute() {
        activity4.resendButton.setEnabled(false);
    }

    private SecondStepRegistTask(RegistByPhoneActivitySecondStep registbyphoneactivitysecondstep) {
        super(registbyphoneactivitysecondstep, (byte) 0);
        activity4 = registbyphoneactivitysecondstep;
    }

    SecondStepRegistTask(RegistByPhoneActivitySecondStep registbyphoneactivitysecondstep,
                         byte dummy) {
        this(registbyphoneactivitysecondstep);
    }
}
