/*
 * Runs the account-binding flow off the UI thread: it fetches bind info, saves it, opens the
 * binding app, then polls the binding status once a second until a final answer, a stop or a
 * cancel. UI work goes through runOnUiThread with small Runnable classes that hold this thread, or
 * through the activity handler. Message 1 is posted 90 seconds ahead and removed on some exits,
 * and a success is sent as message 2 carrying the username, password and password-set flag.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.os.Message;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.utility.AccountStore;
import com.lenovo.lsf.lenovoid.utility.Logger;

final class AccountBindingThread2 extends Thread {
    /**
     * Read by the Runnables this thread posts, which reach the activity through it.
     */
    final AccountBindingActivity activity;

    AccountBindingThread2(AccountBindingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.bindInfo = ServerApi.getBindInfo(activity.getApplicationContext());
            // An empty code or an empty app list ends the flow at once; the error code only picks
            // which Runnable runs, and both show the binding failure.
            if (activity.bindInfo.getCode().equals("") || activity.bindInfo.getAppList().size() <= 0) {
                if ("USS-0190".equals(activity.bindInfo.getErrorCode())) {
                    activity.runOnUiThread(new BindingUssErrorRunnable(this));
                } else {
                    activity.runOnUiThread(new BindingExpiredRunnable(this));
                }
                return;
            }

            activity.showBindInfo();
            AccountStore.save(activity,
                    activity.bindInfo);
            activity.bindInfo.getAppList().get(0);
            // Posted before polling, so the handler gets message 1 after 90000 ms unless a later
            // branch removes it.
            activity.handler.sendEmptyMessageDelayed(1, 90000L);
            activity.openBindingApp();

            // poll the binding status once a second
            while (!activity.stopped && !activity.cancelled) {
                sleep(1000L);
                String status = ServerApi.queryBindStatus(
                        activity.getApplicationContext(),
                        activity.bindInfo.getSessionId());
                // USS-0-1 means keep polling; any other USS-0 status shows the failure and falls
                // through to remove message 1 and return.
                if (status.startsWith("USS-0")) {
                    if ("USS-0-1".equals(status)) {
                        continue;
                    }
                    activity.dismissLoading();
                    activity.runOnUiThread(new BindingRetryRunnable(this));
                } else {
                    // Other replies are colon-separated: field 0 is the username, field 2 the
                    // result code and field 3 the password flag, so "name:x:1:0" gives result 1
                    // and isPasswordSet "false". A short reply or a non-numeric field 2 throws,
                    // and the outer catch then dismisses loading.
                    String[] str = status.split(":");
                    int result = Integer.valueOf(str[2]);
                    switch (result) {
                        case 0:
                        case 1:
                        case 2:
                            activity.dismissLoading();
                            Message message = activity.handler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putCharSequence("username", str[0]);
                            bundle.putCharSequence("password",
                                    activity.bindInfo.getPassword());
                            // Only the value "0", in any case, marks the password as unset;
                            // anything else counts as set.
                            if ((str[3] != null) && (str[3].equalsIgnoreCase("0"))) {
                                bundle.putCharSequence("isPasswordSet", "false");
                                activity.passwordSet = false;
                            } else {
                                bundle.putCharSequence("isPasswordSet", "true");
                                activity.passwordSet = true;
                            }
                            message.setData(bundle);
                            message.what = 2;
                            activity.handler.sendMessage(message);
                            return;
                        case -1:
                            Logger.info("AccountBindingActivity", "retry 1s later");
                            continue;
                        case -2:
                            activity.dismissLoading();
                            activity.runOnUiThread(new BindingFailedRunnable(this));
                            return;
                        default:
                            break;
                    }
                }
                // Reached after a USS-0 error or an unlisted result code: the pending message 1 is
                // dropped and polling stops.
                activity.handler.removeMessages(1);
                return;
            }

            // A cancel drops the pending message 1; a stop leaves it queued.
            if (activity.cancelled) {
                activity.handler.removeMessages(1);
            }
            activity.dismissLoading();
        } catch (Exception e) {
        }
        // Reached after the loop ends or after any exception, so a throwing server call still
        // dismisses loading; the early returns skip this line.
        activity.dismissLoading();
    }
}
