/*
 * Takes the new password for the account named by the extras and starts ChangePasswordCompleteTask
 * once the text passes the format check. PasswordTextWatcher watches the field, and the confirm
 * button starts disabled and is disabled again while the task runs. showError marks the field's
 * background and sets needFocusStyle, and clearError hides the message and clears the flag.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.utility.AccountFormatUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * Second step of changing the password (extras "userName", "accountName"): the new password is set
 * (ChangePasswordCompleteTask) and the account logs in with it; result 4 when it is changed.
 */
public class ChangePasswordCompleteActivity extends BaseActivity {
    /**
     * Both come from the intent extras and stay null if the caller leaves them out.
     */
    String userName, accountName;
    /**
     * Set by showError and cleared by clearError; showLoginError leaves it as it is.
     */
    boolean needFocusStyle;
    EditText passwordInput;
    View passwordLayout;
    Button confirmButton;
    TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_change_password_complete"));
        userName = getIntent().getStringExtra("userName");
        accountName = getIntent().getStringExtra("accountName");
        passwordInput = (EditText) findViewById(getViewId("et_change_pwd_complete_newpwd"));
        passwordLayout = findViewById(getViewId("re_change_pwd_complete"));
        confirmButton = (Button) findViewById(getViewId("btn_changepwd_complete_ok"));
        errorText = (TextView) findViewById(getViewId("tv_change_password_complete_error_tip"));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        confirmButton.setOnClickListener(this);
        // Starts disabled; onClick disables it again while the task runs, and this class never
        // enables it itself.
        confirmButton.setEnabled(false);
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("change_string_newpassword"));
    }

    @Override
    public void onClick(View view) {
        // Taps on anything but the confirm button go to BaseActivity's handling.
        if (view != confirmButton) {
            super.onClick(view);
        } else if (!AccountFormatUtil.isValidPassword(passwordInput.getText().toString())) {
            showError(getStringId("lenovouser_register_error3"));
        } else {
            // Disabled before execute, so a second tap cannot start a second task.
            confirmButton.setEnabled(false);
            new ChangePasswordCompleteTask(this, (byte) 0).execute();
        }
    }

    void showError(int resId) {
        // The error background is looked up by name at run time through ResourceUtil.
        passwordLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
        needFocusStyle = true;
    }

    /** The account's login was refused: the message shows without marking the field. */
    void showLoginError(int resId) {
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
    }

    void clearError() {
        // INVISIBLE rather than GONE keeps the message's space, so the form does not shift when
        // errors come and go.
        errorText.setVisibility(View.INVISIBLE);
        needFocusStyle = false;
    }
}
