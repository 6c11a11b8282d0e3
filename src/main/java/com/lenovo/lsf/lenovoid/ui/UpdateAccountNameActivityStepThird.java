/*
 * Middle screen of renaming. It shows the new name from the intent and reads the SMS code through
 * SmsCodeObserver feeding SetCaptchaTextCallback. The resend countdown starts at once through
 * onVerifyCodeSent. Next runs CaptchaCheckTask with the new name, the trimmed code and the current
 * name, and goToLastStep passes the new name and the same trimmed code to the password screen.
 * Resend goes through requestVerifyCode, which starts ChangeAccountTask only while codeTask is
 * null.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.StyleHelper;

/**
 * Changing the account's name, second step (extra "accountToVerify", the new name): the code sent to
 * the new name is checked (CaptchaCheckTask); it can be sent again once the countdown is over
 * (ChangeAccountTask). The last step takes the password.
 */
public class UpdateAccountNameActivityStepThird extends BaseActivity {
    /**
     * accountName is the current user name from NormalSingleUserAuth; accountToVerify is the new
     * name from the intent.
     */
    String accountName, accountToVerify, captchaTicket, captchaCode, resendText;
    EditText codeEdit;
    Button nextButton, sendCodeButton;
    StyleHelper captchaHelper;
    ChangeAccountTask codeTask;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private SmsCodeObserver smsCodeReader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_update_account_name_step2"));
        accountName = NormalSingleUserAuth.getUserName(this);
        accountToVerify = getIntent().getStringExtra("accountToVerify");
        resendText = getString(getStringId("string_resend"));
        ((TextView) findViewById(getViewId("new_account_tview"))).setText(accountToVerify);
        codeEdit = (EditText) findViewById(getViewId("verify_code_etext"));
        nextButton = (Button) findViewById(getViewId("btn_update_account_verify"));
        sendCodeButton = (Button) findViewById(getViewId("verify_code_btn"));
        errorText = (TextView) findViewById(getViewId("tv_update_account_error"));
        captchaHelper = new StyleHelper(this);
        codeEdit.addTextChangedListener(new ThirdNameTextWatcher(this));
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        // The "no code received" text gets its own listener rather than going through onClick.
        findViewById(getViewId("tv_no_getverifycode")).setOnClickListener(new OpenVerifyCodeListener(this));
        nextButton.setEnabled(false);
        smsCodeReader = new SmsCodeObserver(this, new SetCaptchaTextCallback(this));
        smsCodeReader.register();
        // The resend countdown starts when the screen opens, as if a code had just been sent.
        onVerifyCodeSent();
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("title_update_account_name"));
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            // The new name, the trimmed code and the current name go to the check in that order.
            new CaptchaCheckTask(this, (byte) 0).start(accountToVerify, codeEdit.getText().toString().trim(), accountName);
        } else if (view == sendCodeButton) {
            requestVerifyCode();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onDestroy() {
        smsCodeReader.unregister();
        captchaHelper.release();
        super.onDestroy();
    }

    void requestVerifyCode() {
        // While a code request is running, further presses start nothing.
        if (codeTask == null) {
            codeTask = new ChangeAccountTask(this, (byte) 0);
            codeTask.execute();
        }
    }

    /** A code has gone to the new name: another may be asked for after the countdown. */
    void onVerifyCodeSent() {
        // Each call starts a new CountdownButtonTimer on the resend button.
        new CountdownButtonTimer(this, sendCodeButton).start();
    }

    void goToLastStep() {
        // The code is read from the field again here, so it must still hold the checked code when
        // this runs.
        startActivityForResult(new Intent(this, UpdateAccountNameActivityStepForth.class)
                .putExtra("newAccountName", accountToVerify).putExtra("verifyCode", codeEdit.getText().toString().trim()), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK from the last step closes this screen with RESULT_OK as well.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
