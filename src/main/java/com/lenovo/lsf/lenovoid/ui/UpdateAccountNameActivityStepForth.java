/*
 * Final screen of renaming the account. It keeps the current user name from NormalSingleUserAuth
 * and the new name and code from the intent. Confirm stores the typed password, disables the
 * button, shows progress and starts ChangeAliasTask, which reads these fields. onAccountChanged
 * returns RESULT_OK, which the previous step passes on by closing too.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.userauth.NormalSingleUserAuth;

/**
 * Changing the account's name, last step (extras "newAccountName", "verifyCode"): the password confirms
 * the change (ChangeAliasTask), then the account logs in under its new name (AccountSwitchTask).
 */
public class UpdateAccountNameActivityStepForth extends BaseActivity {
    /**
     * password is filled only when confirm is pressed; the other names and the code are filled in
     * onCreate.
     */
    String oldAccountName, newAccountName, password, verifyCode, tgtData, realm;
    final String tag = "UpdateAccountNameActivityStepForth";
    Button confirmButton;
    ProgressDialog progressDialog;
    EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_update_account_name_step3"));
        oldAccountName = NormalSingleUserAuth.getUserName(this);
        newAccountName = getIntent().getStringExtra("newAccountName");
        verifyCode = getIntent().getStringExtra("verifyCode");
        passwordEdit = (EditText) findViewById(getViewId("et_update_account_password"));
        confirmButton = (Button) findViewById(getViewId("btn_update_account_confirm"));
        errorText = (TextView) findViewById(getViewId("tv_update_account_error"));
        passwordEdit.addTextChangedListener(new ForthNameTextWatcher(this));
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("title_update_account_name"));
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            password = passwordEdit.getText().toString();
            // Disabled before the task starts so a second press cannot start another change; this
            // class never enables it again.
            confirmButton.setEnabled(false);
            progressDialog = ProgressDialog.show(this, null, getString(getStringId("string_setting_uki_info")));
            new ChangeAliasTask(this, (byte) 0).execute();
        } else {
            super.onClick(view);
        }
    }

    /**
     * Takes a string resource name, not an id, and looks it up before showing it.
     */
    void showErrorByName(String name) {
        showError(getStringId(name));
    }

    void onAccountChanged() {
        setResult(RESULT_OK);
        finish();
    }
}
