/*
 * Takes the current password of the signed-in account and starts ChangePasswordTask from the next
 * button. onPasswordVerified then opens ChangePasswordCompleteActivity with request code 1,
 * passing the same user name as both "userName" and "accountName". Once verifyTask is set, further
 * taps on next go to BaseActivity instead of starting another check. showError adds the error
 * background to the input before the base class shows the message.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;

/**
 * First step of changing the password of the signed-in account: the current password is checked
 * (ChangePasswordTask), then the next step takes the new one. The next step's result 4 (changed) ends
 * this one with it.
 */
public class ChangePasswordFirstActivity extends BaseActivity {
    String userName, password;
    ChangePasswordTask verifyTask;
    View inputLayout;
    Button nextButton;
    EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_change_password_firststep"));
        // Read once at creation and reused for both extras of the next step.
        userName = NormalSingleUserAuth.getUserName(this);
        passwordInput = (EditText) findViewById(getViewId("et_change_pwd_first_oldpwd"));
        inputLayout = findViewById(getViewId("re_change_pwd_first"));
        nextButton = (Button) findViewById(getViewId("btn_changepwd_first_next"));
        errorText = (TextView) findViewById(getViewId("tv_change_password_firststep_error_tip"));
        passwordInput.addTextChangedListener(new ChangePasswordTextWatcher(this));
        nextButton.setOnClickListener(this);
        // Starts disabled; ChangePasswordTextWatcher is given this activity.
        nextButton.setEnabled(false);
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("change_string_changepassword"));
    }

    @Override
    public void onClick(View view) {
        // A non-null verifyTask means a check has already been started, and this class never sets
        // it back to null.
        if (view == nextButton && verifyTask == null) {
            verifyTask = new ChangePasswordTask(this, (byte) 0);
            verifyTask.execute();
        } else {
            super.onClick(view);
        }
    }

    void onPasswordVerified() {
        // Request code 1; onActivityResult tests only the result code, not this request code.
        startActivityForResult(new Intent(this, ChangePasswordCompleteActivity.class).putExtra("userName", userName)
                .putExtra("accountName", userName), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, a back press included, keeps this step open.
        if (resultCode == 4) {
            setResult(4);
            finish();
        }
    }

    @Override
    void showError(int resId) {
        // The field's background changes first, then the base class shows the message.
        inputLayout.setBackgroundResource(ResourceUtil.getResourceId(this, "drawable", "edite_background_error"));
        super.showError(resId);
    }
}
