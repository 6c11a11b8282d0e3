/*
 * Shows where the activation mail goes and starts ActivationMailTask for the account from the
 * extra. The spinner stays visible until onRequestFinished hides it, whatever the outcome. The
 * close button is handled by ActivationMailCloseListener.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Activation of an e-mail account: the sign-in service mails the link to the account (extra
 * "current_account"); the screen says where it went.
 */
public class ActivationbyMailActivity extends BaseActivity {
    View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_ac_mail"));
        String account = getIntent().getStringExtra("current_account");
        ((TextView) findViewById(getViewId("tv_ac_mail"))).setText(getString(getStringId("email_send_prefix")) + ":" + account);
        // The spinner is visible from the start and is hidden only by onRequestFinished.
        progress = findViewById(getViewId("pb_ac_mail"));
        findViewById(getViewId("b_ac_mail_close")).setOnClickListener(new ActivationMailCloseListener(this));
        new ActivationMailTask(this, this).execute(account);
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("active_account"));
    }

    static void onRequestFinished(ActivationbyMailActivity activity) {
        activity.progress.setVisibility(View.GONE);
    }
}
