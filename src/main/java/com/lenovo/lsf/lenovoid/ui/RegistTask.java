/*
 * Registers an account in the background and, on success, packs a service ticket or an error code
 * into a result Intent. startWithCountry and startRegist pass positional strings to execute, which
 * regist reads back by index. A failed registration stores the error code and cancels the task,
 * while success publishes a true progress value.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.api.LoginResult;
import com.lenovo.lsf.lenovoid.userauth.AccountLoginHelper;
import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.userauth.StInfoFactory;
import com.lenovo.lsf.lenovoid.utility.Logger;

public class RegistTask extends AsyncTask {
    private String errorMsg;
    private String errorCode;
    private boolean withCountry;
    private Intent resultIntent;
    final BaseActivity activity;
    
    protected RegistTask(BaseActivity a) {
        activity = a;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return regist((String[]) params);
    }
    
    /**
     * Fixes country to "cn" and the reserved slot to "", which gives eight values with the app
     * name at index 7.
     */
    protected final void startWithCountry(String account, String pwd, String nick, String domain, String extra, String appName) {
        withCountry = true;
        execute(new String[] {account, pwd, nick, "", "cn", domain, extra, appName});
    }
    
    protected final void startRegist(String account, String pwd, String nick, String reserved, String country, String domain, String extra) {
        withCountry = false;
        execute(new String[] {account, pwd, nick, reserved, country, domain, extra});
    }
    
    protected Boolean regist(String... p) {
        Logger.debug("RegistTask", "regist started:" + withCountry);
        String account = p[0];
        String pwd = p[1];
        String nick = p[2];
        String country = "cn";
        String domain = null;
        String extra = null;
        // The positions are 0 account, 1 password, 2 nickname, 3 reserved (unread), 4 country, 5
        // domain, 6 extra and 7 app name. Country defaults to "cn", and domain and extra to null,
        // when the array is shorter.
        if (p.length > 4) {
            country = p[4];
        }
        if (p.length > 5) {
            domain = p[5];
        }
        if (p.length > 6) {
            extra = p[6];
        }
        String app = p[7];
        LoginResult result = AccountLoginHelper.register(activity, account, pwd, nick, country, app);
        if (result.failed) {
            errorCode = result.getResult();
            // cancel(false) does not interrupt the running work; it makes AsyncTask deliver
            // onCancelled instead of onPostExecute.
            cancel(false);
            return false;
        }
        errorMsg = result.getResult();
        if (!result.failed) {
            // With a domain, a ticket is requested for the newly registered user name. If no valid
            // ticket comes back, or no domain was given, an STInfo made by StInfoFactory from the
            // register result text is used.
            if (domain != null) {
                String acc = NormalSingleUserAuth.getUserName(activity);
                STInfo ap = NormalSingleUserAuth.requestStData(activity, domain, acc, true, extra);
                if (ap.isStinfo()) {
                    fillResult(ap);
                } else {
                    fillResult(StInfoFactory.create(true, errorMsg, null));
                }
            } else {
                fillResult(StInfoFactory.create(true, errorMsg, null));
            }
        }
        publishProgress(new Boolean[] {true});
        return true;
    }
    
    protected final void setErrorCode(String code) {
        errorCode = code;
    }
    
    protected final String getErrorCode() {
        return errorCode;
    }
    
    /**
     * A valid STInfo fills st and ttl; otherwise st carries its error code and ttl stays null,
     * while "ret" is true in every case.
     */
    protected final void fillResult(STInfo p) {
        String st = null;
        String ttl = null;
        if (p.isStinfo()) {
            st = p.getSt();
            ttl = p.getStTTL();
        } else {
            st = p.getErrorCode();
        }
        resultIntent = new Intent();
        resultIntent.putExtra("ret", true);
        resultIntent.putExtra("st", st);
        resultIntent.putExtra("ttl", ttl);
    }
    
    protected final Intent getResult() {
        return resultIntent;
    }

}
