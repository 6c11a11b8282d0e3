/*
 * Binds the address or number from extra "subAccount" to the account in extra "currentAccount"
 * using the code the user types. Confirm runs an AsyncTask that passes the session token stored
 * under "TgtData" for that account, the sub-account and the trimmed code to
 * ServerApi.bindSubAccount. Any non-zero result leaves the screen open with a wrong-captcha toast.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lenovo.lsf.lenovoid.api.ServerApi;
import com.lenovo.lsf.lenovoid.data.DataStore;

/**
 * Binds the safe e-mail address or phone number (extra "subAccount") to the account (extra
 * "currentAccount") with the code that was sent to it; RESULT_OK once it is bound.
 */
public class SetSafemailOrBindPhoneNumConfirmActivity extends BaseActivity {
    EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_set_safemail_and_associate_phone_confirm"));
        codeInput = (EditText) findViewById(getViewId("et_safemail_code"));
        findViewById(getViewId("b_safemail_confirm")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compared by id, since no field keeps the confirm button.
        if (view.getId() != getViewId("b_safemail_confirm")) {
            super.onClick(view);
            return;
        }
        final String account = getIntent().getStringExtra("currentAccount");
        new AsyncTask<String, Void, Integer>() {
            @Override
            protected Integer doInBackground(String... args) {
                // args[0] is the sub-account and args[1] the trimmed code, in the order given to
                // execute below.
                return ServerApi.bindSubAccount(SetSafemailOrBindPhoneNumConfirmActivity.this,
                        DataStore.getValue(SetSafemailOrBindPhoneNumConfirmActivity.this, "TgtData", account), args[0], args[1]);
            }

            @Override
            protected void onPostExecute(Integer code) {
                // 0 is the only result that counts as bound.
                if (code == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(getStringId("string_wrong_captcha"));
                }
            }
        }.execute(getIntent().getStringExtra("subAccount"), codeInput.getText().toString().trim());
    }
}
