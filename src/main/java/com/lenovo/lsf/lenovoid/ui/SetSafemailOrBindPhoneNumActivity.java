/*
 * Lets the signed-in account enter an e-mail address or a phone number, with suggestions drawn
 * from the other stored accounts. The session token is read from DataStore under "TgtData" for the
 * current account in onCreate. Next starts UsernameCheckTask and flags the input as a phone number
 * when it holds no "@"; requestCode and confirmSafemail carry the flow on from there. The check
 * and code paths start a new task only while its field is null, so repeated presses do not start a
 * second one.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.DataStore;
import com.lenovo.lsf.lenovoid.utility.DialogUtil;
import com.lenovo.lsf.lenovoid.utility.ProgressDialogUtil;
import com.lenovo.lsf.lenovoid.utility.ResourceUtil;
import com.lenovo.lsf.lenovoid.utility.StyleHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gives the signed-in account (extra "current_account") a safe e-mail address or a phone number:
 * the address must be free (UsernameCheckTask). A phone number gets a code (SetSafemailCaptchaTask,
 * with a picture code when the service asks) and the confirm screen binds it with that code; an
 * e-mail address is set once the user confirms it (SetSafemailCallback, SetSafemailSubmitTask).
 */
public class SetSafemailOrBindPhoneNumActivity extends BaseActivity {
    AutoCompleteTextView accountInput;
    Button clearButton, phoneNextButton, captchaNextButton;
    /**
     * subAccount holds the trimmed input from the last Next press; sessionToken is read once in
     * onCreate.
     */
    String currentAccount, subAccount, sessionToken, verifyTicket, verifyCode;
    /**
     * Filled from the "emails" array resource.
     */
    String[] emailSuffixes;
    List historyAccounts;
    ArrayAdapter historyAdapter;
    StyleHelper verifyDialog;
    UsernameCheckTask checkTask;
    SetSafemailCaptchaTask captchaTask;
    SetSafemailSubmitTask submitTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("com_lenovo_lsf_activity_set_safemail_and_associate_phone"));
        currentAccount = getIntent().getStringExtra("current_account");
        // Token stored under "TgtData" for the current account; the tasks use it for their server
        // calls.
        sessionToken = DataStore.getValue(this, "TgtData", currentAccount);
        accountInput = (AutoCompleteTextView) findViewById(getViewId("at_safemail_account"));
        clearButton = (Button) findViewById(getViewId("b_safemail_clear"));
        // phoneNextButton and captchaNextButton are the same button.
        phoneNextButton = captchaNextButton = (Button) findViewById(getViewId("b_safemail_next"));
        errorText = (TextView) findViewById(getViewId("tv_safemail_error"));
        emailSuffixes = getResources().getStringArray(ResourceUtil.getResourceId(this, "array", "emails"));
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the
        // remove below would throw UnsupportedOperationException.
        historyAccounts = new ArrayList(Arrays.asList(DataStore.getAccounts(this)));
        // Keeps the current account out of the suggestions; only its first equal entry is removed,
        // and nothing happens if it is absent.
        historyAccounts.remove(currentAccount);
        historyAdapter = new ArrayAdapter(this, ResourceUtil.getResourceId(this, "layout", "com_lenovo_lsf_autocomplete_item"),
                historyAccounts);
        verifyDialog = new StyleHelper(this);
        accountInput.addTextChangedListener(new SafemailAutoCompleteWatcher(this));
        accountInput.addTextChangedListener(new BindPhoneInputWatcher(this));
        accountInput.setOnFocusChangeListener(new SafemailFocusListener(this));
        clearButton.setOnClickListener(this);
        phoneNextButton.setOnClickListener(this);
        phoneNextButton.setEnabled(false);
    }

    @Override
    public String getTitleText() {
        return getString(getStringId("string_set_safemail"));
    }

    @Override
    public void onClick(View view) {
        if (view == clearButton) {
            accountInput.setText("");
        } else if (view == phoneNextButton) {
            subAccount = accountInput.getText().toString().trim();
            if (checkTask == null) {
                checkTask = new UsernameCheckTask(this, subAccount, !subAccount.contains("@"));
                checkTask.execute();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5 with RESULT_OK shows the success toast and closes the screen; any
        // other result leaves it open.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            showToast(getStringId("string_set_safemail_ok"));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the picture-code helper before the base class is destroyed.
        verifyDialog.release();
        super.onDestroy();
    }

    /** Sends the code to the free address, with the picture code when one was asked for. */
    void requestCode() {
        if (captchaTask == null) {
            captchaTask = new SetSafemailCaptchaTask(this, (byte) 0);
            captchaTask.execute();
        }
    }

    /** Asks before the free e-mail address becomes the account's safe mail. */
    void confirmSafemail() {
        // Closes any progress dialog still showing before the question dialog opens.
        ProgressDialogUtil.dismiss();
        // The tips text is formatted with subAccount, so the user sees the exact address to be
        // set.
        DialogUtil.showDialog(this, "string_set_safemail", getString(getStringId("string_set_safemail_tips"), subAccount),
                null, getStringId("lenovouser_btn_ok"), getStringId("lenovouser_btn_cancel"), true,
                new SetSafemailCallback(this), true);
    }
}
