/*
 * First screen of renaming the account. Next, disabled at start, shows a progress dialog and runs
 * CheckUsernameTask. sendVerifyCode runs VerifyCodeTask with the trimmed new name, and
 * goToNextStep opens the code screen with that name. Any RESULT_OK coming back closes this screen
 * with RESULT_OK too, so success travels back through every step.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.StyleHelper;

/**
 * Changing the account's name, first step: the new name (a phone number or an e-mail address) must be
 * free (CheckUsernameTask); a code is sent to it (VerifyCodeTask, with a picture code when the service
 * asks) and the next step takes that code.
 */
public class UpdateAccountNameActivityStepSecond extends BaseActivity {
    /**
     * accountToVerify is the trimmed name captured by sendVerifyCode and passed on by
     * goToNextStep.
     */
    String accountName, accountToVerify, captchaTicket, captchaCode;
    EditText accountNameEdit;
    Button nextButton;
    ProgressDialog progressDialog;
    /**
     * Released in onDestroy.
     */
    StyleHelper captchaHelper;
    CheckUsernameTask checkTask;
    VerifyCodeTask verifyTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_update_account_name_step1"));
        accountName = NormalSingleUserAuth.getUserName(this);
        accountNameEdit = (EditText) findViewById(getViewId("new_account_etext"));
        nextButton = (Button) findViewById(getViewId("btn_update_account_next"));
        errorText = (TextView) findViewById(getViewId("tv_update_account_error"));
        captchaHelper = new StyleHelper(this);
        accountNameEdit.addTextChangedListener(new SecondNameTextWatcher(this));
        nextButton.setOnClickListener(this);
        nextButton.setEnabled(false);
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("title_update_account_name"));
    }

    @Override
    public void onClick(View view) {
        // While checkTask is non-null, further presses fall through to super.onClick instead of
        // starting another check.
        if (view == nextButton && checkTask == null) {
            nextButton.setEnabled(false);
            progressDialog = ProgressDialog.show(this, null, getString(getStringId("string_sending_captch")));
            checkTask = new CheckUsernameTask(this, (byte) 0);
            checkTask.execute();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onDestroy() {
        captchaHelper.release();
        super.onDestroy();
    }

    /** The name is free: a code goes to it. */
    void sendVerifyCode() {
        accountToVerify = accountNameEdit.getText().toString().trim();
        verifyTask = new VerifyCodeTask(this, (byte) 0);
        verifyTask.execute(accountToVerify);
    }

    void goToNextStep() {
        // Opened with request code 1 so its result comes back to onActivityResult.
        startActivityForResult(new Intent(this, UpdateAccountNameActivityStepThird.class)
                .putExtra("accountToVerify", accountToVerify), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; any RESULT_OK finishes this screen with RESULT_OK.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
