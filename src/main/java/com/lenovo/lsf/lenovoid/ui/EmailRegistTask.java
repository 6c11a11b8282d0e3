/*
 * Registers an account by email in the background and, when the server accepts it, logs the user
 * in and stores a result for the calling screen. On a server error, runRegist saves an error code
 * and cancels the task, so onCancelled shows the message instead of onPostExecute. On success,
 * publishProgress switches the dialog text to the login message before the login call.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.LoginResult;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.StInfoFactory;
import com.lenovo.lsf.lenovoid.utility.AccountUtil;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.Logger;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

import java.util.Locale;

final class EmailRegistTask extends RegistTask {
    final RegistByEmailActivity activity2;

    protected final Object doInBackground(Object params[]) {
        return runRegist((String[]) params);
    }

    protected final void onPostExecute(Object obj) {
        // runRegist returns false only after cancelling, and a cancelled task gets onCancelled
        // instead, so the flag here is true.
        Boolean loggedIn = (Boolean) obj;
        Logger.debug("EmailRegistTask", (new StringBuilder("regist finish, logined:")).append(loggedIn).toString());
        try {
            // Any exception from dismiss is caught so dismissRegistProgress in finally still runs.
            activity2.progressDialog.dismiss();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            activity2.dismissRegistProgress();
        }
        if (loggedIn)
            activity2.onRegistSuccess();
        else
            activity2.resetRegistState();
    }

    protected final void onProgressUpdate(Object params[]) {
        if (activity2.progressDialog != null)
            DialogUtil.setMessage(activity2.progressDialog, activity2.getString(ResourceUtil.getResourceId(activity2, "string", "com_lenovo_lsf_string_regist_sucess_and_login")));
    }

    public EmailRegistTask(RegistByEmailActivity registbyemailactivity) {
        super(registbyemailactivity);
        activity2 = registbyemailactivity;
    }

    protected final Boolean runRegist(String... strings) {
        boolean success = true;
        // strings[0] is also the login name and strings[1] the password used below. A return of 0
        // means the account was created.
        int i = ServerApi.registByEmail(activity2.getBaseContext(), strings[0], strings[1], strings[2], strings[3], strings[4]);
        if (i != 0) {
            // For example, a return of 140 becomes "USS-0140", which onCancelled maps to a string
            // resource.
            setErrorCode((new StringBuilder("USS-0")).append(i).toString());
            success = false;
            // cancel(false) lets this call finish, and AsyncTask then calls onCancelled instead of
            // onPostExecute.
            cancel(false);
        } else {
            publishProgress(new Boolean[]{Boolean.valueOf(success)});
            int j = AccountUtil.detectAccountType(strings[0]);
            LoginResult loginResult = AccountLoginHelper.login(activity2.getBaseContext(), strings[0], strings[1], j, false, activity2.registrationId);
            // No result is filled when login fails. With a registrationId, ST data is requested
            // for the stored user name, falling back to an STInfo built from the login result when
            // the reply is not one.
            if (!loginResult.failed)
                if (activity2.registrationId != null) {
                    String storedAcc = NormalSingleUserAuth.getUserName(activity2);
                    STInfo info;
                    info = NormalSingleUserAuth.requestStData(activity2, activity2.registrationId, storedAcc, true, activity2.appPackageName);
                    if (!info.isStinfo())
                        info = StInfoFactory.create(true, loginResult.getResult(), null);
                    fillResult(info);
                } else {
                    fillResult(StInfoFactory.create(true, loginResult.getResult(), null));
                }
        }
        return success;
    }

    protected final void onCancelled() {
        Logger.debug("EmailRegistTask", "regist cancelled");
        try {
            // If dismiss throws either of these exceptions, the state is reset and the method
            // returns without showing the error or reloading the verify code.
            activity2.progressDialog.dismiss();
        } catch (IllegalArgumentException illegalargumentexception) {
            Logger.debug("RegistByEmailActivity", illegalargumentexception.toString());
            activity2.dismissRegistProgress();
            activity2.resetRegistState();
            return;
        } catch (AndroidRuntimeException androidruntimeexception) {
            Logger.debug("RegistByEmailActivity", androidruntimeexception.toString());
            activity2.dismissRegistProgress();
            activity2.resetRegistState();
            return;
        }
        activity2.dismissRegistProgress();
        activity2.resetRegistState();
        String errorCode = getErrorCode();
        if (!TextUtils.isEmpty(errorCode)) {
            // "USS-0140" becomes "uss_0140", giving the resource name
            // com_lenovo_lsf_error_uss_0140. An id of 0 or less falls back to the network error
            // string.
            String errorKey = getErrorCode().toLowerCase(Locale.US).replace("-", "_");
            int i = ResourceUtil.getResourceId(activity2.getBaseContext(), "string", (new StringBuilder("com_lenovo_lsf_error_")).append(errorKey).toString());
            if (i <= 0)
                i = ResourceUtil.getResourceId(activity2.getBaseContext(), "string", "com_lenovo_lsf_error_net_exception");
            if ("uss-0140".equalsIgnoreCase(errorCode))
                activity2.showFieldError(i, ErrorFieldType.VERIFY_CODE);
            else
                activity2.showError(i);
        }
        // A new verify code is loaded after each failure that reaches this point.
        activity2.loadVerifyCode();
    }
}
