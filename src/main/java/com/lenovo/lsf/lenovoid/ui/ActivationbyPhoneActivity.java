/*
 * Runs the SMS activation of a phone account. onCreate registers an SMS observer whose callback
 * fills in the code, and sends the first code request. The resend button sends another request,
 * and onCountdownFinished turns it back on with its label when ResendCodeTimer finishes. The OK
 * button sends the account and the trimmed code together, and onDestroy unregisters the observer
 * and cancels the timer so that neither outlives the screen.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Activation of a phone account (extra "current_account"): the sign-in service sends a code by SMS
 * (PhoneActivationRequestTask, again once the countdown is over), the code typed or
 * read from the SMS activates the account (PhoneActivationTask).
 */
public class ActivationbyPhoneActivity extends BaseActivity {
    EditText codeEdit;
    Button resendButton;
    String resendLabel, account;
    ProgressDialog progressDialog;
    ResendCodeTimer codeTimer;
    private SmsCodeObserver smsCodeReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_ac_phone"));
        account = getIntent().getStringExtra("current_account");
        codeEdit = (EditText) findViewById(getViewId("et_ac_phone_code"));
        resendButton = (Button) findViewById(getViewId("b_ac_phone_resend"));
        resendLabel = getString(getStringId("string_resend"));
        // The dialog is only created here and is not shown yet.
        progressDialog = new ProgressDialog(this);
        codeTimer = new ResendCodeTimer(this);
        resendButton.setOnClickListener(this);
        findViewById(getViewId("b_ac_phone_ok")).setOnClickListener(this);
        smsCodeReader = new SmsCodeObserver(this, new PhoneTextCallback(this, (byte) 0));
        // Registered in onCreate and unregistered in onDestroy, so the observer's life matches the
        // screen's.
        smsCodeReader.register();
        new PhoneActivationRequestTask(this, this).execute(account);
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("active_account"));
    }

    @Override
    public void onClick(View view) {
        if (view == resendButton) {
            new PhoneActivationRequestTask(this, this).execute(account);
        } else if (view.getId() == getViewId("b_ac_phone_ok")) {
            // The task gets a two-element array: the account first, then the code with its
            // surrounding spaces removed.
            new PhoneActivationTask(this, (byte) 0).execute(new String[] {account, codeEdit.getText().toString().trim()});
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onDestroy() {
        smsCodeReader.unregister();
        codeTimer.cancel();
        super.onDestroy();
    }

    /** The request has gone out: the code may now be typed. */
    static void onRequestFinished(ActivationbyPhoneActivity activity) {
        activity.codeEdit.requestFocus();
    }

    static void onCountdownFinished(ActivationbyPhoneActivity activity) {
        // The label is put back because the countdown may have overwritten the button's text while
        // it ran.
        activity.resendButton.setText(activity.resendLabel);
        activity.resendButton.setEnabled(true);
    }
}
