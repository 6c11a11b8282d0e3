/*
 * Collects a new password for the account named by the starting intent. The confirm button starts
 * disabled; pressing it copies the typed password into a field and runs SetPasswordResetCodeTask,
 * which reads the activity's fields. showError also paints the password box with the error
 * background, and onLoginSuccess ends the screen with RESULT_OK.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * Sets the password of an account that has none (extras "account", "verifyCode" sent to it, "rid"):
 * the password is set with the code (SetPasswordResetCodeTask), then the account logs in with it
 * (SetPasswordChangeTask).
 */
public class SetPasswordActivity extends BaseActivity {
    /**
     * account, verifyCode and realmId are filled from extras in onCreate; password is filled only
     * when confirm is pressed, so it is null before that.
     */
    String account, password, verifyCode, realmId;
    View passwordLayout;
    Button confirmButton;
    EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_set_password"));
        account = getIntent().getStringExtra("account");
        verifyCode = getIntent().getStringExtra("verifyCode");
        realmId = getIntent().getStringExtra("rid");
        ((TextView) findViewById(getViewId("tv_set_password_account"))).setText(account);
        passwordInput = (EditText) findViewById(getViewId("et_set_pwd_newpwd"));
        passwordLayout = findViewById(getViewId("re_set_pwd"));
        confirmButton = (Button) findViewById(getViewId("btn_setpwd_login"));
        errorText = (TextView) findViewById(getViewId("tv_set_password_error_tip"));
        passwordInput.addTextChangedListener(new SetPasswordTextWatcher(this));
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("change_string_setpassword"));
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            password = passwordInput.getText().toString();
            // Disabled before the task starts so a second press cannot start another task; this
            // class never enables it again.
            confirmButton.setEnabled(false);
            new SetPasswordResetCodeTask(this, (byte) 0).execute();
        } else {
            super.onClick(view);
        }
    }

    @Override
    void showError(int resId) {
        passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
        super.showError(resId);
    }

    void onLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }
}
