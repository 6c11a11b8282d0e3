/*
 * Runs a one-key login on its own thread. It checks for a SIM, asks the service to open a login,
 * sends the SMS the service names, then polls once a second until a ticket comes, the time runs
 * out or stop is called. Each step goes to the handler as a message, and the running flag, shared
 * by the caller's thread and the worker, silences every report once it is cleared. On success, the
 * login ticket, user id and account name are stored, and the count of one-key logins is raised.
 */
package com.lenovo.lsf.lenovoid.userauth.onekey;

import android.content.Context;
import android.os.Handler;
import android.telephony.SmsManager;

import com.lenovo.lsf.lenovoid.api.HttpResponse;
import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.AccountStore;

/**
 * One-key login: the sign-in service opens a login for this phone and names an SMS to send; the phone
 * sends it from its SIM, which proves its number; the service then answers with a service ticket. Each
 * step is reported to the handler: 2002 SMS sent, 2004 logging in, 2000 the result (OneKeyLoginResult),
 * 2001 "error connect server", 2006 "register progress at server failed" or "error data", 2003 time out.
 */
public class OnekeyLoginManager {
    public static final int RESULT = 2000, ERROR = 2001, SMS_SENT = 2002, TIME_OUT = 2003, LOGGING_IN = 2004,
            REGISTER_FAILED = 2006;
    private final Context context;
    private final Handler handler;
    private final long timeoutMillis;
    private final String rid, mode, packageName, signature;
    /**
     * Volatile, so that a stop on another thread is seen by the polling loop and by report.
     */
    private volatile boolean running;

    public OnekeyLoginManager(Context context, Handler handler, long timeoutSec, String rid, String mode,
                              String packageName, String signature) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.timeoutMillis = timeoutSec * 1000;
        this.rid = rid;
        this.mode = mode;
        this.packageName = packageName;
        this.signature = signature;
    }

    public void start() {
        running = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                login();
            }
        }, "onekey-login").start();
    }

    /** Stops waiting; nothing more is reported. */
    public void stop() {
        // Clearing the flag ends polling before the next request and drops every later report, a
        // result included; a poll already under way still finishes.
        running = false;
    }

    public void cancel() {
        stop();
    }

    private void report(int what, Object obj) {
        if (running) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    private void login() {
        if (!AccountStore.hasSimCard(context)) {
            report(REGISTER_FAILED, "error data");
            return;
        }
        HttpResponse opened = ServerApi.post(context, "uss/onekey/start", "rid", rid, "mode", mode, "package", packageName,
                "sign", signature);
        // Only -1 counts as no connection; any other status goes on to the field check below.
        if (opened.statusCode == -1) {
            report(ERROR, "error connect server");
            return;
        }
        String progress = ServerApi.field(opened, "progress"), number = ServerApi.field(opened, "number");
        if (progress == null || number == null) {
            report(REGISTER_FAILED, "register progress at server failed");
            return;
        }
        // The SMS goes out with no sent or delivery intents, so a failed send is not seen here and
        // the polling runs regardless.
        SmsManager.getDefault().sendTextMessage(number, null, progress, null, null);
        report(SMS_SENT, number);
        // The deadline counts from after the SMS is sent: a timeout of 60 seconds ends about 60
        // polls later.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (running && System.currentTimeMillis() < end) {
            HttpResponse answer = ServerApi.post(context, "uss/onekey/result", "progress", progress);
            String st = ServerApi.field(answer, "st");
            if (st != null) {
                report(LOGGING_IN, null);
                OneKeyLoginResult result = new OneKeyLoginResult();
                result.code = st;
                result.title = ServerApi.field(answer, "ttl");
                result.accountName = ServerApi.field(answer, "account");
                // Stored under the same keys that AccountLoginHelper's password login uses.
                DataStore.saveValue(context, "TgtData", result.accountName, ServerApi.field(answer, "tgt"), null);
                DataStore.saveValue(context, "Userid", result.accountName, ServerApi.field(answer, "userId"), null);
                DataStore.putString(context, "UserName", result.accountName);
                // AccountUtil.getOnekeyLoginCount reads this same "onekey_count" value, which
                // AccountStore.isOnekeyBlocked compares with the limit of 40.
                context.getSharedPreferences("lenovoid_account", Context.MODE_PRIVATE).edit()
                        .putInt("onekey_count", context.getSharedPreferences("lenovoid_account", Context.MODE_PRIVATE)
                                .getInt("onekey_count", 0) + 1).apply();
                report(RESULT, result);
                running = false;
                return;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the run with no report, not even a time-out.
                return;
            }
        }
        // Reached at the deadline or after stop; after stop the report is dropped, so the handler
        // sees only a real time-out.
        report(TIME_OUT, null);
    }
}
